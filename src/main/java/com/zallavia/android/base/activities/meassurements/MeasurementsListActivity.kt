/*
 * Hosts the measurements screen. It creates the shared MeasurementsViewModel through the factory,
 * asks it for a fresh list on every start, and swaps the fragment container between an empty-state
 * fragment and MeasurementsListFragment depending on the result. The list fragment later fetches
 * the same view model from this activity, so the view model must be created here in onCreate
 * first. The add button opens measurement selection and the menu's send item opens the report
 * screen, and each logs an event on the way.
 */
package com.zallavia.android.base.activities.meassurements

import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.zallavia.android.base.activities.DefaultAppCompatActivity
import com.zallavia.android.base.activities.SelectMeasurementsActivity
import com.zallavia.android.base.activities.SendReportActivity
import com.zallavia.android.base.addmed.screens.views.ActionButton
import com.zallavia.android.base.client.adapters.ListHeader
import com.zallavia.android.base.client.fragments.emptystate.EmptyStateConfig
import com.zallavia.android.base.client.fragments.emptystate.EmptyStateFragment
import com.zallavia.android.base.helpers.EventsConstants
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.helpers.FragmentNavigator
import com.zallavia.android.base.helpers.StyleHelper
import com.zallavia.android.base.managerobjects.MeasurementsManager
import com.zallavia.android.base.service.GoogleFitService
import com.zallavia.android.base.usecase.Result
import com.zallavia.common.ui.Screen
import com.zallavia.onboarding.R

import java.util.ArrayList

class MeasurementsListActivity : DefaultAppCompatActivity() {

    private val navigator = FragmentNavigator(R.id.fragment_container, supportFragmentManager)

    lateinit var viewModel: MeasurementsViewModel

    override fun getScreenName(): Screen = Screen.MEASUREMENTS_LIST

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StyleHelper.applyAppTheme(this)
        setContentView(com.zallavia.android.maestrolink.R.layout.activity_measurements_list)

        setMaterialTransitions()

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.title = getString(com.zallavia.android.maestrolink.R.string.title_measurements)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // The factory supplies the manager and currentUser. The list fragment looks the view model
        // up without a factory and relies on this instance already being stored for the activity.
        val factory = MeasurementListViewModelFactory(MeasurementsManager(this), currentUser)

        viewModel = ViewModelProvider(this, factory)
            .get(MeasurementsViewModel::class.java)


        viewModel.measurementListResult.observe(this, Observer { result ->
            if (result is Result.Success) {
                val successResult: Result.Success<List<Any>> = result
                // A list holding only the header counts as empty, because the use case adds the
                // header whenever any measurement exists, even when none pass the selection
                // filter.
                if (successResult.data.isEmpty() || (successResult.data.size == 1 && successResult.data[0] is ListHeader)) {
                    // This yields null when EmptyStateFragment is already shown, so repeated empty
                    // results don't rebuild it. Otherwise the navigator's stack is cleared and a
                    // transaction is begun from what clearStack returns.
                    val transition = navigator.fragmentManager.let {
                        if (it.findFragmentById(navigator.containerId)?.javaClass == EmptyStateFragment::class.java) null else it
                    }?.let {
                        navigator.clearStack(it).beginTransaction()
                    }

                    // commitAllowingStateLoss avoids the IllegalStateException that commit throws
                    // if the result arrives after the state has been saved.
                    transition?.let {
                        transition.replace(navigator.containerId,
                            EmptyStateFragment.newInstance(EmptyStateConfig.Measurements))
                            .commitAllowingStateLoss()
                    }
                } else {
                    // The list uses the same guard: when MeasurementsListFragment is already
                    // present nothing is replaced, and that fragment updates its own adapter from
                    // the same LiveData.
                    val transition = navigator.fragmentManager.let {
                        if (it.findFragmentById(navigator.containerId)?.javaClass == MeasurementsListFragment::class.java) null else it
                    }?.let {
                        navigator.clearStack(it).beginTransaction()
                    }

                    transition?.let {
                        transition.replace(navigator.containerId,
                            MeasurementsListFragment::class.java.newInstance())
                            .commitAllowingStateLoss()
                    }
                }
            }
        })

        GoogleFitService.startDailySyncIfNeeded(this)

        val addMeasurementBtn = findViewById<ActionButton>(com.zallavia.android.maestrolink.R.id.add_measurement_button)

        addMeasurementBtn.setOnClickListener {
            val dimensions = ArrayList<Pair<String, String>>()
            // The event dimension records whether the tap came from the regular list or from the
            // empty state, judged by the fragment now in the container.
            when(supportFragmentManager.findFragmentById(R.id.fragment_container)){
                is MeasurementsListFragment -> dimensions.add(EventsConstants.EmptyState.PAIR_STATE_REGULAR)
                else -> dimensions.add(EventsConstants.EmptyState.PAIR_STATE_EMPTY)
            }
            EventsHelper.sendEventWithAttrs("Select Measurements Button Tapped", dimensions)
            val intent = Intent(this, SelectMeasurementsActivity::class.java)
            startActivity(intent)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }


    /**
     * Logs the tap and opens SendReportActivity, tagging the intent with sentFrom=measurements.
     */
    private fun sendStatusReport() {
        EventsHelper.sendReportButtonTapEvent(Screen.MEASUREMENTS_LIST.readableScreenName)

        val intent = Intent(this, SendReportActivity::class.java)
        intent.putExtra("sentFrom", "measurements")
        startActivity(intent)
    }

    /**
     * Reloading on each start rebuilds the list, including the stored selection, whenever the
     * screen comes back into view.
     */
    override fun onStart() {
        super.onStart()
        viewModel.updateMeasurementList()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(com.zallavia.android.maestrolink.R.menu.measurement_list_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == com.zallavia.android.maestrolink.R.id.send) {
            sendStatusReport()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun isEventShouldSend(): Boolean {
        return true
    }


}
