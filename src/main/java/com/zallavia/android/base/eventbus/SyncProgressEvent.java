/*
 * Event object that carries one SyncProgress value naming the sync stage reached; the last enum
 * constant is DONE.
 */
package com.zallavia.android.base.eventbus;

public class SyncProgressEvent {
	
	public enum SyncProgress {REGISTERING_DEVICE, USERS, DOCTORS, APPOINTMENTS, MEDS, DIARY, ITEMS, 
		MEASUREMENTS, SCHEDULING, RESTORE_PURCHASES, SETTINGS, HOOKS, THEMES, TRACKERS, LOCALIZATION, DONE};
	
	public SyncProgress syncProgress;
	

	public SyncProgressEvent(SyncProgress syncProgressType) {
		this.syncProgress = syncProgressType;
	}
}
