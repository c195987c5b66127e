package com.zallavia.android.base.eventbus;

/**
 * Progress and result of a login: 0 offline, 1 started, 2 signed in (the full sync follows),
 * 3 connection error, 4 full sync failed, 5 wrong credentials, 6 the user could not be stored,
 * 7 done.
 */
public class LoginEvent {

	public static final int OFFLINE = 0;
	public static final int STARTED = 1;
	public static final int SIGNED_IN = 2;
	public static final int CONNECTION_ERROR = 3;
	public static final int SYNC_FAILED = 4;
	public static final int WRONG_CREDENTIALS = 5;
	public static final int STORAGE_FAILED = 6;
	public static final int DONE = 7;

	public int result;

	public LoginEvent(int result) {
		this.result = result;
	}

	public boolean isOk() {
		return result == SIGNED_IN;
	}

	public boolean isOffline() {
		return result == OFFLINE;
	}

	public boolean isConnectionError() {
		return result == CONNECTION_ERROR;
	}

	public boolean isLogicalFail() {
		return result == WRONG_CREDENTIALS || result == SYNC_FAILED || result == STORAGE_FAILED;
	}
}
