/*
 * Spinner adapter for a list of strings that uses the alarm closed-view layout; with no separate
 * drop-down resource set, ArrayAdapter uses that same layout for the drop-down rows too.
 */
package com.zallavia.android.base.client.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zallavia.android.maestrolink.R;

import java.util.List;

public class SimpleSpinnerTextAdapterAlarmActivity extends ArrayAdapter<String> {

	public SimpleSpinnerTextAdapterAlarmActivity(Context context, List<String> objects) {
		super(context, R.layout.simple_spinner_text_item_closedview_alarm, com.appsflyer.R.id.text, objects);
	}

}
