/*
 * Shows the current user's adherence report: a progress circle with a period title and date range,
 * and a fragment container that holds either a list of schedule items or an empty-state screen.
 * The period in days and the selected medicine come from the intent, from saved state, or from the
 * filter dialog's onApply. Each change calls reloadData, which refreshes the header texts and asks
 * ReportViewModel for new data. The observed reportListResult decides which fragment is shown and
 * how the bottom action button behaves. Spreadsheet export reads the last successful result and
 * hands a file to a share chooser, while PDF sending is delegated to another activity.
 */
package com.zallavia.android.base.activities.report

import android.content.Intent
import android.widget.Toast
import com.zallavia.android.base.activities.DefaultAppCompatActivity
import com.zallavia.android.base.activities.WizardActivity
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.maestrolink.R
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import com.zallavia.android.base.activities.SendReportActivity
import com.zallavia.android.base.activities.TakeDialogActivity
import com.zallavia.android.base.addmed.AddMedHelper
import com.zallavia.android.base.addmed.ScreenNodeDataHolder
import com.zallavia.android.base.addmed.TemplateFlowActivity
import com.zallavia.android.base.addmed.screens.views.ActionButton
import com.zallavia.android.base.client.enums.ItemActionType
import com.zallavia.android.base.client.fragments.emptystate.EmptyStateConfig
import com.zallavia.android.base.client.views.ProgressCircle
import com.zallavia.android.base.dialogs.ReportFilterDialog
import com.zallavia.android.base.eventbus.ReportAdherenceChangeEvent
import com.zallavia.android.base.helpers.EventsConstants
import com.zallavia.android.base.helpers.ExcelHelper
import com.zallavia.android.base.helpers.FragmentNavigator
import com.zallavia.android.base.helpers.StyleHelper
import com.zallavia.android.base.usecase.Result
import com.zallavia.common.AloomaWrapper
import com.zallavia.common.Mlog
import com.zallavia.common.helpers.DateHelper
import com.zallavia.common.helpers.ImageHelper
import com.zallavia.common.ui.Screen
import com.zallavia.model.dataobject.Medicine
import com.zallavia.model.dataobject.ScheduleItem
import com.zallavia.model.dataobject.User
import com.squareup.otto.Subscribe
import java.io.File
import java.util.Calendar
import com.zallavia.onboarding.R as OnboardingR

fun openAddMedicineWizardScreen(activity: DefaultAppCompatActivity, from: String) {
    // The open-add-med event is sent only while no medicine has ever been saved.
    if (!Config.loadMedSavedOncePref(activity)) {
        EventsHelper.sendOpenAddMed(activity, false)
    }

    val wizardUser = activity.currentUser
    // Only the user's own profile can get new medicines; other profiles just get a toast.
    if (!wizardUser.isMine) {
        Toast.makeText(activity, R.string.cant_add_med_toast, Toast.LENGTH_SHORT).show()
        return
    }

    val intent = Intent(activity, WizardActivity::class.java)
    // Clear-top plus single-top reuses a wizard already on the stack instead of stacking a second
    // one.
    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
    intent.putExtra("EXTRA_USER", wizardUser)
    intent.putExtra("EXTRA_SOURCE_FROM", from)
    // Request code 3 must match the check in the activity's result handling.
    activity.startActivityForResult(intent, 3)
}

/**
 * Displays user history of taken / missed drugs.
 */
class ReportActivity : DefaultAppCompatActivity(), ReportFilterDialog.ReportFilterListener {

    /**
     * Set from currentUser in onCreate before the view model observer is registered, because
     * initActionButton and the empty-state choice read its relation flags when a result arrives.
     */
    private lateinit var user: User
    private var adherenceView: ProgressCircle? = null
    private var adherenceTitle: TextView? = null
    private var adherenceSubTitle: TextView? = null

    /**
     * Report period in days; getTimePeriodTitle recognizes only 0, 7, 30 and 365. It is sent to
     * the view model and to the filter dialog.
     */
    private var currentTimePeriodDays = 0
    /**
     * Position of the chosen medicine in the filter dialog, passed back so the dialog reopens on
     * the same selection; reloadItemList resets it to 0.
     */
    private var savedMedSelectionIndex: Int = 0

    /**
     * Null means the report is not limited to one medicine; the spreadsheet export uses its name,
     * or an empty string when null.
     */
    private var currentMedicine: Medicine? = null

    private var mRoot: View? = null
    /**
     * Blurred snapshot of the root view, captured once after the first layout and handed to the
     * take dialog; it stays null until then.
     */
    private var mBlurImageByteArray: ByteArray? = null

    /**
     * Built at field initialization from supportFragmentManager; every fragment swap in the result
     * observer goes through its container id.
     */
    private val navigator = FragmentNavigator(OnboardingR.id.fragment_container, supportFragmentManager)
    lateinit var viewModel: ReportViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StyleHelper.applyAppTheme(this)
        setContentView(R.layout.report_screen)

        mRoot = findViewById(R.id.report_root)

        setMaterialTransitions()

        val toolbar = findViewById<View>(OnboardingR.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        // A missing or empty title extra falls back to the default report title.
        var activityTitle = intent.getStringExtra(EXTRA_ACTIVITY_TITLE)
        activityTitle = if (TextUtils.isEmpty(activityTitle))
            getString(R.string.title_report)
        else
            activityTitle

        val actionBar = supportActionBar
        actionBar!!.title = activityTitle
        actionBar.setDisplayHomeAsUpEnabled(true)

        savedMedSelectionIndex = 0

        // Both branches give 7 days when the extra is absent.
        if (intent.hasExtra(ARG_TIME_PERIOD)) {
            currentTimePeriodDays = intent.getIntExtra(ARG_TIME_PERIOD, 7)
        } else {
            currentTimePeriodDays = 7
        }

        // Saved state overrides the intent values, so a recreated activity keeps the user's last
        // filter rather than the launch arguments.
        if (null != savedInstanceState) {
            if (savedInstanceState.containsKey("currentMedicine")) {
                currentMedicine = savedInstanceState.getSerializable("currentMedicine") as Medicine?
            }
            savedMedSelectionIndex = savedInstanceState.getInt("currentMedicineIndex", 0)
            currentTimePeriodDays = savedInstanceState.getInt("currentTimePeriodDays", 0)
        }

        user = currentUser

        adherenceView = findViewById(R.id.report_screen_adherence_widget)
        adherenceTitle = findViewById(R.id.report_screen_txt_details1)
        adherenceSubTitle = findViewById(R.id.report_screen_txt_details2)

        // The observer registered here runs for every result posted by updateReportList, including
        // the one requested from onStart.
        viewModel = ViewModelProvider(this, ReportListViewModelFactory())[ReportViewModel::class.java]
        viewModel.reportListResult.observe(this, { result ->
            if (result is Result.Success) {
                initActionButton(result.data.scheduledPeriodItems.isEmpty(), result.data.hasScheduledItems)
                if (result.data.scheduledPeriodItems.isEmpty()) {
                    // A med-friend relation takes precedence over an internal relation; for the
                    // user's own report, hasScheduledItems separates an empty period from having
                    // no history at all.
                    val config = when {
                        user.isMedFriendRelation -> {
                            EmptyStateConfig.ReportFriend
                        }

                        user.isInternalRelation -> {
                            EmptyStateConfig.ReportInternal
                        }
                        else -> {
                            if (result.data.hasScheduledItems) {
                                EmptyStateConfig.Report
                            } else {
                                EmptyStateConfig.ReportNoHistory
                            }
                        }
                    }

                    val fragmentManager = navigator.fragmentManager
                    // The check skips the replace when the same kind of fragment with the same
                    // config is already shown, so repeated results, such as the one after onStart,
                    // don't recreate it.
                    val shown = fragmentManager.findFragmentById(navigator.containerId)
                    if (shown?.javaClass != ReportEmptyStateFragment::class.java || shown?.arguments?.getSerializable(ReportEmptyStateFragment.CONFIG_KEY) != config) {
                        navigator.clearStack(fragmentManager).apply {
                            val transaction = beginTransaction()
                            transaction.replace(navigator.containerId, ReportEmptyStateFragment.newInstance(config))
                            // commitAllowingStateLoss lets the swap go through even if the result
                            // arrives after the activity state has been saved.
                            transaction.commitAllowingStateLoss()
                        }
                    }
                } else {
                    val fragmentManager = navigator.fragmentManager
                    if (fragmentManager.findFragmentById(navigator.containerId)?.javaClass != ReportItemsListFragment::class.java) {
                        navigator.clearStack(fragmentManager).apply {
                            val transaction = beginTransaction()
                            transaction.replace(navigator.containerId, ReportItemsListFragment::class.java.newInstance())
                            transaction.commitAllowingStateLoss()
                        }
                    }
                }
            }
        })

        reloadData()

        // The blur needs measured views, so it waits for the first global layout and removes the
        // listener at once, taking the snapshot a single time.
        mRoot!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mRoot!!.viewTreeObserver.removeOnGlobalLayoutListener(this)

                mBlurImageByteArray = ImageHelper.blurImageToByteArray(mRoot!!)
            }
        })
    }

    /**
     * Med-friend users get the button hidden; an empty period with earlier history hides it; no
     * history at all makes it an add-medicine button; a non-empty period makes it open the PDF
     * send screen. Example: isScheduledPeriodItemsListEmpty true and hasScheduledItems false gives
     * the add-medicine text and listener.
     */
    private fun initActionButton(isScheduledPeriodItemsListEmpty: Boolean, hasScheduledItems: Boolean) {
        val reportActionButton: ActionButton = findViewById(R.id.update_report_button)

        if (user.isMedFriendRelation) {
            reportActionButton.visibility = View.GONE
            return
        }

        reportActionButton.visibility = View.VISIBLE
        reportActionButton.findViewById<TextView>(R.id.tv_action_text).textSize = 16f

        if (isScheduledPeriodItemsListEmpty) {
            if (hasScheduledItems) {
                reportActionButton.visibility = View.GONE
            } else {
                reportActionButton.setText(R.string.report_activity_action_button_empty_list_text)
                setReportActionButtonClickListener(reportActionButton)
            }
        } else {
            reportActionButton.setOnClickListener { exportToPdf() }
            reportActionButton.setText(R.string.report_activity_action_button_send_report_text)
        }
    }

    private fun setReportActionButtonClickListener(actionButton: ActionButton) {
        actionButton.setOnClickListener {
            EventsHelper.sendEventWithAttrs(
                "Add Med Button Tapped",
                listOf(EventsConstants.EmptyState.PAIR_SOURCE_REPORT_SCREEN)
            )
            // Chooses between the template flow and the wizard; the template flow is started for a
            // result, so a RESULT_OK return reloads the list in onActivityResult.
            if (AddMedHelper.showNewAddMed(this@ReportActivity)) {
                ScreenNodeDataHolder.initDefault(this, null)
                startActivityForResult(
                    Intent(this, TemplateFlowActivity::class.java),
                    REQUEST_RETURN_DESTINATION
                )
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            } else {
                openAddMedicineWizardScreen(this@ReportActivity, "ReportActivity")
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Called by ReportFilterDialog with the chosen medicine, its index and the period. The
     * comparison runs before currentTimePeriodDays is overwritten, so tracking fires only on a
     * real period change.
     */
    override fun onApply(medicineIndex: Int, medicine: Medicine, daysInterval: Int) {
        if (currentTimePeriodDays != daysInterval) {
            // only log event for report dialog interval change
            AloomaWrapper.trackUserEvent("switch report period", daysInterval.toString())
        }

        currentMedicine = medicine
        savedMedSelectionIndex = medicineIndex
        currentTimePeriodDays = daysInterval

        reloadData()
    }

    override fun getReportUser(): User {
        return super.getCurrentUser()
    }

    /**
     * Header texts update right away, while the adherence circle is updated later through
     * onAdherenceChange.
     */
    private fun reloadData() {
        adherenceTitle!!.text = getTimePeriodTitle(currentTimePeriodDays, this)
        adherenceSubTitle!!.text = getTimePeriodValues(currentTimePeriodDays, this)

        viewModel.updateReportList(FetchReportListParams(currentUser, currentTimePeriodDays, currentMedicine))
    }

    /**
     * Unlike reloadData it leaves the header texts alone, and it resets the selection index to 0
     * while keeping currentMedicine.
     */
    private fun reloadItemList() {
        savedMedSelectionIndex = 0
        viewModel.updateReportList(FetchReportListParams(currentUser, currentTimePeriodDays, currentMedicine))
    }

    /**
     * Requests the report each time the activity becomes visible, so returning from other screens
     * shows fresh data; on first launch this follows the request made in onCreate.
     */
    override fun onStart() {
        super.onStart()
        viewModel.updateReportList(FetchReportListParams(currentUser, currentTimePeriodDays, currentMedicine))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.report_menu, menu)
        return true
    }

    /**
     * The dialog receives the saved index and period so it opens on the current selection; its
     * choice comes back through onApply.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.filter -> {
                ReportFilterDialog.newInstance(savedMedSelectionIndex, currentTimePeriodDays).show(
                    fragmentManager, ReportFilterDialog::class.java.simpleName
                )
            }
            R.id.report_btn_export -> performExportReport()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The keys match those read back in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable("savedUser", user)
        outState.putSerializable("currentMedicine", currentMedicine)
        outState.putInt("currentMedicineIndex", savedMedSelectionIndex)
        outState.putInt("currentTimePeriodDays", currentTimePeriodDays)

        super.onSaveInstanceState(outState)
    }

    /**
     * Event bus subscriber for the adherence percentage; the first load calls setProgress with an
     * extra 900 argument, and later changes use the one-argument form.
     */
    @Subscribe
    fun onAdherenceChange(e: ReportAdherenceChangeEvent) {
        if (e.firstTimeLoad) {
            adherenceView!!.setProgress(e.percent, 900)
        } else {
            adherenceView!!.setProgress(e.percent)
        }
    }

    /**
     * Reads the report LiveData's current value; any non-Success result leaves the list null and
     * nothing is exported. An exception while reading shows a retry toast and also skips the
     * export.
     */
    private fun performExportReport() {
        var scheduledPeriodItems: List<ScheduleItem>? = null
        try {
            scheduledPeriodItems = when (val reportResult = viewModel.reportListResult.value) {
                is Result.Success -> {
                    reportResult.data.scheduledPeriodItems
                }
                else -> {
                    null
                }
            }
        } catch (ex: Exception) {
            Mlog.e("report", "error getting loaded items", ex)
            Toast.makeText(this, R.string.message_pleasetryagain, Toast.LENGTH_SHORT).show()
        }

        // send excel file
        // step 1: create excel file
        // step 2: launch chooser intent
        if (scheduledPeriodItems != null) {
            val excelHelper = ExcelHelper(applicationContext)
            val medName = if (currentMedicine != null) currentMedicine!!.name else ""

            // clean up old files in reports directory
            ExcelHelper.deleteFilesFromDir(ExcelHelper.getReportsFile(this))
            // The spreadsheet covers the loaded items, the user, the medicine name and the period;
            // a null file ends the export without a message.
            val file = excelHelper.createExcelReport(this, scheduledPeriodItems, user, medName, currentTimePeriodDays)
            if (file != null) {
                // The subject line is the report_filename string formatted with the app name.
                sendViaEmail(file, getString(R.string.report_filename, getString(R.string.app_inapp_name)))
            }
        }
    }

    /**
     * Logs the tap with this screen's readable name, then opens the PDF send screen with a
     * "sentFrom" extra of "report".
     */
    fun exportToPdf() {
        EventsHelper.sendReportButtonTapEvent(screenName.readableScreenName)
        val pdfDestinationIntent = Intent(applicationContext, SendReportActivity::class.java)
        pdfDestinationIntent.putExtra("sentFrom", "report")
        startActivity(pdfDestinationIntent)
    }

    /**
     * Offer user to share report through email and external activities.
     *
     * @param pAttachmentFile    file to share in EXCEL format.
     * @param pSubjectLine       subject line of the email.
     */
    fun sendViaEmail(pAttachmentFile: File, pSubjectLine: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "application/excel"

        val sentVia = StringBuilder()
        sentVia.append("\n\n\n")
        sentVia.append(
            getString(
                R.string.sent_via_footer_text,
                getString(R.string.report_send_footerlink), getString(R.string.app_inapp_name)
            )
        )

        // The user's address is used only when it is non-empty and has '@' after its first
        // character; otherwise an empty recipient is passed. Example: "a@b" is kept, "@b" is not.
        var safeEmail = ""
        val email = applicationContext.defaultUser.email
        if (!TextUtils.isEmpty(email) && email.indexOf('@') > 0) {
            safeEmail = email
        }

        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(safeEmail))
        intent.putExtra(Intent.EXTRA_SUBJECT, pSubjectLine)
        intent.putExtra(Intent.EXTRA_TEXT, sentVia.toString())
        // wrap file object into a content URI before passing it along an intent
        val reportUri = FileProvider.getUriForFile(this, "com.zallavia.android.maestrolink.fileprovider", pAttachmentFile)
        intent.putExtra(Intent.EXTRA_STREAM, reportUri)
        val chooser = Intent.createChooser(intent, "Select email application.")
        // SEND_EXCEL has the same value as REQUEST_CODE_TAKE_DIALOG, and onActivityResult doesn't
        // check the code, so an OK result from the chooser also reloads the list.
        startActivityForResult(chooser, SEND_EXCEL)
    }

    /**
     * Both arguments are ignored; any item change reloads the whole list.
     */
    fun updateItem(item: ScheduleItem, actionType: ItemActionType) {
        reloadItemList()
    }

    /**
     * Passes the blurred snapshot, which is still null if this runs before the first layout.
     */
    fun showTakeDialogUi(view: View, item: ScheduleItem) {
        TakeDialogActivity.ScreenHelper.startTakeDialogActivityForResult(
            this,
            mBlurImageByteArray,
            item.id,
            "report screen",
            REQUEST_CODE_TAKE_DIALOG
        )
    }

    /**
     * The request code isn't checked: an OK result from the take dialog, the add-medicine flow or
     * the share chooser all reload the list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (RESULT_OK == resultCode) {
            reloadItemList()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun getScreenName(): Screen {
        return Screen.REPORT
    }

    override fun isEventShouldSend(): Boolean {
        return true
    }

    companion object {
        val TAG = ReportActivity::class.java.simpleName
        /**
         * Request codes for the take dialog and the template flow; onActivityResult treats them
         * all alike.
         */
        private val REQUEST_CODE_TAKE_DIALOG = 1
        private val REQUEST_RETURN_DESTINATION = 2

        val EXTRA_ACTIVITY_TITLE = "extra_activity_title"

        val ARG_TIME_PERIOD = "ARG_TIME_PERIOD"
        val SEND_EXCEL = 1

        /**
         * Maps only the four preset periods; any other value, such as 14, returns null, and the
         * title view then shows no text.
         */
        fun getTimePeriodTitle(days: Int, ctx: Context): String? {
            return when (days) {
                0 -> ctx.getString(R.string.title_adherence_daily)
                7 -> ctx.getString(R.string.title_adherence_weekly)
                30 -> ctx.getString(R.string.title_adherence_monthly)
                365 -> ctx.getString(R.string.title_adherence_yearly)
                else -> null
            }
        }

        /**
         * "to" is moved back by days, so it is the range start and "from" (now) the end. Example:
         * days 7 on the 10th gives a range from the 3rd to today; days 0 returns an empty string
         * even though a range is computed.
         */
        fun getTimePeriodValues(days: Int, ctx: Context): String {
            val from = Calendar.getInstance()
            val to = Calendar.getInstance()
            to.add(Calendar.DAY_OF_MONTH, -days)

            val adTitle = DateHelper.getDatesRangeFormat(ctx, to, from)
            return if (days == 0) "" else adTitle
        }
    }
}
