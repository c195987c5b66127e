package com.zallavia.android.base.eventbus;

/**
 * A reminder was acted on outside the reminder screen ("ACTION_TAKE", "ACTION_SNOOZE" ...), so the
 * screen closes.
 */
public class NotificationActionEvent {

	public String action;

	public NotificationActionEvent(String action) {
		this.action = action;
	}
}
