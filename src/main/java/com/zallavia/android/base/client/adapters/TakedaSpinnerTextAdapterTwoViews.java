/*
 * Configures a plain string adapter: the base ArrayAdapter writes each string into the text view
 * of the closed layout, and the drop-down list uses the shared spinner drop-down layout.
 */
package com.zallavia.android.base.client.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zallavia.android.maestrolink.R;

import java.util.List;

/**
 * Spinner text adapter whose closed state view uses the takeda_brands_spinner_text_item layout.
 */
public class TakedaSpinnerTextAdapterTwoViews extends ArrayAdapter<String> {

    public TakedaSpinnerTextAdapterTwoViews(Context context, List<String> objects) {
        super(context, R.layout.takeda_brands_spinner_text_item, com.appsflyer.R.id.text, objects);
        setDropDownViewResource(R.layout.simple_spinner_text_item_dropdown);
    }
}
