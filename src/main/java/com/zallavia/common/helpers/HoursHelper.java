/*
 * Converts medication dose times between text such as "08:30", fractional hours, Calendars and
 * HourLine objects. It also splits and joins the comma-separated hour and dosage strings that
 * travel together. convertConsumptionInfoToData is the main parse path: it builds one HourLine per
 * time with dosage 1, then overwrites the dosages only when the quantity list lines up with the
 * hours. The join helpers run the other way, turning HourLine lists back into "HH:mm" or
 * two-decimal dosage strings. The remaining methods rotate, sort and shift schedules, test hours
 * on a 24-hour clock, and compute day boundaries for days that start at a configurable hour.
 */
package com.zallavia.common.helpers;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zallavia.common.Mlog;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HoursHelper {
    private static final String TAG = "HoursHelper";

    @Deprecated
    public static float[] getConsumptionHoursArrFromString(String hoursStr) {
        // Each comma-separated entry is "H:mm" or a bare hour, so "8:45" gives 8 + 45/60 = 8.75.
        String[] hourlineArr = hoursStr.split(",");
        float[] consumptionHours = new float[hourlineArr.length];
        for (int i = 0; i < hourlineArr.length; i++) {
            String minutes;
            try {
                minutes = hourlineArr[i].split(":")[1].trim();

                Mlog.d("getConsumptionHoursArrFromString", "minutes="
                        + minutes);
            } catch (ArrayIndexOutOfBoundsException e) {
                // An entry with no colon, such as "9", falls back to zero minutes and yields 9.0.
                // A non-numeric part still throws NumberFormatException from parseFloat below.
                minutes = "00";
                Mlog.e("getConsumptionHoursArrFromString", "Error pasing hours",
                        e);
            }

            float hour = Float.parseFloat(hourlineArr[i].split(":")[0].trim());
            consumptionHours[i] = hour + (Float.parseFloat(minutes) / 60);
            Mlog.d("getConsumptionHoursArrFromString", "parsed hour="
                    + consumptionHours[i]);
        }

        return consumptionHours;
    }

    /**
     * Turns "08:30" into 8 + 30/60 = 8.5. The text must hold a colon with integers on both sides,
     * or an exception reaches the caller.
     */
    private static float getHourToFloatValue(String hour) {
        String[] itemHour = hour.split(":");
        return Integer.valueOf(itemHour[0].trim()) + Integer.valueOf(itemHour[1].trim()) / 60f;
    }

    public static ArrayList<Float> convertStringHoursArrayToFloat(ArrayList<String> hours) {
        ArrayList<Float> newHours = new ArrayList<>();
        for (String hour : hours) {
            newHours.add(getHourToFloatValue(hour));
        }
        return newHours;
    }

    public static float[] convertStringHoursArrayToPrimitiveFloat(ArrayList<String> hours) {
        float[] newHours = new float[hours.size()];
        for (int i = 0; i < hours.size(); i++) {
            newHours[i] = getHourToFloatValue(hours.get(i));
        }
        return newHours;
    }

    public static float[] convertHoursLineArrayToPrimitiveFloat(List<HourLine> hours) {
        float[] newHours = new float[hours.size()];
        for (int i = 0; i < hours.size(); i++) {
            newHours[i] = getHourToFloatValue(hours.get(i).getHour());
        }
        return newHours;
    }

    /**
     * Returns new HourLines shifted by gmtDiff hours, keeping each dosage value but not the dosage
     * unit. The offset is truncated to whole minutes, so 5.5 becomes 330. Shifting 22:00 by that
     * wraps to 03:30, because only the hour of day and the minute are read back.
     */
    public static ArrayList<HourLine> shiftHoursLineArrayByOffset(final ArrayList<HourLine> inputHoursArray, float gmtDiff) {
        ArrayList<HourLine> result = new ArrayList<>();
        int minutes = (int) (gmtDiff * 60);
        Calendar cal;
        for (HourLine hour : inputHoursArray) {
            // getTime builds a fresh Calendar on every call, so adding minutes here leaves the
            // source HourLine unchanged.
            cal = hour.getTime();
            cal.add(Calendar.MINUTE, minutes);
            result.add(new HourLine(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), hour.getDosageValue()));
        }
        return result;
    }

    public static String[] convertHoursLineArrayToStringArray(List<HourLine> hours) {
        String[] newHours = new String[hours.size()];
        for (int i = 0; i < hours.size(); i++) {

            newHours[i] = hours.get(i).getHour();
        }
        return newHours;
    }

    /**
     * Returns null for a null list rather than an empty array; each time is formatted through
     * DateHelper with the given context.
     */
    public static String[] convertHoursToLocale(Context context, ArrayList<HourLine> hours) {
        if (hours == null) return null;
        String[] newHours = new String[hours.size()];
        for (int i = 0; i < hours.size(); i++) {
            newHours[i] = hours.get(i).getLocaleHour(context);
        }
        return newHours;
    }

    public static float[] getDosagesFloatArray(List<HourLine> hours) {
        float[] dosages = new float[hours.size()];
        for (int i = 0; i < hours.size(); i++) {
            dosages[i] = hours.get(i).getDosageValue();
        }
        return dosages;
    }

    public static String[] getDosagesStringArray(List<HourLine> hours) {
        String[] dosages = new String[hours.size()];
        for (int i = 0; i < hours.size(); i++) {
            dosages[i] = hours.get(i).getStringDosage();
        }
        return dosages;
    }

    public static String getDosagesString(List<HourLine> hours) {
        return stringArrToString(getDosagesStringArray(hours));
    }

    /**
     * Appends a comma after every element and then cuts the last one, so ["1.00","2.50"] gives
     * "1.00,2.50". The array needs at least one element, because with none substring receives -1
     * and throws.
     */
    public static String stringArrToString(String[] hours) {
        String hoursString = "";
        for (String hour : hours) {
            hoursString += hour + ",";
        }
        return hoursString.substring(0, hoursString.length() - 1);
    }

    /**
     * Works like stringArrToString with " | " as the separator, whose three characters are cut
     * from the end.
     */
    public static String stringArrToStringDividedByPipe(String[] hours) {
        String hoursString = "";
        for (String hour : hours) {
            hoursString += hour + " | ";
        }
        return hoursString.substring(0, hoursString.length() - 3);
    }

    public static String getHoursString(List<HourLine> hours) {
        String[] hoursArr = convertHoursLineArrayToStringArray(hours);
        return stringArrToString(hoursArr);
    }

    public static String getHoursStringDividedByPipe(ArrayList<HourLine> hours) {
        String[] hoursArr = convertHoursLineArrayToStringArray(hours);
        return stringArrToStringDividedByPipe(hoursArr);
    }

    /**
     * Joins at most maxItems times: with five times and maxItems 3, only the first three are
     * copied into maxHoursArr before joining.
     */
    public static String getHoursStringDividedByPipe(ArrayList<HourLine> hours, int maxItems) {
        String hoursString;
        String[] hoursArr = convertHoursLineArrayToStringArray(hours);
        String[] maxHoursArr = new String[maxItems];

        if (hoursArr.length > maxItems) {
            System.arraycopy(hoursArr, 0, maxHoursArr, 0, maxItems);

            hoursString = stringArrToStringDividedByPipe(maxHoursArr);
        } else {
            hoursString = stringArrToStringDividedByPipe(hoursArr);
        }
        return hoursString;
    }

    /**
     * Builds one HourLine per "H:mm" entry with a default dosage of 1, then takes the dosages from
     * quantites when the counts match. A null or empty hour string yields an empty list.
     */
    public static ArrayList<HourLine> convertConsumptionInfoToData(String consumptionHours, String quantites) {
        ArrayList<HourLine> hoursLine = new ArrayList<>();
        if (TextUtils.isEmpty(consumptionHours)) {
            return hoursLine;
        }

        String[] tokenedHours = consumptionHours.split(",");
        for (String s : tokenedHours) {
            String[] timeObj = s.split(":");
            int hour = Integer.valueOf(timeObj[0].trim());
            int minutes = Integer.valueOf(timeObj[1].trim());
            hoursLine.add(new HourLine(hour, minutes, 1f));
        }


        String[] sQuantArr;
        if (quantites != null) {
            sQuantArr = quantites.split(",");
        } else {
            sQuantArr = new String[0];
        }

        // Twice as many quantities as hours is read as decimal commas that split each dosage. For
        // hours "08:00,20:00" and quantities "1,5,2,0", the pairs rejoin into "1.5" and "2.0".
        // With a single hour, "1,2" is likewise read as 1.2.
        if (sQuantArr.length == (2 * (hoursLine.size()))) {
            sQuantArr = convertStringArrToLocaleStringArr(sQuantArr);
        }

        // On a count mismatch the error is only logged, and every dosage keeps its default of 1.
        if (hoursLine.size() != sQuantArr.length) {
            Mlog.e(TAG, "Consumption hours array not equal to consumption quantities array");
        } else {
            try {
                // The whole float array is built before any dosage is assigned, so an exception
                // here leaves every dosage at 1.
                float[] quantArr = convertDosagesString(sQuantArr);
                if (quantArr != null) {
                    for (int i = 0; i < quantArr.length; i++) {
                        hoursLine.get(i).setDosageValue(quantArr[i]);
                    }
                }
            } catch (Exception e) {
                Mlog.e(TAG, "hours conversin failed. resuming", e);
            }
        }

        return hoursLine;
    }

    /**
     * Returns null for a null or empty array, and also when the only element is empty. One empty
     * last element is dropped, so ["2","1.5",""] gives [2.0, 1.5].
     */
    public static float[] convertDosagesString(String[] stringDosages) {
        if ((stringDosages == null) || (stringDosages.length == 0)) {
            return null;
        }
        int actualdosageSize = stringDosages.length;

        if (TextUtils.isEmpty(stringDosages[actualdosageSize - 1])) {
            actualdosageSize--;
        }

        if (actualdosageSize == 0) {
            return null;
        }

        float[] dosages = new float[actualdosageSize];

        for (int k = 0; k < actualdosageSize; k++) {
            dosages[k] = convertDosageString(stringDosages[k]);
        }
        return dosages;
    }

    /**
     * Commas become dots before parsing with US rules, so "0,5" gives 0.5. NumberFormat.parse
     * reads the leading number, so "2mg" gives 2. Text with no leading number is logged and falls
     * back to 1.
     */
    public static float convertDosageString(String dosage) {
        float convertedDosage;

        dosage = dosage.replace(',', '.');
        NumberFormat format = NumberFormat.getInstance(Locale.US);
        try {
            convertedDosage = format.parse(dosage).floatValue();
        } catch (ParseException e) {
            convertedDosage = 1;
            Mlog.e(TAG, "dosage parse failed. resuming", e);
        }

        return convertedDosage;
    }

    /**
     * Rotates the list in place so the entry whose hour and minute equal startItem comes first,
     * and returns that same list. For [08:00, 12:00, 20:00] and "12:00", i stops at 1, and one
     * left shift gives [12:00, 20:00, 08:00]. If no entry matches, i reaches the list size and the
     * full rotation restores the original order.
     */
    public static ArrayList<HourLine> rotateHourList(ArrayList<HourLine> hourLines, final String startItem) {
        if (hourLines == null || TextUtils.isEmpty(startItem)) {
            Mlog.w(TAG, "Cannot do hour list rotation, Invalid variables");
            return hourLines;
        }

        try {
            float hour = Float.valueOf(startItem.split(":")[0].trim());
            float minutes = Float.valueOf(startItem.split(":")[1].trim());

            int i = 0;
            for (; i < hourLines.size(); i++) {
                float lineHour = hourLines.get(i).getHourValue();
                float lineMinutes = hourLines.get(i).getMinutesValue();
                if ((hour == lineHour) && (minutes == lineMinutes)) {
                    break;
                }
            }

            // Each pass moves the head to the tail by shifting every other element one slot left,
            // so the cost is i times the list size.
            for (int j = 0; j < i; j++) {
                HourLine hold = hourLines.get(0);
                for (int w = 0; w < hourLines.size() - 1; w++) {
                    hourLines.set(w, hourLines.get(w + 1));
                }
                hourLines.set(hourLines.size() - 1, hold);
            }

        } catch (NumberFormatException e) {
            Mlog.e(TAG, "rotateHourList", e);
        }

        return hourLines;
    }

    /**
     * Sorts in place by time of day and returns the same list.
     */
    public static ArrayList<HourLine> sortHoursList(ArrayList<HourLine> hoursList) {
        Collections.sort(hoursList, new NewHoursComparator());
        return hoursList;
    }

    // Rejoins dosages whose decimal comma was split apart: each pair of parts becomes "whole.fraction"
    private static String[] convertStringArrToLocaleStringArr(String[] input) {
        String[] result = new String[input.length / 2];
        StringBuilder sb = new StringBuilder();
        int j = 0;
        for (int i = 0; i < input.length; i++) {
            // Even positions hold the whole part and odd positions hold the fraction. A final
            // unpaired element would be appended to sb but never stored.
            if (i % 2 == 0) {
                sb.append(input[i] + ".");
            } else {
                sb.append(input[i]);
                result[j++] = sb.toString();
                sb.delete(0, sb.length());
            }
        }
        return result;
    }

    /**
     * Walks hour by hour from start, wrapping after 23, and stops on reaching end, so start is
     * included and end is not. For start 22 and end 2 it checks 22, 23, 0 and 1: tHour 1 is inside
     * and tHour 2 is not. When start equals end it returns false at once, and end must lie in
     * 0..23 for the walk to reach it.
     */
    public static boolean isHourBetweenHours(int tHour, int start, int end) {

        boolean res = false;
        int curTime = start % 24;
        while (true) {
            if (curTime == end) break;

            if (curTime % 24 == tHour) {
                res = true;
                break;
            }
            curTime = (curTime + 1) % 24;
        }
        return res;
    }

    /**
     * Wraps past midnight, so 23 plus 3 gives 2.
     */
    public static int addHoursToHour(int start, int hours) {
        return (start + hours) % 24;
    }

    /**
     * The text must be a plain integer such as "7"; otherwise Integer.parseInt throws
     * NumberFormatException.
     */
    public static int addHoursToHour(String start, int hours) {
        return addHoursToHour(Integer.parseInt(start), hours);
    }

    /**
     * One dose time: an hour and minute of day, a dosage amount and an optional unit.
     */
    public static class HourLine {

        private int hour;
        private int minutes;
        private float dosageValue;
        private String dosageUnit;

        public HourLine(int hour, int minutes, float dosage) {

            this.hour = hour;
            this.minutes = minutes;
            this.dosageValue = dosage;
        }

        public HourLine(int hour, int minutes, float dosage, String units) {
            this(hour, minutes, dosage);
            dosageUnit = units;
        }

        @Override
        public String toString() {
            return "Hour=" + hour + " Min=" + minutes
                    + " DosageValue=" + dosageValue;
        }

        /**
         * Formats as two-digit 24-hour "HH:mm" with English digits, so hour 8 minute 5 gives
         * "08:05". This is the form the parsers above read back.
         */
        public String getHour() {
            final Date date = getTime().getTime();
            final DateFormat output = new SimpleDateFormat("HH:mm",
                    Locale.ENGLISH);
            return output.format(date);
        }

        @NonNull
        public Calendar getTime() {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minutes);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            return cal;
        }

        public int getHourValue() {
            return hour;
        }

        public void setHourValue(int hour) {
            this.hour = hour;
        }

        public void setMinutesValue(int minutes) {
            this.minutes = minutes;
        }

        public int getMinutesValue() {
            return minutes;
        }

        public float getDosageValue() {
            return dosageValue;
        }

        public void setDosageValue(float dosageValue) {
            this.dosageValue = dosageValue;
        }

        /**
         * Gives the time as fractional hours, so 8:45 gives 8.75.
         */
        public float getHourToFloat() {
            return getHourValue() + (getMinutesValue() / 60f);
        }

        public String getDosageUnit() {
            return dosageUnit;
        }

        public void setDosageUnit(String dosageUnit) {
            this.dosageUnit = dosageUnit;
        }

        public void updateHour(int h, int m) {
            hour = h;
            minutes = m;
        }

        @Override
        public boolean equals(Object o) {
            HourLine hl = (HourLine) o;
            return (this.getHourValue() == (hl.getHourValue()) && this.getMinutesValue() == (hl.getMinutesValue()));
        }

        /**
         * Always uses two decimals with a dot, so 1 gives "1.00", which convertDosageString reads
         * back.
         */
        public String getStringDosage() {
            return String.format(Locale.US, "%.2f", getDosageValue());
        }

        public String getLocaleHour(Context context) {
            final Date date = getTime().getTime();
            return DateHelper.INSTANCE.getTimeFormat(context, date);
        }
    }

    /**
     * Orders lines by time of day; both Calendars are built on the current date with zeroed
     * seconds, so the hour and minute decide the order.
     */
    public static class NewHoursComparator implements Comparator<HourLine> {

        @Override
        public int compare(HourLine lhs, HourLine rhs) {
            return lhs.getTime().compareTo(rhs.getTime());
        }

    }

    public enum IntervalType {
        FREQUENCY, INTERVAL
    }

    /**
     * Returns a new Calendar one millisecond before the same time on the next day, so a start of
     * 04:00 gives 03:59:59.999 the next day. startDate itself is not changed.
     */
    public static Calendar getEndDateFromStart(Calendar startDate) {
        Calendar endDate = Calendar.getInstance();
        endDate.setTimeInMillis(startDate.getTimeInMillis());
        endDate.add(Calendar.DATE, 1);
        endDate.add(Calendar.MILLISECOND, -1);

        Mlog.d(TAG, "End date = " + endDate.getTime().toString());
        return endDate;
    }


    @NonNull
    public static Calendar getStartDateAfterNormalization(Calendar cal, int day_start_hour) {
        Calendar startDate = getDateAfterNormalization(cal, day_start_hour);
        startDate.set(Calendar.HOUR_OF_DAY, day_start_hour);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);
        startDate.set(Calendar.MILLISECOND, 0);

        Mlog.d(TAG, "Start date = " + startDate.getTime().toString());
        return startDate;
    }

    /**
     * Sets the given Calendar itself to midnight and returns it, so the caller's object changes.
     */
    public static Calendar getStartDate(Calendar cal){
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal;
    }

    @NonNull
    public static Calendar getDateAfterNormalization(Calendar cal, int day_start_hour) {
        Calendar afterNormalizationDate = Calendar.getInstance();
        afterNormalizationDate.setTimeInMillis(cal.getTimeInMillis());
        afterNormalizationDate.add(Calendar.HOUR_OF_DAY, -day_start_hour);

        // TimeHelper.calcOffset compares the original and shifted instants, and its result is
        // added back as hours. The log treats a nonzero result as a daylight-saving change.
        int addHours = TimeHelper.calcOffset(cal.getTime(),afterNormalizationDate.getTime());
        boolean isDayLightSaving = (addHours != 0);
        Mlog.d(TAG, "isDayLightSaving: " + isDayLightSaving + ", addHours: " + addHours);
        afterNormalizationDate.add(Calendar.HOUR_OF_DAY, addHours);

        Mlog.d(TAG, "Normalized date = " + afterNormalizationDate.getTime().toString());
        return afterNormalizationDate;
    }
}
