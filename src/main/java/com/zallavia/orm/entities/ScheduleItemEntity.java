/*
 * Maps one dated dose occurrence in the "schedule" table through ORMLite, linked to its
 * ScheduleGroupEntity by the group_id foreign column. Its lifecycle is a free-form status string
 * holding one of the STATUS_ constants, which isTaken, isSkipped and isDeleted read
 * case-insensitively. Times are kept in DATE_LONG columns next to the deprecated Date columns they
 * replaced. Identity for equals and hashCode is the row id alone, and clone copies that id, so a
 * clone equals its source.
 */
package com.zallavia.orm.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * A schedule is a reminder for the user to take some medicine.
 */
@DatabaseTable(tableName = "schedule")
public class ScheduleItemEntity extends LocalSyncableEntity implements Serializable, Cloneable {

    /**
     * Values written to the status column; the checks in this class use equalsIgnoreCase, so
     * stored case does not change the result of isTaken, isSkipped or isDeleted.
     */
    public static final String STATUS_PENDING = "pending";
    public static final String STATUS_MISSED = "missed";
    public static final String STATUS_TAKEN = "taken";
    public static final String STATUS_DISMISSED = "dismissed";
    public static final String STATUS_SNOOZE = "snooze";
    public static final String STATUS_DELETED = "deleted";

    /**
     * Column-name constants for queries. GROUP_FIELDNAME is also the explicit columnName of group;
     * the others equal the Java field names ORMLite uses by default.
     */
    public static final String GROUP_FIELDNAME = "group_id";
    public static final String LOCATION_FIELDNAME = "location";
    public static final String SERVERID_FIELDNAME = "serverId";
    public static final String CREATION_DATE_FIELDNAME = "creationDate";
    public static final String CREATED_DATETIME_FIELDNAME = "creationDate";
    public static final String ORIGINAL_DATETIME_FIELDNAME = "originalDateTimeLong";
    public static final String ACTUAL_DATETIME_FIELDNAME = "actualDateTimeLong";
    public static final String SCHEDULED_FIELDNAME = "scheduled";
    public static final String ID_FIELDNAME = "id";
    public static final String HANDLED_FIELDNAME = "handled";
    public static final String STATUS_FIELDNAME = "status";
    public static final String DOSAGE_UNIT = "dosageUnit";
    public static final int TYPE_PLACEEBO = 1;

    /**
     * An id of 0 lets the database generate the key on insert, while a nonzero id is inserted as
     * given. Until then every new item has id 0, which equals relies on.
     */
    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true)
    int id;


    /**
     * The deprecated Date columns keep ORMLite's default date storage, while their replacements
     * use DATE_LONG epoch milliseconds. Getters and setters exist only for the Long versions, and
     * toString prints only those.
     */
    @DatabaseField(index = true)
    @Deprecated // replaced by originalDateTimeLong
    Date originalDateTime;
    /**
     * Original scheduled date and time of the item.
     */
    @DatabaseField(dataType = DataType.DATE_LONG, index = true)
    Date originalDateTimeLong;
    /**
     * The moment the user took the medicine, or the updated time of day the user prefers to take the medicine.
     */
    @DatabaseField(index = true)
    @Deprecated // replaced by actualDateTimeLong
    Date actualDateTime;
    /**
     * The moment the user took the medicine, or the updated time of day the user prefers to take the medicine.
     */
    @DatabaseField(dataType = DataType.DATE_LONG, index = true)
    Date actualDateTimeLong;


    /**
     * Stores when the user has snoozed the schedule to that time of day.
     */
    @DatabaseField(dataType = DataType.DATE_LONG, index = true)
    @Deprecated
    Date autoSnoozedTo;

    @DatabaseField
    String notes;

    @DatabaseField
    String source;

    /**
     * A float, so fractional amounts such as 0.5 are stored as given; dosageValue and doseValue
     * below are floats for the same reason.
     */
    @DatabaseField
    float quantity;

    @DatabaseField
    String dosageUnit;

    @DatabaseField
    float dosageValue;
    /**
     * The prescription this schedule is linked to.
     */
    @DatabaseField(foreign = true, index = true, columnName = GROUP_FIELDNAME)
    ScheduleGroupEntity group;

    /**
     * Current status of the schedule, one of the STATUS_ constants.
     */
    @DatabaseField(index = true)
    String status;

    @DatabaseField
    boolean handled;
    /**
     * Item type, TYPE_PLACEEBO marks a placebo item.
     */
    @DatabaseField
    int itemType;
    /**
     * True if the schedule has been taken.
     */
    @DatabaseField
    @Deprecated
    boolean taken;

    @DatabaseField
    int sequence;

    /**
     * Only the Java initializer makes this true; the annotation declares no defaultValue for the
     * column.
     */
    @DatabaseField
    boolean scheduled = true;

    /**
     *  user location where he/she took the medicine
     */
    @DatabaseField
    String location;

    /**
     * used for cloud syncing
     */
    @DatabaseField
    long serverId;

    /**
     * indicates if this schedule is the next one to be scheduled for its group. decides the single reminder per group.
     */
    @DatabaseField
    boolean nextAlarm;

    /**
     * Plain counter with no bounds; setSnoozeCounter stores any value it receives.
     */
    @DatabaseField
    int snoozeCounter;

    /**
     * Shows the schedule creation date
     */
    @DatabaseField(dataType = DataType.DATE_LONG)
    Date creationDate = Calendar.getInstance().getTime();

    @DatabaseField
    String metadata;

    @DatabaseField
    String strengthValue;

    @DatabaseField
    String strengthUnit;

    @DatabaseField
    String neuraEvent;

    /**
     * Boxed Long so the column can hold null; toString then prints "null".
     */
    @DatabaseField
    Long lastReminderAt;

    @DatabaseField
    public int encryptVersion;

    @DatabaseField
    float doseValue;

    @DatabaseField
    int doseType;

    /**
     * Leaves each field at its initializer or Java default: scheduled true, creationDate the
     * moment of construction, status null, id 0. ORMLite uses this constructor when loading rows
     * and then overwrites the stored columns.
     */
    public ScheduleItemEntity() {

    }

    public String getStrengthUnit() {
        return this.strengthUnit;
    }

    public String getStrengthValue() {
        return this.strengthValue;
    }

    public void setStrengthUnit(String value) {
        strengthUnit = value;
    }

    public void setStrengthValue(String value) {
        strengthValue = value;
    }

    public float getDosageValue() {
        return dosageValue;
    }

    public void setDosageValue(float value) {
        dosageValue = value;
    }

    public void setDosageUnit(String dosageUnit) {
        this.dosageUnit = dosageUnit;
    }

    public String getDosageUnit() {
        return dosageUnit;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public int getSnoozeCounter() {
        return this.snoozeCounter;
    }

    public void setSnoozeCounter(int counter) {
        this.snoozeCounter = counter;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isNextAlarm() {
        return nextAlarm;
    }

    public void setNextAlarm(boolean nextAlarm) {
        this.nextAlarm = nextAlarm;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * After a plain ORMLite load this group holds only its id, with default values elsewhere,
     * unless it has been refreshed.
     */
    public ScheduleGroupEntity getGroup() {
        return group;
    }

    public void setGroup(ScheduleGroupEntity group) {
        this.group = group;
    }

    public Date getOriginalDateTimeLong() {
        return originalDateTimeLong;
    }

    public void setOriginalDateTimeLong(Date originalTime) {
        this.originalDateTimeLong = originalTime;
    }

    public Date getActualDateTimeLong() {
        return actualDateTimeLong;
    }

    public void setActualDateTimeLong(Date actualTime) {
        this.actualDateTimeLong = actualTime;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    /**
     * Delegates to super.clone and wraps the checked CloneNotSupportedException in a
     * RuntimeException naming the id. The copy keeps the same id, so equals and hashCode treat it
     * as the same item as its source.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException("Cannot clone scheduleItem with id = " + this.id);
        }
    }

    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean isHandled) {
        this.handled = isHandled;
    }

    public float getQuantity() {
        return quantity;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int type) {
        this.itemType = type;
    }

    /**
     * True only when itemType equals TYPE_PLACEEBO, 1; the default 0 is not a placebo.
     */
    @SuppressWarnings("unused")
    public boolean isPlacebo() {
        return this.itemType == TYPE_PLACEEBO;
    }

    public float getDoseValue() {
        return doseValue;
    }

    public void setDoseValue(float doseValue) {
        this.doseValue = doseValue;
    }

    public int getDoseType() {
        return doseType;
    }

    public void setDoseType(int doseType) {
        this.doseType = doseType;
    }

    public void setScheduled(boolean scheduled) {
        this.scheduled = scheduled;
    }

    public boolean isScheduled() {
        return scheduled;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * Null-safe for group. It reads group.id, scheduled and serverId straight from the group's
     * fields, which after a plain load may hold only the id. getClientEntityVersion is inherited
     * from LocalSyncableEntity.
     */
    @Override
    public String toString() {
        return "[" +
                " sync accounts:" + (group != null ? group.getSyncAccounts() : "null") +
                ", ID: " + id +
                ", Group: " + (group != null ? group.id : "null") +
                " Scheduled: " + (group != null ? group.scheduled : "null") +
                " Group SID: " + (group != null ? group.serverId : "null") +
                ", orig DateTime: " + originalDateTimeLong +
                ", actu DateTime: " + actualDateTimeLong +
                ", serverId: " + serverId +
                ", status: " + status +
                ", handled: " + handled +
                ", snoozecounter: " + snoozeCounter +
                ",creationDate: " + creationDate +
                " lastReminderAt: " + lastReminderAt +
                " clientVersion: " + getClientEntityVersion() +
                "]";
    }

    /**
     * Calls equalsIgnoreCase on the constant, so a null status gives false rather than throwing,
     * and "TAKEN" matches as well as "taken".
     */
    public boolean isTaken() {
        return STATUS_TAKEN.equalsIgnoreCase(this.status);
    }

    /**
     * A skipped dose is the one stored with STATUS_DISMISSED.
     */
    public boolean isSkipped() {
        return STATUS_DISMISSED.equalsIgnoreCase(this.status);
    }

    @SuppressWarnings("unused")
    public boolean isDeleted() {
        return STATUS_DELETED.equalsIgnoreCase(this.status);
    }

    public void setLocation(String loc) {
        this.location = loc;
    }

    public String getLocation() {
        return this.location;
    }

    public Long getLastReminderAt() {
        return lastReminderAt;
    }

    public void setLastReminderAt(Long lastReminderAt) {
        this.lastReminderAt = lastReminderAt;
    }


    /**
     * Equality rests only on the exact runtime class and the id; every other field is ignored. Two
     * unsaved items, both with id 0, compare equal, so a hash-based collection keeps just one of
     * them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ScheduleItemEntity that = (ScheduleItemEntity) o;

        if (id != that.id) return false;

        return true;
    }

    /**
     * Returns the id itself, so equal items always share a hash code.
     */
    @Override
    public int hashCode() {
        return id;
    }
}
