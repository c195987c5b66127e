/*
 * Extends item generation for the user's own active scheduled groups. start builds a
 * GroupItemsGeneratorHelperImpl from the item and group DAOs and passes it to runProcess.
 * runProcess loads all groups, skips those that are inactive, unscheduled, med-friend or
 * internal-not-mine, and hands each remaining group and a clone to GroupItemGenerationWrapper with
 * mode 0. Finally it stores the current time as the last run date.
 */
package com.zallavia.android.base.actions;

import android.content.Context;

import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.GroupItemGenerationWrapper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.core.scheduling.GroupItemsGeneratorHelper;
import com.zallavia.core.scheduling.GroupItemsGeneratorHelperImpl;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.db.base.dao.ScheduleItemDao;
import com.zallavia.model.dataobject.ScheduleGroup;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class ActionDailyItemsCreation extends BaseAction implements Serializable {

	private static final String TAG = ActionDailyItemsCreation.class.getSimpleName();

	@Override
	public void start(Context context) {
		ScheduleGroupDao scheduleGroupDao = MyApplication.sInstance.getAppComponent().getScheduleGroupDao();
		ScheduleItemDao scheduleItemDao = MyApplication.sInstance.getAppComponent().getScheduleItemDao();
		runProcess(context, new GroupItemsGeneratorHelperImpl(scheduleItemDao, scheduleGroupDao));
	}
	
	private void runProcess(Context context, GroupItemsGeneratorHelper groupItemsGeneratorHelper) {
		Mlog.monitor("[Continueues] started!");

		// toCal is used only in the closing log line; the stored preference uses
		// System.currentTimeMillis() taken at the end.
		Calendar toCal = Calendar.getInstance();
		
		List<ScheduleGroup> scheduleGroups = MyApplication.sInstance.getAppComponent().getScheduleGroupDao().getAllGroups();
		// With no group list the method returns before saving the run date, so the last-run
		// preference keeps its old value.
		if (scheduleGroups == null) {
			Mlog.i(TAG, "No groups found");
			return;
		}
		
		for (ScheduleGroup g : scheduleGroups) {
			// Each group is tried on its own, so a failing group is logged and the rest still run.
			try {
				// only the user's own active scheduled groups
				if (!(g.isActive() && g.isScheduled()) || g.getUser().isMedFriendRelation() || g.getUser().isInternalNotmineRelation()) {
					continue;
				}
				
				Mlog.monitor(TAG +"performing continues for group " + g.getId());

				// Here the clone is the first argument and the live group the second, the reverse
				// of the order used by the time-zone action.
				GroupItemGenerationWrapper.INSTANCE.handleGroupItemUpdates(context, (ScheduleGroup) g.clone(), g, 0, null);
			} catch (Exception e) {
				Mlog.e(TAG, "Failed to load group data: " + e.getMessage(), e, true);
			}
		}
		
		Mlog.d(TAG, "Last continues date was updated to " + toCal.getTime().toString());

		Config.saveLongPref("PREF_KEY_LAST_ACTION_CONTINUES_DATE", System.currentTimeMillis(), context);
	}

}
