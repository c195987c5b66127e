/*
 * Whatever intent arrives, it sends the morning intent from AlarmPendingIntentGenerator as a new
 * broadcast. This matches the other morning receiver exactly.
 */
package com.google.zxing.client.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallavia.android.base.managealarms.wakealarm.AlarmPendingIntentGenerator;

public class SingleMorningAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.sendBroadcast(AlarmPendingIntentGenerator.Companion.generateMorningIntent(context));
    }
}
