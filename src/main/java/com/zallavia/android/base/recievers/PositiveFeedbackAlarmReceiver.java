/*
 * Relays each alarm broadcast it receives by sending the positive-feedback intent that
 * AlarmPendingIntentGenerator builds for this context, logging the receipt first.
 */
package com.zallavia.android.base.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallavia.android.base.managealarms.wakealarm.AlarmPendingIntentGenerator;
import com.zallavia.common.Mlog;

public class PositiveFeedbackAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Mlog.d("PositiveFeedbackAlarmReceiver", "onReceive");
        // sendBroadcast returns at once, so onReceive finishes without waiting for whoever handles
        // the forwarded intent.
        context.sendBroadcast(AlarmPendingIntentGenerator.Companion
                .generatePositiveFeedbackIntent(context));
    }
}
