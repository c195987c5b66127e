/*
 * Maps a deep-link action name, plus an optional parameter for a few actions, to a new
 * ScreenLauncher, and returns null for any action it does not know. Most entries reuse
 * ScreenLaunchDispatchActivity.DefaultScreenLauncher, either with only a target activity or with
 * MainActivity plus an extra key and a screen name. The rest are dedicated launcher classes. Every
 * call builds a new instance, so launchers that store values in handleParameters never share state
 * between links.
 */
package com.zallavia.android.base.activities.lauchers

import android.content.pm.PackageManager
import com.zallavia.android.base.activities.AddDependentActivity
import com.zallavia.android.base.activities.AddMedFriendActivity
import com.zallavia.android.base.activities.AddNoteActivity
import com.zallavia.android.base.activities.IapActivity
import com.zallavia.android.base.activities.RingtoneListActivity
import com.zallavia.android.base.activities.ScreenLaunchDispatchActivity
import com.zallavia.android.base.activities.appointments.AppointmentsListActivity
import com.zallavia.android.base.activities.diary.DiaryActivity
import com.zallavia.android.base.activities.doctors.DoctorListActivity
import com.zallavia.android.base.activities.meassurements.MeasurementsListActivity
import com.zallavia.android.base.activities.report.ReportActivity
import com.zallavia.android.base.main.MainActivity
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog

/**
 * Holds no fields, so one instance can serve any number of lookups.
 */
class ScreenLauncherFactory {
    /**
     * The action is matched exactly and case-sensitively, so "Meds" or "meds " falls to the else
     * branch and yields null. actionParameter is read only by the myPlaces, pharmacy and
     * permission branches. The caller must treat a null result as no launcher, which happens for
     * unknown actions and for rejected permission parameters.
     */
    fun get(action: String, actionParameter: String?, verifyMainScreenExist: Boolean) : ScreenLauncher? {
        // Several names can share one branch, as room and cosentyx_room do. A name listed twice
        // would only ever reach its first branch, so each new action needs a unique string.
        return when (action) {
            "room", "cosentyx_room" -> ScreenLaunchDispatchActivity.RoomLauncher()
            "feed" -> ScreenLaunchDispatchActivity.FeedCardIntentLauncher()
            "tracker" -> TrackerRoomScreenLauncher()
            "doctors" -> ScreenLaunchDispatchActivity.DefaultScreenLauncher(DoctorListActivity::class.java)
            "appointments" -> ScreenLaunchDispatchActivity.DefaultScreenLauncher(AppointmentsListActivity::class.java)
            "diary" -> ScreenLaunchDispatchActivity.DefaultScreenLauncher(DiaryActivity::class.java)
            "legacy_startup" -> ScreenLaunchDispatchActivity.LegacyLauncher()
            "vitals" -> ScreenLaunchDispatchActivity.DefaultScreenLauncher(MeasurementsListActivity::class.java)
            "addMedfriend" -> ScreenLaunchDispatchActivity.DefaultScreenLauncher(
                AddMedFriendActivity::class.java
            )
            "addInternalUser" -> ScreenLaunchDispatchActivity.DefaultScreenLauncher(
                AddDependentActivity::class.java
            )
            "meds" -> ScreenLaunchDispatchActivity.DefaultScreenLauncher(MainActivity::class.java, "EXTRA_DEEP_LINK_NAME", "SCREEN_MED_LIST")
            "addMed" -> AddMedScreenLauncher()
            "addContact" -> AddContactScreenLauncher()
            "homeScreen" -> ScreenLaunchDispatchActivity.DefaultScreenLauncher(MainActivity::class.java, "EXTRA_DEEP_LINK_NAME", "SCREEN_MAIN")
            "chatSupport" -> ScreenLaunchDispatchActivity.SupportChatIntentLauncher()
            "initialize" -> MaestroLinkFlowLauncher()

            "contact_support" -> ContactSupportLauncher()

            "share" -> ScreenLaunchDispatchActivity.ShareIntentLauncher()
            "medfriendPromo" -> ScreenLaunchDispatchActivity.DefaultScreenLauncher(MainActivity::class.java, "EXTRA_POPUP", "POPUP_ADD_MED_FRIEND")
            "add_dose" -> ScreenLaunchDispatchActivity.DefaultScreenLauncher(MainActivity::class.java, "EXTRA_DEEP_LINK_NAME", "wakeUpDose")
            "settings" -> ScreenLaunchDispatchActivity.DefaultScreenLauncher(MainActivity::class.java, "EXTRA_DEEP_LINK_NAME", "SCREEN_SETTINGS")
            "toast" -> ToastLauncher()
            "darkMode" -> DarkModeLauncher()
            "morningReminderSettings" -> ScreenLaunchDispatchActivity.DefaultScreenLauncher(
                MainActivity::class.java,
                "EXTRA_DEEP_LINK_NAME",
                "SCREEN_MORNING_REMINDER_SETTINGS"
            )
            "weekendModeSettings" -> ScreenLaunchDispatchActivity.DefaultScreenLauncher(
                MainActivity::class.java,
                "EXTRA_DEEP_LINK_NAME",
                "SCREEN_WEEKEND_MODE_SETTINGS"
            )
            "appStore" -> StoreLauncher()
            "myPlaces" -> MyPlacesScreenLauncher(actionParameter)
            "medInfo" -> ScreenLaunchDispatchActivity.MedInfoIntentLauncher()

            "generalSettings" -> ScreenLaunchDispatchActivity.DefaultScreenLauncher(MainActivity::class.java, "EXTRA_DEEP_LINK_NAME", "SCREEN_GENERAL_SETTINGS")

            "report" -> ScreenLaunchDispatchActivity.DefaultScreenLauncher(ReportActivity::class.java)
            "promo" -> ScreenLaunchDispatchActivity.PromoCodeLauncher()
            "purchases" -> ScreenLaunchDispatchActivity.DefaultScreenLauncher(IapActivity::class.java)
            "add_notes" -> ScreenLaunchDispatchActivity.DefaultScreenLauncher(AddNoteActivity::class.java)
            "signUp" -> ScreenLaunchDispatchActivity.SignupIntentLauncher()
            "profile" -> ScreenLaunchDispatchActivity.ProfileIntentLauncher()
            "suspendMed" -> ScreenLaunchDispatchActivity.SuspendMedActionLauncher()
            "pharmacy" -> if ("completeOrder" == actionParameter) {
                // Only the exact parameter completeOrder selects the complete-order screen. The
                // literal is written first, so a null actionParameter simply compares false.
                ScreenLaunchDispatchActivity.DefaultScreenLauncher(MainActivity::class.java, "EXTRA_DEEP_LINK_NAME", "SCREEN_PHARMACY_COMPLETE_ORDER")
            } else {
                // Any other parameter, including null or an unknown value, falls back to the
                // general pharmacy screen instead of returning null.
                ScreenLaunchDispatchActivity.DefaultScreenLauncher(MainActivity::class.java, "EXTRA_DEEP_LINK_NAME", "SCREEN_PHARMACY")
            }
            "templateFlow" -> ScreenLaunchDispatchActivity.TemplateFlowLauncher()
            "localTemplateFlow" -> ScreenLaunchDispatchActivity.LocalTemplateFlowLauncher()
            "medtones" -> ScreenLaunchDispatchActivity.DefaultScreenLauncher(RingtoneListActivity::class.java)
            "addAppointment" -> ScreenLaunchDispatchActivity.AddAppointmentLauncher()
            "editAppointment" -> ScreenLaunchDispatchActivity.EditAppointmentLauncher()
            "appointmentToCal" -> ScreenLaunchDispatchActivity.AddAppointmentSilentlyLauncher()
            "local_item_hook" -> LocalItemHookLauncher()
            "medicationRemindersSettings" -> ScreenLaunchDispatchActivity.DefaultScreenLauncher(
                MainActivity::class.java,
                "EXTRA_DEEP_LINK_NAME",
                "SCREEN_MEDICATION_REMINDERS_SETTINGS"
            )
            "eveningReminderSettings" -> ScreenLaunchDispatchActivity.DefaultScreenLauncher(MainActivity::class.java, "EXTRA_DEEP_LINK_NAME", "SCREEN_EVENING_REMINDER_SETTINGS")
            "maxReminderSettings" -> ScreenLaunchDispatchActivity.DefaultScreenLauncher(MainActivity::class.java, "EXTRA_DEEP_LINK_NAME", "SCREEN_MAX_REMINDER_SETTINGS")
            "reminders_troubleshooting_screen" -> ScreenLaunchDispatchActivity.DefaultScreenLauncher(
                MainActivity::class.java,
                "EXTRA_DEEP_LINK_NAME",
                "SCREEN_REMINDER_TROUBLESHOOTING"
            )
            "sendReport" -> ScreenLaunchDispatchActivity.SendReportScreenLauncher()
            "openDial" -> ScreenLaunchDispatchActivity.OpenDialLauncher()
            "app_settings" -> AppSettingsLauncher()
            "mock_data" -> ScreenLaunchDispatchActivity.MockDataLauncher()
            "timeline" -> ScreenLaunchDispatchActivity.TimelineOpenDateIntentLauncher()
            "takeDialog" -> ScreenLaunchDispatchActivity.TakeDialogIntentLauncher()
            "edit_med" -> ScreenLaunchDispatchActivity.EditMedIntentLauncher()
            "permission" -> {
                // Unlike pharmacy, an unrecognised permission parameter yields no launcher at all.
                // For example, permission/gallery returns AskPermissionLauncher("gallery"),
                // permission/camera on a device with no camera returns null, and
                // permission/contacts logs an error and returns null.
                when (actionParameter) {
                    "location" -> ScreenLaunchDispatchActivity.AskLocationPermissionLauncher()
                    "camera", "gallery" -> {
                        // The camera feature check applies only to camera, so gallery is never
                        // gated by it. The application-wide static context is used because get
                        // receives no context of its own.
                        if (actionParameter == "camera" && !MyApplication.sContext.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                            // Returning null here opens nothing and, unlike the else branch below,
                            // writes no log entry.
                            null
                        } else {
                            AskPermissionLauncher(actionParameter)
                        }
                    }
                    else -> {
                        // The log records both parts of the link; a missing parameter shows as
                        // Wrong link: permission/null.
                        Mlog.e("ScreenLauncherFactory", "Wrong link: $action/$actionParameter")
                        null
                    }
                }
            }
            else -> null
        }
    }
}
