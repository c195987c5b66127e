/*
 * Static helpers that turn stored medication and schedule data into display text, and parse raw
 * strings into dates, numbers and arrays. They cover instruction codes, weekday bitmasks,
 * fractional hours, dose labels, phone numbers, comma-separated lists, schedule summaries, floats
 * and HTML escaping. No state is shared between calls: each method works only from its arguments,
 * Android resources and the singletons or helpers it calls. getGroupScheduleSummary reuses
 * convertDaysIntToString for weekday schedules. The list builders all append a separator after
 * each item and then cut the final one.
 */
package com.zallavia.android.base.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.zallavia.android.base.dataobjects.MedType;
import com.zallavia.android.base.dataobjects.MedTypeArray;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.AloomaWrapper;
import com.zallavia.common.Mlog;
import com.zallavia.core.scheduling.SchedulingUtils;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.User;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

@SuppressLint("DefaultLocale")
@Deprecated
public class StringHelperOld {

    /**
     * Codes 0, 1 and 2 map to the before-, while- and after-eating labels. Any other code matches
     * no case and returns the empty string.
     */
    public static String instructions2String(int instructions, Context context) {
        String retVal = "";
        switch (instructions) {
            case 0:
                retVal = context.getString(R.string.new_add_med_instruction_before_eating);
                break;

            case 1:
                retVal = context.getString(R.string.new_add_med_instruction_while_eating);
                break;

            case 2:
                retVal = context.getString(R.string.new_add_med_instruction_after_eating);
                break;
        }
        return retVal;
    }

    /**
     * Bit i of daysInt selects weekdays[i + 1], because getShortWeekdays is indexed from 1 and its
     * slot 0 is empty. For example, 5 (bits 0 and 2) gives the first and third short day names,
     * such as "Sun, Tue" in an English locale. Both 0 and 127 (all seven bits set) give the
     * everyday label.
     */
    public static String convertDaysIntToString(int daysInt, Context context) {
        DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
        String[] weekdays = dfs.getShortWeekdays();
        String retVal;
        if (daysInt == 0 || daysInt == 127) {
            retVal = context.getString(R.string.label_everyday);
        } else {
            retVal = "";
            for (int i = 0; i < 7; i++) {
                int indx = (int) Math.pow(2, i);
                if ((daysInt & indx) > 0) {
                    retVal += weekdays[i + 1] + ", ";
                }
            }
            // remove trailing ", "
            retVal = retVal.substring(0, retVal.length() - 2);
        }

        return retVal;
    }

    /*convert the array of hours in server format to client+appended in same string with comma**/
    public static String serverHourToClient(String serverHourStr) {
        if (TextUtils.isEmpty(serverHourStr)) {
            return "";
        }

        String retStr = "";
        String[] hours = serverHourStr.split(",");
        String tmpStr = "";
        for (String hour : hours) {
            // Each comma-separated piece is a decimal hour. For example, "1.5,13.25" becomes
            // "1:30, 13:15". A piece that is not numeric makes Float.valueOf throw
            // NumberFormatException.
            float h = Float.valueOf(hour);

            double hourDiff = h - Math.floor(h);
            // The fraction of the hour is rounded to whole minutes with no carry into the hour, so
            // 8.999 prints as "8:60".
            int minute = (int) Math.round(hourDiff * 60);
            String minuteStr = String.valueOf(minute);
            if (minute < 10) {
                minuteStr = "0" + minuteStr;
            }
            // Casting to int drops the fraction, so the hour part comes only from the whole-number
            // part and never rounds up.
            tmpStr = String.valueOf((int) h) + ":" + minuteStr + ", ";


            retStr += tmpStr;
        }

        if (!TextUtils.isEmpty(retStr)) {
            // Every piece ends with ", ", so cutting two characters removes only the final
            // separator.
            retStr = retStr.substring(0, retStr.length() - 2); //removing last comma
        }

        return retStr;
    }


    public static String getDoseString(int propCode, Context context) {
        MedTypeArray mta = MedTypeArray.getInstance();
        // An unknown group id gives null. It is replaced by a locally built MedType with the
        // generic other-dose label, so an unknown code still gets a label.
        MedType medType = mta.getByGroupTypeServerId(propCode);
        if (medType == null) {
            medType = new MedType(-1, R.string.label_dose_other, 1, 100, 0.5f, true, 1, true);
        }

        return medType.getLabel(context);
    }


    public static String getPhoneDisplayFormat(String phone) {
        String displayPhone = null;
        if (phone != null) {
            // Formats the number using the country of the default locale. If formatting yields
            // null or empty, the raw input is returned below. A null phone also returns null.
            String currentNumberInternational =PhoneNumberUtils.formatNumber(phone, Locale.getDefault().getCountry());

            if (!TextUtils.isEmpty(currentNumberInternational)) {
                displayPhone = currentNumberInternational;
            }
        }
        return TextUtils.isEmpty(displayPhone) ? phone : displayPhone;
    }

    /**
     * input should be UTC format
     *
     * @param date
     * @return
     */
    public static Date string2Date(String date) {
        // retDate starts as the current time and is returned unchanged if both formats fail to
        // parse. A null date throws NullPointerException at the first replace, which neither catch
        // handles.
        Date retDate = new Date();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // ISO-style text shaped like yyyy-MM-ddTHH:mm:ssZ loses its T and Z so it fits the
            // pattern, and the time is then read as UTC.
            date = date.replace("T", " ");
            date = date.replace("Z", "");
            retDate = f.parse(date);
        }  catch (ParseException e) {
            Mlog.w("String2Date", "error parsing string2date - trying failover e=" +e.getMessage());
            // Month-first fallback pattern without seconds. The T and Z were already removed
            // above, so repeating the replacements changes nothing.
            SimpleDateFormat f2 = new SimpleDateFormat("MM-dd-yyyy HH:mm", Locale.getDefault());
            f2.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                date = date.replace("T", " ");
                date = date.replace("Z", "");
                retDate = f2.parse(date);
            } catch (ParseException e1) {
                Mlog.e("String2Date", "error parsing string2date", e1);;
            }
        }
        if (retDate == null){
            AloomaWrapper.trackEvent(new AloomaWrapper.Builder("Failed to convert string to Date").setValue(date));
        }
        return retDate;
    }

    public static String formatPhone(String phone) {
        if (phone == null){
            phone = "";
        }
        // Keeps only digits, dropping spaces, brackets, dashes and any leading plus sign. For
        // example, "(12) 34-56" gives "123456", and null gives "".
        return phone.trim().replaceAll("[^0-9]", "");

    }





    /**
     * Removes the user's email from the comma separated sync accounts string.
     *
     * @param syncAccount
     * @return
     */
    public static String removeUserInfoFromGroupSync(User user, String syncAccount) {
        if (syncAccount == null) {
            syncAccount = "";
        } else {
            syncAccount = syncAccount.trim();
        }
        // user must be non-null here. A missing email becomes "", and because contains("") is true
        // for any string, every non-empty list is then rebuilt.
        String userEmail = (user.getEmail() != null) ? user.getEmail().trim() : "";

        // contains is a substring test and only decides whether to rebuild. Items are removed only
        // when they equal the email exactly. For example, "a, me ,b" with email "me" gives "a,b",
        // and blank items are also dropped.
        if (!TextUtils.isEmpty(syncAccount) && syncAccount.contains(userEmail)) {
            String[] arr = syncAccount.split(",");
            StringBuilder builder = new StringBuilder();
            if (arr != null && arr.length > 0) {
                for (int i = 0; i < arr.length; i++) {
                    String item = arr[i].trim();
                    if (item.length() > 0 && !item.equals(userEmail)) {
                        builder.append(item);
                        builder.append(',');
                    }
                }
            }
            syncAccount = builder.toString();
            if (syncAccount.endsWith(",")) {
                syncAccount = syncAccount.substring(0, syncAccount.length() - 1);
            }
        }

        return syncAccount;
    }

    public static String getUserIdsString(Set<User> users){
        StringBuilder arr = new StringBuilder();
        for (User user : users) {
                // Server ids are joined with commas and no spaces, in the set's iteration order.
                // For example, ids 4 and 9 give "4,9", and an empty set gives "".
                arr.append(user.getServerId());
                arr.append(',');
        }
        if (arr.length() > 0) {
            return arr.substring(0, arr.length() - 1);
        }
        return "";
    }

    public static String[] convertStrToArr(String strValue){
        String[] arrayVal = null;
        try {
            // Null or empty input returns null, not an empty array. split drops trailing empty
            // pieces but keeps inner ones, so "a,,b " gives ["a", "", "b"] after trimming.
            if (!TextUtils.isEmpty(strValue)) {
                arrayVal = strValue.split(",");
                for (int i = 0; i < arrayVal.length; i++) {
                    arrayVal[i] = arrayVal[i].trim();
                }
            }
        } catch (Exception e) {
            Mlog.e("ScheduleGroup", "error convertStrToArr", e);
            ;
        }

        return arrayVal;
    }

    public static String getUserNameOrDefault(User user, Context context){
        String userName;
        if (user == null || TextUtils.isEmpty(user.getName())){
            userName = context.getString(R.string.someone);
        }else{
            userName = user.getName().trim();
        }

        return userName;
    }

    public static String getGroupScheduleSummary(ScheduleGroup group, Context context){
        StringBuilder retVal = new StringBuilder();
        Resources res = context.getResources();

        // This schedule-type family returns early with only the treatment-cycle text chosen by the
        // four-week pattern. An unmatched pattern returns "", and the days-to-take suffix is never
        // added for this family.
        if (SchedulingUtils.isNinlaroFamily(group.getCustomScheduleType())) {
            if (group.getFourWeeksPattern() == 0x204081) {
                // treatment cycle: every X days
                retVal.append(res.getString(R.string.label_treatment_cycle_every_x_days_explain));

            } else if (group.getFourWeeksPattern() == 0x4081) {
                // treatment cycle: every 7 days
                retVal.append(res.getString(R.string.label_treatment_cycle_every_7_days_explain));

            } else if (group.getFourWeeksPattern() == 0x1FFFFF) {
                // treatment cycle: every day
                retVal.append(res.getString(R.string.label_treatment_cycle_every_day_explain));
            }

            return retVal.toString();
        }

        // 127 means all seven day bits are set. In that case a recurring cycle takes precedence
        // over the every-X-days wording.
        if (group.getDays() == 127) {
            // it's daily every X days schedule or recurring cycle
            ScheduleGroup.CycleData cycle = group.getCycleData();
            if (cycle != null) {
                String cycleNum = UIHelper.createCycleString(
                        cycle.pillDaysNum,
                        cycle.breakDaysNum);

                int dayInPill = cycle.getOffsetWithinCycle(new Date());

                // Offsets below 1 are raised to 1, so the summary never shows a day before the
                // first.
                if (dayInPill < 1) {
                    dayInPill = 1;
                }

                retVal.append(res.getString(R.string.recurring_cycle_summary, cycleNum, String.valueOf(dayInPill)));
            } else {
                if (group.getEveryXDays() == 1) {
                    retVal.append(res.getString(R.string.label_everyday));
                } else {
                    // For medications matched by this MedHelper check, the interval is shown in
                    // weeks and returned at once. For example, 7 gives the every-week text and 14
                    // gives 2 weeks. Integer division drops any remainder, so 10 also reads as 1
                    // week.
                    if (MedHelper.isCosentyxMed(group)) {
                        if(group.getEveryXDays() == 7){
                            return res.getString(R.string.every_week);
                        } else {
                            return res.getString(R.string.every_x_weeks,group.getEveryXDays()/7);
                        }
                        
                    }
                    retVal.append(res.getString(R.string.addmed_dayspicker_everyXdays, String.format("%d", group.getEveryXDays())));

                }
            }
        } else {
            retVal.append(res.getString(R.string.addmed_take_for_on_weekdays, StringHelperOld.convertDaysIntToString(group.getDays(), context)));
        }

        // For a non-continuous schedule, the days-to-take count is appended after ", ".
        // Medications matched by the MedHelper check skip this suffix even when they are not
        // continuous.
        if (!group.isContinues() && !MedHelper.isCosentyxMed(group)) {
            retVal.append(", ");
            retVal.append(res.getString(R.string.addmed_take_for_x_days, group.getDaysToTake()));
        }

        return retVal.toString();
    }

    /**
     * Capitalize the firs letter in the given input, only if it a letter of course.
     * in case of "123abc" it will return "123abc"
     *
     * @param input
     * @return
     */
    public static String capitalizeFirstLetter(String input) {
        if (!TextUtils.isEmpty(input)) {
            return input.substring(0, 1).toUpperCase() + input.substring(1, input.length());
        }

        return input;
    }

    @SuppressLint("DefaultLocale")
    public static float getFloatFromString(final String strValue) {
        float result = 0f;
        try {
            // Commas become dots first, so "1,5" reads as 1.5. DecimalFormat parses the longest
            // valid prefix, so "2.5mg" gives 2.5 and "1,234.5" gives 1.234. Float.valueOf runs
            // only if no prefix parses, and if it also fails the result is 0. A null strValue
            // throws NullPointerException.
            String amountNumber = strValue.replace(",", ".");
            result = DecimalFormat.getInstance(Locale.US).parse(amountNumber).floatValue();
        } catch (ParseException e) {
            try {
                Mlog.e("getNumberFromString", "Error - formatting string to float, Trying second attempt");
                result = Float.valueOf(strValue.replace(",", "."));
            } catch (NumberFormatException ex) {
                Mlog.e("getNumberFromString", "Error - Could not format string to float");
                result = 0f;
            }

        }
        return result;
    }


    /**
     * escapes HTML tags in the given String - any unsupported character will be escaped
     *
     * @param text
     * @return
     */
    public static String escapeHtml(CharSequence text) {

        StringBuilder out = new StringBuilder();
        for (int i = 0, len = text.length(); i < len; i++) {
            char c = text.charAt(i);

            // The ampersand is escaped too, so an entity already present in the input is shown as
            // literal text and not decoded.
            if (c == '<') {
                out.append("&lt;");
            } else if (c == '>') {
                out.append("&gt;");
            } else if (c == '&') {
                out.append("&amp;");
            } else if (c >= 0xD800 && c <= 0xDFFF) {
                // Only a high surrogate followed by a low surrogate gives output; an unpaired
                // surrogate is dropped. For example, D83D DE00 becomes 0x1F600, written as
                // "&#128512;".
                if (c < 0xDC00 && i + 1 < len) {
                    char d = text.charAt(i + 1);
                    if (d >= 0xDC00 && d <= 0xDFFF) {
                        // Stepping past the low surrogate stops the next loop pass from seeing it
                        // alone and dropping it as unpaired.
                        i++;
                        int codepoint = 0x010000 + ((c - 0xD800) << 10) + (d - 0xDC00);
                        out.append("&#").append(codepoint).append(";");
                    }
                }
            } else if (c > 0x7E || c < ' ') {
                // Any character below space or above 0x7E that is not a surrogate becomes a
                // decimal reference. For example, a newline becomes "&#10;" and 0xE9 becomes
                // "&#233;". This test follows the surrogate branch; otherwise each half of a pair
                // would be written as its own reference.
                out.append("&#").append((int) c).append(";");
            } else if (c == ' ') {
                // In a run of spaces, all but the last become &nbsp;, so 3 spaces become
                // "&nbsp;&nbsp; " and HTML keeps the width.
                while (i + 1 < len && text.charAt(i + 1) == ' ') {
                    out.append("&nbsp;");
                    i++;
                }

                out.append(' ');
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
