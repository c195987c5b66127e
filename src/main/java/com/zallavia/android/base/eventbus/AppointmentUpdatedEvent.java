package com.zallavia.android.base.eventbus;

/**
 * Whether an appointment was saved.
 */
public class AppointmentUpdatedEvent {

	public boolean successs;

	public AppointmentUpdatedEvent(boolean success) {
		this.successs = success;
	}
}
