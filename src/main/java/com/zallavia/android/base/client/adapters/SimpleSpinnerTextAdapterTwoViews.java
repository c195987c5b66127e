/*
 * Spinner adapter for a list of strings in which the closed spinner and its drop-down list use two
 * different layouts. Both read their text from the view with id text.
 */
package com.zallavia.android.base.client.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zallavia.android.maestrolink.R;

import java.util.List;

public class SimpleSpinnerTextAdapterTwoViews extends ArrayAdapter<String> {

	public SimpleSpinnerTextAdapterTwoViews(Context context, List<String> objects) {
		super(context, R.layout.simple_spinner_text_item_closedview, com.appsflyer.R.id.text, objects);
        
        // Replaces the default, under which the drop-down rows would reuse the closed-view layout.
        this.setDropDownViewResource(R.layout.simple_spinner_text_item_dropdown);
	}

}
