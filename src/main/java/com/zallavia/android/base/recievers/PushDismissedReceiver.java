/*
 * Builds a broadcast PendingIntent that carries a push's data bundle under PUSH_DATA. When that
 * broadcast fires, it logs a PUSH_DISMISSED user event through FcmHelper.
 */
package com.zallavia.android.base.recievers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zallavia.android.base.helpers.FcmHelper;
import com.zallavia.common.Mlog;
import com.zallavia.network.v3.events.dt.UserEvent;

public class PushDismissedReceiver extends BroadcastReceiver {
    private static final String TAG = PushDismissedReceiver.class.getSimpleName();

    /**
     * The int cast keeps only the low 32 bits of the millisecond clock. Two calls in the same
     * millisecond therefore share a request code, and FLAG_UPDATE_CURRENT makes the later bundle
     * replace the earlier one.
     */
    public static PendingIntent getPendingIntent(Context context, Bundle data){
        // A time-based request code gives each call its own PendingIntent, so each notification
        // keeps its own PUSH_DATA extra.
        return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), new Intent(context, PushDismissedReceiver.class).putExtra("PUSH_DATA", data), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Mlog.d(TAG, "Push dismissed");
        // The whole received intent is passed on, so the PUSH_DATA bundle set in getPendingIntent
        // is available to the logger.
        FcmHelper.INSTANCE.logPushEvent(UserEvent.PUSH_DISMISSED, intent);
    }
}
