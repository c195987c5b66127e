package com.zallavia.android.base.eventbus;

/**
 * A dose could not be added; message tells the user why.
 */
public class AddDoseEvent {

	public String message;

	public AddDoseEvent(String message) {
		this.message = message;
	}
}
