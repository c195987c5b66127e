/*
 * Builds the fixed catalog of reminder problems and serves it filtered for the running device.
 * Construction creates a DeviceFilter from the current build values and then fills problemList,
 * which both getters read. Each problem carries an Action that, when triggered from an Activity,
 * either opens the system battery-optimization request or launches
 * ReminderProblemInstructionActivity for that problem's type. The companion offers static checks:
 * a combined issue flag built from live permission states plus a stored preference, and a gate
 * that turns off the solving flow in test mode.
 */
package com.zallavia.android.base.reminderproblem.detection

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.helpers.EventsConstants
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.reminderproblem.events.TroubleshootingEvent
import com.zallavia.android.base.reminderproblem.model.DeviceManufacturer
import com.zallavia.android.base.reminderproblem.model.DeviceModel
import com.zallavia.android.base.reminderproblem.model.DeviceSupport
import com.zallavia.android.base.reminderproblem.model.ReminderProblem
import com.zallavia.android.base.reminderproblem.ui.ReminderProblemInstructionActivity
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Mlog
import com.zallavia.model.utils.TestsHelper

class DeviceProblemManager {
    /**
     * Captured once per manager from Build, so filtering always describes the device the process
     * runs on.
     */
    private var deviceFilter: DeviceFilter = DeviceFilter(Build.VERSION.SDK_INT, Build.MODEL, Build.MANUFACTURER)

    /**
     * Assigned only by initializeProblems from init. Reading it before that would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var problemList: List<ReminderProblem>

    init {
        initializeProblems()
    }

    /**
     * Filters by criticality first and then by device rules and live state. Each call queries
     * system state again, so results can change between calls on the same manager.
     */
    fun getCriticalProblemList(): List<ReminderProblem> {
        return deviceFilter.applyTo(problemList.filter { it.isCritical })
    }

    /**
     * Includes the non-critical entry. The order follows problemList.
     */
    fun getAllProblemList(): List<ReminderProblem> {
        return deviceFilter.applyTo(problemList)
    }

    private fun initializeProblems() {

        // A null deviceSupport means the problem applies on every device and is filtered only by
        // its detected state.
        val batteryOptimizationProblem = ReminderProblem(
                type = ReminderProblem.ProblemType.BATTERY_OPTIMIZATION,
                title = R.string.battery_optimization_problem_title,
                desc = R.string.battery_optimization_problem_desc,
                isCritical = true,
                icon = R.drawable.ic_battery_optimization,
                deviceSupport = null,
                action = createBatterOptimizationAction()
        )
        val allowNotificationProblem = ReminderProblem(
                type = ReminderProblem.ProblemType.ALLOW_NOTIFICATION,
                title = R.string.allow_notif_problem_title,
                desc = R.string.allow_notif_problem_desc,
                isCritical = true,
                icon = R.drawable.ic_allow_notification,
                deviceSupport = null,
                action = object : ReminderProblem.Action {
                    override fun doAction(activity: Activity) {
                        goToInstruction(activity, ReminderProblem.ProblemType.ALLOW_NOTIFICATION)
                    }

                })

        // This is the only non-critical entry, so getCriticalProblemList never returns it. Its
        // type has no live check, so on every device it stays in getAllProblemList.
        val advancedBatteryProblem = ReminderProblem(
                type = ReminderProblem.ProblemType.ADVANCED_BATTERY,
                title = R.string.adjust_advanced_battery_settings_title,
                desc = R.string.adjust_advanced_battery_settings_desc,
                isCritical = false,
                icon = R.drawable.ic_advanced_battery,
                deviceSupport = null,
                action = object : ReminderProblem.Action {
                    override fun doAction(activity: Activity) {
                        goToInstruction(activity, ReminderProblem.ProblemType.ADVANCED_BATTERY)
                    }
                })

        // Limited to Huawei devices up to API 25 (N_MR1), inclusive. Example: a Huawei on API 25
        // keeps it and one on API 26 drops it. Its state is always UNKNOWN, so a matching device
        // always lists it.
        val huaweiProtectedAppsProblem = ReminderProblem(
                type = ReminderProblem.ProblemType.INCLUDE_PROTECTED_APP,
                title = R.string.include_zallavia_in_protected_apps_title,
                desc = R.string.include_zallavia_in_protected_apps_desc,
                isCritical = true,
                icon = R.drawable.ic_protected_apps,
                deviceSupport = DeviceSupport(
                        maxOsVersion = Build.VERSION_CODES.N_MR1,
                        manufacturer = listOf(DeviceManufacturer.HUAWEI)
                ),
                action = object : ReminderProblem.Action {
                    override fun doAction(activity: Activity) {
                        goToInstruction(activity, ReminderProblem.ProblemType.INCLUDE_PROTECTED_APP)
                    }
                }
        )

        // Applies to Xiaomi devices on API 23 (M) or newer, except MI_A1, MI_A2 and MI_A3, which
        // are compared with Build.MODEL ignoring case.
        val autoStartProblem = ReminderProblem(
                type = ReminderProblem.ProblemType.AUTO_START,
                title = R.string.auto_start_title,
                desc = R.string.auto_start_desc,
                isCritical = true,
                icon = R.drawable.ic_autostart,
                deviceSupport = DeviceSupport(
                        minOsVersion = Build.VERSION_CODES.M,
                        manufacturer = listOf(DeviceManufacturer.XIAOMI),
                        excludeModel = listOf(DeviceModel.MI_A1, DeviceModel.MI_A2, DeviceModel.MI_A3)
                ),
                action = object : ReminderProblem.Action {
                    override fun doAction(activity: Activity) {
                        goToInstruction(activity, ReminderProblem.ProblemType.AUTO_START)
                    }
                }
        )

        // Uses the same Xiaomi and exclusion rule as auto start, but sets no version limits here.
        val noNotificationSoundProblem = ReminderProblem(
                type = ReminderProblem.ProblemType.NOTIFICATION_SOUND,
                title = R.string.no_sound_problem_title,
                desc = R.string.no_sound_problem_desc,
                isCritical = true,
                icon = R.drawable.ic_sound,
                deviceSupport = DeviceSupport(
                        manufacturer = listOf(DeviceManufacturer.XIAOMI),
                        excludeModel = listOf(DeviceModel.MI_A1, DeviceModel.MI_A2, DeviceModel.MI_A3)
                ),
                action = object : ReminderProblem.Action {
                    override fun doAction(activity: Activity) {
                        goToInstruction(activity, ReminderProblem.ProblemType.NOTIFICATION_SOUND)
                    }
                }
        )

        // The order here is the order both getters return, since the filter keeps input order.
        problemList = listOf(
                batteryOptimizationProblem,
                allowNotificationProblem,
                autoStartProblem,
                noNotificationSoundProblem,
                advancedBatteryProblem,
                huaweiProtectedAppsProblem
        )
    }

    private fun createBatterOptimizationAction(): ReminderProblem.Action {
        return object : ReminderProblem.Action {


            @SuppressLint("BatteryLife", "InlinedApi")
            override fun doAction(activity: Activity) {
                // Devices that cannot show the system exemption prompt go straight to the in-app
                // instructions, and the event is tagged with the instructions source before
                // returning.
                if (!isAbleToAutomaticExcludeFromBattery()) {
                    EventsHelper.sendEventWithAttrs(TroubleshootingEvent.BATTERY_OPTIMIZATION_OPENED.eventName,
                            listOf(EventsConstants.ReminderProblems.Troubleshooting.PAIR_INSTRUCTIONS_SOURCE))

                    goToInstruction(activity, ReminderProblem.ProblemType.BATTERY_OPTIMIZATION)
                    return
                }

                // The try expression yields the event attribute. It is the system pop-up source
                // when the settings request starts. It is the instructions source when starting
                // the request throws, for example when no activity handles the intent, and in that
                // case the instructions screen opens instead.
                val eventAttribute = try {
                    val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                    // The exemption request names the app to exempt through a package: URI.
                    intent.data = Uri.parse("package:" + activity.packageName)
                    activity.startActivity(intent)

                    EventsConstants.ReminderProblems.Troubleshooting.PAIR_SYSTEM_POP_UP_SOURCE
                } catch (e: Exception) {
                    Mlog.e(TAG, "cant show battery optimization popup", e)
                    goToInstruction(activity, ReminderProblem.ProblemType.BATTERY_OPTIMIZATION)

                    EventsConstants.ReminderProblems.Troubleshooting.PAIR_INSTRUCTIONS_SOURCE
                }

                // Sent once on either branch of the try, so each tap on a capable device logs one
                // event.
                EventsHelper.sendEventWithAttrs(TroubleshootingEvent.BATTERY_OPTIMIZATION_OPENED.eventName,
                        listOf(eventAttribute))
            }

            /**
             * OnePlus on API 28 (P) is ruled out; otherwise the prompt needs API 23 (M) or newer.
             * Example: OnePlus on 28 gives false, OnePlus on 29 gives true, and any device on 22
             * gives false.
             */
            fun isAbleToAutomaticExcludeFromBattery(): Boolean {
                if (Build.MANUFACTURER.equals(DeviceManufacturer.ONEPLUS.value, ignoreCase = true)
                        && Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                    return false
                }

                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            }

        }
    }

    /**
     * The enum type travels as a serializable extra. Request code 1111 lets the calling activity
     * recognise the result in onActivityResult.
     */
    private fun goToInstruction(activity: Activity, problemType: ReminderProblem.ProblemType) {
        val intent = Intent(activity, ReminderProblemInstructionActivity::class.java)
        intent.putExtra("EXTRA_PROBLEM_TYPE", problemType)
        activity.startActivityForResult(intent, 1111)

    }

    companion object {
        private const val TAG = "DeviceProblemManager"

        @JvmStatic
        fun areReminderIssueDetected(context: Context): Boolean {
            val notificationState = DeviceFilter.DetectionState.getState(
                    ReminderProblem.ProblemType.ALLOW_NOTIFICATION)
            val batteryOptimizationState = DeviceFilter.DetectionState.getState(ReminderProblem.ProblemType.BATTERY_OPTIMIZATION)

            val noReminderIssueDetected = Config.loadBooleanPref("PREF_KEY_MONITOR_NO_REMINDER", context)

            val reminderIssueDetected = noReminderIssueDetected ||
                    notificationState == DeviceFilter.DetectionState.DENY ||
                    batteryOptimizationState == DeviceFilter.DetectionState.DENY
            // Logs the three inputs only when an issue is found, and otherwise logs a fixed
            // message.
            Mlog.monitor(if (reminderIssueDetected) ("reminderIssueDetected - " + "notificationState: " + notificationState + " , batteryOptimizationState: " + batteryOptimizationState + " ," + "noReminderIssueDetected: " + noReminderIssueDetected) else "noReminderIssueDetected")

            return reminderIssueDetected
        }

        @JvmStatic
        fun shouldShowReminderIssueSolvingFlow(): Boolean {
            return !TestsHelper.isTestMode(MyApplication.sContext)
        }
    }
}
