/*
 * Shows appointment rows in a list and opens the details screen for a tapped row. Its mode comes
 * from the ARG_APPOINTMENTS_TYPE argument. In APPOINTMENTS_ACTIVITY mode it shares the host
 * activity's view model, which the activity refreshes; in DOCTOR_ACTIVITY mode it owns a view
 * model and fetches in its own onStart. Every successful result rebuilds the adapter and attaches
 * it to the list. While resumed, it listens on the event bus and re-fetches after a successful
 * appointment update.
 */
package com.zallavia.android.base.activities.appointments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.ListFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zallavia.android.base.activities.AppointmentDetailsActivity
import com.zallavia.android.base.client.adapters.AppointmentsListAdapter
import com.zallavia.android.base.eventbus.AppointmentUpdatedEvent
import com.zallavia.android.base.managerobjects.AppointmentsManager
import com.zallavia.android.base.usecase.Result
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Mlog
import com.zallavia.common.events.BusProvider
import com.zallavia.model.dataobject.User
import com.squareup.otto.Subscribe

class AppointmentsListFragment : ListFragment() {

    private lateinit var viewModel: AppointmentsViewModel
    private var adapter: AppointmentsListAdapter? = null
    private var whichActivity: Int? = null

    private lateinit var user: User

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.appointments_list, container, false)

        user = (activity!!.applicationContext as MyApplication).currentUser
        // Needs the arguments set by newInstance; a missing bundle throws here. Because getInt
        // falls back to APPOINTMENTS_ACTIVITY, whichActivity is never null after this line.
        whichActivity = arguments!!.getInt(ARG_APPOINTMENTS_TYPE, APPOINTMENTS_ACTIVITY)

        // Built up front so that adapter is non-null for refreshViews and clicks before the first
        // result arrives. It is not attached to the list until a result arrives.
        adapter = AppointmentsListAdapter(activity, "no_doctor", AppointmentsListAdapter.appointmentsDataView())

        viewModel = if (whichActivity == null || whichActivity != APPOINTMENTS_ACTIVITY) {
            ViewModelProvider(this, AppointmentsListViewModelFactory()).get(AppointmentsViewModel::class.java)
        } else {
            ViewModelProvider(context as FragmentActivity).get(AppointmentsViewModel::class.java)
        }

        viewModel.appointmentsListResult.observe(this, Observer {
            when(it) {
                is Result.Success -> {
                    // A fresh adapter is built on each result: DOCTOR_ACTIVITY (1) gets the doctor
                    // data view, and APPOINTMENTS_ACTIVITY (0) gets the plain appointments view.
                    adapter = if (whichActivity == null || whichActivity != APPOINTMENTS_ACTIVITY) {
                        AppointmentsListAdapter(activity, "no_doctor", AppointmentsListAdapter.appointmentsDoctorDataView())
                    } else {
                        AppointmentsListAdapter(activity, "no_doctor", AppointmentsListAdapter.appointmentsDataView())
                    }

                    listAdapter = adapter
                    adapter!!.setData(it.data)
                    adapter!!.notifyDataSetChanged()
                }
                else -> {}
            }
        })

        return v
    }


    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        val item = adapter!!.getItem(position) as AppointmentsManager.AppointmentListAdapterLine

        // Only data rows open the appointment details
        if (item.listItemType == 0) {
            val appointment = item.appointment

            val i = Intent(activity, AppointmentDetailsActivity::class.java)
            // The details screen receives only the appointment id, under the EXTRA_APPOINTMENT_ID
            // key.
            i.putExtra("EXTRA_APPOINTMENT_ID", appointment.id)
            startActivity(i)
        }
    }

    /**
     * Empties the adapter right away, then re-fetches with the same arguments. The observer
     * replaces the adapter when the new list arrives.
     */
    private fun refreshViews() {
        adapter!!.clear()
        val doctorId = arguments?.getString(ARG_DOCTOR_ID)
        val appointmentsType = arguments!!.getInt(ARG_APPOINTMENTS_TYPE, APPOINTMENTS_ACTIVITY)

        viewModel.updateDoctorsList(FetchAppointmentsParams(appointmentsType, user, doctorId))
    }

    override fun onStart() {
        super.onStart()
        // Only doctor mode fetches here. In APPOINTMENTS_ACTIVITY mode the host activity's onStart
        // already fills the shared view model, so fetching again would repeat the load.
        if (whichActivity != null && whichActivity == DOCTOR_ACTIVITY) {
            val doctorId = arguments?.getString(ARG_DOCTOR_ID)
            val appointmentsType = arguments?.getInt(ARG_APPOINTMENTS_TYPE, APPOINTMENTS_ACTIVITY)!!

            viewModel.updateDoctorsList(FetchAppointmentsParams(appointmentsType, user, doctorId))
        }
    }

    override fun onResume() {
        super.onResume()
        // The fragment is registered only between onResume and onPause, so updates posted while it
        // is paused are not received.
        BusProvider.getInstance().register(this)
    }

    override fun onPause() {
        super.onPause()
        BusProvider.getInstance().unregister(this)
    }

    @Subscribe
    fun onAppointmentUpdated(e: AppointmentUpdatedEvent) {
        Mlog.v(TAG, "got AppointmentUpdatedEvent")
        Mlog.v(AppointmentsListFragment::class.java.name, "got AppointmentUpdatedEvent list fragment")
        // A failed update shows a retry toast and skips the refresh.
        if (!e.successs) {
            Toast.makeText(activity, R.string.message_pleasetryagain, Toast.LENGTH_LONG).show()
            return
        }
        refreshViews()
    }

    companion object {

        val APPOINTMENTS_ACTIVITY = 0
        val DOCTOR_ACTIVITY = 1

        val ARG_APPOINTMENTS_TYPE = "appointments_type"
        val ARG_DOCTOR_ID = "doctor_id"
        private val TAG = AppointmentsListFragment::class.java.simpleName

        /**
         * Any type other than APPOINTMENTS_ACTIVITY is stored as DOCTOR_ACTIVITY; for example, 5
         * becomes 1. A null doctorId is left out, so later getString calls return null.
         */
        fun newInstance(activityType: Int, doctorId: String?): AppointmentsListFragment {
            val medFragment = AppointmentsListFragment()

            val args = Bundle()
            if (APPOINTMENTS_ACTIVITY == activityType) {
                args.putInt(ARG_APPOINTMENTS_TYPE, APPOINTMENTS_ACTIVITY)
            } else {
                args.putInt(ARG_APPOINTMENTS_TYPE, DOCTOR_ACTIVITY)
            }
            if (doctorId != null) {
                args.putString(ARG_DOCTOR_ID, doctorId)
            }
            medFragment.arguments = args

            return medFragment
        }
    }
}
