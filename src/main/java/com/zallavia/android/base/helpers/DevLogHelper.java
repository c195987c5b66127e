/*
 * Gathers app version, device, OS, install time, launch count and language into a Data object,
 * then serializes it to JSON with Gson. Each field is read in its own try block, so one failed
 * read is logged and sent to Crashlytics without stopping the others.
 */
package com.zallavia.android.base.helpers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.zallavia.common.Mlog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DevLogHelper {
    public static final String tag = "devlog";

    /**
     * Public fields form the JSON keys. Gson leaves out null fields by default, so a string whose
     * read failed is missing from the output, while appLaunchCount defaults to 0.
     */
    public static class Data {
        public String appVersion;
        public String appDevice;
        public String appOs;
        public Long appInstallDateMilliSec;
        public String appInstallDate;
        public int appLaunchCount;
        public String appUserLanguage;
    }


    public static class Setting {
        public String key;
        public String value;
    }


    /**
     * Returns null when serialization throws. Fields that readAppData could not fill are still
     * serialized as far as they got.
     */
    public static String prepare(Context ctx){
        Data data = new Data();
        readAppData(data, ctx);
        String json = null;
        try{
            Gson gson = new Gson();
            json = gson.toJson(data);
        }
        catch(Exception e){
            Mlog.e(DevLogHelper.tag, "json parsing", e);
        }
        return json;
    }



    private static void readAppData(Data data, Context ctx){
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0);
            // Gives text such as "1.2 (34)": the version name followed by the version code.
            data.appVersion = packageInfo.versionName + " (" + packageInfo.versionCode + ")";
        }
        catch(Exception e){
            Mlog.e(DevLogHelper.tag, "readAppData", e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try{
            // Brand, manufacturer, model and device are combined into one readable line.
            data.appDevice = android.os.Build.BRAND + " (" + android.os.Build.MANUFACTURER + "), " + android.os.Build.MODEL + " (" + android.os.Build.DEVICE + ")" ;
        }
        catch(Exception e){
            Mlog.e(DevLogHelper.tag, "readAppData", e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try{
            data.appOs = Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")";
        }
        catch(Exception e){
            Mlog.e(DevLogHelper.tag, "readAppData", e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0);
            // The install date is set only for a positive timestamp. Both the raw milliseconds and
            // a "yyyy/MM/dd HH:mm" string are stored.
            long l = packageInfo.firstInstallTime;
            if(l > 0){
                data.appInstallDateMilliSec = l;
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(packageInfo.firstInstallTime);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);
                // The formatter uses UTC and an English locale, so the text does not depend on the
                // device's time zone or language.
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                data.appInstallDate = sdf.format(cal.getTime());
            }
        }
        catch(Exception e){
            Mlog.e(DevLogHelper.tag, "readAppData", e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try{
            data.appLaunchCount = Config.getLaunchCount(ctx);
        }
        catch(Exception e){
            Mlog.e(DevLogHelper.tag, "readAppData", e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        try{
            // Only the lower-cased language code of the default locale is kept, without the
            // country.
            data.appUserLanguage = java.util.Locale.getDefault().getLanguage().toLowerCase();
        }
        catch(Exception e){
            Mlog.e(DevLogHelper.tag, "readAppData", e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

}
