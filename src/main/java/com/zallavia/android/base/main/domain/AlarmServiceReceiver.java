/*
 * Turns three broadcast actions into LoadingState values on the shared event object: newuser
 * refreshes the layout, and the full-sync start and end actions show and hide progress. Any other
 * action, including syncupdate and newexternalgroup, is only logged.
 */
package com.zallavia.android.base.main.domain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallavia.android.base.main.constants.LoadingState;
import com.zallavia.common.Mlog;
import com.zallavia.common.SingleLiveEvent;

import java.util.Objects;

/** MainActivity Receiver listens for alarms from AlarmService **/
public class AlarmServiceReceiver extends BroadcastReceiver {

    private SingleLiveEvent loadingStateLiveData;

    AlarmServiceReceiver(SingleLiveEvent liveData) {
        this.loadingStateLiveData = liveData;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Mlog.d("MainActivity", "received broadcast message from alarm service: " + intent.getAction());
        try {
            // Objects.equals lets a null action fall through every branch without throwing. A
            // receiver registered without a Handler runs onReceive on the main thread, which is
            // where setValue is called.
            if(Objects.equals(intent.getAction(), "newuser")) {
                loadingStateLiveData.setValue(LoadingState.REFRESH_LAYOUT);
            }
            else if (Objects.equals(intent.getAction(), "BROADCAST_FULLSYNC_START")) {
                loadingStateLiveData.setValue(LoadingState.SHOW_PROGRESS);
            }
            else if (Objects.equals(intent.getAction(), "BROADCAST_FULLSYNC_END")) {
                loadingStateLiveData.setValue(LoadingState.HIDE_PROGRESS);
            }
        }
        catch(Exception e)
        {
            Mlog.e("MainActivity", "MainActivity.onReceive() error", e);
        }
    }


}
