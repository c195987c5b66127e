/*
 * Marks schedule items as deleted with one shared timestamp, collects them into a map for a single
 * updateItems call, and posts a DELETE ItemChangedEvent for each. It then sends one EventsHelper
 * event per item, chosen by whether the item's group is deleted. Items come from the constructor
 * list or, when that list is null or empty, are loaded by the ids given to setItemIds.
 */
package com.zallavia.android.base.actions;

import android.content.Context;

import com.zallavia.android.base.client.enums.ItemActionType;
import com.zallavia.android.base.eventbus.ItemChangedEvent;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.GeneralHelper;
import com.zallavia.android.base.utils.ItemUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.model.dataobject.ScheduleItem;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ActionDeleteItems extends BaseActionItem implements Serializable {

    private List<ScheduleItem> items;
    /**
     * Fallback ids, read only when items is null or empty. They must be set through setItemIds
     * before start is called.
     */
    private List<Integer> itemIds;

    public ActionDeleteItems(List<ScheduleItem> items) {
        this.items = items;
    }

    public void setItemIds(List<Integer> mItemIds) {
        this.itemIds = mItemIds;
    }

    @Override
    public void start(Context ctx) {
        if (items == null || items.isEmpty()) {
            if (itemIds != null && !itemIds.isEmpty()) {
                items = MyApplication.sInstance.getAppComponent().getScheduleItemDao().getItemsByIds(itemIds);
            } else {
                Mlog.e("ActionDeleteItems", "Empty lists when trying to delete");
                return;
            }
        }
        Mlog.d("ActionDelete", "action delete was called");
        HashMap<Integer, List<ScheduleItem>> map = new HashMap<>();

        // A single timestamp for the whole batch, so every item gets the same deletion time.
        Date now = new Date();

        for (ScheduleItem item : items) {
            ItemUtils.setDelete(item, now);
            ItemUtils.addItemToMap(map, item);
            GeneralHelper.postOnEventBus(new ItemChangedEvent(item, ItemActionType.DELETE));
        }

        updateItems(ctx, map);
        sendEvent(ctx);
    }

    /**
     * Sends exactly one event per item: the deleted-medicine variant when the item's group reports
     * isDeleted, otherwise the plain delete-dose event.
     */
    private void sendEvent(Context ctx) {
        for (ScheduleItem item : items) {
            if (item.getGroup().isDeleted()) {
                EventsHelper.sendDeleteDoseOfDeletedMed(ctx);
            } else {
                EventsHelper.sendDeleteDose(ctx);
            }
        }
    }
}
