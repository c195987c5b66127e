/*
 * Creates each group in a list through ActionCreateGroup, using the same trigger flag for all,
 * then posts a GroupsCreatedEvent. A null list still posts the event. Because ActionCreateGroup
 * rethrows failures, an error stops the loop before the event is posted.
 */
package com.zallavia.android.base.actions;

import android.content.Context;

import com.zallavia.android.base.eventbus.GroupsCreatedEvent;
import com.zallavia.common.events.BusProvider;
import com.zallavia.model.dataobject.ScheduleGroup;

import java.io.Serializable;
import java.util.List;

public class ActionCreateGroups extends BaseAction implements Serializable{
	
	private List <ScheduleGroup> groups;
	private boolean mShouldCallTrigger;
	
	public ActionCreateGroups(List <ScheduleGroup> groups, boolean shouldCallTrigger){
		this.groups = groups;
		mShouldCallTrigger = shouldCallTrigger;
	}
	
	

	@Override
	public void start(final Context ctx) {	
		if (groups == null)
		{
			BusProvider.getInstance().post(new GroupsCreatedEvent());
			return;
		}
		
		for (ScheduleGroup group : groups){
			new ActionCreateGroup(group, mShouldCallTrigger).start(ctx);
		}
		
		BusProvider.getInstance().post(new GroupsCreatedEvent());
		
	}
	

}
