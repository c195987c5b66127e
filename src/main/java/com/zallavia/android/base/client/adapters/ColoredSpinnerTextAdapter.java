/*
 * String spinner adapter that puts each item into the R.id.text view of a coloured closed-view
 * layout and uses a separate coloured dropdown layout. The list and array constructors set up the
 * same pair of layouts.
 */
package com.zallavia.android.base.client.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zallavia.android.maestrolink.R;

import java.util.List;

public class ColoredSpinnerTextAdapter extends ArrayAdapter<String> {

    public ColoredSpinnerTextAdapter(Context context, List<String> items){
        super(context, R.layout.colored_spinner_text_item_closedview, R.id.text, items);
        setDropDownViewResource(R.layout.colored_spinner_text_item_dropdown);
    }

    public ColoredSpinnerTextAdapter(Context context, String[] items){
        super(context, R.layout.colored_spinner_text_item_closedview, R.id.text, items);
        setDropDownViewResource(R.layout.colored_spinner_text_item_dropdown);
    }
}
