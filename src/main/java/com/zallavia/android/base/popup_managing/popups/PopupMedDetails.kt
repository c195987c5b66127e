/*
 * Opens the medication details screen for a schedule group passed in the host activity's intent
 * extras, then consumes that extra.
 */
package com.zallavia.android.base.popup_managing.popups

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.zallavia.android.base.activities.MedDetailsActivity
import com.zallavia.android.base.main.MainActivity
import com.zallavia.android.base.popup_managing.BasePopup
import com.zallavia.android.base.popup_managing.PopupHelper
import com.zallavia.model.dataobject.ScheduleGroup

class PopupMedDetails : BasePopup() {

    override fun show(activity: AppCompatActivity) {
        PopupHelper.checkInstanceOf(activity, MainActivity::class.java)
        // With no extras there is nothing to open, so it returns quietly.
        val extras = activity.intent.extras ?: return

        if (extras.containsKey("refillGroup")) {
            val refillGroup = extras.getSerializable("refillGroup") as ScheduleGroup?
            val medDetailsIntent = Intent(activity, MedDetailsActivity::class.java)
            medDetailsIntent.putExtra("EXTRA_GROUP", refillGroup)
            activity.startActivity(medDetailsIntent)
            // Removing the extra after starting the activity keeps a later call with the same
            // intent from opening the screen again.
            activity.intent.removeExtra("refillGroup")
        }
    }
}
