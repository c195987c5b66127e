/*
 * Shows a dialog where the user types an invite code, checks that it is not blank, normalises it
 * and passes it to InsertValidationCodeViewModel.connect while the host activity shows a progress
 * indicator. The result returns through the view model's finishConnect LiveData, observed from
 * onCreate, which hides the progress, shows an error toast or the returned popup, and dismisses
 * the dialog. The host must be a DefaultAppCompatActivity, because both the observer and
 * sendInviteCode cast to it.
 */
package com.zallavia.android.base.client.fragments

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.zallavia.android.base.activities.DefaultAppCompatActivity
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.helpers.LocalyticsWrapper
import com.zallavia.android.base.interfaces.ScreenNameCallback
import com.zallavia.android.base.viewmodels.InsertValidationCodeViewModel
import com.zallavia.android.maestrolink.R
import com.zallavia.common.ui.Screen
import com.zallavia.room.helpers.toast
import java.util.Locale

class InsertInviteCodeFragment : DialogFragment(), ScreenNameCallback {

    /**
     * Set in onCreateDialog and read by the positive-button listener set in onStart; null until
     * the dialog is built.
     */
    private var codeEditText: EditText? = null
    private lateinit var viewModel: InsertValidationCodeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this, InsertCodeViewModelFactory()).get(InsertValidationCodeViewModel::class.java)
        // Observed with the fragment as lifecycle owner. A null value means the connection failed
        // and gives a toast; in both cases the dialog is dismissed afterwards.
        viewModel.finishConnect.observe(this, { popupHook ->
            val activity = activity as DefaultAppCompatActivity
            activity.hideProgressFragment()

            if (popupHook == null) {
                toast(getString(R.string.toast_error_tryagain))
            } else {
                popupHook.show(activity)
            }
            dismiss()
        })
    }

    override fun onStart() {
        super.onStart()
        (dialog as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener { _: View? ->
            codeEditText?.let { editText ->
                val code: String = validateCode(editText) ?: return@setOnClickListener

                // Sent only after validation passes, since a null code returns from the listener
                // above.
                EventsHelper.sendMedFriendEvent("Medfriend invitee - enter Medfriend Code - tap Save")
                sendInviteCode(code)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity).apply {
            setTitle(R.string.enter_validation_code)
            val layoutInflater = LayoutInflater.from(activity)
            val view = layoutInflater.inflate(R.layout.insert_invite_code, null)
            setView(view)

            codeEditText = view.findViewById<View>(R.id.insert_code_field) as EditText

            // Null listener on purpose; the real one is attached in onStart.
            setPositiveButton(R.string.button_send_now, null)
            setNegativeButton(R.string.button_no_code) { _, _ ->
                EventsHelper.sendMedFriendEvent("Medfriend invitee - enter Medfriend Code - tap no code")
            }
        }

        return builder.create()
    }

    private fun sendInviteCode(code: String) {
        val activity = activity as DefaultAppCompatActivity?
        activity!!.showProgressFragment(false)
        // Only the request starts here; the finishConnect observer hides the progress once the
        // view model emits.
        viewModel.connect(code)
    }

    private fun validateCode(editText: EditText): String? {
        var validatedCode: String? = null

        val enteredCode = editText.text.toString()

        if (!enteredCode.isNullOrBlank()) {
            // Trims leading and trailing characters up to and including space, then upper-cases
            // with a fixed locale, so " ab12 " followed by a newline becomes "AB12".
            validatedCode = enteredCode.trim { it <= ' ' }.uppercase(Locale.US)
            editText.error = null
        } else {
            // A blank entry shows this error and returns null, which makes the click listener stop
            // without sending.
            editText.error = editText.context.getString(R.string.err_code_not_empty)
        }
        return validatedCode
    }

    override fun getScreenName() = Screen.ENTER_INVITE_CODE_POPUP


    override fun onResume() {
        super.onResume()
        // Reports the screen on every resume, not only on first display.
        LocalyticsWrapper.sendScreenEvent(activity, screenName.readableScreenName)
    }

    override fun isEventShouldSend() = true
}
