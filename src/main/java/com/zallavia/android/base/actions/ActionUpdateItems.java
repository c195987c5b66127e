/*
 * Re-saves items the caller has already changed. Each item has its versions reset, is added to the
 * map that the base class's updateItems receives, and gets an update event. Unlike the take
 * action, events here are posted inside the loop, before updateItems runs.
 */
package com.zallavia.android.base.actions;

import android.content.Context;

import com.zallavia.android.base.client.enums.ItemActionType;
import com.zallavia.android.base.eventbus.ItemChangedEvent;
import com.zallavia.android.base.helpers.GeneralHelper;
import com.zallavia.android.base.utils.ItemUtils;
import com.zallavia.model.dataobject.ScheduleItem;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ActionUpdateItems extends BaseActionItem implements Serializable {

    private List<ScheduleItem> mItems;

    public ActionUpdateItems(List<ScheduleItem> items) {
        this.mItems = items;
    }

    @Override
    public void start(Context appContext) {
        HashMap<Integer, List<ScheduleItem>> delayedAlarms = new HashMap<>();

        for (ScheduleItem item : mItems) {

            item.resetVersions();

            ItemUtils.addItemToMap(delayedAlarms, item);

            GeneralHelper.postOnEventBus(new ItemChangedEvent(item, ItemActionType.UPDATE));
        }

        updateItems(appContext, delayedAlarms);
    }

}
