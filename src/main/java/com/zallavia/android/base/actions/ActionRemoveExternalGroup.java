/*
 * Removes the group given at construction: its active items are deleted first, then the group
 * itself, and a broadcast follows whatever the outcome. Errors raised by the deletion are logged
 * in start and do not stop the broadcast.
 */
package com.zallavia.android.base.actions;

import android.content.Context;
import android.content.Intent;

import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.db.base.dao.ScheduleItemDao;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ActionRemoveExternalGroup extends BaseAction implements Serializable {

	/**
	 * Action string of the Intent broadcast once removal has been attempted.
	 */
	private static final String BROADCAST_NEW_EXTERNAL_GROUP = "newexternalgroup";
	private ScheduleGroup group;

    /**
     * Both DAOs are fetched from the app component on each call instead of being held in static
     * fields.
     */
    @NotNull
    private ScheduleItemDao getScheduleItemDao() {
        return MyApplication.sInstance.getAppComponent().getScheduleItemDao();
    }

    @NotNull
    private ScheduleGroupDao getScheduleGroupDao() {
        return MyApplication.sInstance.getAppComponent().getScheduleGroupDao();
    }

	public ActionRemoveExternalGroup(ScheduleGroup group) {
		this.group = group;
	}

	@Override
	public void start(Context context) {
		
		/**
		 * Remove group
		 */
		try{
			deleteScheduleGroup(group);
		}
		catch(Exception ex){
			Mlog.e("ActionRemoveExternalGroup", "error deleting scheduleGroup", ex);
		}
		
		// Sent even when deleteScheduleGroup threw, so listeners hear about every attempt.
		context.sendBroadcast(new Intent(BROADCAST_NEW_EXTERNAL_GROUP));
	}
	
    /**
     * Delete a specific scheduleGroup and its relevant scheduleItems
     * @param scheduleGroup - schedule group to delete
     * @throws Exception
     */
	public void deleteScheduleGroup(ScheduleGroup scheduleGroup) throws Exception {
		// first let's delete related items
		List<ScheduleItem> scheduleItemsList = this.getScheduleItemDao().getActiveItemsByGroupId(scheduleGroup.getId());
		
		// A null list skips item deletion, but the group is still deleted. Only items the query
		// returns as active are removed here.
		if(scheduleItemsList != null) this.getScheduleItemDao().deleteItemsList(scheduleItemsList);
		// now let's delete the group itself
		this.getScheduleGroupDao().deleteScheduleGroup(scheduleGroup);
	}
}
