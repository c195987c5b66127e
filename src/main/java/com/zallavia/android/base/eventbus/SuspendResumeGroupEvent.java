package com.zallavia.android.base.eventbus;

import com.zallavia.model.dataobject.ScheduleGroup;

/**
 * A group was suspended (operationType 1) or resumed (operationType 2); succes tells whether it
 * worked.
 */
public class SuspendResumeGroupEvent {

	public static final int SUSPEND = 1;
	public static final int RESUME = 2;

	public int operationType;
	public boolean succes;
	public ScheduleGroup group;

	public SuspendResumeGroupEvent(int operationType, boolean succes, ScheduleGroup group) {
		this.operationType = operationType;
		this.succes = succes;
		this.group = group;
	}
}
