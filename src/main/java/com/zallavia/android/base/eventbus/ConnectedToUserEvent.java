package com.zallavia.android.base.eventbus;

import com.zallavia.model.dataobject.User;

/**
 * The user is now connected to a med friend. The poster fills the fields.
 */
public class ConnectedToUserEvent {

	public boolean successs;
	public User user;
	public boolean isInviter;
	public int errorCode;

	public ConnectedToUserEvent() {
	}
}
