/*
 * Collects a user's medication and measurement data for a date range into a ReportObject, and
 * loads the HTML templates used for the report email. generateReportObject reads groups, active
 * schedule items and, optionally, measurement readings from the DAOs, and stores every time in
 * epoch seconds. createNote merges an item's own notes with a generated status text. The template
 * getters read a raw resource into one string, and populateMedListLine fills the $med_name and
 * $med_details placeholders of a line template for one group.
 */
package com.zallavia.android.base.helpers;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import androidx.annotation.Nullable;

import com.zallavia.android.base.dataobjects.ReportGroup;
import com.zallavia.android.base.dataobjects.ReportMeasurement;
import com.zallavia.android.base.dataobjects.ReportMeasurementItem;
import com.zallavia.android.base.dataobjects.ReportMedItem;
import com.zallavia.android.base.dataobjects.ReportObject;
import com.zallavia.android.base.dataobjects.ReportReminderItem;
import com.zallavia.android.base.managerobjects.MeasurementsManager;
import com.zallavia.android.base.utils.MeasurementsUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.GroupStatus;
import com.zallavia.common.entities_helper.MeasurementType;
import com.zallavia.common.helpers.HoursHelper;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.converters.ScheduleGroupConverter;
import com.zallavia.converters.ScheduleItemConverter;
import com.zallavia.core.helpers.UnitsConverter;
import com.zallavia.db.base.dao.MeasurementReadingDao;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.db.base.dao.ScheduleItemDao;
import com.zallavia.model.dataobject.Doctor;
import com.zallavia.model.dataobject.MeasurementReading;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.model.dataobject.User;
import com.zallavia.model.measurements.Measurement;
import com.zallavia.network.v3.dt.ItemDto;
import com.zallavia.network.v3.dt.ScheduleGroupDto;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * This class contains the logic to collect the relevant data for a report object (that will be part of pdf) and maps the ScheduleItem,
 * ScheduleGroup and measurements object to report object.
 */
public class ReportEmailHelper {

    /**
     * startTime and endTime bound both the schedule item query and the measurement query. Pending
     * groups go only into report.groups, without an item lookup. Non-pending groups with no active
     * items in the range appear in neither list. Measurements are gathered only when
     * hasMeasurements is true.
     */
    public static ReportObject generateReportObject(String userMail, User user, Calendar startTime, Calendar endTime, Doctor doctor, boolean hasMeasurements, Context context) {

        MeasurementReadingDao measurementReadingDao = MyApplication.sInstance.getAppComponent().getMeasurementDao();
        ScheduleGroupDao scheduleGroupDao = MyApplication.sInstance.getAppComponent().getScheduleGroupDao();
        ScheduleItemDao scheduleItemDao = MyApplication.sInstance.getAppComponent().getScheduleItemDao();

        List<ScheduleGroup> groupList = scheduleGroupDao.getUserGroupsForPdfReport(user);

        ReportObject report = new ReportObject();
        report.userId = user.getServerId();
        report.userName = userMail;
        // Milliseconds are divided down to whole seconds, so 90,500 ms becomes 90.
        report.reportStartDate = startTime.getTimeInMillis() / 1000;
        report.reportEndDate = endTime.getTimeInMillis() / 1000;
        report.timeZone = TimeZone.getDefault().getID();
        report.medications = new ArrayList<>();
        report.groups = new ArrayList<>();

        boolean is24HourFormat = DateFormat.is24HourFormat(context);
        // Follows the device's 12/24-hour setting at the time the report is built.
        report.format = is24HourFormat ? 24 : 12;


        // med list
        for (ScheduleGroup group : groupList) {

            ReportGroup reportGroup = new ReportGroup();

            if (group.getStatus() == GroupStatus.PENDING) {
                report.groups.add(group);
                continue;
            }

            List<ScheduleItem> items = scheduleItemDao.getActiveScheduleItemsByGroupBetweenDates(group.getId(), startTime.getTime(), endTime.getTime());

            // A null or empty item list leaves this group out of both medications and groups.
            if (items != null && !items.isEmpty()) {
                // get mes med item list
                int st = 0;
                List<ReportMedItem> medItemList = new ArrayList<>();
                ReportMedItem medItem = null;

                for (ScheduleItem item : items) {
                    medItem = new ReportMedItem();

                    // st is 1 for a taken item and 0 otherwise. sc below uses the same 1/0
                    // encoding for scheduled items, and dt is the item's original time in seconds.
                    st = (item.isTaken()) ? 1 : 0;
                    medItem.dt = item.getOriginalDateTime().getTime() / 1000;
                    medItem.st = st;
                    medItem.notes = createNote(item);
                    medItem.q = item.getDosageValue();
                    medItem.sc = item.isScheduled() ? 1 : 0;

                    medItemList.add(medItem);
                }

                if (!medItemList.isEmpty()) {
                    reportGroup.name = StringHelper.replaceRegisteredSign(group.getMedicine().getName()).toString();
                    reportGroup.shape = group.getMedicine().getShape();
                    // True only when the group has a doctor that equals the doctor chosen for the
                    // report.
                    reportGroup.doctor = group.getDoctor() != null && group.getDoctor().equals(doctor) ? true : false;

                    // Scheduled groups get mt "1" and one reminder per hour line, each with its
                    // time in seconds and its dose. Other groups get mt "0" and leave reminders
                    // unset.
                    if (group.isScheduled()) {
                        reportGroup.reminders = new ArrayList<>();
                        reportGroup.mt = "1";

                        List<HoursHelper.HourLine> hoursLineList = GeneralHelper.convertStringToHours(group, context);

                        for (HoursHelper.HourLine hourLine : hoursLineList) {
                            ReportReminderItem reminder = new ReportReminderItem();
                            reminder.h = hourLine.getTime().getTime().getTime() / 1000;
                            reminder.q = hourLine.getDosageValue();

                            reportGroup.reminders.add(reminder);
                        }
                    } else {
                        reportGroup.mt = "0";
                    }

                    String medColor1 = group.getMedicine().getColor();
                    String medColor2 = null;

                    // A color like "red_blue" yields color "red" and color2 "blue". With
                    // "red_null", color2 stays unset. With "red_", split drops the empty tail, so
                    // colors has length 1. If the first part is empty or "null", medColor1 keeps
                    // the whole original string. A leading underscore (indexOf 0) skips splitting
                    // entirely.
                    if (medColor1 != null && medColor1.indexOf('_') > 0) {
                        String[] colors = medColor1.split("_");
                        String color1 = colors[0];
                        // a trailing empty second color is dropped by split
                        String color2 = colors.length > 1 ? colors[1] : null;


                        if (!TextUtils.isEmpty(color1) && !"null".equals(color1)) {
                            medColor1 = color1;
                        }
                        if (!TextUtils.isEmpty(color2) && !"null".equals(color2)) {
                            medColor2 = color2;
                        }
                    }
                    reportGroup.color = medColor1;
                    if (medColor2 != null) {
                        reportGroup.color2 = medColor2;
                    }
                    // The dosage text is set only for a positive dose, combining the number with
                    // the dose word for the group type.
                    if (group.getDose() > 0){
                        reportGroup.dosage = StringHelper.stringOf(group.getDose()) + " " + StringHelperOld.getDoseString(group.getType(), context);
                    }
                    reportGroup.adherence = medItemList;
                    report.medications.add(reportGroup);
                    report.groups.add(group);
                }
            }
        }

        if (hasMeasurements) {
            // measurements object
            MeasurementsManager measurementsManager = new MeasurementsManager(context);
            // Only the measurement types selected for this user are reported, each labelled with
            // its type label and the label of its selected unit.
            List<Measurement> measurements = measurementsManager.getSelectedMeasurementsList(context, user.getId());

            report.measurements = new ArrayList<>();

            for (Measurement measurement : measurements) {
                ReportMeasurement reportMeasurement = new ReportMeasurement();
                MeasurementType type = measurement.getType();

                reportMeasurement.name = MeasurementsUtils.getTypeLabel(context, type);

                // only the selected unit of the type is reported
                reportMeasurement.units = new ArrayList<>();
                String unit = MeasurementsUtils.getUnitLabel(context, measurement.getSelectedUnit());
                reportMeasurement.units.add(unit);


                reportMeasurement.items = new ArrayList<>();
                // get measurements
                List<MeasurementReading> measurementReadings = measurementReadingDao.getUserMeasurementsByTypeAndDate(type, startTime.getTimeInMillis(), endTime.getTimeInMillis(), user.getId());

                // A type with no readings in the range is not added to report.measurements.
                if (measurementReadings != null && !measurementReadings.isEmpty()) {
                    // values are converted to the selected unit

                    ReportMeasurementItem measurementItem;
                    for (MeasurementReading measurementReading : measurementReadings) {
                        measurementItem = new ReportMeasurementItem();
                        measurementItem.dt = measurementReading.getTimestamp() / 1000;
                        measurementItem.note = measurementReading.getNotes();
                        measurementItem.v = new ArrayList<>();

                        Float[] inputValues = {measurementReading.getFirstValue(), measurementReading.getSecondValue()};
                        // Both values are converted from the reading's own unit into the selected
                        // unit, so every item of a type shares one unit. The second slot may be
                        // null, for example for single-value types.
                        Float[] convertedValues = UnitsConverter.convert(inputValues, type, measurementReading.getUnit(), measurement.getSelectedUnit());

                        // first value is mandatory
                        measurementItem.v.add(convertedValues[0]);

                        // second value is optional
                        if (convertedValues[1] != null) {
                            measurementItem.v.add(convertedValues[1]);
                        }

                        reportMeasurement.items.add(measurementItem);
                    }

                    report.measurements.add(reportMeasurement);
                }
            }
        }

        return report;
    }

    @Nullable
    private static String createNote(ScheduleItem item) {
        try {
            StringBuilder noteText = new StringBuilder();

            boolean isNotesNotEmpty = !TextUtils.isEmpty(item.getNotes());
            if (isNotesNotEmpty) {
                noteText.append(item.getNotes());
            }

            ItemDto itemDto = ScheduleItemConverter.toDto(item);

            ScheduleGroupDto scheduleGroupDto = ScheduleGroupConverter.toDto(item.getGroup());

            String statusText = MyApplication.sInstance.getAppComponent().getMesItemStatusTextGenerator()
                    .getReportStatusText(itemDto, scheduleGroupDto);

            // Add line separator if needed
            if (!TextUtils.isEmpty(statusText) && !noteText.toString().isEmpty()) {
                noteText.append("\n");
            }

            // Add status text if needed
            if (!TextUtils.isEmpty(statusText)) {
                noteText.append(statusText);
            }

            String returnValue = noteText.toString();
            return returnValue.isEmpty() ? null : returnValue;
        } catch (Exception e) {
            Mlog.e("ReportEmailHelper", String.valueOf(e.getMessage()), e);
            return null;
        }
    }

    /**
     * readLine strips line terminators, so the template comes back as one string with its lines
     * joined directly. On an IOException, the text read so far (possibly empty) is returned. The
     * next two getters follow the same pattern for their resources.
     */
    public static String getReportTemplate(Context context) {
        StringBuilder buffer = new StringBuilder();

        try {
            InputStream inputStream = context.getResources().openRawResource(R.raw.report_email_html_template);
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            while ((line = in.readLine()) != null) {
                buffer.append(line);
            }
            in.close();
        } catch (IOException e) {
            Mlog.e("report", "getReportTemplate", e);
        }

        return buffer.toString();
    }

    public static String getMedsReportTemplate(Context context) {
        StringBuilder buffer = new StringBuilder();
        try {
            InputStream inputStream = context.getResources().openRawResource(R.raw.report_email_html_template_by_status);
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            while ((line = in.readLine()) != null) {
                buffer.append(line);
            }
            in.close();
        } catch (IOException e) {
            Mlog.e("report", "getMedsReportTemplate", e);
        }

        return buffer.toString();
    }

    public static String getMedLineTemplate(Context context) {
        StringBuilder buffer = new StringBuilder();
        try {
            InputStream inputStream = context.getResources().openRawResource(R.raw.report_email_line_html_template);
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            while ((line = in.readLine()) != null) {
                buffer.append(line);
            }
            in.close();
        } catch (IOException e) {
            Mlog.e("report", "getMedLineTemplate", e);
        }

        return buffer.toString();
    }

    /**
     * The label is the bare medicine name when the MedHelper check on the group passes, and the
     * name-and-strength text otherwise. A trailing comma is always appended, and isBold wraps the
     * label in <b> tags. String.replace substitutes every occurrence of a placeholder.
     */
    public static String populateMedListLine(ScheduleGroup group, String medListLineTemplate, boolean isBold, Context context) {
        String newString = new String(medListLineTemplate);
        String medLableText = (MedHelper.isCosentyxMed(group)? group.getMedicine().getName():MedHelper.createGroupNameAndStrengthText(context, group))  + ",";
        newString = newString.replace("$med_name", isBold ? "<b>" + medLableText + "</b>" : medLableText);

        StringBuilder detailsText = null;
        try {
            detailsText = new StringBuilder();
            // The checks run in order: unscheduled groups get the on-demand label, scheduled
            // pending groups get the pending text, and the rest get the schedule summary plus a
            // frequency taken from the comma-separated hours.
            if (!group.isScheduled()) {
                detailsText.append(context.getString(R.string.label_ondemand).toLowerCase());
            } else if (group.isPending()) {
                detailsText.append(context.getString(R.string.med_list_fragment_pending_medicine_details));
            } else {
                detailsText.append(StringHelperOld.getGroupScheduleSummary(group, context).toLowerCase());

                if (!TextUtils.isEmpty(group.getConsumptionHoursString())) {
                    String[] hoursArray = group.getConsumptionHoursString().split(",");
                    // insert dates strings
                    if (hoursArray != null && hoursArray.length > 0) {

                        // Example: "08:00,20:00" has 2 entries and gives "twice a day", while
                        // three entries use the times_a_day string with 3.
                        switch (hoursArray.length) {
                            case 1:
                                detailsText.append(", ").append(context.getString(R.string.once_a_day).toLowerCase());
                                break;
                            case 2:
                                detailsText.append(", ").append(context.getString(R.string.twice_a_day).toLowerCase());
                                break;
                            default:
                                detailsText.append(", ").append(context.getString(R.string.times_a_day, hoursArray.length).toLowerCase());
                                break;
                        }

                    }
                }
            }
        } catch (Exception e) {
            // detailsText is created before anything that can throw, so after an exception it
            // still holds the text appended so far, and the replace below uses that partial text.
            Mlog.e("", "email med line", e);
        }

        newString = newString.replace("$med_details", detailsText.toString());

        return newString;
    }
}
