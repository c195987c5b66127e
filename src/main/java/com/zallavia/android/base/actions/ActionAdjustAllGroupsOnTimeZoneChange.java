/*
 * Re-aligns groups after a time-zone change: either the groups passed in or, when none were given,
 * the user's active scheduled groups loaded from the database. start first clears the time-zone
 * wait parameters. For each group it updates the refill alarm and runs
 * ActionAdjustGroupItemsOnTimeZoneChange. It then re-enables the morning and evening reminders
 * that are switched on, and finally posts a ResetTimeZoneEvent.
 */
package com.zallavia.android.base.actions;

import android.content.Context;

import com.zallavia.android.base.eventbus.ResetTimeZoneEvent;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.RefillHelper;
import com.zallavia.android.base.helpers.TimeZoneHelper;
import com.zallavia.android.base.utils.AlarmUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.common.events.BusProvider;
import com.zallavia.model.dataobject.ScheduleGroup;

import java.io.Serializable;
import java.util.List;

public class ActionAdjustAllGroupsOnTimeZoneChange extends BaseAction implements Serializable {

	public static final String TAG = ActionAdjustAllGroupsOnTimeZoneChange.class.getSimpleName();
	
	private List<ScheduleGroup> mGroups;
	
	public ActionAdjustAllGroupsOnTimeZoneChange(List<ScheduleGroup> scheduledGroups) {
		mGroups = scheduledGroups;		
	}
	
	/**
	 * The no-argument form leaves mGroups null, which makes start load the groups itself.
	 */
	public ActionAdjustAllGroupsOnTimeZoneChange() {
		
	}
	
	@Override
	public void start(Context context) {
		Mlog.monitor("ActionAdjustAllGroupsOnTimeZoneChange start");
		
		TimeZoneHelper.resetTmzWaitParams(context);
		
		// no groups given: adjust all of the user's active scheduled groups
		if (mGroups == null) {
			mGroups = MyApplication.sInstance.getAppComponent().getScheduleGroupDao().getAllMineScheduledActiveGroups();
		}
		
		// The DAO may also return null, so this check guards the loop.
		if (mGroups != null) {
			for (ScheduleGroup scheduleGroup : mGroups) {
				
				RefillHelper.updateRefillAlarm(context, scheduleGroup);
				new ActionAdjustGroupItemsOnTimeZoneChange(scheduleGroup).start(context);			
			}		
			
		}
		
		// Only reminders whose preference is on are re-enabled; reminders that are switched off
		// are left untouched.
		if (Config.loadMorningReminderPref(context)) {
			AlarmUtils.enableMorningAlarm(context, true);
		}
		
		if (Config.loadEveningReminderPref(context)) {
			AlarmUtils.enableEveningAlarm(context, true);
		}	
		
		BusProvider.getInstance().post(new ResetTimeZoneEvent());
	}

}
