package com.zallavia.android.base.managealarms.dailyActions;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

/**
 * Using WakefulBroadcastReceiver and IntentService to run a service when the device is on standby
 */
public class ZallaviaItemAlarmBroadcastReceiver extends WakefulBroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, DailyAlarmSetService.class);
        // startWakefulService holds a wake lock until DailyAlarmSetService calls
        // completeWakefulIntent, which keeps the device awake while the service starts.
        startWakefulService(context, serviceIntent);
    }

}
