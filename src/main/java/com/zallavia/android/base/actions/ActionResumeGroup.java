/*
 * Resumes a group by setting it active and saving it. Only after a successful save does it notify
 * the server, regenerate items and refresh the widget for scheduled groups, and set the low-refill
 * reminder when that option is on. Either path ends by posting a SuspendResumeGroupEvent that
 * carries success or failure.
 */
package com.zallavia.android.base.actions;

import android.content.Context;

import com.zallavia.android.base.client.views.WidgetDailyListReceiver;
import com.zallavia.android.base.eventbus.SuspendResumeGroupEvent;
import com.zallavia.android.base.helpers.GeneralHelper;
import com.zallavia.android.base.helpers.GroupItemGenerationWrapper;
import com.zallavia.android.base.helpers.NetworkHelper;
import com.zallavia.android.base.helpers.RefillHelper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.GroupStatus;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.model.dataobject.ScheduleGroup;

import java.io.Serializable;

public class ActionResumeGroup extends BaseAction implements Serializable {

	private ScheduleGroup group;
	private static ScheduleGroupDao scheduleGroupDao = MyApplication.sInstance.getAppComponent().getScheduleGroupDao();

	public ActionResumeGroup(ScheduleGroup group) {
		this.group = group;
	}

	@Override
	public void start(Context context) {
		// Cloned before the status change so item generation receives both the earlier and the
		// resumed state.
		ScheduleGroup origGroup = (ScheduleGroup) group.clone();
		group.setStatus(GroupStatus.ACTIVE);
		try {
			scheduleGroupDao.updateScheduleGroup(group, true);
		} catch (Exception e) {
            Mlog.e( "ActionResumeGroup",e.getMessage(), e);
			// On a failed save nothing else runs; listeners get the failure event with the same
			// first argument 2 used for success.
			GeneralHelper.postOnEventBus(new SuspendResumeGroupEvent(2, false, group));
			return;
		}
		// Reached only after the local save succeeded.
		NetworkHelper.sendUpdateGroupRequest(group);

		if (group.isScheduled()){
			GroupItemGenerationWrapper.INSTANCE.handleGroupItemUpdates(context, origGroup, group, 3 ,null);
			WidgetDailyListReceiver.update(context);
		}

		if (group.isRefillByPillsLow())
			RefillHelper.setRefillLowReminder(context, group);

		GeneralHelper.postOnEventBus(new SuspendResumeGroupEvent(2, true, group));
	}
}
