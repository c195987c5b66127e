/*
 * Shows one user's medications as a list split into an active and an inactive section, and can
 * share that list as an HTML report. The user and an add-dose flag come from the arguments built
 * by newInstance. A view model created in onActivityCreated loads the schedule groups and reloads
 * them on start, on a bus event and on a shared refresh signal. Each result goes through
 * getSortedListByNameAndStatus into MedListAdapter, which draws heading rows and medication rows.
 * Taps open details or add-dose screens, and a long press opens add-dose when policy allows it.
 */
package com.zallavia.android.base.client.fragments.medlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ShareCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.zallavia.android.base.activities.AddDoseActivity
import com.zallavia.android.base.activities.DefaultAppCompatActivity
import com.zallavia.android.base.activities.MedDetailsActivity
import com.zallavia.android.base.activities.report.openAddMedicineWizardScreen
import com.zallavia.android.base.addmed.AddMedFlowSource
import com.zallavia.android.base.addmed.AddMedHelper
import com.zallavia.android.base.addmed.TemplateFlowActivity
import com.zallavia.android.base.client.fragments.DisposableFragment
import com.zallavia.android.base.client.fragments.emptystate.BaseMainEmptyStateFragment
import com.zallavia.android.base.client.fragments.emptystate.EmptyStateConfig
import com.zallavia.android.base.client.fragments.more.MoreOptionsFragment
import com.zallavia.android.base.eventbus.GroupsCreatedEvent
import com.zallavia.android.base.helpers.AnalyticsHelper
import com.zallavia.android.base.helpers.EventSender
import com.zallavia.android.base.helpers.EventsConstants
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.helpers.MedHelper
import com.zallavia.android.base.helpers.ReportEmailHelper
import com.zallavia.android.base.helpers.UIHelper
import com.zallavia.android.base.main.MainScreenViewModel
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager
import com.zallavia.android.base.usecase.Result
import com.zallavia.android.base.utils.GroupUtils
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.common.AloomaWrapper
import com.zallavia.common.events.BusProvider
import com.zallavia.common.helpers.StringHelper
import com.zallavia.common.ui.Screen
import com.zallavia.core.policy.MesPolicyManager
import com.zallavia.model.dataobject.ScheduleGroup
import com.zallavia.model.dataobject.User
import com.squareup.otto.Subscribe

import java.util.Locale

/**
 * Shows the user's medications, split into active and inactive ones.
 * Activities that contain this fragment must implement the
 * [MoreOptionsFragment.OnFragmentInteractionListener] interface.
 */
class MedListFragment : BaseMainEmptyStateFragment(),
    AdapterView.OnItemLongClickListener,
    AdapterView.OnItemClickListener,
    DisposableFragment {
    /**
     * Holds the list view found in onViewCreated; it is given the adapter and this fragment as
     * click and long-click listener.
     */
    private var mListView: ListView? = null
    /**
     * Created in onViewCreated, which runs before onActivityCreated, so the result observer can
     * rely on it being set.
     */
    private var mAdapter: MedListAdapter? = null
    private var mListener: OnMedListListener? = null
    /**
     * Application object, taken from the context in onCreate.
     */
    private var app: MyApplication? = null
    /**
     * Read from the arguments in onCreate; later code dereferences it with !!, so the fragment
     * needs to be built through newInstance.
     */
    private var user: User? = null
    override val contentView: Int
        get() = R.layout.fragment_med_list

    /**
     * Returns true for every instance; the base class reads it.
     */
    override fun shouldSendEvent() = true

    /**
     * Copied from ARG_ADD_DOSE in onViewCreated; it picks which screen a tap opens.
     */
    private var showAddDose = false

    /**
     * Assigned in onActivityCreated; until then any read throws, so callers must run after that
     * point.
     */
    lateinit var viewModel: MedListViewModel
    /**
     * Scoped to the host activity, so other fragments of that activity can post refresh requests
     * to this one.
     */
    private val sharedViewModel: MainScreenViewModel by activityViewModels()

    interface OnMedListListener
    /**
     * True when the adapter is not yet created or holds no rows; a filled list always has at least
     * one heading and one medication row.
     */
    fun isEmpty(): Boolean {
        return if (mAdapter != null) {
            mAdapter?.isEmpty ?: true
        } else {
            true
        }
    }

    /**
     * One adapter row: a section heading when isTitle is true, with title set, or a medication row
     * carrying scheduleGroup.
     */
    inner class MedData {
        var isTitle: Boolean
        var title: String? = null
        var scheduleGroup: ScheduleGroup? = null

        constructor(isTitle: Boolean) {
            this.isTitle = isTitle
        }
    }

    /**
     * Asks the co-branding manager whether the report menu should show for the current user.
     */
    private val isShowReportMenu: Boolean
        private get() = ProjectCoBrandingManager.getInstance().showSendReport(user)

    private fun isReportMenuVisible(): Boolean {
        return isShowReportMenu
    }

    /**
     * Registers on the bus here and unregisters in onDestroy, so events reach the fragment for its
     * whole lifetime, even while its view is gone.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            user = (it.getSerializable(ARG_USER) as User)
        }
        app = context!!.applicationContext as MyApplication
        BusProvider.getInstance().register(this)

        // LiveData sends values to this observer only while the fragment is started, which comes
        // after onActivityCreated has set viewModel.
        sharedViewModel.refreshVisibleFragmentLiveData.observe(this, Observer {
            // Setting consumed after the reload makes one request cause one reload, even when the
            // value is sent again later.
            if (it != null && !it.consumed) {
                viewModel.updateNoteList()
                it.consumed = true
            }
        })
    }

    /**
     * Turns off the action button's click handling so the add-med flow cannot be started again.
     */
    override fun dispose() {
        binding.actionButton.isClickable = false
    }

    override fun onDestroy() {
        super.onDestroy()
        BusProvider.getInstance().unregister(this)
    }

    /**
     * Otto calls this on the bus when groups are created, and the list reloads so new medicines
     * appear.
     */
    @Subscribe
    fun onMedicineCreatedEvent(event: GroupsCreatedEvent) {
        viewModel.updateNoteList()
    }

    /**
     * Throws if the host does not meet the check, so a wrong host fails as soon as it attaches.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MoreOptionsFragment.OnFragmentInteractionListener) {
            mListener = context as OnMedListListener
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The factory gets the user from the arguments, so the view model loads that user's
        // groups.
        val viewModelFactory = MedListViewModelFactory(user!!)
        viewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(MedListViewModel::class.java)

        // Only Success updates the screen; other results leave the current rows and empty state
        // unchanged.
        viewModel.medListResult.observe(this, Observer {
            when (it) {
                is Result.Success -> {
                    val groupsList = it.data as List<ScheduleGroup>
                    // The empty-state text depends on the relation, checked in order: a med-friend
                    // relation wins over an internal one, and a plain user gets the default.
                    if (groupsList.isEmpty()) {
                        if (user!!.isMedFriendRelation) {
                            setEmptyState(EmptyStateConfig.MedicationsFriend)
                        } else if (user!!.isInternalRelation) {
                            setEmptyState(EmptyStateConfig.MedicationsInternal)
                        } else {
                            setEmptyState(EmptyStateConfig.Medications)
                        }
                        // Passing null makes setData clear the adapter, so rows from an earlier
                        // load go away.
                        mAdapter!!.setData(getSortedListByNameAndStatus(null))
                    } else {
                        showContent()
                        mAdapter!!.setData(getSortedListByNameAndStatus(groupsList.toMutableList()))
                    }
                }
                is Result.Error -> {
                }
                else -> {}
            }
        })
    }

    override fun getScreenName() = Screen.MEDICATION

    /**
     * Drops the host listener so the fragment holds no reference to a detached activity.
     */
    override fun onDetach() {
        mListener = null
        super.onDetach()
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mListView = view.findViewById<View>(R.id.meds_list) as ListView
        // Argument reads use !!, so the fragment must carry its arguments bundle.
        showAddDose = arguments!!.getBoolean(ARG_ADD_DOSE)
        mAdapter = MedListAdapter(context!!)
        mListView!!.adapter = mAdapter
        mListView!!.onItemClickListener = this
        mListView!!.onItemLongClickListener = this
        val actionButton =
            actionButton
        if (actionButton != null) {
            // Med-friend relations get no add button; all others get one that logs an event and
            // starts an add-med flow.
            if (user!!.isMedFriendRelation) {
                actionButton.visibility = View.GONE
            } else {
                actionButton.setOnClickListener {
                    // The event sent shows whether the list was empty when the button was tapped.
                    if (mAdapter!!.isEmpty) {
                        EventsHelper.sendEventWithAttrs(
                            "Add Med Button Tapped",
                            listOf(
                                EventsConstants.EmptyState.PAIR_SOURCE_MED_LIST_SCREEN,
                                EventsConstants.EmptyState.PAIR_STATE_EMPTY
                            )
                        )
                    } else {
                        EventsHelper.sendEventWithAttrs(
                            "Add Med Button Tapped",
                            listOf(
                                EventsConstants.EmptyState.PAIR_SOURCE_MED_LIST_SCREEN,
                                EventsConstants.EmptyState.PAIR_STATE_REGULAR
                            )
                        )
                    }
                    // AddMedHelper decides between the template flow and the older wizard screen.
                    if (AddMedHelper.showNewAddMed(actionButton.context)) {
                        TemplateFlowActivity.openDefaultAddMedScreen(
                            activity!!,
                            AddMedFlowSource.MedCabinet.eventAttr
                        )
                    } else {
                        openAddMedicineWizardScreen(
                            activity as DefaultAppCompatActivity, "med list"
                        )
                    }
                }
                actionButton.setText(R.string.fragment_med_list_action_button_text)
            }
        }
    }

    /**
     * Reloads on every start, so the list is fresh each time the fragment becomes visible again.
     */
    override fun onStart() {
        super.onStart()
        viewModel.updateNoteList()
    }

    /**
     * Exports the report-menu visibility to the base class under a fixed key.
     */
    override fun getState(): Bundle? {
        val extras = Bundle()
        extras.putBoolean("EXTRA_BUNDLE_SHOW_REPORT_MENU", isReportMenuVisible())
        return extras
    }

    /**
     * With no rows it shows a toast and builds no report.
     */
    fun sendReport() {
        if (isEmpty()) {
            Toast.makeText(context, R.string.no_meds_added_yet, Toast.LENGTH_SHORT).show()
        } else {
            startGenerateReport()
        }
    }

    /**
     * Fills the report template by replacing each literal placeholder with localized text.
     * String.replace is case-sensitive, so the upper-case heading keys and the lower-case list
     * keys are separate placeholders.
     */
    fun startGenerateReport() {
        var reportTemplate = ReportEmailHelper.getMedsReportTemplate(activity!!)
        reportTemplate = reportTemplate.replace("!title", getString(R.string.html_report_meds_title))
        reportTemplate =
            reportTemplate.replace("!footer_text", getString(R.string.html_report_meds_footer_text))
        reportTemplate = reportTemplate.replace(
            "!demo_link_text",
            getString(R.string.html_report_meds_footer_link_text, getString(R.string.app_inapp_name))
        )
        reportTemplate = reportTemplate.replace(
            "!download_link_settings_share",
            getString(R.string.download_link_settings_share)
        )
        reportTemplate = reportTemplate.replace(
            "!download_link_text",
            getString(R.string.html_report_meds_app, getString(R.string.app_inapp_name))
        )
        reportTemplate =
            reportTemplate.replace("!demo_download_link", getString(R.string.download_link_portal_demo))

        //Collect templates
        val sbInactiveMedList = StringBuilder()
        val sbActiveMedList = StringBuilder()
        val medLineTemplate = ReportEmailHelper.getMedLineTemplate(activity!!)

        // Walks every adapter row. Heading rows have no schedule group and are skipped; each
        // medication line is placed by its flags.
        if (mAdapter!!.count > 0) {
            var i = 0
            val size = mAdapter!!.count
            do {
                val medData = mAdapter!!.getItem(i)!!
                val group = medData.scheduleGroup
                if (group != null) {
                    var line = StringHelper.replaceRegisteredSignForCsv(
                        ReportEmailHelper.populateMedListLine(
                            group, medLineTemplate, false, activity
                        )
                    )
                    // Active groups go to the active section, suspended or pending ones to the
                    // inactive section, and a group with none of these flags appears in neither.
                    when {
                        group.isActive -> sbActiveMedList.append(line)
                        group.isSuspended -> sbInactiveMedList.append(line)
                        group.isPending -> sbInactiveMedList.append(line)
                    }
                }
                i++
            } while (i < size)
        }
        // An empty section gets a blank heading, so the report shows no title over an empty list.
        val noInactive = sbInactiveMedList.toString().isEmpty()
        val noActive = sbActiveMedList.toString().isEmpty()
        reportTemplate = reportTemplate.replace(
            "!INACTIVE_MEDS",
            if (noInactive) "" else getString(R.string.med_list_fragment_in_active_medicine).uppercase(
                Locale.getDefault()
            )
        )
        reportTemplate = reportTemplate.replace(
            "!ACTIVE_MEDS",
            if (noActive) "" else getString(R.string.med_list_fragment_active_medicine).uppercase(
                Locale.getDefault()
            )
        )
        reportTemplate = reportTemplate.replace("!active_meds_list", sbActiveMedList.toString())
        reportTemplate = reportTemplate.replace("!in_active_meds_list", sbInactiveMedList.toString())
        // Hands the finished HTML to a share chooser with a subject line, then logs the export
        // event.
        val builder = ShareCompat.IntentBuilder.from(activity!!)
            .setType("text/html")
            .setHtmlText(reportTemplate)
            .setSubject(getString(R.string.html_report_meds_subject))
        val intent = builder.intent
        startActivity(intent)
        EventSender(activity)
            .withHalooma(
                AloomaWrapper
                    .Builder("export meds")
                    .setSource("med list screen")
                    .setDesc("clicked")
            )
            .send()
    }

    /**
     * Heading rows are disabled through isEnabled, so this runs only for medication rows, which
     * always carry a group.
     */
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val item = mAdapter!!.getItem(position)
        val group = item!!.scheduleGroup
        // Without the add-dose flag a tap opens the details screen, with request code 4 going to
        // the activity; with it, the add-dose screen opens and no result is expected.
        if (!showAddDose) {
            val intent = Intent(activity, MedDetailsActivity::class.java)
            intent.putExtra("EXTRA_GROUP", group)
            activity!!.startActivityForResult(intent, 4)
        } else {
            val intent = Intent(activity, AddDoseActivity::class.java)
            intent.putExtra("EXTRA_GROUP", group)
            activity!!.startActivity(intent)
        }
    }

    /**
     * Serves two row types: headings, inflated fresh each time, and medication rows, which reuse
     * views through a holder kept in the view tag.
     */
    class MedListAdapter(context: Context) :
        ArrayAdapter<MedData>(
            context, R.layout.med_list_line
        ) {
        internal var VIEW_TYPE_TITLE = 0
        internal val VIEW_TYPE_MED = 1
        private inner class ViewHolder {
            internal var pillImage: ImageView? = null
            internal var pillName: TextView? = null
            internal var pillStrength: TextView? = null
            internal var pillStatus: TextView? = null
            /**
             * Height of the spacer view as inflated, kept so a reused row can be set back to
             * one-line height.
             */
            internal var dummyHeight = 0
        }

        /**
         * Heading rows report disabled, so the list sends them neither clicks nor long clicks.
         */
        override fun isEnabled(position: Int): Boolean {
            val item = getItem(position)
            return !item!!.isTitle
        }

        /**
         * Must match the number of values getItemViewType returns, so the list recycles each type
         * only into its own kind.
         */
        override fun getViewTypeCount(): Int {
            return 2 // 2 different kind of views
        }

        override fun getItemViewType(position: Int): Int {
            val item = getItem(position)
            return if (item!!.isTitle) VIEW_TYPE_TITLE else VIEW_TYPE_MED
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            val type = getItemViewType(position)
            var holder: ViewHolder? = null
            // Title rows return early here, so the holder code below handles medication rows only.
            if (type == VIEW_TYPE_TITLE) {
                convertView = LayoutInflater.from(context).inflate(R.layout.med_list_item_title, null)
                val title: TextView = convertView.findViewById(R.id.textview_med_list_item_title)
                val item = getItem(position)
                title.text = item!!.title
                return convertView
            } else if (type == VIEW_TYPE_MED) {
                // A new medication view caches its child views in a holder; a reused view takes
                // the holder from its tag.
                if (convertView == null) {
                    holder = ViewHolder()
                    convertView = LayoutInflater.from(context).inflate(R.layout.med_list_line, null)
                    holder.pillImage = convertView.findViewById(R.id.med_list_line_pillicon)
                    holder.pillName = convertView.findViewById(R.id.med_list_line_pillname)
                    holder.pillStrength = convertView.findViewById(R.id.med_list_line_pilldosage)
                    holder.pillStatus = convertView.findViewById(R.id.med_list_line_pillstatus)
                    holder.dummyHeight =
                        convertView.findViewById<View>(R.id.med_list_line_height_dummy).layoutParams.height
                    convertView.tag = holder
                } else {
                    holder = convertView.tag as ViewHolder
                }
            }

            val item = getItem(position)
            val schedGroup = item!!.scheduleGroup

            holder!!.pillName!!.text =
                StringHelper.replaceRegisteredSign(schedGroup!!.medicine.name)
            val bmp =
                UIHelper.createPillBitmap(schedGroup.medicine.shape, schedGroup.medicine.color, false, context)
            holder.pillImage!!.setImageBitmap(bmp)

            // Any answer from the policy other than false goes on to build the strength text,
            // which is shown only when it is not empty.
            if (MesPolicyManager.showStrengthOnMedList(schedGroup) == false) {
                holder.pillStrength?.visibility = View.GONE
            } else {
                val groupStrengthInfo = MedHelper.createGroupStrengthText(schedGroup, context)
                if (!TextUtils.isEmpty(groupStrengthInfo)) {
                    holder.pillStrength?.text = groupStrengthInfo
                    holder.pillStrength?.visibility = View.VISIBLE
                } else {
                    holder.pillStrength?.visibility = View.GONE
                }
            }
            // The dummy view is made taller for a status line and set back to its inflated height
            // otherwise, so a recycled view does not keep the two-line height.
            val heightDummyLayout = convertView!!.findViewById<View>(R.id.med_list_line_height_dummy)
            val prms =
                heightDummyLayout.layoutParams
            // The spacer gets the two-line dimension when a status line is visible, otherwise the
            // cached height; for example a row that shows a refill warning grows to the two-line
            // height and shrinks back when reused for a row without one.
            if (setPillStatusText(holder.pillStatus, schedGroup)) {
                /* if we're building 2 lines layout per line, we have to change the height of the view which holds
                   the distance between adjacent lines!
                */
                val twoLinesHeight =
                    context.resources.getDimension(R.dimen.sg_list_line_height_twolines)
                        .toInt()
                prms.height = twoLinesHeight
            } else {
                prms.height = holder.dummyHeight
            }
            heightDummyLayout.layoutParams = prms
            return convertView!!
        }

        /**
         * Defines text and visibility of pillStatus
         * @param pillStatus
         * @param schedGroup
         * @return true if pillStatus is visible
         */
        private fun setPillStatusText(
            pillStatus: TextView?,
            schedGroup: ScheduleGroup
        ): Boolean {
            // Returns whether the status line is visible; the caller sizes the row from this
            // value.
            if (pillStatus == null) {
                return false
            }
            // Pending groups never show a status, even when a refill warning exists.
            if (schedGroup.isPending) {
                //hide pending
                pillStatus.visibility = View.GONE
                return false
            }
            val refillWarningText = GroupUtils.getRefillWarningText(context, schedGroup)
            // A null or empty warning hides the line; any other text is shown.
            if (refillWarningText == null || refillWarningText.isEmpty()) {
                pillStatus.visibility = View.GONE
                return false
            } else {
                pillStatus.setText(refillWarningText)
                pillStatus.visibility = View.VISIBLE
                return true
            }
        }

        /**
         * Replaces all rows; a null list leaves the adapter empty.
         */
        fun setData(data: List<MedData>?) {
            clear()
            if (data != null) {
                for (appEntry in data) {
                    add(appEntry)
                }
            }
        }

    }

    /**
     * Returning false leaves the long press unhandled; returning true consumes it, even when no
     * screen opens.
     */
    override fun onItemLongClick(
        parent: AdapterView<*>,
        view: View,
        position: Int,
        id: Long
    ): Boolean {
        AnalyticsHelper.sendGA("App usage", "Add Dose", "meds list (clicked)")
        val medData = mAdapter!!.getItem(position)
        val group = medData!!.scheduleGroup
        // A null policy answer defers to the co-branding rule, while true or false from the policy
        // decides on its own.
        val showAddDose = MesPolicyManager.isShowAddDose(group!!)
        if (showAddDose == null) {
            if (!ProjectCoBrandingManager.isDoseOptionShown(group)) return false
        } else {
            if (!showAddDose) return false
        }

        // The add-dose screen opens only for groups the default user can edit, with the user
        // attached and request code 14.
        if (group.isEditableByDefaultUser) {
            val intent = Intent(activity, AddDoseActivity::class.java)
            intent.putExtra("EXTRA_GROUP", group)
            intent.putExtra(ARG_USER, user)
            activity!!.startActivityForResult(intent, 14)
        }
        return true
    }

    /**
     * Sorts the groups by name, split into active and inactive sections, each led by a heading row
     * only when it has members. Example: active "b", suspended "C" and active "A" give [Active
     * heading, A, b, Inactive heading, C].
     */
    private fun getSortedListByNameAndStatus(groupList: MutableList<ScheduleGroup>?): List<MedData>? {
        if (groupList == null) {
            return null
        }
        // Sorts in place on the upper-cased name, so case is ignored; sortBy puts groups with a
        // null name first.
        groupList.sortBy { it.medicine.name?.uppercase(Locale.getDefault()) }
        val activeList: MutableList<MedData> =
            ArrayList()
        val inactiveList: MutableList<MedData> =
            ArrayList()
        for (i in groupList.indices) {
            val group = groupList[i]
            val md = MedData(false)
            md.scheduleGroup = group

            //suspended or pending treatment is interpreted as inactive
            if (group.isSuspended || isPendingTreatment(group)) {
                inactiveList.add(md)
            } else {
                activeList.add(md)
            }
        }
        val items: MutableList<MedData> =
            ArrayList()
        if (activeList.size > 0) {
            val md = MedData(true)
            md.title = getString(R.string.med_list_fragment_active_medicine)
            items.add(md)
            items.addAll(activeList)
        }
        if (inactiveList.size > 0) {
            val md = MedData(true)
            md.title = getString(R.string.med_list_fragment_in_active_medicine)
            items.add(md)
            items.addAll(inactiveList)
        }
        return items
    }

    private fun isPendingTreatment(scheduleGroup: ScheduleGroup): Boolean {
        return scheduleGroup.isPending
    }

    companion object {
        // ARG_ADD_DOSE differentiate between "medication's schedule" and "add dose" actions
        private const val ARG_ADD_DOSE = "showAddDose"
        private const val ARG_USER = "user"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment MedListFragment.
         */
        @JvmStatic
        fun newInstance(user: User, showAddDose: Boolean): MedListFragment {
            val fragment = MedListFragment()
            val args = Bundle()
            args.putBoolean(ARG_ADD_DOSE, showAddDose)
            args.putSerializable(ARG_USER, user)
            fragment.arguments = args
            return fragment
        }
    }
}
