/*
 * Marks the given schedule items as missed, posts a MISSED ItemChangedEvent for each, and passes
 * them to one updateItems call after grouping them into a map. There is no id fallback, so a null
 * or empty list just returns.
 */
package com.zallavia.android.base.actions;

import android.content.Context;

import com.zallavia.android.base.client.enums.ItemActionType;
import com.zallavia.android.base.eventbus.ItemChangedEvent;
import com.zallavia.android.base.helpers.GeneralHelper;
import com.zallavia.android.base.utils.ItemUtils;
import com.zallavia.common.Mlog;
import com.zallavia.model.dataobject.ScheduleItem;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ActionMissedItems extends BaseActionItem implements Serializable {

    private List<ScheduleItem> mItems;

    public ActionMissedItems(List<ScheduleItem> items) {
        this.mItems = items;
    }

    @Override
    public void start(Context ctx) {
        // Logged before the empty check, so it appears even when nothing is done.
        Mlog.d("ActionMissed", "action missed was called");
        if (mItems == null || mItems.isEmpty()) {
            return;
        }
        HashMap<Integer, List<ScheduleItem>> map = new HashMap<Integer, List<ScheduleItem>>();

        // Events are posted inside the loop, so they all go out before updateItems is called.
        for (ScheduleItem item : mItems) {
            ItemUtils.setMissed(item);
            ItemUtils.addItemToMap(map, item);
            GeneralHelper.postOnEventBus(new ItemChangedEvent(item, ItemActionType.MISSED));
        }
        updateItems(ctx, map);
    }
}
