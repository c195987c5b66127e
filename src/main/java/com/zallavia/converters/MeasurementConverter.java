/*
 * Converts measurement readings to and from the network MeasurementDto. toDto always sends
 * identity, time, type and reporting source. It drops unit, values and notes when the caller asks
 * to prevent adverse-event reporting, and drops notes alone when the co-branding manager forbids
 * sending adverse events. fromDto builds a new reading for a local user id and fills it inside a
 * try block, so a failure part-way through is logged and the partly filled reading is still
 * returned.
 */
package com.zallavia.converters;

import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.MeasurementType;
import com.zallavia.common.entities_helper.MeasurementUnit;
import com.zallavia.model.dataobject.MeasurementReading;
import com.zallavia.network.v3.dt.MeasurementDto;

import java.util.Calendar;
import java.util.Date;

public class MeasurementConverter {

    public static MeasurementDto toDto(MeasurementReading measurementReading, long userServerId, boolean isPreventMeasurementAdverseEventReporting) {
        MeasurementDto measurementDto = new MeasurementDto();

        measurementDto.setId(measurementReading.getId());
        measurementDto.setUserId(userServerId);
        measurementDto.setTimestamp(measurementReading.getDate().getTime());
        measurementDto.setType(measurementReading.getType().name());
        measurementDto.setSource(measurementReading.getReportingApp());
        measurementDto.setPlatform(measurementReading.getReportingPlatform());

        // The same number goes into both value and firstValue, so a reader of either field gets
        // the first reading value.
        if (!isPreventMeasurementAdverseEventReporting) {
            measurementDto.setUnit(measurementReading.getUnit().name());
            measurementDto.setValue(measurementReading.getFirstValue());
            measurementDto.setFirstValue(measurementReading.getFirstValue());
            measurementDto.setSecondValue(measurementReading.getSecondValue());
            measurementDto.setNotes(ProjectCoBrandingManager.getInstance().isSendAdverseEventsAllowed() ? measurementReading.getNotes() : null);
        }

        measurementDto.setClientEntityVersion(new Date().getTime());

        return measurementDto;
    }

    public static MeasurementReading fromDto(MeasurementDto measurementDto, int userClientId ) {
        MeasurementReading measurementReading = new MeasurementReading(userClientId);
        try {
            measurementReading.setId(measurementDto.getId());

            Calendar date = Calendar.getInstance();
            date.setTime(measurementDto.getTimestamp());
            measurementReading.setDate(date);

            // Older payloads fill only value: for example, value 120 with a null firstValue yields
            // a firstValue of 120.
            if (measurementDto.getFirstValue() == null) {//Legacy backward compatibility
                measurementReading.setFirstValue(measurementDto.getValue());
            } else {
                measurementReading.setFirstValue(measurementDto.getFirstValue());
            }

            measurementReading.setSecondValue(measurementDto.getSecondValue());
            // An unknown type name makes valueOf throw, which skips the notes, source, platform
            // and unit steps; the reading keeps only the fields set before this line.
            measurementReading.setType(MeasurementType.valueOf(measurementDto.getType()));
            measurementReading.setNotes(measurementDto.getNotes());
            measurementReading.setReportingApp(measurementDto.getSource());
            measurementReading.setReportingPlatform(measurementDto.getPlatform());

            // Unit is optional in the DTO; when it is absent the reading keeps its default unit.
            if (measurementDto.getUnit() != null) {
                measurementReading.setUnit(MeasurementUnit.valueOf(measurementDto.getUnit()));
            }
        }catch (Exception e) {
            Mlog.e("MeasurementConverter", "type: " + e.getMessage(), e, true);
        }

        return measurementReading;
    }
}
