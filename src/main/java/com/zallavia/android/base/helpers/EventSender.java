/*
 * Collects one analytics event for several channels through chained with* calls, then dispatches
 * it with send(). Each setter only stores state in fields. send() reads those fields and calls the
 * GA, Halooma, Localytics, Apptimize and Facebook senders in that fixed order. Each sender skips
 * its channel when the relevant fields are unset, and catches and logs its own exceptions, so a
 * failure in one channel never stops the rest. An instance keeps its fields, so calling send()
 * again repeats the same events.
 */
package com.zallavia.android.base.helpers;

import android.content.Context;
import android.text.TextUtils;

import com.zallavia.common.AloomaWrapper;
import com.zallavia.common.Mlog;

import java.util.HashMap;
import java.util.Map;

public class EventSender {

    private Context mContext;

    /**
     * The various withHalooma* methods all overwrite this one builder, so the last call wins.
     */
    private AloomaWrapper.Builder mHaloomaBuilder;
    private String mApptimizeEvent;
    private String mFacebookEvent;

    private Map<String, String> mLocalyticsParams;
    private String mLocalyticsEventName;
    private LocalyticsWrapper.Builder mLocalyticsBuilder;

    private String mGaCat;
    private String mGaAction;
    private String mGaLabel;
    /**
     * Long.MIN_VALUE marks "no value"; sendGaEvents then uses the three-argument call.
     */
    private long mGaEventValue = Long.MIN_VALUE;

    /**
     * Defaults to a user event. sendHaloomaEvents uses it to set the builder's type just before
     * tracking.
     */
    private boolean mUserAction = true;

    public EventSender(Context ctx)
    {
        mContext = ctx;
    }

    public EventSender withHalooma(String event)
    {
        mHaloomaBuilder = new AloomaWrapper.Builder(event);
        return this;
    }

    public EventSender withHaloomaSource(String event, String source)
    {
        mHaloomaBuilder = new AloomaWrapper.Builder(event).setSource(source);
        return this;
    }

    public EventSender withHaloomaDescription(String event, String desc)
    {
        mHaloomaBuilder = new AloomaWrapper.Builder(event).setDesc(desc);
        return this;
    }

    public EventSender withHaloomaSourceDescription(String event, String source, String desc)
    {
        mHaloomaBuilder = new AloomaWrapper.Builder(event).setSource(source).setDesc(desc);
        return this;
    }

    public EventSender withHaloomaSourceDescriptionValue(String event, String source, String desc, String value)
    {
        mHaloomaBuilder = new AloomaWrapper.Builder(event).setSource(source).setDesc(desc).setValue(value);
        return this;
    }

    public EventSender withHalooma(AloomaWrapper.Builder builder)
    {
        mHaloomaBuilder = builder;
        return this;
    }

    public EventSender withApptimize(String event)
    {
        mApptimizeEvent = event;
        return this;
    }

    public EventSender withFacebook(String event)
    {
        mFacebookEvent = event;
        return this;
    }

    public EventSender withLocalytics(String event)
    {
        mLocalyticsEventName = event;
        return this;
    }

    public EventSender withLocalytics(String event, String key, String value)
    {
        mLocalyticsEventName = event;
        // Replaces any earlier params with a new one-entry map.
        mLocalyticsParams = new HashMap<String, String>();
        mLocalyticsParams.put(key, value);
        return this;
    }

    public EventSender withLocalytics(String event, Map<String, String> params)
    {
        mLocalyticsEventName = event;
        // Keeps the caller's map object, not a copy, so changes made to it before send() are sent
        // too.
        mLocalyticsParams = params;
        return this;
    }

    public EventSender withLocalytics(LocalyticsWrapper.Builder builder)
    {
        // When a builder is set, it is used and the event name and params are ignored.
        mLocalyticsBuilder = builder;
        return this;
    }

    public EventSender withGa(String cat, String action, String label)
    {
        mGaCat = cat;
        mGaAction = action;
        mGaLabel = label;

        return this;
    }

    public EventSender withGa(String cat, String action, String label, int value)
    {
        mGaCat = cat;
        mGaAction = action;
        mGaLabel = label;
        // The int is widened to long. Passing Long.MIN_VALUE is impossible here, so a value is
        // always sent.
        mGaEventValue = value;

        return this;
    }

    public EventSender withGaAppUsage(String action, String label)
    {
        // Uses the fixed category "App usage" with the given action and label.
        mGaCat = "App usage";
        mGaAction = action;
        mGaLabel = label;

        return this;
    }

    public EventSender userAction(boolean userAction)
    {
        mUserAction = userAction;
        return this;
    }

    public void send()
    {
        sendGaEvents();
        sendHaloomaEvents();
        sendLocalyticsEvents();
        sendApptimizeEvents();
        sendFbEvents();
    }

    private void sendFbEvents()
    {
        try {
            if (!TextUtils.isEmpty(mFacebookEvent)) {
                // The wrapper's logEvent currently does nothing, so this path only builds the
                // wrapper.
                new FacebookWrapper(mContext).logEvent(mFacebookEvent);
            }
        }
        catch(Exception e)
        {
            Mlog.e(EventsHelper.TAG, "error sending FB event ", e);
        }
    }

    private void sendApptimizeEvents()
    {
        try
        {
            if(!TextUtils.isEmpty(mApptimizeEvent))
                ApptimizeWrapper.track(mApptimizeEvent);
        }
        catch(Exception e)
        {
            Mlog.e(EventsHelper.TAG, "error sending Apptimize event ", e);
        }
    }

    private void sendLocalyticsEvents()
    {
        try
        {
            if(mLocalyticsBuilder != null)
                mLocalyticsBuilder.send();
            else if(!TextUtils.isEmpty(mLocalyticsEventName))
            {
                // With null or empty params, the event is sent by name only.
                if(mLocalyticsParams == null || mLocalyticsParams.isEmpty())
                    LocalyticsWrapper.sendEvent(mLocalyticsEventName);
                else
                    LocalyticsWrapper.sendEvent(mLocalyticsEventName, mLocalyticsParams);
            }
        }
        catch(Exception e)
        {
            Mlog.e(EventsHelper.TAG, "error sending Localytics event ", e);
        }
    }

    private void sendHaloomaEvents()
    {
        try
        {
            if(mHaloomaBuilder != null)
            {
                // This writes the type onto the builder, including one passed in through
                // withHalooma(builder), so the caller's object is changed.
                if (mUserAction)
                {
                    mHaloomaBuilder.setTypeUser();
                } else
                {
                    mHaloomaBuilder.setTypeSystem();
                }

                AloomaWrapper.trackEvent(mHaloomaBuilder);
            }
        }
        catch(Exception e)
        {
            Mlog.e(EventsHelper.TAG, "error sending Halooma event ", e);
        }
    }

    private void sendGaEvents()
    {
       try{
           // GA is sent only when category, action and label are all non-empty. If any is missing,
           // nothing is sent.
           if(!TextUtils.isEmpty(mGaCat) && !TextUtils.isEmpty(mGaAction) && !TextUtils.isEmpty(mGaLabel))
           {
                if(mGaEventValue != Long.MIN_VALUE)
                {
                    AnalyticsHelper.sendGA(mGaCat, mGaAction, mGaLabel, mGaEventValue);
                }
                else
                {
                    AnalyticsHelper.sendGA(mGaCat, mGaAction, mGaLabel);
                }
            }
        }
        catch(Exception e)
        {
            Mlog.e(EventsHelper.TAG, "error sending GA event ", e);
        }
    }

}
