package com.zallavia.android.base.eventbus;

import com.zallavia.model.dataobject.Doctor;

/**
 * A doctor's details were fetched from the server, or could not be.
 */
public class DoctorFetchedEvent {

	private final boolean success;
	private final Doctor doctor;

	public DoctorFetchedEvent(boolean success, Doctor doctor) {
		this.success = success;
		this.doctor = doctor;
	}

	public boolean isSuccess() {
		return success;
	}

	public Doctor getDoctor() {
		return doctor;
	}
}
