/*
 * Runs the appointments screen: it sets up the toolbar and the add button, loads appointments
 * through a view model, and fills one fragment container from the result. Each onStart asks the
 * view model for a fresh list, using the intent extras when present, so the list reloads whenever
 * the screen comes back. The observer shows the empty-state fragment for an empty list and the
 * list fragment otherwise, and it replaces the fragment only when the kind of fragment changes. A
 * list fragment made here in APPOINTMENTS_ACTIVITY mode reads this activity's view model instance,
 * so both see the same result.
 */
package com.zallavia.android.base.activities.appointments

import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.Menu
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zallavia.android.base.activities.DefaultAppCompatActivity
import com.zallavia.android.base.activities.appointments.edit.EditAppointmentActivity
import com.zallavia.android.base.addmed.screens.views.ActionButton
import com.zallavia.android.base.client.fragments.emptystate.EmptyStateConfig
import com.zallavia.android.base.client.fragments.emptystate.EmptyStateFragment
import com.zallavia.android.base.helpers.EventsConstants
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.helpers.FragmentNavigator
import com.zallavia.android.base.helpers.StyleHelper
import com.zallavia.android.base.usecase.Result
import com.zallavia.common.ui.Screen
import com.zallavia.onboarding.R

class AppointmentsListActivity : DefaultAppCompatActivity() {

    lateinit var viewModel: AppointmentsViewModel
    /**
     * Navigator bound to the fragment container; the observer below reuses its fragment manager
     * and container id.
     */
    private val navigator = FragmentNavigator(R.id.fragment_container, supportFragmentManager)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StyleHelper.applyAppTheme(this)
        setContentView(com.zallavia.android.maestrolink.R.layout.manage_appointments)
        setMaterialTransitions()

        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.title = getString(com.zallavia.android.maestrolink.R.string.appointments_title)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Created with the factory here in onCreate, before any list fragment exists. The list
        // fragment later looks up this same instance from the activity without a factory, which
        // works only because the instance is already stored.
        viewModel = ViewModelProvider(this, AppointmentsListViewModelFactory()).get(AppointmentsViewModel::class.java)

        // Only Result.Success is handled; any other result leaves the current fragment in place.
        viewModel.appointmentsListResult.observe(this, Observer { result ->
            when(result) {
                is Result.Success -> {
                    if (result.data.isEmpty()) {
                        val fm = navigator.fragmentManager

                        val currentFragment = fm.findFragmentById(navigator.containerId)

                        // On the first result the container is empty, so currentFragment is null
                        // and its class differs, which forces the replace. Later empty results
                        // keep the existing empty-state fragment instead of recreating it.
                        if (currentFragment?.javaClass != EmptyStateFragment::class.java) {
                            with (
                                navigator.clearStack(fm)
                                    .beginTransaction()) {
                                replace(navigator.containerId, EmptyStateFragment.newInstance(EmptyStateConfig.Appointments))
                                // commitAllowingStateLoss lets the swap go through even if the
                                // activity state is already saved, where a plain commit would
                                // throw.
                                commitAllowingStateLoss()
                            }
                        }
                    } else {
                        val fm = navigator.fragmentManager

                        val currentFragment = fm.findFragmentById(navigator.containerId)

                        // The same guard applies to a non-empty list, so new data reaches the
                        // existing list fragment through the shared view model without replacing
                        // it.
                        if (currentFragment?.javaClass != AppointmentsListFragment::class.java) {
                            with (
                                navigator.clearStack(fm)
                                    .beginTransaction()) {
                                replace(navigator.containerId, AppointmentsListFragment.newInstance(AppointmentsListFragment.APPOINTMENTS_ACTIVITY, null))
                                commitAllowingStateLoss()
                            }
                        }
                    }
                }
                else -> {}
            }
        })

        val addAppointmentButton = findViewById<ActionButton>(com.zallavia.android.maestrolink.R.id.add_appointment_button)
        addAppointmentButton.setOnClickListener {

            val attributes = ArrayList<Pair<String, String>>()
            // The tap event records whether a list was showing; the empty-state fragment and an
            // empty container both count as empty.
            if (this.supportFragmentManager.findFragmentById(R.id.fragment_container) is AppointmentsListFragment) {
                val pair = EventsConstants.EmptyState.PAIR_STATE_REGULAR
                attributes.add(pair)
            } else {
                val pair = EventsConstants.EmptyState.PAIR_STATE_EMPTY
                attributes.add(pair)
            }
            EventsHelper.sendEventWithAttrs("Add Appointments Button Tapped", attributes)
            openAddAppointmentScreen()
        }
    }

    override fun onStart() {
        super.onStart()
        // With no extras the fetch uses APPOINTMENTS_ACTIVITY and no doctor id. With extras, a
        // missing type also falls back to APPOINTMENTS_ACTIVITY and a missing doctor id stays
        // null.
        val bundle = intent.extras
        if (bundle != null) {
            val doctorId = bundle.getString(AppointmentsListFragment.ARG_DOCTOR_ID, null)
            val appointmentsType =
                bundle.getInt(
                    AppointmentsListFragment.ARG_APPOINTMENTS_TYPE,
                    AppointmentsListFragment.APPOINTMENTS_ACTIVITY
                )

            viewModel.updateDoctorsList(
                FetchAppointmentsParams(
                    appointmentsType,
                    currentUser,
                    doctorId
                )
            )
        } else {
            viewModel.updateDoctorsList(
                FetchAppointmentsParams(
                    AppointmentsListFragment.APPOINTMENTS_ACTIVITY,
                    currentUser,
                    null
                )
            )
        }
    }

    override fun getScreenName(): Screen {
        return Screen.APPOINTMENT_LIST
    }

    /**
     * The toolbar up arrow behaves exactly like the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(com.zallavia.android.maestrolink.R.menu.manage_appointments_menue, menu)
        return true
    }

    override fun isEventShouldSend(): Boolean {
        return true
    }

    private fun openAddAppointmentScreen() {
        val addDoctorIntent = Intent(this, EditAppointmentActivity::class.java)
        addDoctorIntent.putExtra("slideFromBottom", true)
        addDoctorIntent.putExtra("INITIATOR", "appointments list")
        startActivity(addDoctorIntent)
    }

}
