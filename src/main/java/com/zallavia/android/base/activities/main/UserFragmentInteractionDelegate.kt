/*
 * Handles button results from user-action dialogs, dispatching on the tag string the dialog was
 * shown with. For each tag, a branch may persist a "don't show again" flag or a last-shown
 * timestamp through Config, send analytics events, and navigate by starting an activity,
 * restarting, opening troubleshooting or returning to the main screen. A null tag or a tag not
 * listed in a handler has no effect there. One flow chains dialogs: the positive button of the
 * phone-charges disclaimer shows the phone-dial dialog, and that dialog's clicks come back through
 * both handlers under its own tag.
 */
package com.zallavia.android.base.activities.main

import android.content.Intent
import android.view.Gravity
import com.zallavia.android.base.activities.AddMedFriendActivity
import com.zallavia.android.base.activities.LoginSignUpActivity
import com.zallavia.android.base.activities.ManageAccountActivity
import com.zallavia.android.base.helpers.AuthHelper
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.helpers.CountryPropertiesHelper
import com.zallavia.android.base.helpers.EventSender
import com.zallavia.android.base.helpers.EventsConstants
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.helpers.GeneralHelper
import com.zallavia.android.base.helpers.LocalyticsWrapper
import com.zallavia.android.base.helpers.UserActionDialogBuilder
import com.zallavia.android.base.interfaces.OnUserActionFragmentInteractionListener
import com.zallavia.android.base.main.MainActivity
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager
import com.zallavia.android.base.reminderproblem.events.TroubleshootingEvent
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.common.AloomaWrapper
import com.zallavia.common.ui.Screen
import com.zallavia.db.base.dao.ScheduleGroupDao

class UserFragmentInteractionDelegate(val activity: MainActivity) :
    OnUserActionFragmentInteractionListener {

    /**
     * Read from the application singleton's component at construction, so that component must
     * already exist when the delegate is built.
     */
    private val scheduleGroupDao: ScheduleGroupDao =
        MyApplication.sInstance.appComponent.scheduleGroupDao

    override fun onUserActionPositiveClicked(tag: String?, checked: Boolean) {
        // Tags must match exactly, including case; unmatched or null tags fall through silently.
        when (tag) {
            "FRAGMENT_NO_REMINDER_TAG" -> {
                // checked is the dialog's checkbox state. When it is ticked, the suppression pref
                // is saved and an extra event is sent, so a ticked resolve sends two events
                // instead of one.
                if (checked) {
                    Config.saveBooleanPref(
                        "PREF_KEY_DONT_SHOW_NO_AGAIN_REMINDER_POPUP",
                        true,
                        activity
                    )
                    EventsHelper.sendEventWithAttrs(
                        TroubleshootingEvent.DETECT_NO_REMINDER_POP_UP_TAPPED.eventName,
                        listOf(EventsConstants.ReminderProblems.Troubleshooting.PAIR_DONT_SHOW_AGAIN_TAPPED_ACTION)
                    )
                }
                EventsHelper.sendEventWithAttrs(
                    TroubleshootingEvent.DETECT_NO_REMINDER_POP_UP_TAPPED.eventName,
                    listOf(EventsConstants.ReminderProblems.Troubleshooting.PAIR_RESOLVE_TAPPED_ACTION)
                )
                // Navigation happens only after both events are queued.
                activity.openReminderTroubleShooting()
            }
            "COSENTYX_PHONE_DIAL" -> {
                // The third argument is the button's label in the current locale, not a fixed key.
                EventsHelper.sendEvent(
                    "Partner Room Call Dialog Tapped",
                    null,
                    activity.getString(R.string.button_call),
                    ProjectCoBrandingManager.getInstance().projectCode,
                    null
                )
                GeneralHelper.openDialerIntent(
                    activity.getString(R.string.cosentyx_phone_dial_dialog_text),
                    activity
                )
            }

            "FRAGMENT_PROJECT_TERMINATION" -> {
                // Project termination is acknowledged only by restarting the activity; nothing is
                // saved first.
                activity.restartActivity()
            }
            "TAG_FRAGMENT_TAKEDA_DIALOG" -> {
                // Only the positive button marks the consent popup as shown; the negative path
                // leaves this flag unset.
                Config.saveBooleanPref(
                    "PREF_KEY_EXTERNAL_CONTENT_FEED_TAKEDA_SHOWN", true, activity
                )
                LocalyticsWrapper.Builder("takeda feed consent popup closed")
                    .addParam("country", CountryPropertiesHelper.getUserCountry(activity))
                    .addParam("action", "ok").send()
            }

            "FRAGMENT_ADD_MED_FRIEND" -> {
                val intent = Intent(activity, AddMedFriendActivity::class.java)
                activity.startActivity(intent)

                LocalyticsWrapper.Builder("Medfriend - tap Invite")
                    .addParam("screen", "popup").send()
                // The same tap is reported to both analytics wrappers, with "popup" as the screen
                // or source.
                AloomaWrapper.Builder("Medfriend - tap Invite")
                    .setSource("popup").send()
            }

            "COSENTYX_PHONE_CHARGES" -> {
                EventsHelper.sendEvent(
                    "Partner Room Call Disclaimer Popup Tapped",
                    null,
                    activity.getString(R.string.ok),
                    ProjectCoBrandingManager.getInstance().projectCode,
                    null
                )

                // Opens the second dialog of the chain, whose result returns here under the
                // phone-dial tag.
                showCosentyxPhoneDialDialog()
            }

            "verificationExpired" -> {
                // Guest users are sent to sign-up with the REGISTER type; all other users go to
                // account management.
                val intent = if (AuthHelper.isGuestUser(activity.defaultUser)) {
                    Intent(
                        activity, LoginSignUpActivity::class.java
                    ).also {
                        it.putExtra(
                            "registrationType",
                            LoginSignUpActivity.REGISTRATION_TYPE.REGISTER
                        )
                    }
                } else {
                    Intent(activity, ManageAccountActivity::class.java)
                }

                activity.startActivity(intent)
            }
        }
    }

    /**
     * Mirrors the positive handler for several tags, but sends a "later" or cancel action and
     * mostly does not navigate.
     */
    override fun onUserActionNegativeClicked(tag: String?, checked: Boolean) {
        when (tag) {
            "FRAGMENT_NO_REMINDER_TAG" -> {
                // As in the positive path, a ticked checkbox adds the suppression pref and a
                // second event.
                if (checked) {
                    Config.saveBooleanPref(
                        "PREF_KEY_DONT_SHOW_NO_AGAIN_REMINDER_POPUP",
                        true,
                        activity
                    )
                    EventsHelper.sendEventWithAttrs(
                        TroubleshootingEvent.DETECT_NO_REMINDER_POP_UP_TAPPED.eventName,
                        listOf(EventsConstants.ReminderProblems.Troubleshooting.PAIR_DONT_SHOW_AGAIN_TAPPED_ACTION)
                    )
                }
                EventsHelper.sendEventWithAttrs(
                    TroubleshootingEvent.DETECT_NO_REMINDER_POP_UP_TAPPED.eventName,
                    listOf(EventsConstants.ReminderProblems.Troubleshooting.PAIR_LATER_TAPPED_ACTION)
                )
            }
            "COSENTYX_PHONE_DIAL" -> {
                EventsHelper.sendEvent(
                    "Partner Room Call Dialog Tapped",
                    null,
                    activity.getString(R.string.button_cancel),
                    ProjectCoBrandingManager.getInstance().projectCode,
                    null
                )
            }
            "monitorNoNotifications" -> {
                // The "later" event is always sent; the checkbox event and the suppression pref
                // follow only when the box is ticked.
                EventSender(activity)
                    .withLocalytics("No notifications monitor: later clicked")
                    .withHalooma("No notifications monitor: later clicked")
                    .send()

                if (checked) {
                    EventSender(activity)
                        .withLocalytics("No notifications monitor: checkbox clicked")
                        .withHalooma("No notifications monitor: checkbox clicked")
                        .send()

                    Config.saveBooleanPref("PREF_KEY_DONT_SHOW_NO_NOTIFICATIONS_POPUP", true, activity)
                }
            }

            "allowNotifications" -> {
                EventSender(activity)
                    .withLocalytics("No notifications allow notifications: later clicked")
                    .withHalooma("No notifications allow notifications: later clicked")
                    .send()

                // The timestamp, in milliseconds since the epoch, is written on every negative
                // click whether or not the box is ticked.
                Config.saveLongPref(
                    "PREF_KEY_LAST_TIME_ALLOW_NOTIFICATIONS_POPUP_SHOWN_MS",
                    System.currentTimeMillis(),
                    activity
                )

                if (checked) {
                    EventSender(activity)
                        .withLocalytics("No notifications allow notifications: checkbox clicked")
                        .withHalooma("No notifications allow notifications: checkbox clicked")
                        .send()
                    Config.saveBooleanPref(
                        "PREF_KEY_DONT_SHOW_DISABLED_NOTIFICATIONS", true,
                        activity
                    )
                }
            }

            "allowNotificationsSamsung" -> {
                // Same timestamp-then-optional-flag pattern as above, but without any events.
                Config.saveLongPref(
                    "PREF_KEY_LAST_TIME_SAMSUNG_POPUP_SHOWN_MS",
                    System.currentTimeMillis(),
                    activity
                )
                if (checked) {
                    Config.saveBooleanPref(
                        "PREF_KEY_DONT_SHOW_SAMSUNG_NOTIFICATIONS", true, activity
                    )
                }
            }

            "warningForDeviceZenfone", "warningForDeviceHuawei" -> {

            }

            "COSENTYX_PHONE_CHARGES" -> {
                EventsHelper.sendEvent(
                    "Partner Room Call Disclaimer Popup Tapped",
                    null,
                    activity.getString(R.string.button_cancel),
                    ProjectCoBrandingManager.getInstance().projectCode,
                    null
                )
            }

            "TAG_FRAGMENT_TAKEDA_DIALOG" -> {
                // Cancelling the consent popup reports "cancel" and sends the user back to MAIN
                // through the view model, without saving the shown flag.
                LocalyticsWrapper.Builder("takeda feed consent popup closed")
                    .addParam("country", CountryPropertiesHelper.getUserCountry(activity))
                    .addParam("action", "cancel").send()

                // Redirect to the right screen
                activity.viewModel.showScreen(Screen.MAIN)
            }
        }
    }

    /**
     * Dismissing a dialog without pressing a button has no effect for any tag.
     */
    override fun onUserActionCancelDialog(tag: String?) {

    }

    private fun showCosentyxPhoneDialDialog() {
        // The "shown" event is sent before the dialog is created, so it is recorded even if
        // showing fails.
        EventsHelper.sendEvent(
            "Partner Room Call Dialog Shown",
            null,
            null,
            ProjectCoBrandingManager.getInstance().projectCode,
            null
        )

        // The builder tag and the show tag are the same string, which is the tag both handlers
        // match. The dialog is shown on the activity's framework fragmentManager rather than the
        // support manager used by the navigator.
        UserActionDialogBuilder().setTag("COSENTYX_PHONE_DIAL")
            .setMessage(activity.getString(R.string.cosentyx_phone_dial_dialog_text))
            .setPositiveButtonText(activity.getString(R.string.button_call))
            .setNegativeButtonText(activity.getString(R.string.button_cancel))
            .setTextGravity(Gravity.CENTER)
            .setCancelable(true)
            .build()
            .show(activity.fragmentManager, "COSENTYX_PHONE_DIAL")
    }
}
