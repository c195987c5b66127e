package com.zallavia.android.base.eventbus;

/**
 * Items were rescheduled; message is shown to the user.
 */
public class RescheduleItemsCompletedEvent {

	public String message;

	public RescheduleItemsCompletedEvent(String message) {
		this.message = message;
	}
}
