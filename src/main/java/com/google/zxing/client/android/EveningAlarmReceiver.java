/*
 * On each broadcast it logs the call, builds the evening intent with AlarmPendingIntentGenerator
 * and re-sends it through the receiving context. It never reads the incoming intent.
 */
package com.google.zxing.client.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallavia.android.base.managealarms.wakealarm.AlarmPendingIntentGenerator;
import com.zallavia.common.Mlog;

public class EveningAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Mlog.d("EveningAlarmReceiver", "onReceive");
        context.sendBroadcast(AlarmPendingIntentGenerator.Companion.generateEveningIntent(context));
    }
}
