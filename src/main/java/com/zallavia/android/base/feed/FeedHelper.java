/*
 * Static helpers for the feed. They sort cards by priority and turn card actions into FEED_ACTION
 * events on an events recorder, which is captured once from ZallaviaResources when the class
 * loads. Other helpers build a single shared Volley ImageLoader on demand, backed by a small
 * in-memory bitmap cache. Feed requests are gated first on feed configuration and then on whether
 * the user may act. One helper adds a local card that applies only to one specific project.
 */
package com.zallavia.android.base.feed;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.zallavia.android.base.client.net.VolleySingleton;
import com.zallavia.android.base.feed.cards.BaseFeedCard;
import com.zallavia.android.base.feed.cards.PassCodeLocalFeedCard;
import com.zallavia.android.base.feed.cards.RemoteFeedCard;
import com.zallavia.android.base.helpers.AuthHelper;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.common.Mlog;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.events.EventParams;
import com.zallavia.network.v3.events.EventsRecorder;
import com.zallavia.network.v3.events.dt.UserEvent;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

/**
 * Helper class for Feed actions
 */

public class FeedHelper {

    private static final String TAG = "FeedHelper";

    public enum FeedAction {
        SEEN, LIKE, UNLIKE, SHARED, DISMISS
    }

    /**
     * Sorts cards highest priority first. For priorities 5 and 2, Integer compareTo gives 1, which
     * is negated to -1, so the card with 5 comes first. A null on either side compares as equal,
     * which leaves that pair unordered.
     */
    public static class FeedTypeIndexDescSorter implements Comparator<BaseFeedCard> {
        @Override
        public int compare(BaseFeedCard f1, BaseFeedCard f2) {
            if (f1 == null || f2 == null) {
                return 0;
            }
            // order by descending priority
            return -Integer.valueOf(f1.getPriority()).compareTo(f2.getPriority());
        }
    }

    /**
     * Parses the query string of the URL and returns the first value of the action parameter. If
     * the map gives null for action, the chained get(0) throws a NullPointerException.
     */
    public static String getActionFromUrl(String feedbackUrl) throws MalformedURLException, UnsupportedEncodingException {
        URL url = new URL(feedbackUrl);
        Map<String, List<String>> queryParams = NetworkUtils.getQueryParamsAsMap(url);
        return queryParams.get("action").get(0);
    }

    /**
     * Does nothing when the feedback URL is null or empty. The action is parsed while the
     * arguments are built, so any parse failure, including a missing action, skips postEvent and
     * is only logged.
     */
    public static void sendRemoteFeedActionEvent(RemoteFeedCard rc, String feedbackUrl) {
        if (!TextUtils.isEmpty(feedbackUrl)) {
            // log on event server
            try {
                eventsRecorder.postEvent(
                        UserEvent.FEED_ACTION,
                            new Pair(EventParams.EventAction, getActionFromUrl(feedbackUrl)),
                            new Pair(EventParams.FeedCardId, rc.getUniqueId()),
                            new Pair(EventParams.ContentTitle, rc.getTitle())
                );
            } catch (Exception e) {
                Mlog.e(TAG, "Could not parse feedback url " + feedbackUrl);
            }
        }
    }

    /**
     * Uses the enum name in lower case as the action, so DISMISS becomes dismiss. There is no try
     * here, so a null card or action throws to the caller.
     */
    public static void sendFeedActionEvent(BaseFeedCard card, FeedAction feedAction) {
        eventsRecorder.postEvent(
                UserEvent.FEED_ACTION,
                new Pair(EventParams.EventAction, feedAction.name().toLowerCase()),
                new Pair(EventParams.FeedCardId, card.getUniqueId()),
                new Pair(EventParams.ContentTitle, card.getTitle())
        );
    }

    /**
     * Resolved once during class initialization, so both event methods share the recorder
     * ZallaviaResources held at that moment.
     */
    private static EventsRecorder eventsRecorder = ZallaviaResources.getInstance().eventsRecorder;

    /**
     * Built on the first call and reused afterwards; later calls ignore their context argument.
     */
    private static ImageLoader imageLoader;
    public static ImageLoader getImageLoader(Application context) {

        if (imageLoader != null) {
            return imageLoader;
        }

        VolleySingleton volleySingleton = VolleySingleton.getInstance(context);

        imageLoader = new ImageLoader(volleySingleton.getRequestQueue(),
                new ImageLoader.ImageCache() {

                    // Holds at most ten bitmaps, because the default LruCache sizeOf counts each
                    // entry as one; the least recently used entry is evicted first.
                    private final LruCache<String, Bitmap>
                            mCache = new LruCache<String, Bitmap>(10);

                    public void putBitmap(String url, Bitmap bitmap) {
                        mCache.put(url, bitmap);
                    }
                    public Bitmap getBitmap(String url) {
                        return mCache.get(url);
                    }
                }
        );

        return imageLoader;
    }

    /**
     * Posts FEED_ENTER with no extra parameters.
     */
    public static void onFeedOpened() {
        eventsRecorder.postEvent(UserEvent.FEED_ENTER);

    }

    /**
     * Feed activation is checked first, so a disabled feed returns false with its own log message
     * even for a user who may act.
     */
    public static boolean isAllowGetFeedRequests(Context context) {
        if (!Config.isFeedActivated(context)) {
            Mlog.v(TAG, "Feed not allowed for user, GET_FEED request ignored");
            return false;
        }
            else
        if (!AuthHelper.isAllowUserActions(context)) {
            Mlog.v(TAG, "User not registered yet, GET_FEED request ignored");
            return false;
        }
        return true;
    }

    /**
     * Matches the project name without regard to case by upper-casing it. Only one project name
     * has a case, and it adds the passcode card only while no passcode is stored. Any other
     * project does nothing, and a null project throws.
     */
    public static void addProjectFeedCard(Context context, String project) {
        switch (project.toUpperCase()) {
            case "NOVARTIS_US_COS" :
                if (TextUtils.isEmpty(Config.getPasscode(context))) {
                    PassCodeLocalFeedCard.addCard();
                }
                break;
        }
    }

}
