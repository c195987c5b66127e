/*
 * Spinner adapter that starts empty and is filled through setData. Its drop-down rows use the dark
 * drop-pad layout with 16 dp of horizontal padding.
 */
package com.zallavia.android.base.client.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;

import java.util.List;

public class SimpleSpinnerTextAdapterDarkDropPad extends ArrayAdapter<String> {

    Context ctx;

    public SimpleSpinnerTextAdapterDarkDropPad(Context context) {
        super(context, R.layout.simple_spinner_text_item_dark_drop_pad, com.appsflyer.R.id.text);
        ctx = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.simple_spinner_text_item_dark_drop_pad, parent, false);

            // The 16 dp is converted to pixels for this device through UIHelper before it is used
            // as padding.
            int pad16dp = UIHelper.getPxFromDp(getContext(), 16);

            // The padding is set only when a row is first inflated; recycled rows keep it.
            convertView.setPadding(pad16dp, 0, pad16dp, 0);
        }

        TextView text = (TextView) convertView.findViewById(com.appsflyer.R.id.text);
        text.setText(getItem(position));

        return convertView;
    }

    public void setData(List<String> list) {
        // Clearing first makes setData replace the contents, and a null list leaves the adapter
        // empty; each ArrayAdapter clear or add notifies observers by default.
        clear();
        if (list == null) {
            return;
        }
        for (String string : list) {
            add(string);
        }
    }

}
