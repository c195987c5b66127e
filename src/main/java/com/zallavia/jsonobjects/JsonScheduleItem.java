/*
 * Copies one ScheduleItem, its group's ids and pill count, and an account name and password hash
 * into public fields. All fields are filled once in the constructor and are not refreshed from the
 * item afterwards. The device's default time zone is captured alongside, so the record carries the
 * zone it was built in.
 */
package com.zallavia.jsonobjects;

import com.zallavia.model.dataobject.ScheduleItem;

import java.util.Date;
import java.util.TimeZone;

public class JsonScheduleItem {

	public String account;
	public String passwordMD5;
	public int id;
	public Date date;
	public String status;
	public int snoozeCounter;
	public String timeZone;
	public float quantity;
	public Date originalDate;
	public int groupClientId;
	public long groupServerId;
	public long serverId;
	public float doseValue;
	public int doseType;
	public int type;
	public float refillPillsLeft;
	public boolean scheduled;
	public long creationDate;
	/**
	 * Boxed so it can hold null, unlike the primitive fields above.
	 */
	public Long lastReminderAt;
	public String notes;
	public String dosageUnit;
	/**
	 * Boxed Float, so a missing dosage value can stay null.
	 */
	public Float dosageValue;
	public String strengthUnit;
	public String strengthValue;
	
	public JsonScheduleItem(String account, String passwordMD5, ScheduleItem item) {
		super();
		this.account = account;
		this.passwordMD5 = passwordMD5;
		this.id = item.getId();
		this.serverId = item.getServerId();
		this.date = item.getActualDateTime();
		this.status = item.getStatus();
		this.snoozeCounter = item.getSnoozeCounter();
		// Taken from the device default at construction time, not from the item, so the same item
		// built under two zones carries two different IDs.
		this.timeZone = TimeZone.getDefault().getID();
		this.quantity = item.getQuantity();
		this.originalDate = item.getOriginalDateTime();
		// item.getGroup() is dereferenced here and again for groupServerId and refillPillsLeft, so
		// the item must have a non-null group.
		this.groupClientId = item.getGroup().getId();
		this.groupServerId = item.getGroup().getServerId();
		this.doseValue = item.getDoseValue();
		this.doseType = item.getDoseType();
		this.type = item.getItemType();
		this.refillPillsLeft = item.getGroup().getCurrentPills();
		this.scheduled = item.isScheduled();
		// Stored as epoch milliseconds via Date.getTime(), unlike date and originalDate, which
		// keep Date objects; getCreationDate() must not return null.
		this.creationDate = item.getCreationDate().getTime();
		this.lastReminderAt = item.getLastReminderAt();
		this.notes = item.getNotes();
		this.dosageUnit = item.getDosageUnit();
		this.dosageValue = item.getDosageValue();
		this.strengthUnit = item.getStrengthUnit();
		this.strengthValue = item.getStrengthValue();
	}
}
