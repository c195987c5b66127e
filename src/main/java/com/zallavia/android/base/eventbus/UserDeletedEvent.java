/*
 * Result payload; the constructor sets only success, so noConnection stays false unless assigned
 * afterwards.
 */
package com.zallavia.android.base.eventbus;

public class UserDeletedEvent {
	public boolean success;
	public boolean noConnection;
	
	public UserDeletedEvent(boolean success) {
		this.success = success;
	}
}
