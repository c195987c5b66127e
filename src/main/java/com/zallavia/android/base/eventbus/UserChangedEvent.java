/*
 * Event payload that holds the affected User in a public mutable field.
 */
package com.zallavia.android.base.eventbus;

import com.zallavia.model.dataobject.User;

public class UserChangedEvent {
	public User user;
	
	public UserChangedEvent(User user) {
		this.user = user;
	}
}
