/*
 * Maps category, action and label calls onto Firebase events. The category, cleaned, becomes the
 * event name; the action and an optional label go in as string params, and an optional value goes
 * in as the VALUE param. Screen start and stop are both logged as SCREEN_VIEW events, with the
 * activity's simple and full class names and a "state" param. The sendGA overloads are static,
 * while the screen methods run on the single instance that getInstance creates lazily.
 */
package com.zallavia.android.base.helpers;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zallavia.common.Common;
import com.zallavia.common.Mlog;

/**
 * Sends category / action / label events and screen starts and stops to Firebase Analytics.
 * Analytics never stops the caller: a failure is only logged.
 */
public class AnalyticsHelper {

    private static final String TAG = "AnalyticsHelper";

    private static AnalyticsHelper sInstance;

    /**
     * Synchronized, so two threads calling at once cannot each create an instance.
     */
    public static synchronized AnalyticsHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AnalyticsHelper();
        }
        return sInstance;
    }

    public static void sendGA(String category, String action) {
        send(category, action, null, null);
    }

    public static void sendGA(String category, String action, String label) {
        send(category, action, label, null);
    }

    /**
     * The value is boxed to Long on its way into send, so a null can mean no value while 0 is
     * still sent.
     */
    public static void sendGA(String category, String action, String label, long value) {
        send(category, action, label, value);
    }

    public void startActivity(Activity activity) {
        logScreen(activity, "start");
    }

    public void stopActivity(Activity activity) {
        logScreen(activity, "stop");
    }

    /**
     * Start and stop share the SCREEN_VIEW event name and differ only in the "state" param.
     */
    private void logScreen(Activity activity, String state) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, activity.getClass().getSimpleName());
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.getClass().getName());
        params.putString("state", state);
        log(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    private static void send(String category, String action, String label, Long value) {
        Mlog.v(TAG, "GA: " + category + " / " + action + " / " + label + (value != null ? " / " + value : ""));
        Bundle params = new Bundle();
        // The category is not sent as a param; it only names the event, via eventName.
        params.putString("action", action);
        if (label != null) {
            params.putString("label", label);
        }
        if (value != null) {
            params.putLong(FirebaseAnalytics.Param.VALUE, value);
        }
        log(eventName(category), params);
    }

    /**
     * Event names may hold letters, digits and underscores only: "App usage" becomes "App_usage".
     */
    private static String eventName(String category) {
        // A null category becomes "event". Every other character is replaced one for one, so "Add
        // med / edit" becomes "Add_med___edit".
        String name = category == null ? "event" : category.replaceAll("[^A-Za-z0-9_]", "_");
        // Names longer than 40 characters keep only their first 40.
        return name.length() > 40 ? name.substring(0, 40) : name;
    }

    private static void log(String event, Bundle params) {
        try {
            // Each call asks Firebase for the instance with the app context from Common, so no
            // context has to be passed in.
            FirebaseAnalytics.getInstance(Common.getContext()).logEvent(event, params);
        } catch (Exception e) {
            Mlog.e(TAG, "analytics event not sent: " + event, e);
        }
    }
}
