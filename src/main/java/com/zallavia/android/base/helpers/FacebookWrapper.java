/*
 * Holds event-name constants used with FacebookWrapper. The constructor ignores its context, and
 * logEvent discards every event, so sending through this class has no effect.
 */
package com.zallavia.android.base.helpers;

import android.content.Context;

public class FacebookWrapper
{
    public static final String FB_EVENT_ADD_MEDICINE = "added-medicine";
    public static final String FB_EVENT_ADD_INTERNAL = "added-internal";
    public static final String FB_EVENT_REGISTER = "register";
    public static final String FB_EVENT_LOGIN = "login";
    public static final String FB_EVENT_GUEST = "guest";
    public static final String FB_EVENT_MEDICINE_TAKE = "medaction-take";
    public static final String FB_EVENT_MEDICINE_SKIP = "medaction-skip";
    public static final String FB_EVENT_MEDICINE_DELETE = "medaction-delete";
    public static final String FB_EVENT_MEDICINE_SNOOZE = "medaction-snooze";

    public FacebookWrapper(Context ctx)
    {
    }

    public void logEvent(String event)
    {
        // Does nothing.
    }
}
