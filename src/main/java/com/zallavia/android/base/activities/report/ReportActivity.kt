package com.zallavia.android.base.activities.report

import android.content.Intent
import android.widget.Toast
import com.zallavia.android.base.activities.DefaultAppCompatActivity
import com.zallavia.android.base.activities.WizardActivity
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.maestrolink.R

fun openAddMedicineWizardScreen(activity: DefaultAppCompatActivity, from: String) {
    // The open-add-med event is sent only while no medicine has ever been saved.
    if (!Config.loadMedSavedOncePref(activity)) {
        EventsHelper.sendOpenAddMed(activity, false)
    }

    val wizardUser = activity.currentUser
    // Only the user's own profile can get new medicines; other profiles just get a toast.
    if (!wizardUser.isMine) {
        Toast.makeText(activity, R.string.cant_add_med_toast, Toast.LENGTH_SHORT).show()
        return
    }

    val intent = Intent(activity, WizardActivity::class.java)
    // Clear-top plus single-top reuses a wizard already on the stack instead of stacking a second
    // one.
    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
    intent.putExtra("EXTRA_USER", wizardUser)
    intent.putExtra("EXTRA_SOURCE_FROM", from)
    // Request code 3 must match the check in the activity's result handling.
    activity.startActivityForResult(intent, 3)
}
