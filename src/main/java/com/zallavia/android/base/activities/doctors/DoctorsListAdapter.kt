/*
 * Renders doctors as list rows. getView reuses recycled rows through a ViewHolder kept in each
 * view's tag, and updateList swaps the contents of the backing list in place before telling the
 * list to redraw.
 */
package com.zallavia.android.base.activities.doctors

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.zallavia.android.base.client.views.RoundedImageView
import com.zallavia.android.base.utils.DoctorUtils
import com.zallavia.android.maestrolink.R
import com.zallavia.model.dataobject.Doctor

/**
 * The caller's list is handed to ArrayAdapter as its backing store, so the in-place changes made
 * by updateList are what getItem and getCount read.
 */
class DoctorsListAdapter(context: Context, private val doctorList: MutableList<Doctor>) : ArrayAdapter<Doctor>(context, R.layout.doctors_list_line, doctorList) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var newView = convertView
        val holder: ViewHolder
        // Rows are inflated and their views looked up only when there is no recycled row. Recycled
        // rows reuse the holder stored in their tag.
        if (newView == null) {
            newView = LayoutInflater.from(context).inflate(R.layout.doctors_list_line, parent, false)
            holder = ViewHolder()
            holder.nameText = newView!!.findViewById(R.id.doctors_list_doctor_name)
            holder.avatarView = newView.findViewById(R.id.doctors_list_avatar)
            holder.specialityText = newView.findViewById(R.id.doctors_list_doctor_speciality)
            holder.connectedImageView = newView.findViewById(R.id.doctor_provider_connection)
            newView.tag = holder
        } else {
            holder = newView.tag as ViewHolder
        }
        val user = getItem(position) as Doctor
        holder.nameText!!.text = user.name
        DoctorUtils.loadImgInto(user, context, holder.avatarView)

        // The speciality line is GONE for a null or empty speciality. It is set back to VISIBLE
        // otherwise, because a recycled row may have been hidden earlier.
        if (!TextUtils.isEmpty(user.speciality)) {
            holder.specialityText!!.text = user.speciality
            holder.specialityText!!.visibility = View.VISIBLE
        } else {
            holder.specialityText!!.visibility = View.GONE
        }

        // The connection icon shows only for doctors that are not user generated. Both branches
        // set visibility so a recycled row never keeps its previous state.
        if (user.isUserGenerated) {
            holder.connectedImageView!!.visibility = View.GONE
        } else {
            holder.connectedImageView!!.visibility = View.VISIBLE
        }


        return newView
    }

    fun updateList(doctors: List<Doctor>) {
        // The list is cleared and refilled instead of replaced, so ArrayAdapter keeps the same
        // list object it was built with.
        doctorList.clear()
        doctorList.addAll(doctors)
        notifyDataSetChanged()
    }

    class ViewHolder {
        var nameText: TextView? = null
        var avatarView: RoundedImageView? = null
        var specialityText: TextView? = null
        var connectedImageView: ImageView? = null

    }


}
