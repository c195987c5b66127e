/*
 * Screen where the user ticks which of their medicines are linked to one doctor. The doctor comes
 * from saved state or from the launching intent under "existDoctor". Together with the current
 * user, it goes into the view-model factory. Each checkbox change goes to the view model, which
 * saves the link. The list is fetched on every start and redrawn from the view model's LiveData,
 * and an error shows a toast and triggers a single refetch.
 */
package com.zallavia.android.base.activities.prescribedmedselection

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.base.activities.DefaultAppCompatActivity
import com.zallavia.android.base.usecase.Result
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Mlog
import com.zallavia.common.ui.Screen
import com.zallavia.model.dataobject.Doctor
import com.zallavia.model.dataobject.ScheduleGroup

class PrescribedMedSelectionActivity: DefaultAppCompatActivity() {

    private val TAG = "PrescribedMedSelectionActivity"

    override fun getScreenName(): Screen {
        return Screen.PRESCRIBED_MED_SELECTION_SCREEN
    }

    private lateinit var viewModel: PrescribedMedViewModel
    private lateinit var rvMedList: RecyclerView
    private lateinit var doctor: Doctor
    /**
     * True while the refetch after an error is pending. A second error clears it instead of
     * refetching, so a database that keeps failing does not loop.
     */
    private var refetchingAfterError = false

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // The intent extra is cast without a null fallback, so the activity must be started with a
        // Doctor under this key.
        doctor = savedState?.getSerializable("existDoctor") as Doctor? ?: intent.getSerializableExtra("existDoctor") as Doctor
        val currentUser = getCurrentUser()
        val factory = PrescribedMedViewModelFactory(currentUser, doctor, application)
        // ViewModelProvider keeps the view model across configuration changes, so the user and
        // doctor given to the factory only matter when it is first created.
        viewModel = ViewModelProvider(this, factory).get(PrescribedMedViewModel::class.java)
        setContentView(R.layout.activity_prescribed_med_selection)
        val toolBar = findViewById<View>(com.zallavia.onboarding.R.id.toolbar) as Toolbar
        setSupportActionBar(toolBar)
        toolBar.setNavigationIcon(R.drawable.ic_action_back_white)
        toolBar.setNavigationOnClickListener { onBackPressed() }
        val actionBar = supportActionBar!!
        actionBar.title = doctor.name

        rvMedList = findViewById(R.id.rvMeds)
        val lm = LinearLayoutManager(this)
        rvMedList.layoutManager = lm

        val medListAdapter = MedListAdapter{ isChecked, med ->
            viewModel.updateMedDoctorLink(isChecked, med)
        }
        rvMedList.adapter = medListAdapter
        viewModel.uiMedListResult.observe(this) { result ->
            if (result is Result.Success) {
                refetchingAfterError = false
                medListAdapter.setList(result.data as List<ScheduleGroup>)
            } else if (result is Result.Error) {
                Mlog.d(TAG, "DB error. Reason: $result")
                Toast.makeText(this, "DB internal error", Toast.LENGTH_SHORT).show()
                // On an error, including a failed link update, the list is fetched again once so the
                // checkboxes return to what is stored.
                if (!refetchingAfterError) {
                    refetchingAfterError = true
                    viewModel.fetchMedList()
                } else {
                    refetchingAfterError = false
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, not only on creation, so the list matches stored data each
        // time the screen becomes visible again.
        viewModel.fetchMedList()
    }

    override fun isEventShouldSend(): Boolean {
        return true
    }

}
