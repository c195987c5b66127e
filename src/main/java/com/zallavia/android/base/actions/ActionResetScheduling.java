/*
 * Regenerates items for each active, scheduled group returned by getAllMineActiveGroups, then
 * reschedules alarms once after all groups are handled.
 */
package com.zallavia.android.base.actions;

import android.content.Context;

import com.zallavia.android.base.helpers.GroupItemGenerationWrapper;
import com.zallavia.android.base.managealarms.utils.ItemAlarmServiceStarter;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.model.dataobject.ScheduleGroup;

import java.util.List;

public class ActionResetScheduling{

	private static final String TAG = "ActionResetScheduling";

	public void start(Context context){
		Mlog.monitor(TAG + " Start upgrading scheduling...");

		List<ScheduleGroup> activeScheduledGroups = MyApplication.sInstance.getAppComponent().getScheduleGroupDao().getAllMineActiveGroups();
		// With no active groups the method returns before alarms are rescheduled.
		if (activeScheduledGroups == null || activeScheduledGroups.isEmpty())
			return;

		for (ScheduleGroup group : activeScheduledGroups){
			// A clone is passed as the prior copy beside the live group; groups that are not
			// scheduled are skipped.
			if (group.isScheduled())
				GroupItemGenerationWrapper.INSTANCE.handleGroupItemUpdates(context, (ScheduleGroup) group.clone(), group, 2, null);
		}

        ItemAlarmServiceStarter.INSTANCE.rescheduleAlarms(context);
	}
}
