/*
 * Maps one prescription-level row of the "schedulegroup" table through ORMLite, and through the
 * Gson annotations to JSON. In that JSON the local generated key travels as "groupClientId" and
 * the server key as "id". It holds the timing rules, the pill counts, the instructions and foreign
 * links to a user, a doctor and a medicine. The timing rules are the weekday value, the
 * every-X-days interval, the cycle lengths, the changing-dose ramp and the custom schedule JSON.
 * The constructor runs resetGroup, so every instance starts from the same defaults with a fresh
 * random uuid before setters or ORMLite fill it. Lifecycle checks read the GroupStatus field, and
 * the public string constants name columns for queries.
 */
package com.zallavia.orm.entities;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.zallavia.common.entities_helper.GroupStatus;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/*
 * represents the prescription data, can exist without schedule items.
 * will never hold actual pills to take at specific times.
 */

@DatabaseTable(tableName = "schedulegroup")
public class ScheduleGroupEntity extends LocalSyncableEntity implements Serializable {

    /**
     * Column-name constants for query builders. Each must equal the column ORMLite actually uses:
     * the explicit columnName where one is given, and otherwise the Java field name. Renaming a
     * field without updating its constant leaves queries pointing at a column that no longer
     * exists.
     */
    public static final String ID_FIELD = "id";
    public static final String UUID_FIELD = "uuid";
    /**
     * "doctor_id" and "user_id" follow ORMLite's default naming for foreign fields, the field name
     * plus "_id", since doctor and user declare no columnName.
     */
    public static final String DOCTOR_FIELDNAME = "doctor_id";
    public static final String USER_FIELDNAME = "user_id";
    public static final String ALERT_FIELDNAME = "alertUser";
    public static final String TAG_FIELDNAME = "tag";
    public static final String STATUS_FIELD = "status";
    public static final String SERVER_ID_FIELD = "serverId";

    /**
     * Sentinel -1 values; getRefillType treats a currentPills of exactly -1 as no pill tracking,
     * so these defaults must stay in step with that check.
     */
    public static final int DEFAULT_PILLS = -1;
    public static final int DEFAULT_CURRENT_PILLS = -1;

    /**
     * Also used as the explicit columnName of syncAccounts, so the constant and the column cannot
     * drift apart.
     */
    public static final String SYNC_ACCOUNTS_FIELD = "syncAccounts";

    /**
     * Stored in column "activeItem", not "active"; isActive ignores this flag and reads status
     * instead, although resetGroup still sets it to true.
     */
    @DatabaseField(index = true, columnName = "activeItem")
    @Deprecated
    boolean active;

    @DatabaseField
    @Deprecated
    String notes;

    @DatabaseField
    @Deprecated
    String state;

    @DatabaseField
    int foodInstructions;

    @DatabaseField
    String freeInstructions;

    /**
     * allowGeneratedIdInsert lets an insert keep a nonzero id already set on the object, while an
     * id of 0 lets the database generate one.
     */
    @DatabaseField(columnName = "id", allowGeneratedIdInsert = true, generatedId = true)
    @SerializedName("groupClientId")
    int id;

    @DatabaseField
    int type;

    @DatabaseField
    String tag;

    /**
     * The defaultValue strings here and below only set the column default in the table; in-memory
     * defaults come from the field initializers and resetGroup.
     */
    @DatabaseField(defaultValue = "true", index = true)
    boolean scheduled;

    @DatabaseField(index = true)
    boolean continues;

    @DatabaseField
    int days;

    @DatabaseField
    float dose;

    @DatabaseField(defaultValue = "1")
    int everyXDays;

    @DatabaseField
    int fourWeeksPattern;

    /**
     * Initialized here and again in resetGroup; the initializer runs before the constructor body,
     * so both paths end at -1.
     */
    @DatabaseField(defaultValue = "-1")
    int defaultPills = DEFAULT_PILLS;

    @DatabaseField(defaultValue = "-1")
    float currentPills = DEFAULT_CURRENT_PILLS;

    @DatabaseField
    boolean alertUser;

    @DatabaseField
    Date created;


    @DatabaseField
    int daysToTake;

    @DatabaseField
    String quantityString;

    @DatabaseField
    String consumptionHoursString;

    @DatabaseField
    String startConsumptionHourString;

    /**
     * Gson maps the JSON key "id" to this server key, not to the local id field, so server
     * payloads fill serverId and leave the generated row id alone.
     */
    @SerializedName("id")
    @DatabaseField(index = true)
    long serverId;

    /**
     * A null status makes isActive, isDeleted, isSuspended and isPending all return false.
     */
    @DatabaseField(columnName = "status", index = true)
    GroupStatus status;

    @DatabaseField(index = true)
    Date startDate;


    @DatabaseField
    int cyclePillDays;

    @DatabaseField
    int cycleBreakDays;

    @DatabaseField
    boolean isCycleShowPlacebo;

    /**
     * Foreign fields store only the referenced row's id; after a plain ORMLite query these objects
     * carry their id, with default values in their other fields unless refreshed.
     */
    @DatabaseField(foreign = true)
    UserEntity user;

    @DatabaseField(foreign = true)
    DoctorEntity doctor;

    @DatabaseField(foreign = true)
    MedicineEntity medicine;

    @DatabaseField(columnName = SYNC_ACCOUNTS_FIELD)
    @Nullable
    String syncAccounts;

    @DatabaseField
    String customScheduleJson;

    @DatabaseField
    String customScheduleType;

    @DatabaseField
    String rxNumber;

    @DatabaseField
    String rxRefillPillsTime;

    @DatabaseField
    float reminderNumber;

    @DatabaseField
    int reminderType;

    @DatabaseField
    public int encryptVersion;

    @DatabaseField
    boolean external;

    @DatabaseField
    String metadata;


    @DatabaseField
    String dosageValue;

    @DatabaseField
    String dosageUnit;

    @DatabaseField
    String form;

    /**
     * Has no DatabaseField, so it is not stored in the table and exists only in memory and in Gson
     * or Java serialization output.
     */
    List<String> identificationNames;

    /**
     * DATE_LONG stores epoch milliseconds in a numeric column, unlike the other Date fields here,
     * which use ORMLite's default date type.
     */
    @DatabaseField(dataType = DataType.DATE_LONG)
    Date itemsCreatedAt;

    @DatabaseField()
    Date changingDoseDateStart;

    @DatabaseField(defaultValue = "0")
    float changingDoseValIncrement;

    @DatabaseField(defaultValue = "-1")
    float changingDoseValEnd;

    @DatabaseField(defaultValue = "1")
    int changingDoseDaysInterval;

    @DatabaseField()
    Date schedulingStartDate;

    @DatabaseField
    String conditionId;

    @DatabaseField
    String uuid;

    public static final int REMINDER_TYPE_FREQUENCY = 0;

    /**
     * ORMLite's no-arg instantiation on load also runs resetGroup; the values read from the row
     * then overwrite these defaults.
     */
    public ScheduleGroupEntity() {
        resetGroup();
    }

    /**
     * Restores the defaults of a fresh group: created becomes now and uuid is regenerated on each
     * call, so resetting a stored group gives it a new uuid. Identity, links and dates are left
     * untouched. id, serverId, user, doctor, medicine, startDate, schedulingStartDate,
     * itemsCreatedAt, tag, the rx fields and the changing-dose fields keep their current values.
     */
    public void resetGroup() {
        created = new Date();
        cyclePillDays = -1;
        cycleBreakDays = -1;
        isCycleShowPlacebo = false;
        alertUser = true;
        foodInstructions = -1;
        dose = -1.0F;
        scheduled = true;
        active = true;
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

        // Runs last, after every local field is set; resetVersions is inherited from
        // LocalSyncableEntity.
        resetVersions();
    }

    public Date getSchedulingStartDate() {
        return schedulingStartDate;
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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public MedicineEntity getMedicine() {
        return medicine;
    }

    public void setMedicine(MedicineEntity medicine) {
        this.medicine = medicine;
    }

    public int getId() {
        return id;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public int getFoodInstructions() {
        return foodInstructions;
    }

    public void setFoodInstructions(int foodInstructions) {
        this.foodInstructions = foodInstructions;
    }

    public int getDaysToTake() {
        return daysToTake;
    }

    public void setDaysToTake(int daysToTake) {
        this.daysToTake = daysToTake;
    }

    /**
     * resetGroup never assigns it, so it stays null until set or loaded from a row that has a
     * start date.
     */
    @Nullable
    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public String getSyncAccounts() {
        return syncAccounts;
    }

    public void setSyncAccounts(String syncAccounts) {
        this.syncAccounts = syncAccounts;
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

    public void setStartConsumptionHoursString(String hour) {
        this.startConsumptionHourString = hour;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public void setStatus(GroupStatus status) {
        this.status = status;
    }

    public GroupStatus getStatus() {
        return status;
    }

    /**
     * Each of these checks compares the enum by reference, so at most one of them holds at a time.
     * None holds for a null status or for any status outside the four tested constants.
     */
    public boolean isDeleted() {
        return status == GroupStatus.DELETED;
    }

    public boolean isSuspended() {
        return status == GroupStatus.SUSPENDED;
    }

    public boolean isPending() {
        return status == GroupStatus.PENDING;
    }

    public boolean isContinues() {
        return continues;
    }

    public void setContinues(boolean continues) {
        this.continues = continues;
    }

    public boolean isActive() {
        return (status == GroupStatus.ACTIVE);
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getDose() {
        return dose;
    }

    public void setDose(float dose) {
        this.dose = dose;
    }

    public int getDays() {
        return days;
    }

    /**
     * The default 127 is binary 1111111, seven set bits; this setter stores any value as given,
     * with no range check.
     */
    public void setDays(int days) {
        this.days = days;
    }

    public boolean isScheduled() {
        return scheduled;
    }

    public void setScheduled(boolean scheduled) {
        this.scheduled = scheduled;
    }

    public int getEveryXDays() {
        return everyXDays;
    }

    public void setEveryXDays(int everyXDays) {
        this.everyXDays = everyXDays;
    }

    public String getQuantityString() {
        return quantityString;
    }

    public void setQuantityString(String quantityString) {
        this.quantityString = quantityString;
    }

    public String getFreeInstructions() {
        return freeInstructions;
    }

    public void setFreeInstructions(String freeInstructions) {
        this.freeInstructions = freeInstructions;
    }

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

    public int getCyclePillDays() {
        return cyclePillDays;
    }

    public void setCyclePillDays(int cycleDaysToTake) {
        this.cyclePillDays = cycleDaysToTake;
    }

    public int getCycleBreakDays() {
        return cycleBreakDays;
    }

    public void setCycleBreakDays(int cycleDaysToStop) {
        this.cycleBreakDays = cycleDaysToStop;
    }

    public boolean isCycleShowPlacebo() {
        return isCycleShowPlacebo;
    }

    public void setCycleShowPlacebo(boolean showPlacebo) {
        this.isCycleShowPlacebo = showPlacebo;
    }

    public void setDoctor(DoctorEntity doctor) {
        this.doctor = doctor;
    }

    public DoctorEntity getDoctor() {
        return doctor;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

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

    public void setReminderNumber(float reminderNumber) {
        this.reminderNumber = reminderNumber;
    }

    public float getReminderNumber() {
        return reminderNumber;
    }

    public void setReminderType(int reminderType) {
        this.reminderType = reminderType;
    }

    public int getReminderType() {
        return reminderType;
    }

    public String getCustomScheduleType() {
        return customScheduleType;
    }

    public String getCustomScheduleJson() {
        return customScheduleJson;
    }

    public void setCustomScheduleType(String customScheduleType) {
        this.customScheduleType = customScheduleType;
    }

    public void setCustomScheduleJson(String customScheduleJson) {
        this.customScheduleJson = customScheduleJson;
    }

    public String getConditionId() {
        return conditionId;
    }

    public void setConditionId(String conditionId) {
        this.conditionId = conditionId;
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

    @Nullable
    public String getTag() {
        return tag;
    }

    /**
     * Case-insensitive substring match on the group's tag, lowering both sides with the default
     * locale. It returns false when either the tag or the keyword is null or empty. Example: tag
     * "Morning Meds" and keyword "meds" lower to "morning meds" and "meds", so the result is true.
     * An empty keyword gives false even though every string contains "".
     */
    public boolean isTagExist(@NonNull String tagSearchKeyword) {
        return !TextUtils.isEmpty(this.tag) && !TextUtils.isEmpty(tagSearchKeyword) && (this.tag.toLowerCase().contains(tagSearchKeyword.toLowerCase()));
    }

    /**
     * Null-safe for medicine only; other fields are concatenated directly, so their nulls print as
     * "null".
     */
    @Override
    public String toString() {
        return "GroupID: " + id + " MedName: " + (medicine != null ? medicine.getName() : "null") + " MedID: " + (medicine != null ? (medicine.getId()) : "null") + " StartDate: " + startDate + " DaysToTake: " + daysToTake + " ServerId: " + serverId + " status: " + status + " EveryXDays: " + everyXDays + " Days: " + days + " Cont: " + continues + " itemsCreatedAt " + itemsCreatedAt + " conditionId " + conditionId;
    }

    public String toStringDebug() {
        return "id: " + id + " sd: " + startDate + " dtt: " + daysToTake + " si: " + serverId + " st: " + status + " exd: " + everyXDays + " d: " + days + " co: " + continues + " cut " + customScheduleType + " ica " + itemsCreatedAt + " conditionId " + conditionId;
    }

    /**
     * Compares the float from getCurrentPills exactly with -1, so any other value, including 0 or
     * -2, counts as pill tracking. Example: 12.5 gives PILLS, while the default -1 gives NONE.
     */
    public RX_TYPE getRefillType() {
        if (getCurrentPills() != -1) {
            return RX_TYPE.PILLS;
        }
        return RX_TYPE.NONE;
    }

    public enum RX_TYPE {
        PILLS,
        NONE
    }

    public int getFourWeeksPattern() {
        return fourWeeksPattern;
    }

    public void setFourWeeksPattern(int pattern) {
        fourWeeksPattern = pattern;
    }

    public Date getItemsCreatedAt() {
        return itemsCreatedAt;
    }

    public void setItemsCreatedAt(Date createdAt) {
        itemsCreatedAt = createdAt;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSchedulingStartDate(Date startDate) {
        this.schedulingStartDate = startDate;
    }

    /**
     * Returns the stored list reference itself, not a copy, and it is null unless set, since
     * neither the constructor nor resetGroup assigns it.
     */
    public List<String> getIdentificationNames() {
        return identificationNames;
    }

    public void setIdentificationNames(List<String> identificationNames) {
        this.identificationNames = identificationNames;
    }

}
