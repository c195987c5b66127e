/*
 * Carries the outcome of saving or deleting a doctor, with that doctor, to whoever subscribes.
 */
package com.zallavia.android.base.eventbus;

import com.zallavia.model.dataobject.Doctor;

/**
 * A doctor was saved or deleted.
 */
public class DoctorUpdatedEvent {

	public boolean successs;
	public Doctor doctor;

	public DoctorUpdatedEvent(boolean success, Doctor doctor) {
		this.successs = success;
		this.doctor = doctor;
	}
}
