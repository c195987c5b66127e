/*
 * Marks schedule items as dismissed (skipped). Each item gets one shared dismiss time and a refill
 * update based on its previous status. A "source" entry is added to its metadata JSON, and then
 * the item is grouped into a map and a DISMISS event is posted. After the loop, the map goes to
 * updateItems, and the watch and notifications are refreshed. Each item then gets one skip event,
 * and a stored skip counter goes up by the item count. Items come from the list constructor or are
 * loaded through the id constructor.
 */
package com.zallavia.android.base.actions;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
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

public class ActionDismissItems extends BaseActionItem implements Serializable {

    private static final String TAG = ActionDismissItems.class.getSimpleName();
    private List<ScheduleItem> mItems;
    private List<Integer> mItemIds;
    private String mEventSource;
    /**
     * A static DAO shared by all instances and set when the class loads, so the app component must
     * be ready before first use.
     */
    private static ScheduleItemDao scheduleItemDao;
    private final Source mLocalHookSource;

    static {
        scheduleItemDao = MyApplication.sInstance.getAppComponent().getScheduleItemDao();
    }

    public ActionDismissItems(List<ScheduleItem> mItems, String eventSource, Source localHookSource) {
        this.mItems = mItems;
        this.mEventSource = eventSource;
        this.mLocalHookSource = localHookSource;

    }

    public ActionDismissItems(String eventSource, List<Integer> mItemIds, Source localHookSource) {
        this.mItemIds = mItemIds;
        this.mEventSource = eventSource;
        this.mLocalHookSource = localHookSource;

    }


    @Override
    public void start(Context ctx) {
        if (mItems == null || mItems.isEmpty()) {
            if (mItemIds != null && !mItemIds.isEmpty()) {
                mItems = scheduleItemDao.getItemsByIds(mItemIds);
            } else {
                Mlog.e(TAG, "Empty lists when trying to dismiss");
                return;
            }
        }

        // Built before the loop changes the items' status, then passed to updateNotification after
        // the loop.
        Map<Integer, List<Long>> usersMap = getUserGroupedItemsTime(mItems);
        Mlog.v("ActionDismissItems", "Start action dismiss mItems");
        HashMap<Integer, List<ScheduleItem>> map = new HashMap<>();
        Date now = new Date();
        // The counter is read once, raised by one per item and saved at the end. For example, a
        // stored 3 with 2 items saves 5. It defaults to 0 when unset.
        int skipCount = Config.loadIntPref("PREF_KEY_SKIP_PRESS_COUNT", ctx, 0);

        for (ScheduleItem item : mItems) {
            // Captured before setDismiss, so RefillHelper gets the status the item had before
            // dismissal.
            String previousStatus = item.getStatus();
            ItemUtils.setDismiss(item, now);
            RefillHelper.updateRefill(ctx, item, previousStatus, "dismissed");

            // Adds a "source" key holding mLocalHookSource to whatever metadata JSON string the
            // item already carries.
            Pair<String, Object> pair = new Pair<>("source", mLocalHookSource);
            item.setMetadata(JsonUtilsKt.addToJsonString(item.getMetadata(), pair));

            ItemUtils.addItemToMap(map, item);
            GeneralHelper.postOnEventBus(new ItemChangedEvent(item, ItemActionType.DISMISS));

            skipCount++;
        }

        updateItems(ctx, map);
        updateWatch(ctx, mItems);
        updateNotification(ctx, usersMap);
        sendEvent(ctx);
        // Saved only after every earlier step. If one of them throws, the counter is not updated.
        Config.saveIntPref("PREF_KEY_SKIP_PRESS_COUNT", skipCount, ctx);
    }

    private void sendEvent(Context ctx) {
        // The catch is outside the loop, so one failure reports to Crashlytics, logs, and stops
        // events for the remaining items.
        try {
            for (ScheduleItem scheduleItem : mItems) {
                // time difference in minutes
                int timeDiff = TimeHelper.calcMinutesDiff(new Date(), scheduleItem.getOriginalDateTime());
                EventsHelper.sendSkipPill(ctx, mEventSource, timeDiff);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Mlog.e(TAG, "sendEvent error");
        }
    }
}
