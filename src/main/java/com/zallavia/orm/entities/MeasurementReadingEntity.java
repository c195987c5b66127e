/*
 * Stores one health measurement reading in the vitals table and carries it in JSON through Gson. A
 * reading holds a type, a timestamp in epoch milliseconds, a required first value and an optional
 * second value, plus a unit, notes and the reporting app and platform. getDate and setDate convert
 * between the stored timestamp and a Calendar, with 0 standing for no date in both directions.
 * isGoogleFitReading tests the platform string against the GoogleFit constant.
 */
package com.zallavia.orm.entities;

import com.google.gson.annotations.SerializedName;
import com.zallavia.common.entities_helper.MeasurementType;
import com.zallavia.common.entities_helper.MeasurementUnit;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Calendar;

@DatabaseTable(tableName = "vitals")
public class MeasurementReadingEntity implements Serializable {

    /**
     * Each constant matches the column name given in its field's annotation, so queries can use
     * them instead of literal strings.
     */
    public static final String COL_TYPE = "type";
    public static final String COL_TIMESTAMP = "timestamp";
    public static final String COL_ID = "id";
    public static final String COL_REPORTING_PLATFORM = "reportingPlatform";
    public static final String COL_UNIT = "unit";
    public static final String COL_USER_CLIENT_ID = "userClientId";

    /**
     * Possible values of reportingPlatform; ZallaVia is also the column default.
     */
    public static final String PLATFORM_ZALLAVIA = "ZallaVia";
    public static final String PLATFORM_GOOGLE_FIT = "GoogleFit";

    @DatabaseField(canBeNull = false, columnName = COL_TYPE, index = true) @SerializedName("type")
    private MeasurementType type;

    /**
     * Epoch milliseconds; 0 is read by getDate as no date.
     */
    @DatabaseField(canBeNull = false, columnName = COL_TIMESTAMP, index = true) @SerializedName("timeStamp")
    private long timestamp;

    /**
     * The field and column are named value, but JSON and the accessors call it firstValue.
     */
    @DatabaseField(canBeNull = false) @SerializedName("firstValue")
    private float value;

    /**
     * Nullable, so a reading with one value stores null here and hasSecondValue returns false.
     */
    @DatabaseField @SerializedName("secondValue")
    private Float secondValue;

    @DatabaseField @SerializedName("notes")
    private String notes;

    @DatabaseField @SerializedName("reportingApp")
    private String reportingApp;

    /**
     * Rows saved without a platform default to ZallaVia in the database.
     */
    @DatabaseField(defaultValue = PLATFORM_ZALLAVIA, columnName = COL_REPORTING_PLATFORM)
    @SerializedName(COL_REPORTING_PLATFORM)
    private String reportingPlatform;

    @DatabaseField @SerializedName("unit")
    private MeasurementUnit unit;

    @DatabaseField(id = true) @SerializedName("id")
    private String id;

    /**
     * Has no Gson name annotation, so in JSON it appears under its field name.
     */
    @DatabaseField private int userClientId;

    @DatabaseField
    public int encryptVersion;

    public int getUserClientId() {
        return userClientId;
    }

    public void setUserClientId(int userClientId) {
        this.userClientId = userClientId;
    }

    public MeasurementReadingEntity() {
    }

    public String getId() {
        return id;
    }

    public MeasurementType getType() {
        return type;
    }

    public float getFirstValue() {
        return value;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(MeasurementType type) {
        this.type = type;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Returns a new Calendar on each call, in the device's default time zone; changing it does not
     * change this reading.
     */
    public Calendar getDate() {
        if (timestamp == 0) return null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return calendar;
    }

    /**
     * A null Calendar stores 0, so setDate(null) and then getDate() gives null again.
     */
    public void setDate(Calendar calendar) {
        if (calendar != null) {
            timestamp = calendar.getTimeInMillis();
        } else {
            timestamp = 0;
        }
    }

    public String getReportingPlatform() {
        return reportingPlatform;
    }

    public String getReportingApp() {
        return reportingApp;
    }

    /**
     * return true if a reading came from google fit
     *
     * @return true if google fit reading
     */
    public boolean isGoogleFitReading() {
        // The constant comes first so that a null platform returns false instead of throwing.
        return PLATFORM_GOOGLE_FIT.equals(reportingPlatform);
    }

    public void setReportingPlatform(String reportingPlatform) {
        this.reportingPlatform = reportingPlatform;
    }

    public void setReportingApp(String reportingApp) {
        this.reportingApp = reportingApp;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }


    /**
     * Writes the same field as setValue; both setters exist for the one value.
     */
    public void setFirstValue(float firstValue) {
        this.value = firstValue;
    }

    public Float getSecondValue() {
        return secondValue;
    }

    /**
     * Only null counts as missing; a second value of 0 still returns true.
     */
    public boolean hasSecondValue() {
        return secondValue != null;
    }

    public void setSecondValue(Float secondValue) {
        this.secondValue = secondValue;
    }

    public MeasurementUnit getUnit() {
        return unit;
    }

    public void setUnit(MeasurementUnit unit) {
        this.unit = unit;
    }

}
