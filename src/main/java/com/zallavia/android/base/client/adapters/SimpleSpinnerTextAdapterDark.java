/*
 * Spinner adapter for a list of strings using the dark text layout. Drop-down rows are inflated
 * from the same layout and get a selector background.
 */
package com.zallavia.android.base.client.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zallavia.android.maestrolink.R;

import java.util.List;

public class SimpleSpinnerTextAdapterDark extends ArrayAdapter<String> {

    /**
     * Kept so that getDropDownView can load the selector drawable from its resources.
     */
    Context ctx;

    public SimpleSpinnerTextAdapterDark(Context context, List<String> objects) {
        super(context, R.layout.simple_spinner_text_item_dark, com.appsflyer.R.id.text, objects);
        ctx = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.simple_spinner_text_item_dark, parent, false);
            // The background is applied only when a drop-down row is first inflated; recycled rows
            // keep it.
            convertView.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.spinner_background_selector));
        }

        // The text view is looked up on every call because no holder is cached.
        TextView text = (TextView) convertView.findViewById(com.appsflyer.R.id.text);
        text.setText(getItem(position));

        return convertView;
    }

}
