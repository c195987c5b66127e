/*
 * Ignores the incoming intent and re-broadcasts the morning intent built by
 * AlarmPendingIntentGenerator through the receiving context, without the logging the evening
 * receiver does.
 */
package com.google.zxing.client.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallavia.android.base.managealarms.wakealarm.AlarmPendingIntentGenerator;

public class MorningAlarmReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.sendBroadcast(AlarmPendingIntentGenerator.Companion.generateMorningIntent(context));
    }
}
