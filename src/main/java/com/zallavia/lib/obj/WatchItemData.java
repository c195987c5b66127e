/*
 * Carries one item's status, alarm time, pill appearance, text and sync action as a Serializable
 * record, with string constants for the status and sync-action values. changedTs holds the
 * wall-clock milliseconds of the latest marked change.
 */
package com.zallavia.lib.obj;

import java.io.Serializable;

public class WatchItemData implements Serializable {

	public static final String STATUS_TAKEN = "taken";
	public static final String STATUS_SKIPPED = "dismissed";
	public static final String STATUS_SNOOZED = "snooze";
	public static final String SYNC_ACTION_ADD = "SYNC_ADD";
	public static final String SYNC_ACTION_DELETE_ALL = "SYNC_DEL_ALL";
	
	public int itemId;
	public String status;
	public long alarmTime;
	public long changedTs = System.currentTimeMillis();
	public String pillShape;
	public String pillColor;
	public String pillName;
	public String detailsText;
	public String syncAction;
	
	public WatchItemData() {
		// Writing the public fields does not update changedTs; only markChangedTs refreshes it.
		markChangedTs();
	}
	
	public void markChangedTs() {
		changedTs = System.currentTimeMillis();
	}
}
