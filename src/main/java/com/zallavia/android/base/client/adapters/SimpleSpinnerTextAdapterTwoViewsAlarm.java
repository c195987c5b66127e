/*
 * Alarm version of the two-layout spinner adapter, in which the closed spinner and the drop-down
 * rows use separate alarm layouts. Both read their text from the view with id text.
 */
package com.zallavia.android.base.client.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zallavia.android.maestrolink.R;

import java.util.List;

public class SimpleSpinnerTextAdapterTwoViewsAlarm extends ArrayAdapter<String> {

	public SimpleSpinnerTextAdapterTwoViewsAlarm(Context context, List<String> objects) {
		super(context, R.layout.simple_spinner_text_item_closedview_alarm, com.appsflyer.R.id.text, objects);
        
        // Without this call the drop-down rows would reuse the alarm closed-view layout.
        this.setDropDownViewResource(R.layout.simple_spinner_text_item_dropdown_alarm);
	}

}
