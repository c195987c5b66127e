/*
 * Builds per-problem lookup tables of device-specific settings instructions, and provides
 * launchers that open the matching Android settings screen. createInstructionMap dispatches on the
 * ReminderProblem type to a builder that reads localized strings from the given Context. Each
 * builder returns a map keyed by DeviceManufacturer value, whose lists of InstructionData pair SDK
 * levels with text and a label. Entries may carry a RedirectionAction, whose subclasses supply
 * only an Intent and inherit goTo and isActivityExist. Nothing is cached: every call rebuilds its
 * map, and some actions build a new Intent on every read.
 */
package com.zallavia.android.base.reminderproblem.instruction

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import com.zallavia.android.base.helpers.DeviceHelper
import com.zallavia.android.base.reminderproblem.model.DeviceManufacturer
import com.zallavia.android.base.reminderproblem.model.ReminderProblem
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Mlog

/**
 * InstructionFactory holds no state; all builders live in the companion object, so callers use
 * InstructionFactory.createInstructionMap(...) without creating an instance.
 */
class InstructionFactory {

    companion object {

        /**
         * Returns a fresh map on every call, with all text resolved through context.getString, so
         * the strings follow that context's current locale. Because the when is the returned
         * expression and has no else branch, every ProblemType value must appear here; adding a
         * value will not compile until it gets a branch.
         */
        fun createInstructionMap(context: Context, type: ReminderProblem.ProblemType): Map<String, List<InstructionData>> {
            return when(type) {
                ReminderProblem.ProblemType.BATTERY_OPTIMIZATION -> createBatteryOptimizationInstructionMap(context)
                ReminderProblem.ProblemType.INCLUDE_PROTECTED_APP -> createIncludeProtectedAppMap(context)
                ReminderProblem.ProblemType.ADVANCED_BATTERY -> createAdvancedBatteryMap(context)
                ReminderProblem.ProblemType.NOTIFICATION_SOUND -> createNotificationSoundMap(context)
                // The only key is UNKNOWN, so this problem type has no manufacturer-specific
                // entry; versions is null because no SDK list is attached.
                ReminderProblem.ProblemType.ALLOW_NOTIFICATION -> hashMapOf(
                        DeviceManufacturer.UNKNOWN.value to listOf(InstructionData(
                                null,
                                context.getString(R.string.default_allow_notifiaction),
                                """""",
                                AllowNotificationRedirectionAction())))
                // Also keyed only under UNKNOWN, even though its text and action are the Xiaomi
                // auto-start ones; the action's intent comes from
                // DeviceHelper.getXiaomiAutoStartScreen.
                ReminderProblem.ProblemType.AUTO_START -> hashMapOf(
                        DeviceManufacturer.UNKNOWN.value to listOf(InstructionData(
                                null,
                                context.getString(R.string.default_xiaomi_autostart_instruction),
                                """""",
                                XiaomiAutoStartRedirectionAction())))
            }
        }

        /**
         * Builds the battery-optimization table with one list per manufacturer. Each
         * InstructionData pairs SDK levels with an instruction string and a label formed from two
         * string resources joined by " - ". Only the OnePlus and UNKNOWN entries carry a
         * BatteryOptimizationRedirectionAction; the others have none.
         */
        private fun createBatteryOptimizationInstructionMap(context: Context): Map<String, List<InstructionData>> {
            val samsung = context.getString(R.string.samsung)
            val huawei = context.getString(R.string.huawei)
            val xiaomi = context.getString(R.string.xiaomi)
            val lenovo = context.getString(R.string.lenovo)
            val google = context.getString(R.string.google)
            val oneplus = context.getString(R.string.oneplus)

            val android5 = context.getString(R.string.android_5)
            val android6 = context.getString(R.string.android_6)
            val android7 = context.getString(R.string.android_7)
            val android8 = context.getString(R.string.android_8)
            val android9 = context.getString(R.string.android_9)
            val android10 = context.getString(R.string.android_10)

            // Keys are DeviceManufacturer.value strings. Assigning a key twice would overwrite the
            // earlier list, so each manufacturer is written once.
            val instructionMap = hashMapOf<String, List<InstructionData>>()

//            SAMSUNG:
            val samsungInstructionList = arrayListOf<InstructionData>()
            // API 21 and 22 both map to the Android 5 label. For example, the Samsung entry for
            // LOLLIPOP_MR1 (22) yields the samsung_l text, with deviceDesc built from the samsung
            // string, " - ", then the android_5 string.
            samsungInstructionList.add(InstructionData(listOf(Build.VERSION_CODES.LOLLIPOP, Build.VERSION_CODES.LOLLIPOP_MR1),
                    context.getString(R.string.samsung_l_battery_optimization_instruction),
                    "$samsung - $android5"))
            samsungInstructionList.add(InstructionData(listOf(Build.VERSION_CODES.M),
                    context.getString(R.string.samsung_m_battery_optimization_instruction),
                    "$samsung - $android6"))
            // The samsung_o instruction text is reused for P (28) and Q (29) below; only the
            // deviceDesc label changes. No Samsung entry here lists N or N_MR1.
            samsungInstructionList.add(InstructionData(listOf(Build.VERSION_CODES.O, Build.VERSION_CODES.O_MR1),
                    context.getString(R.string.samsung_o_battery_optimization_instruction),
                    "$samsung - $android8"))
            samsungInstructionList.add(InstructionData(listOf(Build.VERSION_CODES.P),
                    context.getString(R.string.samsung_o_battery_optimization_instruction),
                    "$samsung - $android9"))
            samsungInstructionList.add(InstructionData(listOf(Build.VERSION_CODES.Q),
                    context.getString(R.string.samsung_o_battery_optimization_instruction),
                    "$samsung - $android10"))

            instructionMap[DeviceManufacturer.SAMSUNG.value] = samsungInstructionList


//            HUAWEI:
            val huaweiInstructionList = arrayListOf<InstructionData>()
            huaweiInstructionList.add(InstructionData(listOf(Build.VERSION_CODES.N, Build.VERSION_CODES.N),
                    context.getString(R.string.huawei_n_battery_optimization_instruction),
                    "$huawei - $android7"))
            huaweiInstructionList.add(InstructionData(listOf(Build.VERSION_CODES.O, Build.VERSION_CODES.O_MR1),
                    context.getString(R.string.huawei_o_battery_optimization_instruction),
                    "$huawei - $android8"))
            huaweiInstructionList.add(InstructionData(listOf(Build.VERSION_CODES.P),
                    context.getString(R.string.huawei_p_battery_optimization_instruction),
                    "$huawei - $android9"))
            huaweiInstructionList.add(InstructionData(listOf(Build.VERSION_CODES.Q),
                    context.getString(R.string.huawei_p_battery_optimization_instruction),
                    "$huawei - $android10"))

            instructionMap[DeviceManufacturer.HUAWEI.value] = huaweiInstructionList

//            XIAOMI:
            val xiaomiInstructionList = arrayListOf<InstructionData>()
            // Xiaomi has entries only for P and Q, and both use the same instruction text.
            xiaomiInstructionList.add(InstructionData(listOf(Build.VERSION_CODES.P),
                    context.getString(R.string.xiaomi_p_battery_optimization_instruction),
                    "$xiaomi - $android9"))

            xiaomiInstructionList.add(InstructionData(listOf(Build.VERSION_CODES.Q),
                    context.getString(R.string.xiaomi_p_battery_optimization_instruction),
                    "$xiaomi - $android10"))

            instructionMap[DeviceManufacturer.XIAOMI.value] = xiaomiInstructionList

//            LENOVO
            instructionMap[DeviceManufacturer.LENOVO.value] =
                    listOf(InstructionData(listOf(Build.VERSION_CODES.N, Build.VERSION_CODES.N),
                            context.getString(R.string.lenovo_n_battery_optimization_instruction),
                            "$lenovo - $android7"))


//            ONE PLUS:
            val onePlusInstructionList = arrayListOf<InstructionData>()
            // OnePlus entries attach a BatteryOptimizationRedirectionAction, whose intent needs
            // API 23 or higher. These entries list only P (28) and Q (29), which satisfy that.
            onePlusInstructionList.add(InstructionData(listOf(Build.VERSION_CODES.P),
                    context.getString(R.string.oneplus_p_battery_optimization_instructions),
                    "$oneplus - $android9",
                    BatteryOptimizationRedirectionAction()))
            onePlusInstructionList.add(InstructionData(listOf(Build.VERSION_CODES.Q),
                    context.getString(R.string.oneplus_p_battery_optimization_instructions),
                    "$oneplus - $android10",
                    BatteryOptimizationRedirectionAction()))

            instructionMap[DeviceManufacturer.ONEPLUS.value] = onePlusInstructionList


//            GOOGLE
            instructionMap[DeviceManufacturer.GOOGLE.value] =
                    listOf(InstructionData(listOf(Build.VERSION_CODES.N, Build.VERSION_CODES.N),
                            context.getString(R.string.google_n_battery_optimization_instructions),
                            "$google - $android7"))


//            DEFAULT
            instructionMap[DeviceManufacturer.UNKNOWN.value] =
                    listOf(InstructionData(null,
                            context.getString(R.string.default_battery_optimization_instruction),
                            """""",
                            BatteryOptimizationRedirectionAction()))


            // The returned map also holds single-entry lists for Lenovo and Google. Its UNKNOWN
            // entry has null versions and carries the generic text with the battery-optimization
            // action.
            return instructionMap
        }


        /**
         * Only Huawei has a protected-apps entry, covering API 22 and 21. The map has no UNKNOWN
         * key, so looking up any other manufacturer returns null from the map.
         */
        private fun createIncludeProtectedAppMap(context: Context): Map<String, List<InstructionData>> {
            val huawei = context.getString(R.string.huawei)
            val android5 = context.getString(R.string.android_5)

            val huaweiInstructionList = arrayListOf<InstructionData>()
            huaweiInstructionList.add(InstructionData(listOf(Build.VERSION_CODES.LOLLIPOP_MR1, Build.VERSION_CODES.LOLLIPOP),
                    context.getString(R.string.huawei_l_protected_apps_instruction),
                    "$huawei - $android5"))

            // hashMapOf builds a mutable HashMap, but the declared return type exposes it to
            // callers as a read-only Map.
            return hashMapOf(
                    DeviceManufacturer.HUAWEI.value to huaweiInstructionList)

        }

        /**
         * Notification-sound instructions exist only for Xiaomi, and every entry opens the app's
         * notification settings through AllowNotificationRedirectionAction.
         */
        private fun createNotificationSoundMap(context: Context): Map<String, List<InstructionData>> {
            val xiaomiInstructionList = arrayListOf<InstructionData>()

            val android6 = context.getString(R.string.android_6)
            val xiaomi = context.getString(R.string.xiaomi)
            val android7 = context.getString(R.string.android_7)
            val android8 = context.getString(R.string.android_8)

            xiaomiInstructionList.add(InstructionData(listOf(Build.VERSION_CODES.LOLLIPOP, Build.VERSION_CODES.LOLLIPOP_MR1, Build.VERSION_CODES.M),
                    context.getString(R.string.xiaomi_m_sound_instruction),
                    "$xiaomi - $android6",
                    AllowNotificationRedirectionAction()))

            xiaomiInstructionList.add(InstructionData(listOf(Build.VERSION_CODES.N, Build.VERSION_CODES.N_MR1),
                    context.getString(R.string.xiaomi_n_sound_instruction),
                    "$xiaomi - $android7",
                    AllowNotificationRedirectionAction()))

            // This last entry spans O through Q (26 to 29) under the Android 8 label, unlike the
            // other tables, which add separate P and Q entries with their own labels.
            xiaomiInstructionList.add(InstructionData(listOf(Build.VERSION_CODES.O,
                    Build.VERSION_CODES.O_MR1,
                    Build.VERSION_CODES.P,
                    Build.VERSION_CODES.Q),
                    context.getString(R.string.xiaomi_o_sound_instruction),
                    "$xiaomi - $android8",
                    AllowNotificationRedirectionAction()))


            return hashMapOf(
                    DeviceManufacturer.XIAOMI.value to xiaomiInstructionList)
        }


        /**
         * Builds the advanced battery settings table. Samsung entries open the screen returned by
         * DeviceHelper.getSamsungIntent, while Huawei, Xiaomi, OnePlus and the UNKNOWN default
         * carry no redirection action.
         */
        private fun createAdvancedBatteryMap(context: Context): Map<String, List<InstructionData>> {
            val samsung = context.getString(R.string.samsung)
            val huawei = context.getString(R.string.huawei)
            val xiaomi = context.getString(R.string.xiaomi)
            val oneplus = context.getString(R.string.oneplus)

            val android7 = context.getString(R.string.android_7)
            val android8 = context.getString(R.string.android_8)
            val android9 = context.getString(R.string.android_9)
            val android10 = context.getString(R.string.android_10)

            val instructionMap = hashMapOf<String, List<InstructionData>>()
            //            SAMSUNG:
            val samsungInstructionList = arrayListOf<InstructionData>()
            // N and N_MR1 (24, 25) share the Android 7 label; the P and Q entries below both reuse
            // the samsung_p text.
            samsungInstructionList.add(InstructionData(listOf(Build.VERSION_CODES.N, Build.VERSION_CODES.N_MR1),
                    context.getString(R.string.samsung_n_advanced_battery_settings_instruction),
                    "$samsung - $android7",
                    SamsungWhitwListRedirectionAction()))
            samsungInstructionList.add(InstructionData(listOf(Build.VERSION_CODES.O, Build.VERSION_CODES.O_MR1),
                    context.getString(R.string.samsung_o_advanced_battery_settings_instruction),
                    "$samsung - $android8",
                    SamsungWhitwListRedirectionAction()))
            samsungInstructionList.add(InstructionData(listOf(Build.VERSION_CODES.P),
                            context.getString(R.string.samsung_p_advanced_battery_settings_instruction),
                            "$samsung - $android9",
                    SamsungWhitwListRedirectionAction()))
            samsungInstructionList.add(InstructionData(listOf(Build.VERSION_CODES.Q),
                    context.getString(R.string.samsung_p_advanced_battery_settings_instruction),
                    "$samsung - $android10",
                    SamsungWhitwListRedirectionAction()))

            instructionMap[DeviceManufacturer.SAMSUNG.value] = samsungInstructionList

//          HUAWEI:
            val huaweiInstructionList = arrayListOf<InstructionData>()
            huaweiInstructionList.add(InstructionData(listOf(Build.VERSION_CODES.N, Build.VERSION_CODES.N),
                    context.getString(R.string.huawei_n_advanced_battery_settings_instruction),
                    "$huawei - $android7"))
            huaweiInstructionList.add(InstructionData(listOf(Build.VERSION_CODES.O, Build.VERSION_CODES.O_MR1),
                    context.getString(R.string.huawei_o_advanced_battery_settings_instruction),
                    "$huawei - $android8"))

            huaweiInstructionList.add(InstructionData(listOf(Build.VERSION_CODES.P),
                    context.getString(R.string.huawei_p_advanced_battery_settings_instruction),
                    "$huawei - $android9"))
            huaweiInstructionList.add(InstructionData(listOf(Build.VERSION_CODES.Q),
                    context.getString(R.string.huawei_p_advanced_battery_settings_instruction),
                    "$huawei - $android10"))

            instructionMap[DeviceManufacturer.HUAWEI.value] = huaweiInstructionList

//            XIAOMI:
            val xiaomiInstructionList = arrayListOf<InstructionData>()
            // Xiaomi has no N-level entry in this table; its coverage starts at O (26).
            xiaomiInstructionList.add(InstructionData(listOf(Build.VERSION_CODES.O, Build.VERSION_CODES.O_MR1),
                    context.getString(R.string.xiaomi_o_advanced_battery_settings_instruction),
                    "$xiaomi - $android8"))
            xiaomiInstructionList.add(InstructionData(listOf(Build.VERSION_CODES.P),
                    context.getString(R.string.xiaomi_p_advanced_battery_settings_instruction),
                    "$xiaomi - $android9"))

            xiaomiInstructionList.add(InstructionData(listOf(Build.VERSION_CODES.Q),
                    context.getString(R.string.xiaomi_p_advanced_battery_settings_instruction),
                    "$xiaomi - $android10"))

            instructionMap[DeviceManufacturer.XIAOMI.value] = xiaomiInstructionList

//            ONE PLUS:
            val oneplusInstructionList = arrayListOf<InstructionData>()
            oneplusInstructionList.add(InstructionData(listOf(Build.VERSION_CODES.P),
                    context.getString(R.string.oneplus_p_advanced_battery_settings_instruction),
                    "$oneplus - $android9"))

            oneplusInstructionList.add(InstructionData(listOf(Build.VERSION_CODES.Q),
                    context.getString(R.string.oneplus_p_advanced_battery_settings_instruction),
                    "$oneplus - $android10"))

            instructionMap[DeviceManufacturer.ONEPLUS.value] = oneplusInstructionList

//            DEFAULT
            instructionMap[DeviceManufacturer.UNKNOWN.value] =
                    listOf(InstructionData(null,
                            context.getString(R.string.default_advanced_battery_settings_instruction),
                            """"""))

            // The UNKNOWN entry written just above has null versions and no action, unlike the
            // default in the battery-optimization table.
            return instructionMap
        }
    }


    /**
     * One instruction row. versions lists the SDK_INT values the row targets and is null on the
     * UNKNOWN defaults built here; instruction is the localized text. deviceDesc is the label and
     * the only mutable property. redirectionAction defaults to null when no settings screen is
     * linked. Since RedirectionAction does not override equals, data-class equality compares
     * actions by identity.
     */
    data class InstructionData(val versions: List<Int>?, val instruction: String, var deviceDesc:String, val redirectionAction: RedirectionAction? = null)

    /**
     * Base class for settings-screen shortcuts: subclasses provide only intent, and the launch and
     * availability checks here read it through that property.
     */
    abstract class RedirectionAction {
        abstract val intent: Intent

        /**
         * Launches the settings screen from activity. With a requestCode, the result comes back to
         * that activity's onActivityResult; without one, it is a plain start. Any exception,
         * including ActivityNotFoundException when no screen handles the intent, is logged and
         * swallowed, so the caller gets no failure signal.
         */
        fun goTo(activity: Activity, requestCode: Int? = null){
            try {
                if (requestCode != null) {
                    // flags is assigned rather than or-ed, so any flags the subclass set on the
                    // intent are replaced by FLAG_ACTIVITY_CLEAR_TASK alone. For subclasses whose
                    // getter builds a new Intent, this change does not carry over to later reads.
                    intent.apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TASK }.run {
                        activity.startActivityForResult(this, requestCode)
                    }
                } else {
                    activity.startActivity(intent)
                }
            } catch (e: Exception) {
                Mlog.e("InstructionFactory", "cant open settings screen", e)
            }
        }

        /**
         * Reads intent again and asks the application's PackageManager for a matching activity.
         * MATCH_DEFAULT_ONLY limits the match to activities that accept CATEGORY_DEFAULT, which
         * implicit startActivity calls require. MyApplication.sInstance must be set before this is
         * read.
         */
        val isActivityExist: Boolean get() {
            val resolveInfo = MyApplication.sInstance.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)

            return resolveInfo != null
        }
    }

    class BatteryOptimizationRedirectionAction : RedirectionAction() {
        /**
         * The settings action constant exists only from API 23, so the getter is marked as
         * requiring M. Lint flags reads of intent, including through goTo or isActivityExist, on
         * lower levels unless they are guarded.
         */
        @get:RequiresApi(Build.VERSION_CODES.M)
        override val intent: Intent get() =
            Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)


    }

    /**
     * The intent is whatever DeviceHelper.getSamsungIntent returns, fetched again on every read.
     */
    class SamsungWhitwListRedirectionAction : RedirectionAction() {
        override val intent: Intent get() = DeviceHelper.getSamsungIntent()
    }

    /**
     * The intent is whatever DeviceHelper.getXiaomiAutoStartScreen returns, fetched again on every
     * read.
     */
    class XiaomiAutoStartRedirectionAction: RedirectionAction() {
        override val intent: Intent get() = DeviceHelper.getXiaomiAutoStartScreen()
    }

    class AllowNotificationRedirectionAction: RedirectionAction() {
        override val intent: Intent get() {
            // with makes the package name the receiver. Inside apply, where this is the Intent,
            // this@with is needed to reach the package name string.
            with(MyApplication.sInstance.packageName) {
                // From O (26), the per-app notification settings screen takes the package as
                // EXTRA_APP_PACKAGE. Below that, the app details screen is opened with a URI of
                // "package:" followed by the package name.
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                        putExtra(Settings.EXTRA_APP_PACKAGE, this@with)
                    }
                } else {
                    Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        data = Uri.parse("package:${this@with}")
                    }
                }
            }
        }
    }
}
