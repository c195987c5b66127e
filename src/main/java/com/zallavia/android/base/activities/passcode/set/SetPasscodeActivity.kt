/*
 * Runs the screen for creating a new passcode. The user types four digits, then types the same
 * four again, and when they match the passcode is stored and the passcode preferences open. Key
 * presses go straight to SetPasscodeViewModel, which switches between its Set and Verify modes and
 * posts a ValidationEvent; only Success is handled here. The view model's mode also controls the
 * back button: during the second entry, back returns to the first entry instead of leaving. launch
 * starts the screen and records a navigation event for the passcode flow.
 */
package com.zallavia.android.base.activities.passcode.set

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.zallavia.android.base.activities.DefaultAppCompatActivity
import com.zallavia.android.base.activities.PreferencesScreenActivity
import com.zallavia.android.base.activities.passcode.common.PasscodeActivity
import com.zallavia.android.base.activities.passcode.common.Success
import com.zallavia.android.base.activities.passcode.common.ValidationEvent
import com.zallavia.android.base.client.views.PasscodeView
import com.zallavia.android.base.feed.cards.PassCodeLocalFeedCard
import com.zallavia.android.base.helpers.AuthHelper
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.helpers.StyleHelper
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.ActivitySetPasscodeBinding
import com.zallavia.common.ui.Screen

class SetPasscodeActivity : DefaultAppCompatActivity(),
    PasscodeView.Callback, PasscodeActivity {
    override fun isEventShouldSend() = true

    companion object {
        @JvmStatic
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, SetPasscodeActivity::class.java))
            EventsHelper.sendPasscodeFlowEvent("Navigation: Enter passcode");
        }
    }

    internal lateinit var viewModel: SetPasscodeViewModel
    private lateinit var binding: ActivitySetPasscodeBinding

    override fun getScreenName(): Screen {
        return Screen.SET_PASSCODE
    }

    override fun getSuccessfulCheckTime(): Long? {
        return viewModel.successfulCheckTime
    }

    override fun onUserPressedDel() {
        viewModel.onUserPressedDel()
    }

    override fun onUserTyped(c: Char) {
        viewModel.onUserTyped(c)
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        StyleHelper.applyAppTheme(this)
        // The view model, and with it the current mode, is kept across configuration changes, so
        // the check below sets Set only on first creation.
        viewModel = ViewModelProvider(this, ViewModelFactory())[SetPasscodeViewModel::class.java]
        binding = DataBindingUtil.setContentView(this, R.layout.activity_set_passcode)
        binding.lifecycleOwner = this
        // While the view model holds no mode it is set to Set before binding, so the layout starts in the first-entry state.
        if (viewModel.mode.get() == null) viewModel.mode.set(SetPasscodeViewModel.Mode.Set)
        binding.viewModel = viewModel

        viewModel.validationEvent.observe(this) { event: ValidationEvent? ->
            if (event == null || event.delivered) {
                return@observe
            }
            val result = event.result
            if (result is Success) {
                // On success the local feed card is removed, the new passcode is saved, and both
                // reminder-popup preferences are switched off.
                PassCodeLocalFeedCard.removeCard()
                result.passcode.also { Config.setPasscode(this, it) }
                Config.saveShowOnlyPopupPref(this, false)
                Config.saveBooleanPref("show_popup_on_last_reminder", false, this)
                // The screen is finished before the preferences are opened, so it is not left
                // beneath them.
                finish()

                // Guest users get the preferences screen with a create-account dialog, and other
                // users get the plain preferences screen.
                if (AuthHelper.isGuestUser(this)) {
                    PreferencesScreenActivity.openPasscodePreferencesWithCreateAccountDialog(this)
                } else {
                    PreferencesScreenActivity.openPasscodePreferences(this)
                }
            }
        }

        val toolbar = findViewById<Toolbar>(com.zallavia.onboarding.R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_action_back_white)
        toolbar.setTitleTextColor(resources.getColor(com.zallavia.orm.R.color.white))
        toolbar.setTitle(R.string.activity_set_passcode_title)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onBackPressed() {
        // In Verify mode the view model goes back to the first entry and takes the press, so the
        // activity stays open.
        if (viewModel.handleBackpress()) {
            return
        }
        super.onBackPressed()
        // After leaving, the passcode preferences are reopened if the app is already protected by
        // a passcode.
        if (Config.isAppProtectedByPasscode(this)) {
            PreferencesScreenActivity.openPasscodePreferences(this)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
