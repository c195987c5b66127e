/*
 * Result payload for a user update, with three constructors that each set one more field; any
 * field a constructor skips keeps its null or false default.
 */
package com.zallavia.android.base.eventbus;

public class UserUpdatedEvent {
	public boolean mSuccess;
	public String mErrorMessage;
	public boolean isProfileScreen;

	public UserUpdatedEvent(boolean success) {
		this.mSuccess = success;
	}

	public UserUpdatedEvent(boolean success, String msg){
		this.mSuccess = success;
		this.mErrorMessage = msg;
	}
	public UserUpdatedEvent(boolean success, String msg, boolean isProfileScreen){
		this.mSuccess = success;
		this.mErrorMessage = msg;
		this.isProfileScreen = isProfileScreen;
	}
}
