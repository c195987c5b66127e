/*
 * After an OK email-update response, schedules an email-confirmation alarm two days ahead and
 * records the request time, a pending flag and the pending email in preferences, then returns
 * SUCCESS. A non-OK response returns RECOVERABLE_ERROR and changes nothing.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers;

import android.content.Context;

import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.managealarms.AlarmManagerHelper;
import com.zallavia.android.base.managealarms.wakealarm.AlarmPendingIntentGenerator;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.handler.ResponseHandlerResult;

import java.util.Calendar;

import retrofit2.Response;

public class StaticUpdateEmailResponseHandler {

    public static final String TAG = "StaticUpdateEmailResponseHandler";

    public static ResponseHandlerResult onResponse(Response<Void> response, Context ctx,  String email) {
        if(!NetworkUtils.isOk(response)) {
            return ResponseHandlerResult.RECOVERABLE_ERROR;
        }

        setNotificationAfterTwoDays(ctx);

        Config.saveLongPref("PREF_KEY_EMAIL_REQUEST_TIME_STAMP", System.currentTimeMillis(), ctx);
        Config.saveBooleanPref("PREF_KEY_IS_EMAIL_PENDING", true, ctx);
        Config.saveStringPref("PREF_KEY_PENDING_EMAIL", email, ctx);

        return ResponseHandlerResult.SUCCESS;
    }

    private static void setNotificationAfterTwoDays(Context ctx) {
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_MONTH rolls into the next month when needed: a request on the 30th of a
        // 31-day month fires on the 1st at the same time of day.
        calendar.add(Calendar.DAY_OF_MONTH, 2);
        AlarmManagerHelper.Companion.setAlarm(ctx, AlarmPendingIntentGenerator.Companion.generatePendingEmailConfirmIntent(ctx), calendar.getTimeInMillis());
    }
}
