/*
 * Keeps one broadcast receiver registered on the application context for five sync and user
 * actions, and publishes the loading states it produces through loadingStateLiveData.
 * Unregistering clears the receiver field, so a later register call builds and registers a fresh
 * one around the same event object.
 */
package com.zallavia.android.base.main.domain;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;

import com.zallavia.android.base.main.constants.LoadingState;
import com.zallavia.common.Mlog;
import com.zallavia.common.SingleLiveEvent;

public class AlarmReceiverAttacher {

    /**
     * MainActivity Receiver listens for alarms from AlarmService
     **/
    private AlarmServiceReceiver receiver;
    /**
     * Holds the Application passed in, so the registration is not tied to any activity and stays
     * active until unregisterAlarmServiceReceiver runs.
     */
    private Context context;

    public AlarmReceiverAttacher(Application app) {
        this.context = app;
    }

    public SingleLiveEvent<LoadingState> loadingStateLiveData = new SingleLiveEvent<>();


    public void registerAlarmServiceReceiver() {
        try {
            // A non-null receiver means registration already happened, so repeated calls do
            // nothing instead of adding a second receiver.
            if (receiver == null) {
                Mlog.d("registerReceiver", "registering broadcast Receiver");
                IntentFilter filters = new IntentFilter();
                filters.addAction("syncupdate");
                filters.addAction("newuser");
                filters.addAction("newexternalgroup");
                filters.addAction("BROADCAST_FULLSYNC_START");
                filters.addAction("BROADCAST_FULLSYNC_END");
                receiver = new AlarmServiceReceiver(loadingStateLiveData);
                context.registerReceiver(receiver, filters);
            }
        } catch (IllegalArgumentException e) {
            Mlog.e("registerReceiver", "broadcast Receiver already registered");
        }
    }

    public void unregisterAlarmServiceReceiver() {
        try {
            Mlog.d("unregisterReceiver", "unregistering broadcast Receiver");
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (IllegalArgumentException e) {
            Mlog.e("unregisterReceiver", "broadcast Receiver not registered");
        }
    }
}
