/*
 * Collects a snapshot of the device's alarm-related state and returns it as a JSON string for
 * logging. dumpState calls collectData, which reads the app standby bucket, the stored alarms
 * whose wake broadcasts are still registered, locale, process uptime and Doze state. It then
 * builds either a Regular or an Extended state depending on the LoggingAction. SEND_LOGS yields
 * Extended, which adds the build details and the labels of non-system installed apps. Gson
 * serializes the result, and any exception becomes a failure message instead of being thrown.
 */
package com.zallavia.android.base.managealarms

import android.app.PendingIntent
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Build
import android.os.PowerManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zallavia.android.base.managealarms.model.AlarmDb
import com.zallavia.android.base.managealarms.model.AlarmEntity
import com.zallavia.android.base.managealarms.wakealarm.WakeAlarmReceiver
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class DeviceStateLogger {


    /**
     * Marker type that lets collectData return either snapshot shape.
     */
    interface State

    /**
     * Snapshot used for every action other than SEND_LOGS; isDeviceIdle holds a Boolean on API 23+
     * and the string "not supported" below that.
     */
    open class Regular(val action: String,
                       val isDeviceIdle: Any,
                       val locale: String,
                       val alarmsCount: Int,
                       val alarms: List<AlarmTime>,
                       val processLifetime: String) : State

    /**
     * Richer snapshot for SEND_LOGS; it does not inherit from Regular, so it repeats the shared
     * fields alongside the build and installed-app data.
     */
    class Extended(val apiVersion: Int,
                   val manufacturer: String,
                   val model: String,
                   val action: String,
                   val isDeviceIdle: Any,
                   val locale: String,
                   val alarmsCount: Int,
                   val alarms: List<AlarmTime>,
                   val processLifetime: String,
                   val installedApps: List<String>) : State

    data class ScheduledMed(
            val id: Int?,
            val status: String?,
            val originalDateTimeLong: Date?,
            val originalDateTimeLongUTC: Date?,
            val actualDateTime: Date?,
            val actualDateTimeUTC: Date?,
            val lastReminderAt: Any
    )

    /**
     * Pairs an alarm's firing time with its scheduledItemsTime, both converted from epoch
     * milliseconds.
     */
    data class AlarmTime(val time: Date,
                         val scheduledItemTime: Date
    )


    companion object {
        @JvmStatic
        fun dumpState(context: Context, action: LoggingAction): String {
            return try{
                val state = collectData(context, action)
                // The type token matches the class collectData builds for the same action, so Gson
                // serializes the fields of the actual subtype.
                val typeToken = if (LoggingAction.SEND_LOGS == action) object : TypeToken<Extended>() {}.type else object : TypeToken<Regular>() {}.type
                Gson().toJson(state, typeToken)

            } catch (e: Exception){
                "failed to dump device state. reason: $e"
            }
        }

        private fun collectData(context: Context, action: LoggingAction): State {
            // The standby bucket is only logged through Mlog and is not part of the returned
            // state.
            Mlog.monitor("standbyBucket: ${getStandbyBucket(context)}")
            val (alarmsCount, alarms) = getActiveAlarms(context)
            val locale = context.resources.configuration.locale

            // Milliseconds since sProcessStartedAt; for example 65432 is formatted below as "65
            // sec 432 ms".
            val processLifeTime = System.currentTimeMillis() - MyApplication.sProcessStartedAt

            val isDeviceIdle = checkIfDeviceIdle(context)

            return if (LoggingAction.SEND_LOGS == action){
                Extended(
                        Build.VERSION.SDK_INT,
                        Build.MANUFACTURER,
                        Build.MODEL,
                        action.name,
                        isDeviceIdle,
                        locale.country,
                        alarmsCount,
                        alarms,
                        "${processLifeTime / 1000} sec ${processLifeTime % 1000} ms",
                        getInstalledApps(context)
                )
            } else {
                Regular(action.name, isDeviceIdle, locale.country, alarmsCount, alarms, "${processLifeTime / 1000}sec ${processLifeTime % 1000} ms")
            }
        }

        private fun toUtc(localDate: Date): Date{
            val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
            simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")

            val utcDate = simpleDateFormat.format(localDate)

            return Date(utcDate)
        }

        /**
         * The count equals the list size, because only alarms whose broadcast is still registered
         * with the system are kept.
         */
        private fun getActiveAlarms(context: Context): Pair<Int, List<AlarmTime>> {
            val alarmEntities = AlarmDb.getInstance(context).alarmDao.getAllAlarmEntities()
            val alarmEntitiesFiltered = alarmEntities
                    .filter { generatePIntent(context, it) != null }
                    .map { AlarmTime(Date(it.time), Date(it.scheduledItemsTime)) }
            return Pair(alarmEntitiesFiltered.size, alarmEntitiesFiltered)
        }

        // Returns null when no matching alarm broadcast is currently registered.
        private fun generatePIntent(context: Context, alarm: AlarmEntity): PendingIntent? {
            val intent = Intent(context, WakeAlarmReceiver::class.java)
            // The action string and request code are derived from time and alarmCounter, so a
            // lookup matches only when they equal the values of the registered broadcast; time
            // 5000 with counter 2 gives action "5000 counter: 2" and request code 5.
            intent.action = (alarm.time).toString() + " counter: " + alarm.alarmCounter
            return PendingIntent.getBroadcast(context, (alarm.time / 1000).toInt(), intent, PendingIntent.FLAG_NO_CREATE)
        }

        fun getStandbyBucket(context: Context): String {
            // Below API 22 the usage stats service is not queried at all.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                return "not supported";
            }

            val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
            // Stays "not supported" on API 22 to 27, where appStandbyBucket is unavailable.
            var standbyBucket = "not supported"

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val usageBucket = usageStatsManager.appStandbyBucket
                // 5 is the exempted bucket, which has no public constant
                if (usageBucket == 5) {
                    standbyBucket = "STANDBY_BUCKET_EXEMPTED"
                } else if (usageBucket == UsageStatsManager.STANDBY_BUCKET_ACTIVE) {
                    standbyBucket = "STANDBY_BUCKET_ACTIVE"
                } else if (usageBucket == UsageStatsManager.STANDBY_BUCKET_WORKING_SET) {
                    standbyBucket = "STANDBY_BUCKET_WORKING_SET"
                } else if (usageBucket == UsageStatsManager.STANDBY_BUCKET_FREQUENT) {
                    standbyBucket = "STANDBY_BUCKET_FREQUENT"
                } else if (usageBucket == UsageStatsManager.STANDBY_BUCKET_RARE) {
                    standbyBucket = "STANDBY_BUCKET_RARE"
                } else {
                    // Any bucket value not handled above is reported as "not defined".
                    standbyBucket = "not defined"
                }
            }
            return standbyBucket
        }

        private fun checkIfDeviceIdle(context: Context): Any{
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            // isDeviceIdleMode requires API 23, so older devices get a string instead of a
            // Boolean.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                powerManager.isDeviceIdleMode
            } else {
                "not supported"
            }
        }

        private fun getInstalledApps(context: Context): List<String>{
            val packageManager = context.packageManager
            val packInfos = ArrayList<PackageInfo>()
            // Flags 0 requests basic package info only; system packages are dropped in the loop
            // below.
            val packInfo: List<PackageInfo> = packageManager.getInstalledPackages(0)

            for (info in packInfo) {
                if (!isSystemPackage(info)) {
                    packInfos.add(info)
                }
            }

            val result = ArrayList<String>()
            val length = packInfos.size
            for (i in 0 until length) {
                // Stores the user-visible label of each app rather than its package name.
                result.add(packInfos[i].applicationInfo.loadLabel(packageManager).toString())
            }

            return result
        }

        private fun isSystemPackage(pkgInfo: PackageInfo): Boolean {
            // The infix and binds tighter than !=, so the flags are masked with FLAG_SYSTEM before
            // being compared to zero.
            return pkgInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0
        }
    }
}
