/*
 * Result payload; the constructor sets only the success flag, so inviteCode stays null until
 * assigned.
 */
package com.zallavia.android.base.eventbus;

public class UserInvitedEvent {

	public boolean successs;
	public String inviteCode;

	public UserInvitedEvent(boolean success) {
		this.successs = success;
	}
}
