/*
 * Handles Neura event intents: it records each event to analytics and, when the user is connected,
 * runs the action that NeuraActionFactory picks for it. IntentService runs onHandleIntent on a
 * worker thread, one intent at a time, and stops itself once its queue is empty, with onCreate and
 * onDestroy bracketing that run.
 */
package com.zallavia.android.base.neura;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.neura.actions.NeuraBaseAction;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.AloomaWrapper;
import com.zallavia.common.Mlog;

public class NeuraActionForegroundService extends IntentService {

    private static String TAG = NeuraActionForegroundService.class.getSimpleName();

    public NeuraActionForegroundService() {
        super("NeuraActionForegroundService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // On Android 8.0 (API 26) and later, a notification with id 10005 on the
        // foreground_srv_channel channel keeps the service in the foreground while it works.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = new NotificationCompat.Builder(this, "foreground_srv_channel")
                    .setSmallIcon(R.drawable.ic_stat_icon_status_bar2)
                    .setContentTitle(getString(R.string.foreground_notification_label))
                    .build();

            startForeground(10005, notification);
        }
    }

    @Override
    public void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Mirrors the API check in onCreate, so stopForeground only runs where startForeground
            // did, and the notification is removed.
            stopForeground(true);
        }

        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Mlog.v(TAG, "-- onHandleIntent start");
        handleIntent(intent);
        Mlog.v(TAG, " --onHandleIntent end");
    }

    private void handleIntent(Intent intent) {
        if (intent == null)
            return;

        // Intents without extras, or with any other action, are ignored.
        Bundle extras = intent.getExtras();
        if (extras == null)
            return;


        if ("com.zallavia.plugin.safetynet.EVENT_NEURA".equals(intent.getAction())) {
            String eventType = extras.getString("EXTRA_NEURA_EVENT_NAME");
            handleNeuraEvent(eventType);
        }


    }

    private void handleNeuraEvent(String eventType) {
        // Analytics are sent before the connection check, so every event that reaches here is
        // tracked even when no action follows.
        sendEvents(eventType);

        if (!NeuraManager.isConnected(this)) {
            return;
        }

        NeuraBaseAction neuraAction = NeuraActionFactory.createAction(this, eventType);
        if (neuraAction == null) {
            return;
        }

        neuraAction.start(this);
    }

    private void sendEvents(String eventType) {
        AloomaWrapper.trackEvent(
                new AloomaWrapper.Builder(eventType)
                .setTypeSystem()
                .setEventGeneratorNeura());
        LocalyticsWrapper.sendEvent(eventType);
    }
}
