package com.zallavia.android.base.eventbus;

/**
 * Whether the server accepted a password reset request.
 */
public class PasswordResetEvent {

	public boolean successs;

	public PasswordResetEvent(boolean success) {
		this.successs = success;
	}
}
