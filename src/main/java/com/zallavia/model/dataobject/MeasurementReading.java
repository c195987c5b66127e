/*
 * Serializable holder for one measurement reading. It keeps a type, a unit, a first value and an
 * optional second value, a timestamp in milliseconds, notes, the reporting app and platform, and
 * the owning user client id. The constructor that takes a Measurement copies its type and selected
 * unit and assigns a random UUID id. The int-only constructor leaves id null until setId or
 * setNewUniqueId runs. A timestamp of 0 means no date, and getDate and setDate translate it to and
 * from null.
 */
package com.zallavia.model.dataobject;

import com.zallavia.common.entities_helper.MeasurementType;
import com.zallavia.common.entities_helper.MeasurementUnit;
import com.zallavia.model.measurements.Measurement;

import java.io.Serializable;
import java.util.Calendar;
import java.util.UUID;

public class MeasurementReading implements Serializable {
    private String id;

    private String notes;
    private MeasurementType type;
    private float value;
    private long timestamp;
    /**
     * These are the known values for reportingPlatform. isGoogleFitReading checks only the Google
     * Fit value, case-sensitively, and returns false for a null platform.
     */
    public static final String PLATFORM_ZALLAVIA = "ZallaVia";
    public static final String PLATFORM_GOOGLE_FIT = "GoogleFit";

    private String reportingApp;
    private String reportingPlatform;
    private int userClientId;

    private MeasurementUnit unit;

    /**
     * Null when the reading has only one value, which is exactly what hasSecondValue tests.
     */
    private Float secondValue;

    public MeasurementReading(Measurement measurement, long timestamp, int userClientId) {
        this.type = measurement.getType();
        this.unit = measurement.getSelectedUnit();
        this.timestamp = timestamp;
        this.userClientId = userClientId;
        setNewUniqueId();
    }

    /**
     * Overwrites any existing id with a fresh random UUID string.
     */
    public void setNewUniqueId() {
        this.id = UUID.randomUUID().toString();
    }

    public MeasurementReading(int userClientId) {
        this.userClientId = userClientId;
    }

    public int getUserClientId() {
        return userClientId;
    }

    public void setUserClientId(int userClientId) {
        this.userClientId = userClientId;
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

    public Calendar getDate() {
        // Zero is the marker for no date, so a reading taken at exactly the epoch also returns
        // null.
        if (0 == timestamp) {
            return null;
        }

        // A new Calendar is built on each call in the default time zone, so callers may change it
        // without affecting the reading.
        Calendar item = Calendar.getInstance();
        item.setTimeInMillis(timestamp);
        return item;
    }

    public void setDate(Calendar cal) {
        if (null != cal) {
            timestamp = cal.getTimeInMillis();
        } else {
            // A null Calendar resets the timestamp to the 0 marker, which getDate then reports as
            // null.
            timestamp = 0;
        }

    }

    public String getReportingPlatform() {
        return reportingPlatform;
    }

    public String getReportingApp() {
        return reportingApp;
    }

    public boolean isGoogleFitReading() {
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
     * Writes the same field as setValue, and getFirstValue reads it.
     */
    public void setFirstValue(float firstValue) {
        this.value = firstValue;
    }

    public Float getSecondValue() {
        return secondValue;
    }

    public boolean hasSecondValue() {
        return null != secondValue;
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
