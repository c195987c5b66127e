package com.zallavia.model.dataobject;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.common.entities_helper.GroupStatus;
import com.zallavia.common.helpers.HoursHelper;
import com.zallavia.common.helpers.TimeHelper;
import com.zallavia.model.utils.DataObjectsHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * The medication schedule (prescription) of one medicine for one user; the model side of
 * ScheduleGroupEntity (db) and ScheduleGroupDto (network). Cycle data is kept as the three cycle
 * fields of the entity, with the start date as the first pill date.
 */
public class ScheduleGroup extends LocalSyncable implements Serializable, Cloneable {

    /**
     * -1 marks "no refill count set", as in ScheduleGroupEntity.
     */
    public static final int DEFAULT_PILLS = -1;
    public static final int DEFAULT_CURRENT_PILLS = -1;

    public static final int REMINDER_TYPE_FREQUENCY = 0;

    private int id;
    private long serverId;
    private String uuid;

    private Medicine medicine;
    private User user;
    private Doctor doctor;

    private Date created;
    private int type;
    private String tag;
    private GroupStatus status;

    private boolean scheduled;
    private boolean continues;
    private int days;
    private int everyXDays;
    private int fourWeeksPattern;
    private int daysToTake;
    private Date startDate;
    private Date schedulingStartDate;
    private Date itemsCreatedAt;

    private float dose;
    private int foodInstructions;
    private String freeInstructions;

    private String quantityString;
    private String consumptionHoursString;
    private String startConsumptionHourString;
    private float reminderNumber;
    private int reminderType;

    private int defaultPills = DEFAULT_PILLS;
    private float currentPills = DEFAULT_CURRENT_PILLS;
    private String rxNumber;
    private String rxRefillPillsTime;

    private int cyclePillDays;
    private int cycleBreakDays;
    private boolean isCycleShowPlacebo;

    private Date changingDoseDateStart;
    private float changingDoseValIncrement;
    private float changingDoseValEnd = -1;
    private int changingDoseDaysInterval = 1;

    private String syncAccounts;
    private String customScheduleJson;
    private String customScheduleType;
    private String conditionId;
    private String metadata;

    private String dosageValue;
    private String dosageUnit;
    private String form;

    private List<String> identificationNames;

    private int encryptedVersion;

    /**
     * A new group starts with the resetGroup defaults: active, scheduled, continuous, every day,
     * no cycle and no refill count.
     */
    public ScheduleGroup() {
        resetGroup();
    }

    /**
     * Puts the group back to its defaults in place, with a new created time and a new uuid, like
     * ScheduleGroupEntity.resetGroup. Id, serverId, user, doctor, medicine, tag, start date and the
     * custom schedule are kept.
     */
    public void resetGroup() {
        created = new Date();
        cyclePillDays = -1;
        cycleBreakDays = -1;
        isCycleShowPlacebo = false;
        foodInstructions = -1;
        dose = -1.0F;
        scheduled = true;
        status = GroupStatus.ACTIVE;
        reminderType = REMINDER_TYPE_FREQUENCY;
        reminderNumber = 1;
        currentPills = DEFAULT_CURRENT_PILLS;
        defaultPills = DEFAULT_PILLS;
        continues = true;
        days = 127; // all seven week days
        everyXDays = 1;
        quantityString = null;
        consumptionHoursString = null;
        startConsumptionHourString = null;
        fourWeeksPattern = 0;
        uuid = UUID.randomUUID().toString();
        dosageValue = null;
        dosageUnit = null;
        form = null;
        metadata = null;
        resetVersions();
    }

    /* - IDENTITY - */

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Medicine getMedicine() {
        return medicine;
    }

    public void setMedicine(Medicine medicine) {
        this.medicine = medicine;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Nullable
    public Doctor getDoctor() {
        return doctor;
    }

    public void setDoctor(Doctor doctor) {
        this.doctor = doctor;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEncryptedVersion() {
        return encryptedVersion;
    }

    public void setEncryptedVersion(int encryptedVersion) {
        this.encryptedVersion = encryptedVersion;
    }

    /* - TAGS - */

    @Nullable
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Appends a tag to the comma separated tag list unless isTagExist already finds it; an empty
     * tag changes nothing.
     */
    public void addTag(@Nullable String newTag) {
        if (TextUtils.isEmpty(newTag)) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            tag = newTag;
        } else if (!isTagExist(newTag)) {
            tag = tag + "," + newTag;
        }
    }

    /**
     * Drops the given tag from the comma separated tag list, ignoring case; the tag becomes null
     * when nothing is left.
     */
    public void removeTag(@Nullable String oldTag) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(oldTag)) {
            return;
        }
        StringBuilder kept = new StringBuilder();
        for (String part : tag.split(",")) {
            String trimmed = part.trim();
            if (trimmed.isEmpty() || trimmed.equalsIgnoreCase(oldTag.trim())) {
                continue;
            }
            if (kept.length() > 0) {
                kept.append(',');
            }
            kept.append(trimmed);
        }
        tag = kept.length() > 0 ? kept.toString() : null;
    }

    /**
     * Clears all tags.
     */
    public void resetTag() {
        tag = null;
    }

    /**
     * Case-insensitive substring match, as in ScheduleGroupEntity; false when either side is
     * empty.
     */
    public boolean isTagExist(@NonNull String tagSearchKeyword) {
        return !TextUtils.isEmpty(this.tag) && !TextUtils.isEmpty(tagSearchKeyword) && (this.tag.toLowerCase().contains(tagSearchKeyword.toLowerCase()));
    }

    /* - STATUS - */

    public GroupStatus getStatus() {
        return status;
    }

    public void setStatus(GroupStatus status) {
        this.status = status;
    }

    public boolean isActive() {
        return status == GroupStatus.ACTIVE;
    }

    public boolean isDeleted() {
        return status == GroupStatus.DELETED;
    }

    public boolean isSuspended() {
        return status == GroupStatus.SUSPENDED;
    }

    public boolean isPending() {
        return status == GroupStatus.PENDING;
    }

    /**
     * Only groups of the default user or of an internal relation are edited on this device.
     */
    public boolean isEditableByDefaultUser() {
        return user != null && user.isMine();
    }

    /* - SCHEDULE - */

    public boolean isScheduled() {
        return scheduled;
    }

    public void setScheduled(boolean scheduled) {
        this.scheduled = scheduled;
    }

    public boolean isContinues() {
        return continues;
    }

    public void setContinues(boolean continues) {
        this.continues = continues;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getEveryXDays() {
        return everyXDays;
    }

    public void setEveryXDays(int everyXDays) {
        this.everyXDays = everyXDays;
    }

    public int getFourWeeksPattern() {
        return fourWeeksPattern;
    }

    public void setFourWeeksPattern(int fourWeeksPattern) {
        this.fourWeeksPattern = fourWeeksPattern;
    }

    public int getDaysToTake() {
        return daysToTake;
    }

    public void setDaysToTake(int daysToTake) {
        this.daysToTake = daysToTake;
    }

    @Nullable
    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getSchedulingStartDate() {
        return schedulingStartDate;
    }

    public void setSchedulingStartDate(Date schedulingStartDate) {
        this.schedulingStartDate = schedulingStartDate;
    }

    public Date getItemsCreatedAt() {
        return itemsCreatedAt;
    }

    public void setItemsCreatedAt(Date itemsCreatedAt) {
        this.itemsCreatedAt = itemsCreatedAt;
    }

    public float getDose() {
        return dose;
    }

    public void setDose(float dose) {
        this.dose = dose;
    }

    public int getFoodInstructions() {
        return foodInstructions;
    }

    public void setFoodInstructions(int foodInstructions) {
        this.foodInstructions = foodInstructions;
    }

    public String getFreeInstructions() {
        return freeInstructions;
    }

    public void setFreeInstructions(String freeInstructions) {
        this.freeInstructions = freeInstructions;
    }

    public String getQuantityString() {
        return quantityString;
    }

    public void setQuantityString(String quantityString) {
        this.quantityString = quantityString;
    }

    public String getConsumptionHoursString() {
        return consumptionHoursString;
    }

    public void setConsumptionHoursString(String consumptionHoursString) {
        this.consumptionHoursString = consumptionHoursString;
    }

    public String getStartConsumptionHourString() {
        return startConsumptionHourString;
    }

    public void setStartConsumptionHourString(String startConsumptionHourString) {
        this.startConsumptionHourString = startConsumptionHourString;
    }

    public float getReminderNumber() {
        return reminderNumber;
    }

    public void setReminderNumber(float reminderNumber) {
        this.reminderNumber = reminderNumber;
    }

    public int getReminderType() {
        return reminderType;
    }

    public void setReminderType(int reminderType) {
        this.reminderType = reminderType;
    }

    /**
     * One HourLine per consumption hour, each with the dosage at the same position of the dosage
     * value string. The list is an ArrayList, which some callers cast to.
     */
    public List<HoursHelper.HourLine> getHourLinesArray() {
        return HoursHelper.convertConsumptionInfoToData(consumptionHoursString, dosageValue);
    }

    /**
     * Gives every consumption hour the same dosage and rewrites the dosage value string from them.
     * A group without consumption hours is left unchanged.
     */
    public void setOneDosageForGroup(float dosage) {
        List<HoursHelper.HourLine> hourLines = getHourLinesArray();
        if (hourLines.isEmpty()) {
            return;
        }
        for (HoursHelper.HourLine hourLine : hourLines) {
            hourLine.setDosageValue(dosage);
        }
        dosageValue = HoursHelper.getDosagesString(hourLines);
    }

    /**
     * True when one group is scheduled and the other is as needed.
     */
    public boolean isScheduleTypeDifferent(ScheduleGroup other) {
        return other == null || scheduled != other.isScheduled();
    }

    /**
     * True when any value that decides the generated items differs: times and dosages, days and
     * intervals, duration, start dates, cycle, pattern, custom schedule and changing dose.
     */
    public boolean isScheduleDetailsDifferent(ScheduleGroup other) {
        if (other == null) {
            return true;
        }
        return !TextUtils.equals(nullToEmpty(consumptionHoursString), nullToEmpty(other.getConsumptionHoursString()))
                || !TextUtils.equals(nullToEmpty(dosageValue), nullToEmpty(other.getDosageValue()))
                || !TextUtils.equals(nullToEmpty(startConsumptionHourString), nullToEmpty(other.getStartConsumptionHourString()))
                || reminderType != other.getReminderType()
                || reminderNumber != other.getReminderNumber()
                || days != other.getDays()
                || everyXDays != other.getEveryXDays()
                || fourWeeksPattern != other.getFourWeeksPattern()
                || daysToTake != other.getDaysToTake()
                || continues != other.isContinues()
                || !Objects.equals(startDate, other.getStartDate())
                || !Objects.equals(schedulingStartDate, other.getSchedulingStartDate())
                || !DataObjectsHelper.isEqual(getCycleData(), other.getCycleData())
                || !TextUtils.equals(customScheduleType, other.getCustomScheduleType())
                || !TextUtils.equals(customScheduleJson, other.getCustomScheduleJson())
                || !Objects.equals(changingDoseDateStart, other.getChangingDoseDateStart())
                || changingDoseValIncrement != other.getChangingDoseValIncrement()
                || changingDoseValEnd != other.getChangingDoseValEnd()
                || changingDoseDaysInterval != other.getChangingDoseDaysInterval();
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /* - CYCLE - */

    public int getCyclePillDays() {
        return cyclePillDays;
    }

    public void setCyclePillDays(int cyclePillDays) {
        this.cyclePillDays = cyclePillDays;
    }

    public int getCycleBreakDays() {
        return cycleBreakDays;
    }

    public void setCycleBreakDays(int cycleBreakDays) {
        this.cycleBreakDays = cycleBreakDays;
    }

    public boolean isCycleShowPlacebo() {
        return isCycleShowPlacebo;
    }

    public void setCycleShowPlacebo(boolean showPlacebo) {
        this.isCycleShowPlacebo = showPlacebo;
    }

    /**
     * Null when the group has no cycle (pill days -1). Otherwise a new CycleData whose first pill
     * date is the group's start date; changing it does not change the group until setCycleData.
     */
    @Nullable
    public CycleData getCycleData() {
        if (cyclePillDays <= -1) {
            return null;
        }
        return new CycleData(startDate, cyclePillDays, cycleBreakDays, isCycleShowPlacebo);
    }

    /**
     * Null clears the cycle. A cycle with a first pill date also moves the start date to it.
     */
    public void setCycleData(@Nullable CycleData cycleData) {
        if (cycleData == null) {
            cyclePillDays = -1;
            cycleBreakDays = -1;
            isCycleShowPlacebo = false;
            return;
        }
        cyclePillDays = cycleData.pillDaysNum;
        cycleBreakDays = cycleData.breakDaysNum;
        isCycleShowPlacebo = cycleData.showPlacebo;
        if (cycleData.firstPillDate != null) {
            startDate = cycleData.firstPillDate;
        }
    }

    /**
     * Sets the cycle and turns the schedule into a continuous daily one, which is what a cycle
     * runs on; the cycle then decides the pill and break days.
     */
    public void setCycleDataResetSchedule(@Nullable CycleData cycleData) {
        setCycleData(cycleData);
        days = 127;
        everyXDays = 1;
        fourWeeksPattern = 0;
        continues = true;
    }

    /* - REFILL - */

    public int getDefaultPills() {
        return defaultPills;
    }

    public void setDefaultPills(int defaultPills) {
        this.defaultPills = defaultPills;
    }

    public float getCurrentPills() {
        return currentPills;
    }

    public void setCurrentPills(float currentPills) {
        this.currentPills = currentPills;
    }

    public String getRxNumber() {
        return rxNumber;
    }

    public void setRxNumber(String rxNumber) {
        this.rxNumber = rxNumber;
    }

    public String getRxRefillPillsTime() {
        return rxRefillPillsTime;
    }

    public void setRxRefillPillsTime(String rxRefillPillsTime) {
        this.rxRefillPillsTime = rxRefillPillsTime;
    }

    /**
     * PILLS whenever the stock is counted, that is currentPills differs from -1.
     */
    public RX_TYPE getRefillType() {
        if (getCurrentPills() != DEFAULT_CURRENT_PILLS) {
            return RX_TYPE.PILLS;
        }
        return RX_TYPE.NONE;
    }

    /**
     * The stock is counted and has come down to the refill reminder count (defaultPills).
     */
    public boolean isRefillByPillsLow() {
        return getRefillType() == RX_TYPE.PILLS && defaultPills > DEFAULT_PILLS && currentPills <= defaultPills;
    }

    /**
     * True when there is a positive stock to record as a refill.
     */
    public boolean hasAmount() {
        return currentPills > 0;
    }

    /* - CHANGING DOSE - */

    public Date getChangingDoseDateStart() {
        return changingDoseDateStart;
    }

    public void setChangingDoseDateStart(Date changingDoseDateStart) {
        this.changingDoseDateStart = changingDoseDateStart;
    }

    public float getChangingDoseValIncrement() {
        return changingDoseValIncrement;
    }

    public void setChangingDoseValIncrement(float changingDoseValIncrement) {
        this.changingDoseValIncrement = changingDoseValIncrement;
    }

    public float getChangingDoseValEnd() {
        return changingDoseValEnd;
    }

    public void setChangingDoseValEnd(float changingDoseValEnd) {
        this.changingDoseValEnd = changingDoseValEnd;
    }

    public int getChangingDoseDaysInterval() {
        return changingDoseDaysInterval;
    }

    public void setChangingDoseDaysInterval(int changingDoseDaysInterval) {
        this.changingDoseDaysInterval = changingDoseDaysInterval;
    }

    /* - OTHER - */

    public String getSyncAccounts() {
        return syncAccounts;
    }

    public void setSyncAccounts(String syncAccounts) {
        this.syncAccounts = syncAccounts;
    }

    public String getCustomScheduleJson() {
        return customScheduleJson;
    }

    public void setCustomScheduleJson(String customScheduleJson) {
        this.customScheduleJson = customScheduleJson;
    }

    public String getCustomScheduleType() {
        return customScheduleType;
    }

    public void setCustomScheduleType(String customScheduleType) {
        this.customScheduleType = customScheduleType;
    }

    public String getConditionId() {
        return conditionId;
    }

    public void setConditionId(String conditionId) {
        this.conditionId = conditionId;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public String getDosageValue() {
        return dosageValue;
    }

    public void setDosageValue(String dosageValue) {
        this.dosageValue = dosageValue;
    }

    public String getDosageUnit() {
        return dosageUnit;
    }

    public void setDosageUnit(String dosageUnit) {
        this.dosageUnit = dosageUnit;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public List<String> getIdentificationNames() {
        return identificationNames;
    }

    public void setIdentificationNames(List<String> identificationNames) {
        this.identificationNames = identificationNames;
    }

    /**
     * Shallow copy: medicine, user, doctor and the dates are shared with the clone; the
     * identification names get their own list.
     */
    @Override
    public Object clone() {
        try {
            ScheduleGroup copy = (ScheduleGroup) super.clone();
            if (identificationNames != null) {
                copy.identificationNames = new ArrayList<>(identificationNames);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException("Cannot clone scheduleGroup with id = " + getId());
        }
    }

    @Override
    public String toString() {
        return "GroupID: " + id + " MedName: " + (medicine != null ? medicine.getName() : "null") + " MedID: " + (medicine != null ? (medicine.getId()) : "null") + " StartDate: " + startDate + " DaysToTake: " + daysToTake + " ServerId: " + serverId + " status: " + status + " EveryXDays: " + everyXDays + " Days: " + days + " Cont: " + continues + " itemsCreatedAt " + itemsCreatedAt + " conditionId " + conditionId;
    }

    public enum RX_TYPE {
        PILLS,
        NONE
    }

    /**
     * A recurring cycle of pill days followed by break days, counted from the first pill date.
     */
    public static class CycleData implements Serializable {
        public Date firstPillDate;
        public int pillDaysNum;
        public int breakDaysNum;
        public boolean showPlacebo;

        public CycleData(Date firstPillDate, int pillDaysNum, int breakDaysNum, boolean showPlacebo) {
            this.firstPillDate = firstPillDate;
            this.pillDaysNum = pillDaysNum;
            this.breakDaysNum = breakDaysNum;
            this.showPlacebo = showPlacebo;
        }

        /**
         * The 1-based day of the cycle that the given date falls on: 1 on the first pill day,
         * pillDaysNum + breakDaysNum on the last break day. A date before the first pill date
         * gives a value below 1, and so does a cycle without a first pill date or length.
         */
        public int getOffsetWithinCycle(Date date) {
            int cycleLength = pillDaysNum + Math.max(breakDaysNum, 0);
            if (firstPillDate == null || date == null || cycleLength <= 0) {
                return 0;
            }
            int daysPassed = TimeHelper.calcDaysDiffForCalendar(date, firstPillDate);
            if (daysPassed < 0) {
                return daysPassed + 1;
            }
            return (daysPassed % cycleLength) + 1;
        }
    }
}
