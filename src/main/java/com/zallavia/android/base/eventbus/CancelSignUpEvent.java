package com.zallavia.android.base.eventbus;

/**
 * Whether a pending sign-up was cancelled on the server.
 */
public class CancelSignUpEvent {

	public boolean successs;

	public CancelSignUpEvent(boolean success) {
		this.successs = success;
	}
}
