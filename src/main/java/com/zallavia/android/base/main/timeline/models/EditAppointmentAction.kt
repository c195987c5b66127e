/*
 * Item action that starts the appointment details screen, passing the tapped item's appointment id
 * as an extra.
 */
package com.zallavia.android.base.main.timeline.models

import android.content.Intent
import com.zallavia.android.base.activities.AppointmentDetailsActivity
import com.zallavia.android.base.main.MainActivity
import com.zallavia.model.dataobject.Appointment

object EditAppointmentAction : TLItemAction {
    override fun run(activity: MainActivity, tlItemModel: TLItemModel) {
        val intent = Intent(activity, AppointmentDetailsActivity::class.java)
        // The cast requires itemData to be an Appointment; any other type throws
        // ClassCastException.
        intent.putExtra("EXTRA_APPOINTMENT_ID", (tlItemModel.itemData as Appointment).id)
        activity.startActivity(intent)
    }

}
