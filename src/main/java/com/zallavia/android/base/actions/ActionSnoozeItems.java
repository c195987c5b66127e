/*
 * Snoozes schedule items by a number of minutes from now. Each item is rescheduled, its refill
 * state updated, and all changed items are saved through updateItems. One analytics event per item
 * is then sent under a shared session id. Items arrive either directly or as ids that start loads
 * from the item DAO. Grouped times are captured before any change for updateNotification, and the
 * watch and notifications are refreshed last.
 */
package com.zallavia.android.base.actions;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.zallavia.android.base.client.enums.ItemActionType;
import com.zallavia.android.base.eventbus.ItemChangedEvent;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.GeneralHelper;
import com.zallavia.android.base.helpers.RefillHelper;
import com.zallavia.android.base.managealarms.utils.ItemAlarmUtils;
import com.zallavia.android.base.utils.ItemUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.model.dataobject.ScheduleItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ActionSnoozeItems extends BaseActionItem implements Serializable{
	
	/**
	 * Each constructor sets only one of items and itemIds; start fills items from itemIds when
	 * items is null or empty.
	 */
	private List<ScheduleItem> items;
	private List<Integer> itemIds;
	/**
	 * Zero means use the snooze setting; start overwrites this field with that setting, so later
	 * events report the minutes actually used.
	 */
	private int snoozeMin;
	private String location;
	private String mSource;

    public ActionSnoozeItems(int snoozeMin, String location, String source, List<ScheduleItem> items) {
        this.items = items;
        this.snoozeMin = snoozeMin;
        this.location = location;
        mSource = source;
    }

    public ActionSnoozeItems(List<Integer> ids, int snooze, String location, String source) {
        itemIds = ids;
        this.snoozeMin = snooze;
        this.location = location;
        mSource = source;
    }

	@Override
	public void start(Context context) {
        if (items == null || items.isEmpty())
        {
            if (itemIds == null || itemIds.isEmpty()) {
                Mlog.e("ActionSnoozeItems", "Empty items ids list when trying to snooze");
                return;
            }

            // Ids are used only when no items were given, and the loaded list replaces the empty
            // one.
            items = MyApplication.sInstance.getAppComponent().getScheduleItemDao().getItemsByIds(itemIds);
        }

        Mlog.v("ActionSnoozeItems", "Start action snooze items");

        // Taken before any item is rescheduled, so it holds the earlier times passed to
        // updateNotification at the end.
        Map<Integer, List<Long>> linkedItems = getUserGroupedItemsTime(items);

        // Example: snoozeMin 0 with a setting of 10 moves every item to ten minutes from now.
        if (snoozeMin == 0)
            snoozeMin = ItemAlarmUtils.getSnoozeSettingsInMinutes(context);

        // One target time for the whole call, so every item is moved to the same instant.
        Calendar now = Calendar.getInstance();
        now.add(Calendar.MINUTE, snoozeMin);

        Map<Integer, List<ScheduleItem>> itemsMap = new HashMap<Integer, List<ScheduleItem>>();
        List<SnoozeEventData> eventData = new ArrayList<>();
        for (ScheduleItem item : items) {
            // Read before setReschedule so RefillHelper receives the status from before the
            // snooze.
            String currStatus = item.getStatus();
            ItemUtils.setReschedule(item, now.getTime(), location);
            RefillHelper.updateRefill(context, item, currStatus, "snooze");

            ItemUtils.addItemToMap(itemsMap, item);

            GeneralHelper.postOnEventBus(new ItemChangedEvent(item, ItemActionType.SNOOZED));

            // Recorded after setReschedule and kept until after updateItems, so events are sent
            // only once the items are saved.
            eventData.add(new SnoozeEventData(item.getGroup().getUuid(), item.getOriginalDateTime(), item.getActualDateTime(), item.getSnoozeCounter()));
		}

        updateItems(context, itemsMap);

        //remove notification from message center
        NotificationManagerCompat.from(context).cancel(3);

        if (!eventData.isEmpty())
        {
            // Chosen by item count: one item gives "snooze one", two or more give "snooze all".
            String snoozeKind = items.size() == 1? "snooze one" : "snooze all";
            // A single random id shared by every event sent from this call.
            String snoozeSessionId = UUID.randomUUID().toString();

            for (SnoozeEventData data : eventData) {
                EventsHelper.sendSnoozeEvent(String.valueOf(snoozeMin), data.getOriginalDateTime(), data.getActualDateTime(), data.getUuid(), snoozeSessionId, snoozeKind, data.getSnoozeCounter());
            }
        }

		// Watch and notification updates run after the items are saved and the events are sent.
		updateWatch(context, items);
        updateNotification(context, linkedItems);
    }

    /**
     * Holds per-item values for the snooze event, copied inside the loop so events can be sent
     * after the items are saved.
     */
    private static class SnoozeEventData {
        private String uuid;
        private Date originalDateTime;
        private Date actualDateTime;
        private Integer snoozeCounter;

       SnoozeEventData(String uuid, Date originalDateTime, Date actualDateTime, Integer snoozeCounter) {
            this.uuid = uuid;
            this.originalDateTime = originalDateTime;
            this.actualDateTime = actualDateTime;
            this.snoozeCounter = snoozeCounter;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public Date getOriginalDateTime() {
            return originalDateTime;
        }

        public void setOriginalDateTime(Date originalDateTime) {
            this.originalDateTime = originalDateTime;
        }

        public Date getActualDateTime() {
            return actualDateTime;
        }

        public void setActualDateTime(Date actualDateTime) {
            this.actualDateTime = actualDateTime;
        }

        public Integer getSnoozeCounter() {
            return snoozeCounter;
        }

        public void setSnoozeCounter(Integer snoozeCounter) {
            this.snoozeCounter = snoozeCounter;
        }
    }
}
