package com.zallavia.android.base.eventbus;

import com.zallavia.model.dataobject.ScheduleItem;

/**
 * A schedule item was added to a group, such as an extra dose.
 */
public class ItemCreatedEvent {

	public ScheduleItem item;

	public ItemCreatedEvent(ScheduleItem item) {
		this.item = item;
	}
}
