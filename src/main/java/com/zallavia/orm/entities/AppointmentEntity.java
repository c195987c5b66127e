/*
 * Maps one appointment to the zallaviaAppointment table through ORMLite annotations and to JSON
 * through Gson names, as a mutable bean. The title, notes and location setters cut their input to
 * a fixed length before storing it, while every other setter stores its value as given. The doctor
 * is held as an ORMLite foreign reference to a DoctorEntity row, and endDate has no database
 * column.
 */
package com.zallavia.orm.entities;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "zallaviaAppointment")
public class AppointmentEntity implements Serializable {

    /**
     * Each name matches the column ORMLite derives from its field; the foreign doctor field gets
     * ORMLite's _id suffix, which gives doctor_id.
     */
    public static final String DATE_FIELD_NAME = "date";
    public static final String DOCTOR_FIELDNAME = "doctor_id";
    public static final String USER_ID = "userId";
    public static final String APPOINTMENT_ID = "id";

    /**
     * Upper bounds, in UTF-16 chars, applied by setTitle, setNotes and setLocation; other text
     * fields have no limit here.
     */
    private static final int TITLE_MAX_LENGTH = 512;
    private static final int NOTES_MAX_LENGTH = 2048;
    private static final int LOCATION_MAX_LENGTH = 200;

    /**
     * Primary key given by the caller through setId; the no-arg constructor leaves it null.
     */
    @DatabaseField(id = true, columnName = "id")
    @SerializedName("id")
    private String id;

    @DatabaseField
    @SerializedName("userId")
    private long userId;

    @DatabaseField
    @SerializedName("title")
    private String title;

    /**
     * Only the doctor's id is stored in this row; the other DoctorEntity fields are filled only if
     * the DAO refreshes the reference.
     */
    @DatabaseField(foreign = true)
    private DoctorEntity doctor;

    @DatabaseField
    @SerializedName("date")
    private long date;

    @DatabaseField
    @SerializedName("reminder")
    private long reminder;

    @DatabaseField
    @SerializedName("notes")
    private String notes;

    @DatabaseField
    @SerializedName("summary")
    private String summary;

    @DatabaseField
    private String tags;


    private Long endDate;

    @DatabaseField
    @SerializedName("serialNumber")
    private int serialNumber;

    @DatabaseField
    @SerializedName("phoneCalendarEventId")
    private long phoneCalendarEventId;

    @DatabaseField
    @SerializedName("location")
    private String location;

    /**
     * Stored as a column on each row.
     */
    @DatabaseField
    public int encryptVersion;

    public AppointmentEntity() {
    }

    public String getId() {
        return id;
    }

    /**
     * Reads and writes the userId field, which is persisted under the userId column and JSON name.
     */
    public long getUserServerId() {
        return userId;
    }

    public void setUserServerId(long userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A 600-char title keeps its first 512 chars; null and short titles pass through unchanged.
     */
    public void setTitle(String title) {
        if (title != null && title.length() > TITLE_MAX_LENGTH)
            title = title.substring(0, TITLE_MAX_LENGTH);
        this.title = title;
    }

    public DoctorEntity getDoctor() {
        return doctor;
    }

    public void setDoctor(DoctorEntity doctor) {
        this.doctor = doctor;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getReminder() {
        return reminder;
    }

    public void setReminder(long reminder) {
        this.reminder = reminder;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        if (notes != null && notes.length() > NOTES_MAX_LENGTH)
            notes = notes.substring(0, NOTES_MAX_LENGTH);
        this.notes = notes;
    }

    /**
     * Prints only id, userId, title and date, so notes, location and the doctor stay out of log
     * output.
     */
    public String toString() {
        String out = "AppointmentEntity{" +
                "id='" + id + '\'' +
                ", userId=" + userId +
                ", title='" + title + '\'' +
                ", date=" + date +
                '}';
        return out;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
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
        if (location != null && location.length() > LOCATION_MAX_LENGTH)
            location = location.substring(0, LOCATION_MAX_LENGTH);
        this.location = location;
    }

    public String getTags() {
        return tags;
    }

    /**
     * The whole tag text is kept in one string column; any joining of several tags is up to the
     * caller.
     */
    public void setTags(String tag) {
        this.tags = tag;
    }
}
