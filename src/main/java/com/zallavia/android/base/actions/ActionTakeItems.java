/*
 * Marks a batch of schedule items as taken at a given time and then spreads the change. Each item
 * gets the take applied by ItemUtils.setTake, a refill update, and a source entry in its metadata.
 * The batch then goes to the base class's updateItems through the map built by
 * ItemUtils.addItemToMap, and item-changed events are posted. A stored running count of taken
 * items is raised, and the watch, analytics events and notifications are refreshed. Items come
 * either directly or as ids, and start() loads the ids through ScheduleItemDao, so the database
 * read waits until the action runs.
 */
package com.zallavia.android.base.actions;

import android.content.Context;

import com.zallavia.android.base.client.enums.ItemActionType;
import com.zallavia.android.base.eventbus.ItemChangedEvent;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.GeneralHelper;
import com.zallavia.android.base.helpers.RefillHelper;
import com.zallavia.android.base.utils.ItemUtils;
import com.zallavia.android.base.utils.JsonUtilsKt;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.TimeHelper;
import com.zallavia.db.base.dao.ScheduleItemDao;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.multiplatform.local_hooks.Source;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public class ActionTakeItems extends BaseActionItem implements Serializable{

    private static final String TAG = ActionTakeItems.class.getSimpleName();

    private List<ScheduleItem> mItems;
    private String mEventSource;
    private long mTime;
    private final Source mLocalHookSource;
    /**
     * Used only when mItems is null or empty at start(); the ids are then loaded from the DAO into
     * mItems.
     */
    private List<Integer> mItemIds;

    public List<ScheduleItem> getItems() {
        return mItems;
    }

    public ActionTakeItems(List<ScheduleItem> items, String eventSource, long time, Source localHookSource) {
        mItems = items;
        mEventSource = eventSource;
        mTime = time;
        mLocalHookSource = localHookSource;
    }

    /**
     * Leaves mItems null, so start() must resolve the ids before any item work can happen.
     */
    public ActionTakeItems(String eventSource, long mTime, List<Integer> mItemIds, Source localHookSource) {
        this.mItemIds = mItemIds;
        mEventSource = eventSource;
        this.mTime = mTime;
        mLocalHookSource = localHookSource;
    }

    @Override
    public void start(Context appContext) {
        // Items given directly win over ids. With neither, the action logs and returns, so no
        // counter, event or notification changes.
        if ((mItems == null) || (mItems.isEmpty())) {
            if ((mItemIds == null) || (mItemIds.isEmpty())) {
                Mlog.e(TAG, "Empty lists when trying to take");
                return;
            } else {
                ScheduleItemDao dao = MyApplication.sInstance.getAppComponent().getScheduleItemDao();
                mItems = dao.getItemsByIds(mItemIds);
            }

        }

        // Built before the loop below changes any item; the result is only used at the end, by
        // updateNotification.
        Map<Integer, List<Long>> groupItemsTimes = getUserGroupedItemsTime(mItems);

        Date date = new Date(mTime);

        // Running total kept in preferences, default 0, raised by one per item; for example, 5
        // stored plus 3 items saves 8 below.
        int countTakenMedicinesValue = Config.loadIntPref("PREF_KEY_MEDS_TAKEN_COUNT", appContext, 0);

        HashMap<Integer, List<ScheduleItem>> delayedAlarms = new HashMap<>();

        //set the item as taken in the database
        for (ScheduleItem item : mItems) {
            // Captured before setTake so RefillHelper can compare the previous status with
            // "taken".
            String oldStatus = item.getStatus();

            ItemUtils.setTake(item, date);
            RefillHelper.updateRefill(appContext, item, oldStatus, "taken");

            String oldMetadata = item.getMetadata();
            // Adds a "source" key holding mLocalHookSource to the item's JSON metadata string.
            String newMetadata = JsonUtilsKt.addToJsonString(oldMetadata, new Pair<>("source",mLocalHookSource));
            item.setMetadata(newMetadata);

            ItemUtils.addItemToMap(delayedAlarms, item);

            countTakenMedicinesValue++;
        }

        updateItems(appContext, delayedAlarms);

        // Events are posted only after updateItems has received every item, never in the middle of
        // the batch.
        for (ScheduleItem item : mItems) {
            GeneralHelper.postOnEventBus(new ItemChangedEvent(item, ItemActionType.TAKE));
        }

        Config.saveIntPref("PREF_KEY_MEDS_TAKEN_COUNT", countTakenMedicinesValue, appContext);

        updateWatch(appContext, mItems);

        sendEvent(appContext);

        updateNotification(appContext, groupItemsTimes);
    }

    /**
     * Sends one take event per item with the gap in minutes between actual and original date time.
     * Any exception stops the remaining sends and is only logged, so start() still goes on to
     * updateNotification.
     */
    private void sendEvent(Context appContext) {
        try {
            for (ScheduleItem scheduleItem : mItems) {
                int timeDiff = TimeHelper.calcMinutesDiff(scheduleItem.getActualDateTime(), scheduleItem.getOriginalDateTime());
                EventsHelper.sendTakePill(appContext, mEventSource, timeDiff);
            }
        } catch (Exception e) {
            Mlog.e(TAG, "sendEvent error", e);
        }
    }
}
