package com.zallavia.android.base.eventbus;

import com.zallavia.model.dataobject.User;

/**
 * Result of adding a dependent (internal) user; user is the saved user on success.
 */
public class InternalUserAddedEvent {

	public boolean successs;
	public User user;

	public InternalUserAddedEvent(boolean success) {
		this.successs = success;
	}
}
