/*
 * Spinner adapter for a list of strings, showing each entry in the text view of the
 * simple_spinner_text_item layout.
 */
package com.zallavia.android.base.client.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zallavia.android.maestrolink.R;

import java.util.List;

public class SimpleSpinnerTextAdapter extends ArrayAdapter<String> {

	public SimpleSpinnerTextAdapter(Context context, List<String> objects) {
		super(context, R.layout.simple_spinner_text_item, com.appsflyer.R.id.text, objects);
	}

}
