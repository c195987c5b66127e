package com.zallavia.android.base.eventbus;

import com.zallavia.model.dataobject.ScheduleItem;

import java.util.List;

/**
 * Items were generated for a group of the user with this local id.
 */
public class ItemsGeneratedEvent {

	public int userId;
	public List<ScheduleItem> items;

	public ItemsGeneratedEvent(int userId, List<ScheduleItem> items) {
		this.userId = userId;
		this.items = items;
	}
}
