/*
 * Builds feed cards that are computed on the device rather than fetched. At most one
 * MissedItemsCard is built, holding the default user's unhandled schedule items inside a recent
 * time window. doInBackground calls loadCalculateFeedCards, which goes through calculateLocalCards
 * to calculateMissedItems. onPostExecute then hands the list and the loader's type to the listener
 * on the main thread. The static methods can also be called directly and append to the list they
 * are given.
 */
package com.zallavia.android.base.client.adapters;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.base.feed.cards.BaseFeedCard;
import com.zallavia.android.base.feed.cards.MissedItemsCard;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.interfaces.CardsLoaderListener;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Common;
import com.zallavia.common.Mlog;
import com.zallavia.core.helpers.MobileHoursHelper;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.model.dataobject.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlin.text.StringsKt;

public class FeedCalculatedCardsLoader extends AsyncTask<Void, Void, List<BaseFeedCard>> {

    public static final String TAG = "FeedCalculatedCardsLoader";

    private final CardsLoaderListener mCardsLoaderListener;
    /**
     * Returned unchanged with the results so the listener can tell which load finished.
     */
    private final int mType;

    public FeedCalculatedCardsLoader(CardsLoaderListener listener, int type) {
        mType = type;
        mCardsLoaderListener = listener;
    }

    @Override
    protected List<BaseFeedCard> doInBackground(Void... v) {
        Mlog.v(TAG, "loadInBackground");
        Context ctx = Common.getContext();

        List<BaseFeedCard> cards = new ArrayList<>();

        // load local cards
        loadCalculateFeedCards(cards, ctx);

        return cards;
    }

    @Override
    protected void onPostExecute(List<BaseFeedCard> result) {
        mCardsLoaderListener.onCardsLoaded(result, mType);
    }

    public static void loadCalculateFeedCards(List<BaseFeedCard> allFeedCards, Context ctx) {
        calculateLocalCards(allFeedCards, ctx);
    }

    public static void calculateLocalCards(List<BaseFeedCard> allFeedCards, Context ctx) {
        List<BaseFeedCard> localCards = new ArrayList<>();

        // Any failure while computing missed items is printed and swallowed, so the load still
        // returns whatever cards were already added.
        try {
            FeedCalculatedCardsLoader.calculateMissedItems(allFeedCards, ctx);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        allFeedCards.addAll(localCards);
    }

    public static void calculateMissedItems(List<BaseFeedCard> feedCards, Context ctx) {
        Calendar end = Calendar.getInstance();
        // The window ends now. Its start comes from MobileHoursHelper, based on now and the stored
        // morning start hour.
        Calendar start = MobileHoursHelper.getStartDateAfterNormalization(ctx, end, Config.loadMorningStartHourPref(ctx));
        User defaultUser = ((MyApplication) ctx.getApplicationContext()).getDefaultUser();
        // The query takes only the time window, so the items are filtered by owner below.
        List<ScheduleItem> missedItems = MyApplication.sInstance.getAppComponent().getScheduleItemDao().getUnhandledItems(start.getTime(), end.getTime());
        if (missedItems != null) {
            List<ScheduleItem> myUserMissedItems = new ArrayList<>();
            for (ScheduleItem item : missedItems) {
                // The per-item try stops one bad item from dropping the whole card, such as one
                // whose group or user is null. The error is logged and recorded in Crashlytics,
                // and the loop goes on.
                try {
                    if (defaultUser.getEmail().equals(item.getGroup().getUser().getEmail()) && item.getGroup().isActive()) {
                        // Items whose group matches the room project are left out of the card.
                        if (!hasRoomForGroup(item.getGroup())) {
                            myUserMissedItems.add(item);
                        }
                    }
                } catch (Exception ex) {
                    Mlog.e(TAG, "error loading missed card item: " + item.getId(), ex);
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            }

            if (!myUserMissedItems.isEmpty()) {
                // All remaining items go into a single card, marked as read.
                MissedItemsCard card = new MissedItemsCard(defaultUser, myUserMissedItems);
                card.setUnread(false);
                feedCards.add(card);
            }
        }

        Mlog.v(TAG, "loaded: " + feedCards.size());
    }

    /**
     * True only in a room project when the group tag contains the project code, ignoring case. For
     * example, tag "xyzABC1" with code "abc1" matches, while a null tag never matches.
     */
    private static boolean hasRoomForGroup(ScheduleGroup scheduleGroup) {
        ProjectCoBrandingManager projectCoBrandingManager = ProjectCoBrandingManager.getInstance();
        return ProjectCoBrandingManager.isRoomProject()
                && scheduleGroup.getTag() != null
                && StringsKt.contains(scheduleGroup.getTag(), projectCoBrandingManager.getProjectCode(), true);
    }
}
