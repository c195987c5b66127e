/*
 * Works out when an in-app update from the store should be offered, and provides entry points to
 * query the store and start the update flow. checkIfNeedToUpdateAndSavePrefs passes
 * checkStoreForNewBuild a callback that saves the available version code. shouldUpdateVersion
 * compares two stored epoch-millisecond times with the current time.
 */
package com.zallavia.android.base.managerobjects;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.TimeHelper;

import java.util.Date;

public class ApplicationInappUpdate {

    private static final String TAG = "ApplicationInappUpdate";
    private static final int APP_UPDATE_REQUEST_CODE = 1312;

    public static void init(Context context) {
        // Takes the application context, casts it to Application and passes it to the Application
        // overload.
        Application application = (Application) context.getApplicationContext();
        init(application);
    }

    public static void init(Application application) {
    }

    private static void checkIfNeedToUpdateAndSavePrefs(Application application) {
        // The lambda implements InAppUpdateResult and passes the reported availableVersionCode on
        // for saving.
        checkStoreForNewBuild(application, appUpdateInfo ->
                saveSharedPrefsForInappUpdate(appUpdateInfo.availableVersionCode(), application));
    }

    private static boolean isThereANewerVersionThanLastAvailableVersion(int newVersionCode, int lastAvailableVersionCode) {
        // The test is strictly greater, so an equal version code returns false and the same build
        // is not counted as newer.
        return newVersionCode > lastAvailableVersionCode;
    }

    private static void saveSharedPrefsForInappUpdate(int newVersionCode, Context context) {
    }

    public static void checkStoreForNewBuild(Context context, InAppUpdateResult updateResult) {
    }

    public static void startUpdateFlow(AppUpdateInfo appUpdateInfo, Activity activity) throws IntentSender.SendIntentException {
    }

    /**
     * Returns true when calcDaysDiff from the last available version time to now exceeds 2, or
     * from the install time to now exceeds 13. For example, a 3-day gap returns true, while a
     * 2-day gap returns true only if the install gap is 14 or more.
     */
    public static boolean shouldUpdateVersion(long lastAvailableVersionTime, long currentInstalledVersionTime) {
        Date lastAvailableVersion = new Date(lastAvailableVersionTime);
        Date lastInstallDate = new Date(currentInstalledVersionTime);
        // The log line recomputes the checks on its own; its text does not feed the return value.
        Mlog.d("inapp update", "now : " + new Date().getTime()
                + "lastAvailableVersionTime" + lastAvailableVersionTime
                + " day difference: " + String.valueOf(TimeHelper.calcDaysDiff(lastAvailableVersion, new Date()))
                + " shouldUpdateVersion : "
                + String.valueOf(TimeHelper.calcDaysDiff(new Date(), lastAvailableVersion) > 2)
                + " "
                + String.valueOf(TimeHelper.calcDaysDiff(lastInstallDate, new Date()) > 13)
                );
        return (TimeHelper.calcDaysDiff(lastAvailableVersion, new Date()) > 2
                || TimeHelper.calcDaysDiff(lastInstallDate, new Date()) > 13);
    }

    /**
     * Callback used by checkStoreForNewBuild to hand back the store's update information.
     */
    public interface InAppUpdateResult {
        void updateAvailable(AppUpdateInfo appUpdateInfo);
    }
}
