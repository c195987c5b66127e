/*
 * Handles the response to an email update request. On an OK status it schedules an alarm two days
 * ahead for the pending email confirmation, stores the request time and marks the email as
 * pending. It then posts an UpdateEmailEvent with a status code, unless the base listener has
 * already consumed the response.
 */
package com.zallavia.android.base.client.net.response.handlers;

import android.content.Context;

import com.zallavia.android.base.eventbus.UpdateEmailEvent;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.managealarms.AlarmManagerHelper;
import com.zallavia.android.base.managealarms.wakealarm.AlarmPendingIntentGenerator;
import com.zallavia.android.maestrolink.requestdispatcher.RequestResponse;
import com.zallavia.common.Mlog;
import com.zallavia.common.events.BusProvider;
import com.zallavia.network.NetworkUtils;

import java.util.Calendar;

public class UpdateEmailHandler extends BaseRequestListener {

    public static final String TAG = UpdateEmailHandler.class.getSimpleName();

    @Override
    public boolean onResponse(Context context, RequestResponse response) {
        if (super.onResponse(context, response)) return true;
        // Stays 0 when all three steps succeed, becomes 1 if any of them throws, and becomes 3 for
        // a non-OK response.
        int status = 0;
        if (NetworkUtils.isOk(response)) {
            try {
                // An exception here skips both preference writes, so the email is not marked as
                // pending.
                setNotificationAfterTwoDays(context);
                Config.saveLongPref("PREF_KEY_EMAIL_REQUEST_TIME_STAMP", System.currentTimeMillis(), context);
                Config.saveBooleanPref("PREF_KEY_IS_EMAIL_PENDING", true, context);
            } catch (Exception e) {
                status = 1;
                Mlog.e(TAG, "handleResponse error", e);
            }
        } else {
            status = 3;
        }

        BusProvider.getInstance().post(new UpdateEmailEvent(status));
        return true;
    }

    @Override
    public boolean onErrorResponse(Context context, RequestResponse response) {
        return super.onErrorResponse(context, response);
    }


    private void setNotificationAfterTwoDays(Context context) {
        Calendar after2days = Calendar.getInstance();
        // Adding to DATE moves the date by two days and keeps the local time of day, so Monday
        // 10:00 becomes Wednesday 10:00.
        after2days.add(Calendar.DATE, 2);
        AlarmManagerHelper.Companion.setAlarm(context,
                AlarmPendingIntentGenerator.Companion.generatePendingEmailConfirmIntent(context),
                after2days.getTimeInMillis());
    }
}
