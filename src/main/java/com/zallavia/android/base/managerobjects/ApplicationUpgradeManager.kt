/*
 * Detects an app upgrade by comparing the installed version code with the one stored under
 * "app_version_code", and runs one-time work only when the code has risen. initUpgrades is the
 * entry point: it reads the package info, seeds the stored code on first run, saves the new code,
 * and on a real increase does the rest in order. That order is: save the version name, report it
 * to the server, run the threshold migrations, refresh widget and shortcut state, start a full
 * sync and request project data. Server calls are fire-and-forget, with failures logged rather
 * than thrown back to the caller.
 */
package com.zallavia.android.base.managerobjects

import android.app.Application
import android.app.job.JobScheduler
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.preference.PreferenceManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ProjectPageDataResponseHandler
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.StaticConnectProjectUserResponseHandler
import com.zallavia.android.base.client.views.WidgetDailyListReceiver
import com.zallavia.android.base.feed.cards.PradaxaLocalFeedCard
import com.zallavia.android.base.helpers.AuthHelper
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.helpers.StringHelperOld
import com.zallavia.android.base.helpers.projects.RoomHelper
import com.zallavia.android.base.service.BackgroundWorkerService
import com.zallavia.android.base.service.UpgradeService
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.converters.UserToUpdateUserRequestDtoConverter
import com.zallavia.db.base.dao.UserDao
import com.zallavia.model.dataobject.User
import com.zallavia.network.NetworkRequestManager
import com.zallavia.network.v3.ZallaviaResources
import java.util.Calendar
import java.util.HashMap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// Check if this is an upgrade and act accordingly
object ApplicationUpgradeManager {
    private val TAG = ApplicationUpgradeManager::class.java.simpleName
    /**
     * Resolved once, when this object is first accessed, so MyApplication.sInstance and its
     * appComponent must already be set up by then.
     */
    private val scheduleGroupDao = MyApplication.sInstance.appComponent.scheduleGroupDao
    private val feedDao = MyApplication.sInstance.appComponent.feedDao

    /**
     * Returns at once when the default user has no positive server id. Otherwise it builds the
     * update request from preferences inside the coroutine, so it picks up the version name saved
     * just before it is called.
     */
    private fun updateUserOnServer(context: Context) {
        val myApplication = context.applicationContext as MyApplication
        val user = myApplication.defaultUser
        if (user.serverId <= 0) {
            return
        }
        // Logs any exception escaping the coroutine, such as a failure in the DTO conversion,
        // instead of letting it reach the thread's uncaught-exception handler.
        val handler = CoroutineExceptionHandler { _, exception ->
            Mlog.e(TAG, exception.message.toString(), exception)
        }

        GlobalScope.launch(Dispatchers.IO + handler) {
            // Update the user on the server with the new app version
            val dto = UserToUpdateUserRequestDtoConverter.toDto(
                user,
                Config.loadStringPref("PREF_KEY_GOOGLE_ADVERTISING_ID", context),
                Config.loadAppVersionPref(context),
                Config.loadLongPref("PREF_KEY_SAFETYNET_JOINED_TIME_STAMP", context)
            )

            // This catch covers only building and enqueueing the call. The outcome of the request
            // itself is not observed here.
            try {
                ZallaviaResources.getInstance().userResource().updateUser(user.serverId.toLong(), dto).enqueue()
            } catch (e: Exception) {
                Mlog.e(TAG, "Error onUpgrade updateUser enqueue", e)
            }
        }
    }

    /**
     * Returns true only when the installed version code is greater than the stored one and a
     * default user exists. Both a first run and a missing user give false.
     */
    fun initUpgrades(application: Application, userDao: UserDao): Boolean {
        val myApplication = application as MyApplication
        val user = myApplication.defaultUser
        var pInfo: PackageInfo? = null
        try {
            pInfo = application.packageManager.getPackageInfo(application.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {}

        val newVersionCode = pInfo!!.versionCode
        // A stored value of -1 is treated as "never recorded".
        var oldVersionCode = Config.loadIntPref("app_version_code", application)
        NetworkRequestManager.setAppVersion(pInfo.versionName)
        // On first run the stored code is seeded and old is set equal to new, so isUpgraded comes
        // out false and a fresh install runs no migrations. For example, a first launch of 8300
        // gives 8300 > 8300, which is false.
        if (oldVersionCode == -1) {
            Mlog.i(TAG, "upgrade first run only: $oldVersionCode")
            Config.saveIntPref("app_version_code", newVersionCode, application)
            oldVersionCode = newVersionCode
        }

        // Returning here skips the save below. An existing install with an older stored code and
        // no user therefore keeps that code, and migrations run on a later launch once a user
        // exists.
        if (user == null) {
            return false
        }
        // Saved before the migrations run, so if one of them throws, the next launch no longer
        // sees an upgrade and will not retry it.
        Config.saveIntPref("app_version_code", newVersionCode, application)
        Mlog.i(TAG, "isUpgraded from: $oldVersionCode to: $newVersionCode")
        // Example: a stored 7500 and an installed 7600 give true, and only the migration blocks
        // whose threshold lies between them run.
        val isUpgraded = newVersionCode > oldVersionCode
        if (isUpgraded) {
            Config.saveAppVersionPref(pInfo.versionName, application)
            updateUserOnServer(application)
            handleBackwardCompatUpgrades(application, newVersionCode, oldVersionCode, user, userDao)
            onUpgrade(application, newVersionCode, oldVersionCode)
            FullSyncManager.doFullSync(user, application, false, true)
            triggerRoom(user)
        }
        return isUpgraded
    }

    /**
     * Each block runs when the upgrade crosses its threshold T, meaning old <= T and new > T. A
     * jump over several releases runs every crossed block, in ascending order. For example, going
     * from 5900 to 6200 runs the 5913, 5947 and 6103 blocks but not the 7397 one.
     */
    private fun handleBackwardCompatUpgrades(context: Context, newVersionCode: Int, oldVersionCode: Int, user: User, userDao: UserDao) {

        // on release 5725, if GILEAD project exists, update the project from the server
        if (oldVersionCode <= 5724 && newVersionCode > 5724) {
            // Only one branch can run: the Gilead project refresh, or the legacy-user connection
            // for users not yet connected to a program.
            if (ProjectCoBrandingManager.getInstance().isGilead) {
                StaticConnectProjectUserResponseHandler.enqueueGetProjectInfo(context, "GILEAD_IL")

                // connect co-branded users to their projects
            } else if (!ProjectCoBrandingManager.getInstance().isConnectedToProgram) {
                BackgroundWorkerService.startActionConnectProjectToLegacyUsers(context)
            }
        }

        if (oldVersionCode <= 5913 && newVersionCode > 5913) {
            UpgradeService.startActionFixZeroQuantity(context)
        }

        // on release 5947 we upgrade schedule_group with wrong refill time
        if (oldVersionCode <= 5947 && newVersionCode > 5947) {
            UpgradeService.startActionUpgradeWrongRefillTime(context)
        }

        if (oldVersionCode <= 6103 && newVersionCode > 6103) {
            Mlog.d(TAG, Config.loadPillboxType(context))
            // Only a "timeline_week" value, compared case-insensitively, is rewritten; every other
            // pillbox type is kept.
            if ("timeline_week".equals(Config.loadPillboxType(context), ignoreCase = true)) {
                Config.saveStringPref("settings_pillbox_type", "timeline", context)
            }
        }

        if (oldVersionCode <= 7397 && newVersionCode > 7397) {
            // Cancel the old scheduled job
            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler
            // The safe cast leaves jobScheduler null if the service is not a JobScheduler, and
            // then nothing is cancelled.
            jobScheduler?.cancel(1)

            // Remove passwords of non-guest users
            if (!AuthHelper.isGuestUser(user)) {
                user.removePassword()
                try {
                    userDao.updateUser(user)
                } catch (e: Exception) {
                    Mlog.e(TAG, "update user failed!", e)
                }
            }

            Config.saveBooleanPref("PREF_KEY_SHOULD_CHECK_IF_MEDS_ARE_PARTIALLY_SYNCED_ON_UPGRADE", true, context)
        }

        if (oldVersionCode <= 7593 && newVersionCode > 7593) {
            // The migration is requested only if its "finished" flag is not already set, which
            // avoids repeating a completed migration.
            if (!Config.loadBooleanPref("PREF_KEY_DID_FINISH_GROUP_DOSAGE_STRENGTH_MIGRATION", context)) {
                // Kick the group dosage strength migration if it hasn't finished yet
                Config.saveBooleanPref("PREF_KEY_SHOULD_DO_GROUP_DOSAGE_STRENGTH_MIGRATION", true, context)
            }
        }

        if (oldVersionCode <= 7616 && newVersionCode > 7616) {
            UpgradeService.startActionCleanQueue(context)
        }

        if (oldVersionCode <= 8120 && newVersionCode > 8120) {
            UpgradeService.startActionRemoveDeletedAndSupspendFutureItems(context)
        }

        if (oldVersionCode <= 8262 && newVersionCode > 8262) {
            //Remove the local pradaxa card
            PradaxaLocalFeedCard.removeCard()
        }
    }

    /**
     * Marks the widget as present when one is placed, then reloads the app shortcuts. The version
     * parameters are not read here.
     */
    private fun onUpgrade(context: Context, newVersionCode: Int, oldVersionCode: Int) {
        onUpgradeAppWidget(context)
        AppShortcutManager.loadShortcuts(context)
    }

    /**
     * Sends an empty update for the user's project data only when the user has a server id and
     * RoomHelper reports a new room user. The response goes to ProjectPageDataResponseHandler. Any
     * exception is logged, so initUpgrades carries on.
     */
    private fun triggerRoom(user: User) {
        try {
            if (user.hasServerId() && RoomHelper.isNewRoomUser()) {
                ZallaviaResources.getInstance()
                    .projectResource()
                    .updateProjectData(user.serverId.toLong(), HashMap<String, Any>())
                    .enqueue(ProjectPageDataResponseHandler::class.java)
            }
        } catch (e: Exception) {
            Mlog.e(TAG, "Failed to trigger room", e)
        }
    }

    /**
     * Sets each group's start consumption hour to the first entry of its parsed consumption hours
     * and stores it. A null group list throws outside the try.
     */
    private fun upgradeWithStartConsumptionHour() {
        val scheduleGroups = scheduleGroupDao.allGroups!!
        for (scheduleGroup in scheduleGroups) {

            // set start consumption to be the first consumption hour
            try {
                // A per-group failure, such as an empty parsed array making index 0 fail, is
                // recorded to Crashlytics and the loop moves on to the next group.
                val consumptionHoursStr = scheduleGroup.consumptionHoursString
                val consumptionHoursArr = StringHelperOld.convertStrToArr(consumptionHoursStr)
                if (consumptionHoursArr != null) {
                    scheduleGroup.startConsumptionHourString = consumptionHoursArr[0]
                    scheduleGroupDao.updateScheduleGroup(scheduleGroup, true)
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }

        }
    }

    private fun onUpgradeAppWidget(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val widgetProvider = ComponentName(context, WidgetDailyListReceiver::class.java)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(widgetProvider)
        // The flag is only ever set to true here. With no placed widgets it is left as it was.
        if (appWidgetIds != null && appWidgetIds.isNotEmpty()) {
            Config.saveBooleanPref("app_widget", true, context)
        }
    }

    /**
     * Moves settings from the "MediAppsLauncherPrefs" file into the default preferences. Int
     * values become strings, and missing keys fall back to defaults, e.g. max_alarms to "4" and
     * snooze_min to "10". All writes share one editor, which is applied once at the end.
     */
    private fun copyPreferencesOnUpgrade126to127(context: Context) {
        //copy the old launcher prefs into the default shared preferences
        val oldLauncherPrefs = context.getSharedPreferences("MediAppsLauncherPrefs", Context.MODE_PRIVATE)
        val settingsFixerSharedPref = PreferenceManager.getDefaultSharedPreferences(context)

        val sharedPrefsEditor = settingsFixerSharedPref.edit()
        var key: String? = "max_alarms"
        sharedPrefsEditor.putString(key, oldLauncherPrefs.getInt(key, 4).toString())

        key = "snooze_min"
        sharedPrefsEditor.putString(key, oldLauncherPrefs.getInt(key, 10).toString())
        sharedPrefsEditor.putString("max_snooze", oldLauncherPrefs.getInt("max_snooze", 4).toString())
        sharedPrefsEditor.putBoolean("bulkUpdate", oldLauncherPrefs.getBoolean("bulkUpdate", false))
        key = "refill_reminder_pills"
        sharedPrefsEditor.putString(key, oldLauncherPrefs.getInt(key, 5).toString())

        //this is because the time changed from int to string
        //step 1: get the old value ==> standard hour (6 is 6 AM)
        key = "morning_hour"
        val timeStampToSet = oldLauncherPrefs.getInt(key, 6)

        //step 2: remove the key + fix value
        sharedPrefsEditor.remove(key)

        val timeStampSettings = timeStampToSet.toString()
        key = "morning_hour"
        // Within one editor, this later putString replaces the pending removal of the same key, so
        // morning_hour ends up as text; an old 6 becomes "6".
        sharedPrefsEditor.putString(key, timeStampSettings)

        //step 1: get the old value ==> 12:34
        var floatValue: Float = -1f
        val morning_reminder_hour = "morning_reminder_hour"
        floatValue = oldLauncherPrefs.getFloat(morning_reminder_hour, floatValue)
        // The float holds hours, with the fraction standing for a fraction of an hour; 7.5 means
        // 07:30. The default of -1, and any value of zero or below, writes nothing.
        if (floatValue > 0) {
            //step 2: split the value into hours and minutes
            val minutes = floatValue - Math.floor(floatValue.toDouble())
            // The fraction times 60, rounded: 0.5 gives 30, and 0.25 gives 15.
            val minutesInt = Math.round(minutes * 60).toInt()

            //step 3: construct the value with current day, hour and minutes
            val dayRightNow = Calendar.getInstance()
            dayRightNow[Calendar.SECOND] = 0
            dayRightNow[Calendar.MILLISECOND] = 0
            // The time is placed on today's date and stored as epoch milliseconds in string form.
            // For example, 7.5 becomes today at 07:30:00.000 local time.
            dayRightNow[Calendar.HOUR_OF_DAY] = floatValue.toInt()
            dayRightNow[Calendar.MINUTE] = minutesInt

            sharedPrefsEditor.putString("morning_reminder_hour_long", dayRightNow.timeInMillis.toString())
        }

        sharedPrefsEditor.putBoolean("permLogin", oldLauncherPrefs.getBoolean("permLogin", false))
        // apply writes the changes to disk asynchronously, and the new values are visible in
        // memory right away.
        sharedPrefsEditor.apply()
    }
}
