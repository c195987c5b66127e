package com.zallavia.android.base.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallavia.android.base.eventbus.ConnectivityChangedEvent;
import com.zallavia.android.base.helpers.NetworkHelper;
import com.zallavia.common.Mlog;
import com.zallavia.common.events.BusProvider;

/**
 * Declared disabled for CONNECTIVITY_CHANGE; a screen that waits for the network enables it with
 * NetworkHelper.setEnabledConnectivityChangeReceiver and gets a ConnectivityChangedEvent once a
 * connection is back.
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver {

    private static final String TAG = ConnectivityChangeReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkHelper.hasNetworkConnection()) {
            Mlog.d(TAG, "network connected");
            BusProvider.getInstance().post(new ConnectivityChangedEvent());
        }
    }
}
