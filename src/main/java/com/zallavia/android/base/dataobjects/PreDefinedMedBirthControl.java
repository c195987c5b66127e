/*
 * Preset for cyclic contraceptives. The constructor stores the cycle both in its own fields and in
 * the inherited Schedule. setGroupDefaults applies the base defaults first, then resets the
 * group's schedule with cycle data that starts on the group's start date.
 */
package com.zallavia.android.base.dataobjects;

import com.zallavia.android.maestrolink.R;
import com.zallavia.model.dataobject.ScheduleGroup;

public class PreDefinedMedBirthControl extends PreDefinedMedBase
{
	public int cyclePillDays;
	public int cycleBreakDays;
	public boolean cycleShowPlacebo;

	public PreDefinedMedBirthControl(String name, String shape, String color, int cyclePillDays, int cycleBreakDays, boolean cycleShowPlacebo)
	{
		this.name = name;
		this.shape = shape;
        this.color = color;
		this.cyclePillDays = cyclePillDays;
		this.cycleBreakDays = cycleBreakDays;
		this.cycleShowPlacebo = cycleShowPlacebo;
		shortDescriptionResId = R.string.pill_autocomplete_details_contraceptive;
		this.schedule = new Schedule();
	    this.schedule.scheduled = true;
		this.schedule.cycleDaysToTake = cyclePillDays;
		this.schedule.cycleDaysToStop = cycleBreakDays;
		this.schedule.cycleShowPlacebo = cycleShowPlacebo;

	}
	/**
	 * Requires a positive pill-day count on top of the base check; for example, 28 pill days with
	 * 0 break days still qualifies.
	 */
	public boolean isConfigAvailable() {
		return (cyclePillDays > 0 && super.isConfigAvailable());
	}

    public ScheduleGroup setGroupDefaults(ScheduleGroup group)
    {
        group = super.setGroupDefaults(group);
		ScheduleGroup.CycleData cycleData = new ScheduleGroup.CycleData(group.getStartDate(), cyclePillDays, cycleBreakDays, cycleShowPlacebo);
        group.setCycleDataResetSchedule(cycleData);
	    return group;
    }
}
