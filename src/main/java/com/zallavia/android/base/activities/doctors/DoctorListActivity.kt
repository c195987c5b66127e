/*
 * Runs the doctors screen: it fetches the user's doctors on every start and shows either an
 * empty-state fragment or the doctors list fragment in the fragment container. The activity builds
 * DoctorsListViewModel with its factory, then observes the same doctorsListResult that
 * DoctorsListFragment observes through the shared view model. The activity's observer only chooses
 * which fragment to show. The fragment's observer fills the list. The add button sends an
 * analytics event tagged with the visible state and then opens EditDoctorActivity.
 */
package com.zallavia.android.base.activities.doctors

import android.content.Intent
import android.os.Bundle
import android.util.Pair
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zallavia.android.base.activities.DefaultAppCompatActivity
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

class DoctorListActivity : DefaultAppCompatActivity() {

    lateinit var viewModel: DoctorsListViewModel
    private val TAG = "DoctorListScreen"
    /**
     * All fragment swaps go through this navigator, which is bound to the fragment container and
     * this activity's fragment manager.
     */
    private val navigator = FragmentNavigator(R.id.fragment_container, supportFragmentManager)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StyleHelper.applyAppTheme(this)
        setContentView(com.zallavia.android.maestrolink.R.layout.doctor_list_screen)
        setMaterialTransitions()

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = getString(com.zallavia.android.maestrolink.R.string.doctors)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // The factory passes the current user into FetchDoctorsUseCase. The view model is stored
        // against this activity, so DoctorsListFragment's ViewModelProvider(activity) call gets
        // this same instance.
        val factory = DoctorListViewModelFactory(currentUser)
        viewModel = ViewModelProvider(this, factory).get(DoctorsListViewModel::class.java)
        // Only Success results change the container. Any other Result leaves the fragment that is
        // already showing.
        viewModel.doctorsListResult.observe(this, Observer { result ->
            val manager: FragmentManager
            if (result is Result.Success) {
                if (result.data!!.isEmpty()) {
                    manager = navigator.fragmentManager
                    val currentFragment = manager.findFragmentById(navigator.containerId)
                    // The exact class is compared, so a refetch on each onStart does not replace
                    // an empty state that is already showing with a new one.
                    val isEmptyState = currentFragment?.javaClass == EmptyStateFragment::class.java
                    if (!isEmptyState) {
                        // The transaction starts from the manager that clearStack returns.
                        // commitAllowingStateLoss commits even if the activity state has already
                        // been saved.
                        navigator.clearStack(manager).beginTransaction().apply {
                            replace(navigator.containerId, EmptyStateFragment.newInstance(EmptyStateConfig.Doctors))
                        }.commitAllowingStateLoss()
                    }
                } else {
                    manager = navigator.fragmentManager
                    val currentFragment = manager.findFragmentById(navigator.containerId)
                    // The same check applies to the list: if it is already shown, it is kept and
                    // refreshed through its own observer rather than recreated.
                    val isDoctorsListFragment = (currentFragment?.javaClass == DoctorsListFragment::class.java)
                    if (!isDoctorsListFragment) {
                        navigator.clearStack(manager).beginTransaction().apply {
                            replace(navigator.containerId, DoctorsListFragment::class.java.newInstance())
                        }.commitAllowingStateLoss()
                    }
                }
            }
        })

        val addDoctorButton: ActionButton = findViewById(com.zallavia.android.maestrolink.R.id.add_doctor_button)
        addDoctorButton.setOnClickListener {
            onAddDoctorClicked()
        }


    }

    override fun onStart() {
        super.onStart()
        // A fetch runs on every start, including a return from the edit or details screens. Its
        // result reaches both observers through doctorsListResult.
        viewModel.updateDoctorsList()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun isEventShouldSend(): Boolean {
        return true
    }

    override fun getScreenName(): Screen {
        return Screen.DOCTOR_LIST
    }

    private fun onAddDoctorClicked() {
        // The event attribute follows the visible fragment. A DoctorsListFragment counts as
        // regular. An empty state, or no fragment yet, counts as empty.
        val emptyStatePairs: ArrayList<Pair<String, String>> = arrayListOf()
        val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        val isRegularState = currentFragment is DoctorsListFragment
        if (isRegularState) {
            emptyStatePairs.add(EventsConstants.EmptyState.PAIR_STATE_REGULAR)
        } else {
            emptyStatePairs.add(EventsConstants.EmptyState.PAIR_STATE_EMPTY)
        }
        EventsHelper.sendEventWithAttrs("Add Doctors Button Tapped", emptyStatePairs)


        val intent = Intent(this, EditDoctorActivity::class.java).apply {
            // If an EditDoctorActivity is already in the task, the activities above it are cleared
            // and that instance is brought forward.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("sentFrom", "doctor list")
        }
        startActivity(intent)
    }
}
