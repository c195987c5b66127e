/*
 * Adjusts a caller-chosen list of groups after a time-zone change. Every listed group gets its
 * refill alarm updated, but only active ones have their items regenerated. It then re-enables the
 * morning and evening reminders whose preferences are on. Unlike the all-groups action, it does
 * not load groups when the list is null and posts no reset event.
 */
package com.zallavia.android.base.actions;

import android.content.Context;

import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.RefillHelper;
import com.zallavia.android.base.utils.AlarmUtils;
import com.zallavia.model.dataobject.ScheduleGroup;

import java.io.Serializable;
import java.util.List;

public class ActionAdjustSelectedGroupsOnTimeZoneChange extends BaseAction implements
		Serializable {

	public static final String TAG = ActionAdjustSelectedGroupsOnTimeZoneChange.class.getSimpleName();
	
	private List<ScheduleGroup> mGroups;
	
	public ActionAdjustSelectedGroupsOnTimeZoneChange(List<ScheduleGroup> scheduledGroups) {
		mGroups = scheduledGroups;		
	}
	
	
	
	@Override
	public void start(Context context) {
		if (mGroups != null) {
			for (ScheduleGroup scheduleGroup : mGroups) {
				
				// Refill alarms are updated even for inactive groups; only regeneration depends on
				// isActive.
				RefillHelper.updateRefillAlarm(context, scheduleGroup);
				
				// adjust only active groups
				if(scheduleGroup.isActive()) {
					new ActionAdjustGroupItemsOnTimeZoneChange(scheduleGroup).start(context);	
				}
						
			}		
			
		}
		
		if (Config.loadMorningReminderPref(context)) {
			AlarmUtils.enableMorningAlarm(context, true);
		}
		
		if (Config.loadEveningReminderPref(context)) {
			Config.loadEveningReminderHourPref(context);

	    	AlarmUtils.enableEveningAlarm(context, true);
		}	
		
	}

}
