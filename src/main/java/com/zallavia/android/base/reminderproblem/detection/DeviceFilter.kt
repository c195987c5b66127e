/*
 * Keeps only the reminder problems that still need attention on this device. A problem passes when
 * two things hold: its live permission state is not GRANTED, and its optional device rules match
 * the Android version, model and manufacturer given at construction. applyTo runs five predicates
 * in a fixed order and drops a problem at the first one that fails. DetectionState checks the
 * system through the application instance for the notification and battery optimization types, and
 * it reports UNKNOWN for every other type.
 */
package com.zallavia.android.base.reminderproblem.detection

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.PowerManager
import androidx.core.app.NotificationManagerCompat
import com.zallavia.android.base.reminderproblem.model.DeviceSupport
import com.zallavia.android.base.reminderproblem.model.ReminderProblem
import com.zallavia.android.maestrolink.MyApplication

/**
 * DeviceFilter is responsible to filter [ReminderProblem] list by [DeviceSupport]
 */
class DeviceFilter(private val deviceAndroidVersion: Int,
                   private val model: String,
                   private val deviceManufacturer: String) {

    /**
     * DENY and UNKNOWN both keep the problem. Types that have no live check therefore never leave
     * the list because of their state.
     */
    private val statePredicate: (problem: ReminderProblem) -> Boolean = { it: ReminderProblem ->
        DetectionState.getState(it.type) != DetectionState.GRANTED
    }

    /**
     * Both bounds are inclusive, and a maxOsVersion of -1 means there is no upper bound. Example:
     * with min 23 and max 25, a device on 25 passes and a device on 26 fails.
     */
    private val androidVersionPredicate: (support: DeviceSupport?) -> Boolean = { support: DeviceSupport? ->
        if (support == null) true
        else if (deviceAndroidVersion >= support.minOsVersion && (support.maxOsVersion == -1 || deviceAndroidVersion <= support.maxOsVersion)) true
        else false
    }

    /**
     * A null model list allows any device. Otherwise Build-style model text must equal one entry's
     * value, ignoring case, so an empty list rejects every device.
     */
    private val deviceModelPredicate: (support: DeviceSupport?) -> Boolean = { support: DeviceSupport? ->
        if (support == null) true
        else {
            var result = false
            if (support.model == null) result = true
            else {
                for (deviceModel in support.model) {
                    if (deviceModel.value.equals(model, ignoreCase = true)) {
                        result = true
                        break
                    }
                }
            }
            result
        }
    }

    /**
     * Follows the same rule as the model check, applied to the manufacturer: null allows any, and
     * an empty list rejects all.
     */
    private val deviceManufacturerPredicate: (DeviceSupport?) -> Boolean = { support: DeviceSupport? ->
        if (support == null) true
        else {
            var result = false
            if (support.manufacturer == null) result = true
            else {
                for (manufacturer in support.manufacturer) {
                    if (manufacturer.value.equals(deviceManufacturer, ignoreCase = true)) {
                        result = true
                        break
                    }
                }
            }
            result
        }
    }

    /**
     * Works as the inverse of the model check. It starts as true and turns false only on a
     * case-insensitive match with an excluded model, so a null or empty exclusion list keeps the
     * problem.
     */
    private val deviceModelExclusionPredicate: (support: DeviceSupport?) -> Boolean = { support: DeviceSupport? ->
        if (support == null) true
        else {
            var result = true
            if (support.excludeModel == null) result = true
            else {
                for (deviceModel in support.excludeModel) {
                    if (deviceModel.value.equals(model, ignoreCase = true)) {
                        result = false
                        break
                    }
                }
            }
            result
        }
    }

    /**
     * Returns a new list in input order and leaves the input unchanged; an empty input gives an
     * empty list. The state check comes first, so the system is queried for every problem, even
     * one its device rules would reject.
     */
    fun applyTo(list: List<ReminderProblem>): List<ReminderProblem> {
        val result: MutableList<ReminderProblem> = arrayListOf()
        for (problem in list) {
            if (statePredicate.invoke(problem)
                    && androidVersionPredicate.invoke(problem.deviceSupport)
                    && deviceModelPredicate.invoke(problem.deviceSupport)
                    && deviceManufacturerPredicate.invoke(problem.deviceSupport)
                    && deviceModelExclusionPredicate.invoke(problem.deviceSupport)) {

                result.add(problem)
            }
        }
        return result
    }

    enum class DetectionState {
        GRANTED, DENY, UNKNOWN;

        companion object {
            @JvmStatic
            @SuppressLint("NewApi")
            fun getState(type: ReminderProblem.ProblemType): DetectionState {
                return when (type) {
                    ReminderProblem.ProblemType.ALLOW_NOTIFICATION -> {
                        // Reads the app-wide notification switch through the application instance,
                        // not through any passed context.
                        return if (NotificationManagerCompat.from(MyApplication.sInstance).areNotificationsEnabled()) GRANTED
                        else DENY
                    }

                    ReminderProblem.ProblemType.BATTERY_OPTIMIZATION -> {
                        // A missing service, or one that is not a PowerManager, yields UNKNOWN
                        // instead of throwing.
                        val powerManager =
                                MyApplication.sInstance.getSystemService(Context.POWER_SERVICE) as? PowerManager
                                        ?: return UNKNOWN
                        // isIgnoringBatteryOptimizations needs API 23 (M). Older devices report
                        // UNKNOWN, which still counts as an open problem in the filter.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            return if (powerManager.isIgnoringBatteryOptimizations(MyApplication.sInstance.packageName)) GRANTED
                            else DENY
                        } else {
                            return UNKNOWN
                        }
                    }
                    else -> UNKNOWN
                }
            }
        }
    }

}
