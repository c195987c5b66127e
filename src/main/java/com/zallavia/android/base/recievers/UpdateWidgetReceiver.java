/*
 * Passes every broadcast it receives to WidgetDailyListReceiver.update with the context, ignoring
 * the intent's action and extras.
 */
package com.zallavia.android.base.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallavia.android.base.client.views.WidgetDailyListReceiver;

public class UpdateWidgetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        WidgetDailyListReceiver.update(context);
    }
}
