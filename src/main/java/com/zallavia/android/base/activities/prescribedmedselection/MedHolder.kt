/*
 * Binds one schedule group to a list row. The row shows the medicine name after
 * StringHelper.replaceRegisteredSign, an optional dosage line, a pill icon built from the
 * medicine's shape and colour, and a checkbox telling whether the group has a doctor. When the
 * checkbox is toggled, the new state and the holder's adapter position go to the callback the
 * adapter supplied, and the adapter maps that position back to a group. The row's views are looked
 * up again on every bind.
 */
package com.zallavia.android.base.activities.prescribedmedselection

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.base.helpers.MedHelper
import com.zallavia.android.base.helpers.UIHelper
import com.zallavia.android.maestrolink.R
import com.zallavia.common.helpers.StringHelper
import com.zallavia.model.dataobject.ScheduleGroup

class MedHolder(val view: View, private val checkListener: (Boolean, Int) -> Unit) : RecyclerView.ViewHolder(view) {
    fun apply(scheduleGroup: ScheduleGroup) {
        val pillIcon = view.findViewById<ImageView>(R.id.doctor_med_list_line_pill_icon)
        val pillName = view.findViewById<TextView>(R.id.doctor_med_list_line_pill_name)
        val pillDosage = view.findViewById<TextView>(R.id.doctor_med_list_line_pill_dosage)
        val checkBox = view.findViewById<CheckBox>(R.id.cb_linked_med)

        checkBox.setOnCheckedChangeListener(null)
        // The fetch only returns groups with no doctor or the screen's doctor, so a checked box
        // here means the group is linked to that doctor.
        checkBox.isChecked = scheduleGroup.doctor != null
        // The listener is cleared before isChecked and set after it on every bind, so restoring the state
        // of a recycled row does not fire the old row's callback.
        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            checkListener.invoke(isChecked, adapterPosition)
        }

        pillName.text = StringHelper.replaceRegisteredSign(scheduleGroup.medicine.name)
        // Groups that MedHelper treats as Cosentyx never show a dosage line. Other groups show it
        // only when the strength text is not empty.
        if (MedHelper.isCosentyxMed(scheduleGroup)) {
            pillDosage.visibility = View.GONE
        } else {
            val dosage = MedHelper.createGroupStrengthText(scheduleGroup, view.context)
            if (!TextUtils.isEmpty(dosage)) {
                pillDosage.text = dosage
                pillDosage.visibility = View.VISIBLE
            } else {
                pillDosage.visibility = View.GONE
            }
        }

        pillIcon.setImageBitmap(UIHelper.createPillBitmap(scheduleGroup.medicine.shape, scheduleGroup.medicine.color, view.context))
    }
}
