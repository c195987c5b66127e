/*
 * Accepts broadcasts but takes no action: onReceive is empty, so every delivered intent is
 * dropped.
 */
package com.google.zxing.client.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TimerReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
