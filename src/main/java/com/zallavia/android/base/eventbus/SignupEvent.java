package com.zallavia.android.base.eventbus;

/**
 * Result of a sign-up: 0 success, 1 refused by the server (e.g. user already exists), 3 other error,
 * 4 offline, 5 weak password.
 */
public class SignupEvent {

	public static final int OK = 0;
	public static final int LOGICAL_FAIL = 1;
	public static final int CONNECTION_ERROR = 3;
	public static final int OFFLINE = 4;
	public static final int WEAK_PASSWORD = 5;

	public int result;

	public SignupEvent(int result) {
		this.result = result;
	}

	public boolean isOk() {
		return result == OK;
	}

	public boolean isLogicalFail() {
		return result == LOGICAL_FAIL;
	}

	public boolean isConnectionError() {
		return result == CONNECTION_ERROR;
	}

	public boolean isOffline() {
		return result == OFFLINE;
	}

	public boolean isWeakPwd() {
		return result == WEAK_PASSWORD;
	}
}
