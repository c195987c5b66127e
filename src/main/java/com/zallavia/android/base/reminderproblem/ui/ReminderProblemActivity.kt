/*
 * Hosts ReminderTroubleshootingFragment for the Mode passed in the launch intent; it is started
 * through start or, with a launcher tag, through startFrom. The launcher tag decides the toolbar
 * icon and whether leaving asks for confirmation. Results from screens started with
 * REQUEST_CODE_RESOLVED_REMINDER_PROBLEMS are passed to the fragment as a resolved ProblemType.
 * showAllDoneBottomSheet shows a one-time confirmation sheet, and its callbacks close the
 * activity. When no launcher tag is set and the fragment does not consume back, back shows a leave
 * dialog whose negative answer finishes the activity.
 */
package com.zallavia.android.base.reminderproblem.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import com.zallavia.android.base.activities.DefaultAppCompatActivity
import com.zallavia.android.base.dialogs.AllDoneBottomSheetDialog
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.helpers.EventsConstants
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.helpers.UserActionDialogBuilder
import com.zallavia.android.base.interfaces.OnUserActionFragmentInteractionListener
import com.zallavia.android.base.reminderproblem.events.TroubleshootingEvent
import com.zallavia.android.base.reminderproblem.model.Mode
import com.zallavia.android.base.reminderproblem.model.ReminderProblem
import com.zallavia.android.maestrolink.R
import com.zallavia.common.ui.Screen

class ReminderProblemActivity : DefaultAppCompatActivity(), OnUserActionFragmentInteractionListener,
    AllDoneBottomSheetDialog.Callback {

    /**
     * Precondition: the intent must carry a Mode under KEY_MODE, as both start helpers do;
     * otherwise the cast in onCreate throws.
     */
    private lateinit var mode: Mode
    /**
     * Null when started through start. When it is non-null (set only by startFrom), back skips
     * both the fragment's own handling and the leave dialog.
     */
    private var launcherTag: String? = null
    /**
     * Keeps the all-done sheet and its "shown" event to one time per activity instance. The flag
     * is not saved in the state bundle, so a recreated activity can show the sheet again.
     */
    private var allDoneOpend = false

    /**
     * "Got it" closes the activity and logs the confirmation; the event is still sent after
     * finish() because finish() does not stop this method.
     */
    override fun onPositiveButtonClick(tag: String) {
        if (tag == ALL_DONE_BOTTOMSHEET_TAG) {
            finish()
            EventsHelper.sendEventWithAttrs(
                TroubleshootingEvent.ALL_SET_NOW_CONFIRMATION.eventName,
                listOf(EventsConstants.ReminderProblems.Troubleshooting.PAIR_GOT_IT_ACTION)
            )
        }
    }

    override fun onNegativeButtonClick(tag: String) {
    }

    /**
     * Dismissing the sheet without pressing "Got it" also closes the activity, but logs nothing.
     */
    override fun onCancel(tag: String) {
        if (tag == ALL_DONE_BOTTOMSHEET_TAG) {
            finish()
        }
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        setContentView(R.layout.reminder_problem_layout)

        mode = intent.getSerializableExtra(KEY_MODE) as Mode
        val toolbar = findViewById<Toolbar>(com.zallavia.onboarding.R.id.toolbar)

        launcherTag = intent.getStringExtra(KEY_STARTED_FROM_TAG)
        // Only the "Settings" launcher tag gets a back arrow; any other tag, or none, gets a close
        // icon.
        if (launcherTag != null && launcherTag == LAUNCHER_SETTINGS_TAG) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_action_cancel_white)
        }

        setSupportActionBar(toolbar)
        // Only TROUBLESHOOTING mode shows a title; ON_BOARDING shows an empty one.
        supportActionBar!!.title = if (mode == Mode.TROUBLESHOOTING)
            getString(R.string.activity_reminder_problem_title)
        else ""
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Runs only on first creation. After recreation the fragment manager restores the fragment
        // itself, so adding it again would stack a second one. The last-opened time is stored in
        // epoch milliseconds.
        if (savedState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.contentFrame, ReminderTroubleshootingFragment.newInstance(mode))
                .commit()

            Config.saveLongPref("PREF_KEY_REMINDER_TROUBLESHOOTING_LAST_OPENED", System.currentTimeMillis(), this)
        }
    }

    fun showAllDoneBottomSheet() {
        if (allDoneOpend) {
            return
        }
        val data = AllDoneBottomSheetDialog.Data(
            hint = getString(R.string.reminder_issue_suceess_bottomsheet_title),
            positiveButtonText = getString(R.string.button_got_it),
            tag = ALL_DONE_BOTTOMSHEET_TAG
        )
        AllDoneBottomSheetDialog.show(this, data)
        EventsHelper.sendEventWithAttrs(
            TroubleshootingEvent.ALL_SET_NOW_CONFIRMATION.eventName,
            listOf(EventsConstants.ReminderProblems.Troubleshooting.PAIR_ALL_SET_SHOWN_ACTION)
        )
        allDoneOpend = true
    }

    /**
     * The toolbar icon logs X_TAPPED and then follows the same path as the system back press.
     */
    override fun onSupportNavigateUp(): Boolean {
        EventsHelper.sendEvent(TroubleshootingEvent.X_TAPPED.eventName)
        onBackPressed()
        return true
    }

    override fun getScreenName(): Screen {
        return Screen.REMINDER_TROUBLESHOOTING_SCREEN
    }

    override fun isEventShouldSend(): Boolean {
        return true
    }

    /**
     * The leave dialog's negative button closes the activity; the tag is not checked.
     */
    override fun onUserActionNegativeClicked(tag: String?, checked: Boolean) {
        finish()
    }

    override fun onUserActionPositiveClicked(tag: String?, checked: Boolean) {
        // no impl
    }

    override fun onUserActionCancelDialog(tag: String?) {
        // no impl
    }

    /**
     * The cast assumes contentFrame holds ReminderTroubleshootingFragment. Because launcherTag is
     * checked first, handleBackPress is called only when no tag is set. If it returns false, the
     * dialog is shown; if it returns true, super.onBackPressed still runs.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.contentFrame) as ReminderTroubleshootingFragment
        if (launcherTag == null && !fragment.handleBackPress()) {
            UserActionDialogBuilder()
                .setTag(REMINDER_TROUBLESHOOTING_TAG)
                .setMessage(getString(R.string.activity_reminder_problem_alert_dialog_message))
                .setTitle(getString(R.string.activity_reminder_problem_alert_dialog_title))
                .setPositiveButtonText(getString(R.string.activity_reminder_problem_alert_positive_button_text))
                .setNegativeButtonText(getString(R.string.activity_reminder_problem_alert_negative_button_text))
                .build()
                .show(fragmentManager, "FRAGMENT_REMINDER_TROUBLESHOOTING")

            EventsHelper.sendEvent(TroubleshootingEvent.LEAVE_WITHOUT_COMPLETING_SHOWN.eventName)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Acts only on RESULT_OK with non-null data carrying EXTRA_PROBLEM_TYPE. Cancelled results,
     * null data and other request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE_RESOLVED_REMINDER_PROBLEMS) {
            data?.apply {
                if (resultCode == Activity.RESULT_OK) {
                    val problemType: ReminderProblem.ProblemType = extras?.getSerializable("EXTRA_PROBLEM_TYPE") as ReminderProblem.ProblemType

                    val fragment = supportFragmentManager.findFragmentById(R.id.contentFrame) as ReminderTroubleshootingFragment
                    fragment.onProblemsResolved(problemType)
                }
            }
        }
    }

    companion object {
        const val LAUNCHER_SETTINGS_TAG = "Settings"
        const val KEY_STARTED_FROM_TAG = "KEY_STARTED_FROM_TAG"
        const val ALL_DONE_BOTTOMSHEET_TAG = "ALL_DONE_BOTTOMSHEET_TAG"
        const val REMINDER_TROUBLESHOOTING_TAG = "REMINDER_TROUBLESHOOTING_TAG"
        const val KEY_MODE = "KEY_MODE"
        const val REQUEST_CODE_RESOLVED_REMINDER_PROBLEMS = 1111

        @JvmStatic
        fun start(context: Context, mode: Mode) {
            Intent(context, ReminderProblemActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra(KEY_MODE, mode)
                context.startActivity(this)
            }
        }

        @JvmStatic
        fun startFrom(tag: String, context: Context) {
            Intent(context, ReminderProblemActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra(KEY_MODE, Mode.TROUBLESHOOTING)
                putExtra(KEY_STARTED_FROM_TAG, tag)
                context.startActivity(this)
            }
        }
    }
}
