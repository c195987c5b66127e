/*
 * Returns schedule items to pending status. Each item's previous status is recorded, the item is
 * set pending, and its refill data is updated from that old status. The items are then grouped for
 * a single updateItems call. A PENDING ItemChangedEvent is posted for each item only after that
 * call returns. Items come from the constructor list or, when that list is null or empty, are
 * loaded by the ids given to setItemIds.
 */
package com.zallavia.android.base.actions;

import android.content.Context;

import com.zallavia.android.base.client.enums.ItemActionType;
import com.zallavia.android.base.eventbus.ItemChangedEvent;
import com.zallavia.android.base.helpers.GeneralHelper;
import com.zallavia.android.base.helpers.RefillHelper;
import com.zallavia.android.base.utils.ItemUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.model.dataobject.ScheduleItem;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ActionPendingItems extends BaseActionItem implements Serializable {
    private static final String TAG = ActionPendingItems.class.getSimpleName();
    private List<ScheduleItem> items;
    /**
     * Fallback ids, read only when items is null or empty. They must be set through setItemIds
     * before start is called.
     */
    private List<Integer> itemIds;


    public ActionPendingItems(List<ScheduleItem> items) {
        this.items = items;

    }

    public void setItemIds(List<Integer> itemIds) {
        this.itemIds = itemIds;
    }

    @Override
    public void start(Context ctx) {
        if (items == null || items.isEmpty()) {
            if (itemIds != null && !itemIds.isEmpty()) {
                items = MyApplication.sInstance.getAppComponent().getScheduleItemDao().getItemsByIds(itemIds);
            } else {
                Mlog.e(TAG, "Empty lists when trying to pending");
                return;
            }
        }
        Mlog.v("ActionPendingItems", "Start action pending items");
        HashMap<Integer, List<ScheduleItem>> map = new HashMap<Integer, List<ScheduleItem>>();

        for (ScheduleItem item : items) {
            // Captured before setPending, so RefillHelper receives the status the item had before
            // this change.
            String previousStatus = item.getStatus();
            ItemUtils.setPending(item);
            RefillHelper.updateRefill(ctx, item, previousStatus, "pending");
            ItemUtils.addItemToMap(map, item);

        }

        // The events are posted in a second loop after updateItems, unlike the delete, dismiss and
        // missed actions, so listeners hear about the change only once that call has returned.
        updateItems(ctx, map);
        for (ScheduleItem item : items) {
            GeneralHelper.postOnEventBus(new ItemChangedEvent(item, ItemActionType.PENDING));
        }
    }
}
