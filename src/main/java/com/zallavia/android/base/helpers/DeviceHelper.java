/*
 * Detects the phone's manufacturer and builds intents for vendor settings screens, plus a
 * help-page URL keyed by model. getDeviceType joins the is* checks into a single enum.
 * shouldShowWarningPopup reads two preferences to decide whether a device warning is due.
 */
package com.zallavia.android.base.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

public class DeviceHelper
{
    public static final String TAG = "DeviceHelper";

    /**
     * The language code and an anchor are appended to this URL in generateTroubleshootUrl.
     */
    public static final String TROUBLESHOOT_BASE_URL = "https://help.example/why-did-my-reminders-stop-working-android/?lang=";

    /**
     * Intents to vendor screens whose settings can interfere with alarms.
     */

    public static Intent getHuawaeiProtectedAppIntent()
    {
        // None of these intents checks that its target is installed. startActivity throws
        // ActivityNotFoundException when the target is missing.
        Intent intent = new Intent();
        intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
        return intent;
    }

    public static Intent getZenfoneMobileManagerIntent()
    {
        Intent intent = new Intent();
        intent.setClassName("com.asus.mobilemanager", "com.asus.mobilemanager.MainActivity");
        return intent;
    }

    public static Intent getSamsungIntent() {
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.sm.ACTION_APP_OPTIMIZATION_VIEW");
        return intent;
    }

    public static Intent getXiaomiAutoStartScreen()
    {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        // Only this intent adds FLAG_ACTIVITY_NEW_TASK, which lets it start from a non-activity
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    /**
     * Builds the troubleshoot page URL for this device. The anchor is the lower-cased model name,
     * with an OS suffix for samsung on SDK 23 and 24.
     */
    public static String generateTroubleshootUrl(String modelName, int osapp)
    {
        // The name is lower-cased before the anchor is chosen. A null modelName throws here. For
        // example, "SAMSUNG" on SDK 23 with an English locale gives "...?lang=en#samsung-os-6".
        modelName = modelName.toLowerCase();
        String anchorString = getPhoneModelString(modelName, osapp);

        return TROUBLESHOOT_BASE_URL + Locale.getDefault().getLanguage() + "#" + anchorString;
    }

    private static String getPhoneModelString(String modelName, int osapp) {
        // Only samsung on SDK 23 or 24 gets a suffix. Every other name or level uses the bare
        // lower-cased name.
        if("samsung".equalsIgnoreCase(modelName))
        {
            if(osapp == 23)
                return modelName + "-os-6";
            if(osapp == 24)
                return modelName + "-os-7";
        }

        return modelName;
    }


    public static boolean isHuawei()
    {
        // A device whose manufacturer is huawei but whose model is Nexus 6P is not counted as
        // Huawei.
        return Build.MANUFACTURER.equalsIgnoreCase("huawei") && !Build.MODEL.equalsIgnoreCase("Nexus 6P");
    }

    public static boolean isZenfone()
    {
        return Build.MANUFACTURER.equalsIgnoreCase("asus");
    }

    public static boolean isXiaomi() {
        return Build.MANUFACTURER.equalsIgnoreCase("xiaomi");
    }

    public static boolean isOnePlus() {
        return Build.MANUFACTURER.equalsIgnoreCase("oneplus");
    }

    public static boolean isSamsung(Context ctx) {
        // All three must hold: manufacturer samsung, the com.samsung.android.sm package present,
        // and SDK 23 (M) or higher.
        return Build.MANUFACTURER.equalsIgnoreCase("samsung") && isPackageExisted(ctx, "com.samsung.android.sm") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private static boolean isPackageExisted(Context ctx, String targetPackage){
        PackageManager pm = ctx.getPackageManager();
        try {
            // Presence is tested by looking the package up. NameNotFoundException means it is
            // absent.
            pm.getPackageInfo(targetPackage,PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * True if the device warning wasn't shown yet and a medicine was saved at least once.
     */
    public static boolean shouldShowWarningPopup(Context ctx)
    {
        // The warning flag defaults to false, so it is due as soon as a medicine has been saved
        // once.
        if(!Config.loadBooleanPref("showen_warning_for_device", false, ctx) && Config.loadMedSavedOncePref(ctx))
            return true;

        return false;
    }

    public static Devices getDeviceType(Context context) {
        Devices type;
        // The checks run in order and the first match wins. A samsung phone that fails isSamsung
        // matches none of the later checks and becomes UNKNOWN.
        if(DeviceHelper.isSamsung(context))
            type = Devices.SAMSUNG;
        else if(DeviceHelper.isHuawei())
            type = Devices.HUAWEI;
        else if(DeviceHelper.isZenfone())
            type = Devices.ZENFONE;
        else if(DeviceHelper.isXiaomi())
            type = Devices.XIAOMI;
        else if (DeviceHelper.isOnePlus())
            type = Devices.ONEPLUS;
        else
            type = Devices.UNKNOWN;
        return type;
    }

    public enum Devices {
        SAMSUNG,
        HUAWEI,
        ZENFONE,
        XIAOMI,
        ONEPLUS,
        UNKNOWN
    }
}
