package com.zallavia.android.base.eventbus;

import com.zallavia.model.dataobject.ScheduleItem;

import java.util.List;

/**
 * Items of a group of the user with this local id were deleted.
 */
public class ItemsDeletedEvent {

	public int userId;
	public List<ScheduleItem> items;

	public ItemsDeletedEvent(int userId, List<ScheduleItem> items) {
		this.userId = userId;
		this.items = items;
	}
}
