/*
 * Asks for runtime permissions from an Activity and reports the outcome as an int code. It checks
 * the grant first and then, for a denied permission, shows an explanation dialog or asks the
 * system. A boolean in stored preferences records that a request was already made, so a later
 * denial with no rationale is treated as "never ask again". Location has its own entry point,
 * which adds background location from API 29.
 */
package com.zallavia.android.base.helpers;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zallavia.android.base.client.fragments.PermissionExplanationDialogFragment;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

public class PermissionsHelper {

    /**
     * Result codes returned to callers. The private ASK value (3) is also returned, by
     * requestPermission and requestLocationPermission, when a system request was just launched;
     * the final answer then comes through the Activity's permission callback.
     */
    public static final int PERMISSION_RESULT_CODE_ALLOWED = 0;
    public static final int PERMISSION_RESULT_CODE_NO_ACTION = 1;
    public static final int PERMISSION_RESULT_CODE_NEVER_SHOW_AGAIN = 2;
    private static final int PERMISSION_RESULT_ASK_PERMISSION = 3;

    private static final String TAG = "PermissionsHelper";

    public static int requestPermission(Activity activity, String permissionName, int permissionRequestCode,
                                        String permissionStorageKey, String explanation) {
        int result;

        // An already granted permission returns at once, without dialogs or any change to the
        // stored flag.
        if (isPermissionGranted(activity, permissionName)) {
            return PERMISSION_RESULT_CODE_ALLOWED;
        } else {
            // Only the first-time case launches the system dialog. The explanation and
            // never-show-again cases leave it to the caller.
            result = handleDeniedState(activity, permissionName, permissionStorageKey, explanation);

            if (result == PERMISSION_RESULT_ASK_PERMISSION) {
                Mlog.d(TAG, "request permission");
                ActivityCompat.requestPermissions(activity, new String[]{permissionName},
                        permissionRequestCode);
            }
        }

        return result;
    }

    /**
     * The system gives no rationale both before the first request and after "don't ask again". The
     * stored flag tells the two apart: unset means first time, set means a request was made
     * before.
     */
    private static int handleDeniedState(Activity activity, String permissionName, String permissionStorageKey, String explanation) {
        int result;
        if (shouldShowExplanationPopup(activity, permissionName, explanation)) {
            result = PERMISSION_RESULT_CODE_NO_ACTION;
        } else if (Config.loadBooleanPref(permissionStorageKey, activity)) { //not first time
            Mlog.d(TAG, "Permission denied - never show again");
            result = PERMISSION_RESULT_CODE_NEVER_SHOW_AGAIN;
        } else { //first time
            // The flag is saved before the system dialog opens, so it records that a request was
            // made, whatever the user then answers.
            Config.saveBooleanPref(permissionStorageKey, true, activity);
            result = PERMISSION_RESULT_ASK_PERMISSION;
        }
        return result;
    }

    private static boolean shouldShowExplanationPopup(Activity activity, String permissionName, String explanation) {
        // When the rationale is due, the explanation dialog is shown here as a side effect, and
        // the caller gets NO_ACTION instead of a system request.
        boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionName);

        if (shouldShow) {
            Mlog.d(TAG, "show explanation");

            DialogFragment dialogFragment = PermissionExplanationDialogFragment.newInstance("", explanation);

            if (dialogFragment != null) {
                // Uses the framework FragmentManager, since PermissionExplanationDialogFragment is
                // an android.app.DialogFragment.
                dialogFragment.show(activity.getFragmentManager(), PermissionExplanationDialogFragment.class.getSimpleName());
            }

        }

        return shouldShow;
    }

    private static boolean isPermissionGranted(Activity activity, String permissionName) {
        return ContextCompat.checkSelfPermission(activity, permissionName) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Below API 29, fine location alone returns ALLOWED. From API 29 background location must also
     * be granted. If fine location is missing, it is asked for first, together with background on
     * API 29 and later.
     */
    public static int requestLocationPermission(Activity activity, int mPermissionRequestCode) {
        boolean isSdk29AndHigher = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        boolean isPermissionBackgroundLocationGranted = false;
        boolean isPermissionAccessFineLocationGranted = false;
        int result;

        isPermissionAccessFineLocationGranted = isPermissionGranted(activity, ACCESS_FINE_LOCATION);

        if (isPermissionAccessFineLocationGranted) {
            if (isSdk29AndHigher) {
                isPermissionBackgroundLocationGranted = isPermissionGranted(activity, ACCESS_BACKGROUND_LOCATION);
                if (isPermissionBackgroundLocationGranted) {
                    return PERMISSION_RESULT_CODE_ALLOWED;
                } else {
                    // Both branches use the same stored key. Once fine location has been asked, a
                    // later background check with no rationale returns NEVER_SHOW_AGAIN without
                    // asking.
                    result = handleDeniedState(activity, ACCESS_BACKGROUND_LOCATION,
                            "permission_access_fine_location",
                            activity.getString(R.string.permissions_access_fine_location_explanation,
                                    activity.getString(R.string.app_inapp_name)));

                    if (result == PERMISSION_RESULT_ASK_PERMISSION)
                        askLocationPermission(activity, mPermissionRequestCode, isSdk29AndHigher, true);

                    return result;
                }
            }

            return PERMISSION_RESULT_CODE_ALLOWED;
        } else {

            result = handleDeniedState(activity, ACCESS_FINE_LOCATION,
                    "permission_access_fine_location",
                    activity.getString(R.string.permissions_access_fine_location_explanation,
                            activity.getString(R.string.app_inapp_name)));

            if (result == PERMISSION_RESULT_ASK_PERMISSION)
                askLocationPermission(activity, mPermissionRequestCode, isSdk29AndHigher, false);
            return result;
        }
    }

    /**
     * A true isPermissionBackgroundLocationGranted is passed only from the branch where fine
     * location is already granted. It means request background location alone.
     */
    private static void askLocationPermission(Activity activity, int mPermissionRequestCode, boolean isSdk29AndHigher, boolean isPermissionBackgroundLocationGranted) {

        if (isPermissionBackgroundLocationGranted) {
            ActivityCompat.requestPermissions(activity, new String[]{ACCESS_BACKGROUND_LOCATION}, mPermissionRequestCode);
        } else {
            if (!isSdk29AndHigher) {
                ActivityCompat.requestPermissions(activity, new String[]{ACCESS_FINE_LOCATION},
                        mPermissionRequestCode);

            } else {
                ActivityCompat.requestPermissions(activity, new String[]{ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION},
                        mPermissionRequestCode);
            }
        }
    }


    /**
     * Opens this app's system details screen, where the user can grant a permission that is no
     * longer requested by dialog.
     */
    public static void openAppSettings(Activity activity) {
        Intent in = new Intent();
        in.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        in.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(in);
    }
}
