/*
 * Models a user's appointment with an optional doctor, notes, location and tags, and is
 * Serializable. Date and reminder are stored as long values and converted to and from Calendar by
 * DataObjectsHelper inside their accessors. The title, notes and location setters truncate
 * over-long input, and the two-argument constructor can assign a random UUID string as the id.
 */
package com.zallavia.model.dataobject;

import androidx.annotation.Nullable;

import com.zallavia.model.utils.DataObjectsHelper;

import java.io.Serializable;
import java.util.Calendar;
import java.util.UUID;

public class Appointment implements Serializable {

	public static final int REMINDER_INTERVAL_CHOICE_DEFAULT = 0;
	public static final int REMINDER_INTERVAL_CHOICE_MIN_10 = 1;
	public static final int REMINDER_INTERVAL_CHOICE_MIN_30 = 2;
	public static final int REMINDER_INTERVAL_CHOICE_DAY_1 = 3;
	public static final int REMINDER_INTERVAL_CHOICE_WEEK_1 = 4;
	public static final int REMINDER_INTERVAL_CHOICE_WEEK_2 = 5;

	/**
	 * The int products fit: 600,000 ms here and 86,400,000 ms for DAY_1. WEEK_1 multiplies the
	 * long DAY_1, giving 604,800,000, and WEEK_2 gives 1,209,600,000.
	 */
	public static final long MIN_10 = 10 * 60 * 1000;
	public static final long MIN_30 = 30 * 60 * 1000;
	public static final long DAY_1 = 24 * 60 * 60 * 1000;
	public static final long WEEK_1 = DAY_1 * 7;
	public static final long WEEK_2 = WEEK_1 * 2;

	/**
	 * Limits count String.length() units and are enforced by substring in the setters.
	 */
	private static final int TITLE_MAX_LENGTH = 512;
	private static final int NOTES_MAX_LENGTH = 2048;
	private static final int LOCATION_MAX_LENGTH = 200;

    /**
     * Stays null unless the constructor is called with isNew true or setId is called.
     */
    private String id;
    private long userServerId;
    private String title;
    private Doctor doctor;
    private long date;
    private long reminder;
    private String notes;
    private String summary;
    /**
     * Boxed, so it can be null, unlike date.
     */
    private Long endDate;
    private int serialNumber;

    private String location;
    private String tags;
    private long phoneCalendarEventId;

    /**
     * Empty Constructor
     */
    public Appointment() {
    }

    /**
     * Creates an appointment owned by the given user.
     * If isNew is true a fresh unique id is generated.
     */
    public Appointment(boolean isNew, Integer ownerUserId) {
        // Runs the empty constructor, so every field starts at its default before the id and owner
        // are set.
        this();

        if (isNew) {
            setNewUniqueId();
        }

        // ownerUserId is unboxed into the long field, so a null value throws NullPointerException.
        userServerId = ownerUserId;
    }

	@Override
	public String toString() {
		// Prints only the id, owner, title and raw date milliseconds.
		return "Appointment{" +
				"id='" + id + '\'' +
				", userId=" + userServerId +
				", title='" + title + '\'' +
				", date=" + date +
				'}';
	}

	public String getId() {
        return id;
    }

    public long getUserServerId() {
        return userServerId;
    }

    public void setUserServerId(long userId) {
        this.userServerId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // A 600-character title is stored as its first 512 characters; null is stored unchanged.
        if (title != null && title.length() > TITLE_MAX_LENGTH) {
            title = title.substring(0, TITLE_MAX_LENGTH);
        }
        this.title = title;
    }

    @Nullable
    public Doctor getDoctor() {
        return doctor;
    }

    public void setDoctor(Doctor doctor) {
        this.doctor = doctor;
    }

    public Calendar getReminder() {
        return DataObjectsHelper.longToCalendar(reminder);
    }

    public void setReminder(Calendar reminder) {
        // The Calendar is reduced to a long by DataObjectsHelper, so later edits to the passed
        // Calendar do not change this field.
        this.reminder = DataObjectsHelper.calendarToLong(reminder);
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        if (notes != null && notes.length() > NOTES_MAX_LENGTH) {
            notes = notes.substring(0, NOTES_MAX_LENGTH);
        }

        this.notes = notes;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Calendar getDate() {
        return DataObjectsHelper.longToCalendar(date);
    }

    public void setDate(Calendar date) {
        this.date = DataObjectsHelper.calendarToLong(date);
    }

	@Nullable
	public Long getEndDate() {
		return endDate;
	}

	public void setEndDate(Long endDate) {
		this.endDate = endDate;
	}

	public int getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * Overwrites any id generated at construction.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getLocation() {
        return location;
    }

	public long getPhoneCalendarEventId() {
		return phoneCalendarEventId;
	}

	public void setPhoneCalendarEventId(long phoneCalendarEventId) {
		this.phoneCalendarEventId = phoneCalendarEventId;
	}

	public void setLocation(String location) {
        if (location != null && location.length() > LOCATION_MAX_LENGTH) {
            location = location.substring(0, LOCATION_MAX_LENGTH);
        }

        this.location = location;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /***
     * This should be used only when creating a fresh object
     */
    private void setNewUniqueId() {
        // creating unique id
        String uniqueID = UUID.randomUUID().toString();
        // The string form of a random UUID is 36 characters with hyphens.
        this.id = uniqueID;
    }

}
