/*
 * Shows a screen that asks for the stored passcode and closes itself once the view model reports a
 * match. Key presses arrive through the PasscodeView.Callback methods and are passed unchanged to
 * EnterPasscodeViewModel, which checks them on a background thread and posts a ValidationEvent;
 * the observer here acts only on Success. onCreate must give the stored passcode to the view model
 * before the layout is bound, because the view model reads that lateinit field when the fourth
 * digit is typed. Backing out closes the whole task rather than returning to the screen beneath.
 */
package com.zallavia.android.base.activities.passcode.enter

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.zallavia.android.base.activities.DefaultAppCompatActivity
import com.zallavia.android.base.activities.passcode.common.PasscodeActivity
import com.zallavia.android.base.activities.passcode.common.Success
import com.zallavia.android.base.activities.passcode.common.ValidationEvent
import com.zallavia.android.base.client.views.PasscodeView
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.helpers.StyleHelper
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.ActivityEnterPasscodeBinding
import com.zallavia.common.ui.Screen

class EnterPasscodeActivity : DefaultAppCompatActivity(),
    PasscodeView.Callback, PasscodeActivity {
    override fun isEventShouldSend() = true

    companion object {
        const val PASSCODE_VALIDATION_REQUEST_CODE = 719
        const val EXCEEDED_NUMBER_OF_FAILED_ATTEMPTS = 721
    }

    override fun getScreenName(): Screen {
        return Screen.ENTER_PASSCODE
    }

    internal lateinit var viewModel: EnterPasscodeViewModel
    private lateinit var binding: ActivityEnterPasscodeBinding

    /**
     * Stays null until a match is confirmed in this view model instance, then holds the time of
     * that match in milliseconds.
     */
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
        // ViewModelProvider keeps the same view model across configuration changes, so digits
        // already typed survive a rotation.
        viewModel = ViewModelProvider(this, ViewModelFactory())[EnterPasscodeViewModel::class.java]
        val passcode = Config.getPasscode(this)
        // Converted to a char array because the view model compares it with Arrays.equals against
        // the typed characters.
        val cs = passcode.toCharArray()
        viewModel.passcodeToValidate = cs
        binding = DataBindingUtil.setContentView(this, R.layout.activity_enter_passcode)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel


        viewModel.validationEvent.observe(this) { event: ValidationEvent? ->
            if (event == null || event.delivered) {
                return@observe
            }
            val result = event.result
            // Failure results need nothing here, because the view model has already cleared the
            // typed digits.
            if (result is Success) {
                // Only a caller that expects a result gets RESULT_OK; otherwise the screen just
                // fades out and closes.
                if (callingActivity != null) {
                    // expecting result code
                    setResult(Activity.RESULT_OK)
                    overridePendingTransition(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out
                    )
                    finish()
                } else {
                    overridePendingTransition(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out
                    )
                    finish()
                }
            }

        }

        val toolbar = findViewById<Toolbar>(com.zallavia.onboarding.R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_action_cancel_white)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = ""
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // finishAffinity also closes the activities below this one in the task, so cancelling the
        // prompt leaves the app.
        finishAffinity()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's cancel icon goes through the same exit as the back button.
        onBackPressed()
        return true
    }
}
