package com.zallavia.android.base.eventbus;

import com.zallavia.android.base.client.enums.ItemActionType;
import com.zallavia.model.dataobject.ScheduleItem;

/**
 * One schedule item changed (taken, skipped, snoozed, rescheduled, deleted ...).
 */
public class ItemChangedEvent {

	public ScheduleItem item;
	public ItemActionType actionType;

	public ItemChangedEvent(ScheduleItem item, ItemActionType actionType) {
		this.item = item;
		this.actionType = actionType;
	}
}
