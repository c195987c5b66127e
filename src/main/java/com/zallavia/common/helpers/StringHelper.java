/*
 * Formats and parses dosage-style numbers, converts between dates and Unix seconds, and removes
 * duplicate strings. It also rewrites registered and dagger signs as small superscript HTML for
 * display, or as a plain character for CSV. The number formatters differ in locale: some force US
 * digits and a dot, others follow the default locale. validateEmail checks an address against a
 * fixed pattern.
 */
package com.zallavia.common.helpers;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.common.Mlog;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringHelper {

    /**
     * Whole values print without decimals and others with two, using US rules: 3.0 gives "3" and
     * 2.5 gives "2.50".
     */
    public static String roundFloatIfNeededLocaleUs(float f) {
        String formatted;
        if (Math.round(f) == f) {
            formatted = String.format(Locale.US, "%d", Math.round(f));
        } else {
            formatted = String.format(Locale.US, "%.2f", f);
        }
        return formatted;
    }

    public static String roundFloatIfNeeded(float f) {

        return roundFloatIfNeeded(f, Locale.getDefault());
    }

    /**
     * Same rule as the US version but in the given locale, so a comma locale turns 2.5 into
     * "2,50".
     */
    public static String roundFloatIfNeeded(float f, Locale locale) {
        String formatted;
        if (Math.round(f) == f) {
            formatted = String.format(locale, "%d", Math.round(f));
        } else {
            formatted = String.format(locale, "%.2f", f);
        }
        return formatted;
    }

    /**
     * Turns "2,5" into 2.5 by swapping the comma for a dot before a US parse. If that parse fails,
     * Float.valueOf is tried on the same swapped text, and 0 is returned when both fail.
     */
    public static float getFloatFromString(final String strValue) {

        float numeric;
        try {
            final String dosage = strValue.replace(",", ".");
            numeric = DecimalFormat.getInstance(Locale.US).parse(dosage).floatValue();
        } catch (ParseException e) {
            try {
                Mlog.e("getNumberFromString",
                        "Error - formatting string to float, Trying second attempt");
                numeric = Float.valueOf(strValue.replace(",", "."));
            } catch (NumberFormatException ne) {
                Mlog.e("getNumberFromString",
                        "Error - Could not format string to float");
                numeric = 0f;
            }
        }
        return numeric;
    }

    /**
     * Accepts an optional minus, digits and an optional dot followed by digits, so "-3.25" passes
     * while "1." and "1e5" do not.
     */
    public static boolean isNumeric(String str) {
        return str.matches("-?\\d+(\\.\\d+)?");
    }

    /**
     * 4.0 gives "4" in the default locale, while 4.5 goes through Float.toString and always keeps
     * a dot.
     */
    public static String stringOf(float value) {
        int intValue = Math.round(value);
        if ((float) intValue == value) {
            return String.format(Locale.getDefault(), "%d", intValue);
        } else {
            return Float.toString(value);
        }
    }


    /**
     * Going through String.valueOf first makes the double equal the float's short decimal form, so
     * 0.1f prints as 0.1, formatted with the default locale's separators.
     */
    public static String prettifyNumber(float number) {
        String s = String.valueOf(number);
        return DecimalFormat.getInstance().format(Double.valueOf(s));
    }

    /**
     * Drops milliseconds by integer division, so values round toward zero.
     */
    public static long dateToUnixTime(Date date) {
        return date.getTime() / 1000;
    }

    public static long calToUnixTime(Calendar calendar) {
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * Multiplies by 1000L so large second counts are computed as long, and the Calendar uses the
     * default time zone.
     */
    public static Calendar unixTimeToCal(long unixTime) {
        long epoch = unixTime * 1000L;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(epoch);
        return cal;
    }

    /**
     * Scales, rounds and scales back, so 2.346 with 2 places gives 234.6, then 235, then 2.35.
     */
    public static float roundFloatAfterDot(float number, int places) {
        double decimalPlaces = Math.pow(10, places);
        return (float) ((float) Math.round((float) (number * decimalPlaces)) / decimalPlaces);
    }

    /**
     * Truncates to test for a whole value, so 3.0 gives "3" and 3.5 gives "3.5", always without
     * locale formatting.
     */
    public static String omitFloatIfPossible(float number) {
        int converted = (int) number;
        if (converted == number)
            return String.valueOf(converted);
        else
            return String.valueOf(number);
    }

    @NonNull
    public static List<String> getDistinctStrings(List<String> stringArrayList) {
        List<String> resultList = new ArrayList<>();
        final int size = stringArrayList.size();

        for (int i = 0; i < size; i++) {

            List<String> sub = stringArrayList.subList(i + 1, size);
            if (sub.isEmpty() || !sub.contains(stringArrayList.get(i))) {
                resultList.add(stringArrayList.get(i));
            }
        }
        return resultList;
    }

    public static Spanned replaceRegisteredSign(@Nullable String body) {
        if (body == null) return null;
        // Html.fromHtml treats raw newlines as plain whitespace, so they become line-break tags
        // first.
        body = body.replace("\n", "<br />");
        String finalBody = getRegisteredSignReplacement(body);
        return Html.fromHtml(finalBody);
    }

    public static Spanned replaceRegisteredSignWithoutSpacing(@Nullable String body) {
        if (body == null) return null;
        String finalBody = getRegisteredSignReplacement(body);
        return Html.fromHtml(finalBody);
    }

    /**
     * Both the ":registered:" token and a literal ® become a small superscript. The output uses
     * the &reg; entity, so the second replacement never matches text produced by the first.
     */
    public static String getRegisteredSignReplacement(@NonNull String body) {
        return body.replaceAll(":registered:", "<sup><small>&reg;</small></sup>")
                .replaceAll("®", "<sup><small>&reg;</small></sup>");
    }

    public static String getRegisteredSignSmallReplacement(@NonNull String body) {
        return body.replaceAll(":registered:", "<sup><small><small>&reg;</small></small></sup>")
                .replaceAll("®", "<sup><small><small>&reg;</small></small></sup>");
    }

    public static String getDaggerSignSmallReplacement(@NonNull String body) {
        return body.replaceAll("†", "<sup><small><small>&#8224;</small></small></sup>");
    }

    /**
     * CSV output carries no HTML, so the token becomes the plain character.
     */
    public static String replaceRegisteredSignForCsv(String body) {
        if (body == null) return null;
        return body.replace(":registered:", "®");
    }

    /**
     * Joins " AM" and " PM" to the time with a non-breaking space so the two are not wrapped
     * apart. The match is case-sensitive.
     */
    public static String applyTimeNonBreakingSpace(String body) {
        if (body == null) return null;
        return body
                .replaceAll(" AM", "\u00a0AM")
                .replaceAll(" PM", "\u00a0PM");
    }

    /**
     * Null or empty input gives false. The domain must end in a dot followed by at least two
     * letters, so a domain with no dot fails.
     */
    public static boolean validateEmail(final String email) {
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(-[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        boolean matches = false;
        if (!TextUtils.isEmpty(email)) {
            Pattern pattern;
            Matcher matcher;
            pattern = Pattern.compile(EMAIL_PATTERN);
            matcher = pattern.matcher(email);
            matches = matcher.matches();
        }
        return matches;
    }
}
