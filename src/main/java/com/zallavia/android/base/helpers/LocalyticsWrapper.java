/*
 * Routes analytics events from across the app to the application's events recorder. Each sendEvent
 * overload checks the name, builds an optional string map of parameters and calls routeEvents.
 * routeEvents posts a single user event that carries the name under EventParams.Key and the map
 * under EventParams.Payload. Builder gathers parameters before sending, and sendScreenEvent tags
 * navigation events with the flow activity that opened them. The profile attribute and purchase
 * methods have empty bodies, so they send nothing.
 */
package com.zallavia.android.base.helpers;

import android.content.Context;
import android.text.TextUtils;

import com.zallavia.android.base.activities.WizardActivity;
import com.zallavia.android.base.addmed.TemplateFlowActivity;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.network.v3.events.EventParams;
import com.zallavia.network.v3.events.dt.UserEvent;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

public class LocalyticsWrapper {
    public final static String TAG = "LocalyticsWrapper";

    /**
     * A null or empty name drops the event without logging. Otherwise the event goes out with a
     * null payload.
     */
    public static void sendEvent (String eventName) {
        if (!TextUtils.isEmpty(eventName)) {
            routeEvents(eventName, null);
        }
    }

    /**
     * If key or value is null, the event is still sent, with an empty map rather than null, and an
     * error is logged. The verbose log line runs in both cases.
     */
    public static void sendEvent (String eventName, String key, String value) {
        if (!TextUtils.isEmpty(eventName)) {
            if (key != null && value != null) {
                Map<String, String> params = new HashMap<>();
                params.put(key, value);
                routeEvents(eventName, params);
            } else {
                routeEvents(eventName, new HashMap<>());
                Mlog.e(TAG, "Localytics event " + eventName + " was send w/o params");
            }
            Mlog.v(TAG, "send event: " + eventName + " key=" + key + " value=" + value);

        } else {
            Mlog.e(TAG, "Localytics event has an empty name");
        }
    }

    /**
     * Relies on MyApplication.sInstance already being set, so events can only be posted once the
     * application object exists.
     */
    private static void routeEvents(String eventName, Map<String, String> params) {
        MyApplication.sInstance.getEventsRecorder().postEvent(UserEvent.LOCALYTICS, new Pair<>(EventParams.Key, eventName), new Pair<>(EventParams.Payload, params));
    }

    /**
     * eventParams is forwarded exactly as given, including null.
     */
    public static void sendEvent (String eventName, Map<String, String> eventParams) {
        if (!TextUtils.isEmpty(eventName)) {
            routeEvents(eventName, eventParams);
            String paramsStr = (eventParams == null) ? null : eventParams.toString();
            Mlog.v(TAG, "send event: " + eventName + " params=" + paramsStr);

        } else {
            Mlog.e(TAG, "Localytics event has an empty name");
        }
    }

    /**
     * The class comparison is exact, so subclasses of either activity get no "flow" entry. For
     * example, "Settings" opened from WizardActivity sends "Navigation: Settings" with flow=old.
     * Any other context sends an empty map.
     */
    public static void sendScreenEvent(Context context, String event) {
        Map<String, String> params = new HashMap<>();
        if (context.getClass() == TemplateFlowActivity.class) {
            params.put("flow", "new");
        } else if (context.getClass() == WizardActivity.class) {
            params.put("flow", "old");
        }
        sendEvent("Navigation: " + event, params);
        Mlog.monitor("screen opened: " + event);
    }

    public static void setProfileAttribute(String key, String value) {

    }

    public static void tagPurchased(String inAppType, String inAppName, String productId, long revenue, Map<String, String> params) {

    }

    /**
     * params stays null until the first addParam call. A builder that never had addParam called
     * therefore sends with a null payload. Once addParam has been called, the map is sent even if
     * every value was skipped and it is empty.
     */
    public static class Builder {
        String name;
        Map<String, String> params;

        public Builder(String name) {
            this.name = name;
        }

        public Builder addParam(String key, String value) {
            if (params == null) {
                params = new HashMap<>();
            }
            // A null or empty value is skipped. For example, addParam("a", "") creates the map if
            // needed but adds no entry.
            if (!TextUtils.isEmpty(value)) {
                params.put(key, value);
            }
            return this;
        }

        public void send() {
            if (this.params != null) {
                LocalyticsWrapper.sendEvent(this.name, this.params);
            } else {
                LocalyticsWrapper.sendEvent(this.name);
            }
        }
    }


    /**
     * Key names for profile attributes, used by callers of setProfileAttribute.
     */
    public static final String ATTRIBUTE_HAS_PROFILE  = "has_profile";
    public static final String ATTRIBUTE_PREMIUM      = "premium_user";
    public static final String ATTRIBUTE_REGISTERED   = "registered";
    public static final String ATTRIBUTE_WEEKEND_MODE = "weekend mode";
    public static final String ATTRIBUTE_TAG          = "tag";

}
