/*
 * Moves a list of schedule items to a new date and location, then saves them, posts events and
 * refreshes notifications. start records the grouped times of the items before changing them. It
 * reschedules each item whose group is active and writes the changed items through updateItems.
 * Only then does it send analytics events and update notifications. getUserGroupedItemsTime,
 * updateItems and updateNotification are inherited from BaseActionItem.
 */
package com.zallavia.android.base.actions;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.base.client.enums.ItemActionType;
import com.zallavia.android.base.eventbus.ItemChangedEvent;
import com.zallavia.android.base.eventbus.RescheduleItemsCompletedEvent;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.GeneralHelper;
import com.zallavia.android.base.helpers.RefillHelper;
import com.zallavia.android.base.utils.ItemUtils;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.TimeHelper;
import com.zallavia.model.dataobject.ScheduleItem;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionRescheduleItems extends BaseActionItem implements Serializable {
	private static final String TAG = ActionRescheduleItems.class.getSimpleName();
    private Date mDate;
    private String mLocation;
    private String mMessage;
    private List<ScheduleItem> mItems;
    private String mSource;
    private String mNeuraEvent;

    public ActionRescheduleItems(List<ScheduleItem> items, Date date, String location, String message, String source, String neuraEvent) {
        mItems = items;
        mDate = date;
        mLocation = location;
        mMessage = message;
        mSource = source;
        mNeuraEvent = neuraEvent;
    }
	
	@Override
	public void start(Context context){
        if (mItems == null || mItems.isEmpty())
        {
            Mlog.v(TAG, "list is empty");
            return;
        }

        // Computed before any item changes, so the map holds the times from before rescheduling
        // and is passed to updateNotification at the end.
        Map<Integer, List<Long>> linkedItems = getUserGroupedItemsTime(mItems);

        Map<Integer, List<ScheduleItem>> itemsMap = new HashMap<Integer, List<ScheduleItem>>();
        for (ScheduleItem item : mItems)
        {
            // Items of inactive groups are left untouched and are not added to the map that gets
            // saved.
            if (!item.getGroup().isActive())
                continue;

            // Captured before setReschedule runs so RefillHelper receives the status the item had
            // before this action.
            String currStatus = item.getStatus();
            ItemUtils.setReschedule(item, mDate, mLocation);
            // The reason string passed is "snooze", the same one ActionSnoozeItems uses.
            RefillHelper.updateRefill(context, item, currStatus, "snooze");

            ItemUtils.addItemToMap(itemsMap, item);

            GeneralHelper.postOnEventBus(new ItemChangedEvent(item, ItemActionType.RESCHEDULE));


        }

        updateItems(context, itemsMap);

        // The completion event is posted only when a non-empty message was given.
        if(!TextUtils.isEmpty(mMessage))
            GeneralHelper.postOnEventBus(new RescheduleItemsCompletedEvent(mMessage));

        // sendEvent iterates all of mItems, including any skipped above for an inactive group.
        sendEvent(context);

        updateNotification(context, linkedItems);
    }

    private void sendEvent(Context context)
    {
        try
        {
            for (ScheduleItem item : mItems)
            {
                // Minute difference between the actual and original times, computed per item and
                // sent with mSource. Any exception ends the loop early and is reported to
                // Crashlytics.
                int delay = TimeHelper.calcMinutesDiff(item.getActualDateTime(), item.getOriginalDateTime());
                EventsHelper.sendReschedulePill(context, mSource, delay);
            }
        }
        catch(Exception e)
        {
            FirebaseCrashlytics.getInstance().recordException(e);
            Mlog.e(TAG, "sendEvent error");
        }
	}
}
