/*
 * Regenerates one group's items after a time-zone change and tells listeners. It hands the group
 * and a clone of it to GroupItemGenerationWrapper with mode 4, starting from the group's start
 * date, then posts RefreshPillboxEvent and TimeZoneChangedEvent.
 */
package com.zallavia.android.base.actions;

import android.content.Context;

import com.zallavia.android.base.eventbus.RefreshPillboxEvent;
import com.zallavia.android.base.eventbus.TimeZoneChangedEvent;
import com.zallavia.android.base.helpers.GroupItemGenerationWrapper;
import com.zallavia.common.Mlog;
import com.zallavia.common.events.BusProvider;
import com.zallavia.model.dataobject.ScheduleGroup;

import java.io.Serializable;
import java.util.Calendar;

public class ActionAdjustGroupItemsOnTimeZoneChange extends BaseAction implements Serializable {

	public static final String TAG = ActionAdjustGroupItemsOnTimeZoneChange.class.getSimpleName();
	
	private ScheduleGroup mGroup;
	
	public ActionAdjustGroupItemsOnTimeZoneChange(ScheduleGroup scheduledGroup) {
		mGroup = scheduledGroup;
	}
	
	@Override
	public void start(Context context) {
		Mlog.monitor("ActionAdjustGroupItemsOnTimeZoneChange start");
		
		Calendar fromCal = Calendar.getInstance();
		// mGroup and its start date must be non-null; generation is anchored at that start date.
		fromCal.setTime(mGroup.getStartDate());
		
		GroupItemGenerationWrapper groupItemGenerationWrapper = GroupItemGenerationWrapper.INSTANCE;
		// Passing the clone as the second group gives the wrapper two separate instances holding
		// the same values.
		groupItemGenerationWrapper.handleGroupItemUpdates(context, mGroup, (ScheduleGroup) mGroup.clone(), 4, fromCal);
		
		BusProvider.getInstance().post(new RefreshPillboxEvent());
		BusProvider.getInstance().post(new TimeZoneChangedEvent());
	}

}
