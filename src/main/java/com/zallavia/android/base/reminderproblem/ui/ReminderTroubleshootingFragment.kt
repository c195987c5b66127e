/*
 * Shows the reminder delivery problems for a given Mode and lets the user resolve them one at a
 * time. The Mode comes from the arguments that newInstance sets. onCreate builds the view model,
 * which produces the list, and observes it so every update reaches the adapter. onCreateView must
 * create that adapter before the first update arrives; LiveData only delivers once the fragment
 * has started, so this holds. Tapping a problem sends its event and starts its resolution, and
 * results come back through onProblemsResolved, which marks the item done and, when none are left,
 * clears the monitoring preference and shows the completion sheet.
 */
package com.zallavia.android.base.reminderproblem.ui

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zallavia.android.base.activities.lauchers.ContactSupportLauncher
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.reminderproblem.detection.DeviceProblemManager
import com.zallavia.android.base.reminderproblem.events.EventSourceCommand
import com.zallavia.android.base.reminderproblem.events.TroubleshootingEvent
import com.zallavia.android.base.reminderproblem.events.tappedEventsMap
import com.zallavia.android.base.reminderproblem.model.Mode
import com.zallavia.android.base.reminderproblem.model.ReminderProblem
import com.zallavia.android.base.reminderproblem.model.ReminderProblem.ProblemType
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.FragmentReminderProblemListBinding

class ReminderTroubleshootingFragment : Fragment() {
    internal lateinit var binding: FragmentReminderProblemListBinding
    private lateinit var mode: Mode
    private lateinit var viewModel: ReminderTroubleshootingViewModel
    private lateinit var adapter: ItemListRecyclerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are required, so a missing bundle or "KEY_MODE" entry fails here; create
        // instances only through newInstance.
        mode = arguments!!.getSerializable("KEY_MODE") as Mode
        // ViewModelProvider returns the same view model across configuration changes, so the list
        // and its done flags survive recreation.
        viewModel =
            ViewModelProvider(
                this,
                ReminderTroubleShootingViewModelFactory(mode, DeviceProblemManager())
            ).get(ReminderTroubleshootingViewModel::class.java)

        // Null values are skipped, so the adapter keeps showing its last list.
        viewModel.liveData.observe(this) { problemList ->
            if (problemList == null) {
                return@observe
            }

            adapter.updateList(problemList)
        }
    }

    override fun onResume() {
        super.onResume()
        // isIgnoringBatteryOptimizations exists only from API 23 (M), so older devices skip this
        // check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            val powerManager = context!!.getSystemService(Context.POWER_SERVICE) as PowerManager
            val isInDozeMode = powerManager.isIgnoringBatteryOptimizations(context!!.applicationContext.packageName)
            // This runs on every resume, so an exemption granted while the fragment was paused
            // marks the battery item resolved when the user returns.
            if (isInDozeMode) {
                onProblemsResolved(ProblemType.BATTERY_OPTIMIZATION)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_reminder_problem_list, container, false)
        adapter = ItemListRecyclerAdapter(mode) { reminderProblem ->
            val tappedEvent = tappedEventsMap[reminderProblem.type]
            // Every problem type that can be shown needs an entry in tappedEventsMap, or the
            // non-null assertion throws.
            tappedEvent!!.send()
            reminderProblem.resolve(requireActivity())
        }
        binding.rvProblems.adapter = adapter
        binding.rvProblems.layoutManager = LinearLayoutManager(context)
        binding.llBottomContainer.setOnClickListener {
            EventSourceCommand(TroubleshootingEvent.CONTACT_SUPPORT_TAPPED).send(
                mode
            )
            ContactSupportLauncher.openContactSupportFlow(activity!!)
        }
        return binding.root
    }

    fun onProblemsResolved(resolvedProblem: ProblemType) {
        viewModel.updateReminderProblemList(resolvedProblem)
        // The preference is deleted and the sheet shown only once every item is flagged done.
        if (viewModel.wasAllProblemsResolved()) {
            Config.deletePref("PREF_KEY_MONITOR_NO_REMINDER", activity)
            (activity!! as ReminderProblemActivity).showAllDoneBottomSheet()
        }
    }

    /**
     * Back is allowed only when no unresolved problem remains.
     */
    fun handleBackPress(): Boolean = viewModel.wasAllProblemsResolved()

    companion object {
        @JvmStatic
        fun newInstance(mode: Mode) = ReminderTroubleshootingFragment().apply {
            arguments = bundleOf("KEY_MODE" to mode)
        }
    }
}
