/*
 * Serializable, cloneable schedule entry. It carries the client and server versions from
 * LocalSyncable, its group, planned and actual times, a text status, snooze and reminder data,
 * dose and strength details, and a JSON metadata string. Status predicates compare status
 * case-insensitively against the STATUS constants, and type predicates compare itemType against
 * the TYPE constants. Equality and the hash code use only the local id, so two items with the same
 * id are equal whatever their other fields hold. The time setters truncate values to the minute.
 */
package com.zallavia.model.dataobject;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zallavia.common.Mlog;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ScheduleItem extends LocalSyncable implements Serializable, Cloneable {

    public static final String STATUS_MISSED = "missed";
    public static final String STATUS_TAKEN = "taken";
    public static final String STATUS_SNOOZE = "snooze";
    public static final String STATUS_DISMISSED = "dismissed";
    public static final String STATUS_PENDING = "pending";
    public static final String STATUS_DELETED = "deleted";

    /**
     * source of this item
     */
    public static final String SOURCE_WEEKEND = "weekend";
    public static final String SOURCE_MANUAL = "manual";
    /**
     * Half-width, in hours, of the window that isScheduledInsideRangeLimit checks.
     */
    private static final int HOURS_RANGE_LIMIT = 1;

    private ScheduleGroup group;

    private boolean nextAlarm;

    /**
     * Both hold Date values whose seconds and milliseconds have been cleared by their setters.
     */
    private Date originalDateTimeLong;
    private Date actualDateTimeLong;
    private boolean scheduled = true;
    private long serverId;
    private Date creationDate;
    private int id;
    private String status;
    private int snoozeCounter;
    /**
     * Nullable reminder time as a long. The copy constructor copies it and toString prints it.
     */
    private Long lastReminderAt;
    
    private int sequence;
    private String notes;
    /**
     * Defaults to 0. TYPE_PLACEEBO, TYPE_NUVARING_INSERT and TYPE_NUVARING_REMOVE are the non-zero
     * codes that the predicates test.
     */
    private int itemType = 0;
    private float doseValue;
    private int doseType;
    private float quantity;
    private String source;
    private String location;
    private String neuraEvent;

    private String strengthUnit;
    private String strengthValue;
    private String dosageUnit;
    private float dosageValue;

    /**
     * JSON object text, or null. updateClientTimeMetadata rewrites it.
     */
    String metadata;

    /**
     * Parses the metadata JSON into a map, or starts an empty map when metadata is null. It then
     * sets client_change_time to the current device time in milliseconds and writes the map back,
     * keeping any other keys. On any failure, such as metadata that is not a JSON object, the
     * error is logged and metadata stays unchanged.
     */
    public void updateClientTimeMetadata() {
        try {
            Map map;
            if (metadata == null) {
                map = new HashMap<>();
            } else {
                map = objectMapper.readValue(metadata, new TypeReference<HashMap<String, Object>>() {
                });
            }
            map.put("client_change_time", System.currentTimeMillis());
            metadata = objectMapper.writeValueAsString(map);
        } catch (Exception e) {
            Mlog.e("ScheduleItem", String.valueOf(e.getMessage()), e);
        }
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public String getStrengthUnit() {
        return strengthUnit;
    }

    public String getStrengthValue() {
        return strengthValue;
    }

    public void setStrengthUnit(String strengthUnit) {
        this.strengthUnit = strengthUnit;
    }

    public void setStrengthValue(String strengthValue) {
        this.strengthValue = strengthValue;
    }

    public float getDosageValue() {
        return dosageValue;
    }

    public void setDosageValue(float dosageValue) {
        this.dosageValue = dosageValue;
    }

    public void setDosageUnit(String dosageUnit) {
        this.dosageUnit = dosageUnit;
    }

    public String getDosageUnit() {
        return dosageUnit;
    }

    /**
     * Copies the group, status, flags, dose, strength, source, location and notes, plus both
     * entity versions. It does not copy id, the original or actual time, quantity or metadata, so
     * the copy has id 0 and null times. creationDate refers to the same Date object as the
     * source's.
     */
    public ScheduleItem(ScheduleItem item) {
        this.group = item.getGroup();
        this.nextAlarm = item.isNextAlarm();
        this.scheduled = item.isScheduled();
        this.snoozeCounter = item.getSnoozeCounter();
        this.status = item.getStatus();
        this.serverId = item.getServerId();
        this.sequence = item.getSequence();
        this.notes = item.getNotes();
        this.itemType = item.getItemType();
        this.doseValue = item.getDoseValue();
        this.doseType = item.getDoseType();
        this.location = item.getLocation();
        this.creationDate = item.getCreationDate();
        this.lastReminderAt = item.getLastReminderAt();
        this.source = item.getSource();
        this.neuraEvent = item.getNeuraEvent();

        this.strengthUnit = item.getStrengthUnit();
        this.strengthValue = item.getStrengthValue();
        this.dosageUnit = item.getDosageUnit();
        this.dosageValue = item.getDosageValue();

        this.setClientEntityVersion(item.getClientEntityVersion());
        this.setServerEntityVersion(item.getServerEntityVersion());
    }

    /**
     * Creation date defaults to now. Other fields keep their Java defaults, except that scheduled
     * starts as true; no versions are set.
     */
    public ScheduleItem() {
        this.creationDate = Calendar.getInstance().getTime();
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public int getSnoozeCounter() {
        return snoozeCounter;
    }

    public void setSnoozeCounter(int snoozeCounter) {
        this.snoozeCounter = snoozeCounter;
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

    public ScheduleGroup getGroup() {
        return group;
    }

    public void setGroup(ScheduleGroup group) {
        this.group = group;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Date getOriginalDateTime() {
        return originalDateTimeLong;
    }

    /**
     * Drops seconds and milliseconds in the default time zone, so 08:30:45.123 becomes
     * 08:30:00.000. A null argument makes Calendar.setTime throw a NullPointerException.
     */
    public void setOriginalDateTime(Date originalDateTimeLong) {
        Calendar time = Calendar.getInstance();
        time.setTime(originalDateTimeLong);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        this.originalDateTimeLong = time.getTime();
    }

    public Date getActualDateTime() {
        return actualDateTimeLong;
    }

    /**
     * Applies the same minute truncation as setOriginalDateTime.
     */
    public void setActualDateTime(Date actualDateTimeLong) {
        Calendar time = Calendar.getInstance();
        time.setTime(actualDateTimeLong);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        this.actualDateTimeLong = time.getTime();
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public Date getCreationDate() {
        return this.creationDate;
    }

    /**
     * Changes the existing Date in place rather than replacing it. The Date returned earlier by
     * getCreationDate sees the new time, and so does any copy that shares it.
     */
    public void setCreationDate(long creationDate) {
        this.creationDate.setTime(creationDate);
    }

    public void initCreationDate() {
        this.creationDate = new Date();
    }

    /**
     * Shallow copy through Object.clone, which keeps the id and shares the group and every Date
     * object with the original. Because the class is Cloneable, the catch only covers the checked
     * exception.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException("Cannot clone scheduleItem with id = " + getId());
        }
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

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isPlacebo() {
        return itemType == TYPE_PLACEEBO;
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

    @Override
    public String toString() {

        // Group fields print as null when there is no group. The string opens with "[," because
        // the first label carries its own comma.
        return "[" +
                ", ID: " + id +
                ", Group: " + ((group != null) ? group.getId() : "null") +
                " Scheduled: " + ((group != null) ? group.isScheduled() : "null") +
                " GSID: " + ((group != null) ? group.getServerId() : "null") +
                ", origTime: " + originalDateTimeLong +
                ", actTime: " + actualDateTimeLong +
                ", sId: " + serverId +
                ", sts: " + status +
                ", snzCount: " + snoozeCounter +
                ",creationDate: " + creationDate +
                ", lastReminderAt: " + lastReminderAt +
                ", clientVersion: " + getClientEntityVersion() +
                "]";

    }

    public boolean isNuvaRingItem() {
        return TYPE_NUVARING_INSERT == getItemType() || TYPE_NUVARING_REMOVE == getItemType();
    }

    /**
     * Status checks ignore case, so "Taken" and "TAKEN" both count as taken, and a null status
     * matches none of them.
     */
    public boolean isMissed() {
        return STATUS_MISSED.equalsIgnoreCase(status);
    }

    public boolean isTaken() {
        return STATUS_TAKEN.equalsIgnoreCase(status);
    }

    public boolean isSnoozed() {
        return STATUS_SNOOZE.equalsIgnoreCase(status);
    }

    /**
     * A dismissed status reports as skipped.
     */
    public boolean isSkipped() {
        return STATUS_DISMISSED.equalsIgnoreCase(status);
    }

    public boolean isPending() {
        return STATUS_PENDING.equalsIgnoreCase(status);
    }

    public boolean isDeleted() {
        return STATUS_DELETED.equalsIgnoreCase(status);
    }

    public void setLocation(String location) {
        this.location = location;
    }

    @Nullable
    public String getLocation() {
        return location;
    }

    /**
     * True when the original time lies strictly inside one hour on either side of now. For
     * example, at 10:00:30 the times 09:15 and 10:45 count but 08:55 does not. Throws if the
     * original time was never set.
     */
    public boolean isScheduledInsideRangeLimit() {
        Calendar old = Calendar.getInstance();
        old.add(Calendar.HOUR_OF_DAY, -HOURS_RANGE_LIMIT);
        Calendar future = Calendar.getInstance();
        future.add(Calendar.HOUR_OF_DAY, HOURS_RANGE_LIMIT);
        return getOriginalDateTime().after(old.getTime()) && getOriginalDateTime().before(future.getTime());
    }

    public Long getLastReminderAt() {
        return lastReminderAt;
    }


    public void setLastReminderAt(Long lastReminderAt) {
        this.lastReminderAt = lastReminderAt;
    }

    /**
     * Requires the exact same class and compares only id, so any two items whose id is still 0 are
     * equal to each other.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ScheduleItem that = (ScheduleItem) o;

        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Matches equals, which uses only id.
        return id;
    }

    public String getNeuraEvent() {
        return neuraEvent;
    }

    public void setNeuraEvent(String neuraEvent) {
        this.neuraEvent = neuraEvent;
    }

    /**
     * Shared Jackson mapper used by updateClientTimeMetadata.
     */
    public static final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Negative defaults for dose value, dose type and quantity. The fields themselves start at 0,
     * not at these values.
     */
    public static final float DEFAULT_DOSE_VALUE = -1;
    public static final int DEFAULT_DOSE_TYPE = -1;
    public static final float DEFAULT_QUANTITY = -1;


    public static final int TYPE_PLACEEBO = 1;
    public static final int TYPE_NUVARING_INSERT = 2;
    public static final int TYPE_NUVARING_REMOVE = 3;
}
