/*
 * Reports the outcome of an email update as a single integer status, which four boolean checks
 * each compare against one constant.
 */
package com.zallavia.android.base.eventbus;

public class UpdateEmailEvent {
	
	public static final int STATUS_OK = 0;
	public static final int STATUS_LOGICAL_FAIL = 1;
	public static final int STATUS_CONNECTION_ERROR = 3;
	public static final int STATUS_OFFLINE = 4;
	
	protected int status = STATUS_CONNECTION_ERROR;
	
	public UpdateEmailEvent(int status) {
		this.status = status;
	}
	
	/**
	 * A status that matches none of the four constants makes all four checks return false.
	 */
	public boolean isOk() {
		return STATUS_OK == status;
	}
	
	public boolean isLogicalFail() {
		return STATUS_LOGICAL_FAIL == status;
	}
	
	public boolean isConnectionError() {
		return STATUS_CONNECTION_ERROR == status;
	}
	
	public boolean isOffline() {
		return STATUS_OFFLINE == status;
	}
}
