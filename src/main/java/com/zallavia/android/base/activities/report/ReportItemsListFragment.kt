/*
 * Shows a report as a list that mixes date header rows with scheduled-item rows, and broadcasts an
 * adherence percentage for the same data. In onActivityCreated the fragment is injected, builds
 * its adapter and observes the ReportViewModel scoped to the hosting activity. Each successful
 * result replaces every adapter row and then runs calculateAdherence, which posts a
 * ReportAdherenceChangeEvent on the shared bus. The adapter picks a layout from each row's type
 * field and rebinds every field, including the click listener, whenever a view is reused. The
 * fragment is registered on that bus only between onStart and onStop.
 */
package com.zallavia.android.base.activities.report

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.ListFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zallavia.android.base.client.views.PillView
import com.zallavia.android.base.eventbus.ReportAdherenceChangeEvent
import com.zallavia.android.base.helpers.MedHelper
import com.zallavia.android.base.usecase.Result
import com.zallavia.android.base.utils.ItemUtils
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.di.AppComponentProvider
import com.zallavia.common.events.BusProvider
import com.zallavia.common.helpers.DateHelper
import com.zallavia.common.helpers.StringHelper
import com.zallavia.converters.ScheduleGroupConverter
import com.zallavia.converters.ScheduleItemConverter
import com.zallavia.core.helpers.AdheranceHelper
import com.zallavia.model.dataobject.ScheduleItem
import com.zallavia.multiplatform.scheduler.MesItemStatusTextGenerator
import com.zallavia.room.helpers.BindingAdapters
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import javax.inject.Inject

class ReportItemsListFragment : ListFragment() {

    private var mAdapter: ItemsListAdapter? = null

    @Inject
    lateinit var statusTextGenerator: MesItemStatusTextGenerator

    lateinit var viewModel: ReportViewModel

    /**
     * Set to false after the first adherence event, so only the first event posted by this
     * fragment instance reports a first-time load.
     */
    private var mFirstTimeLoad = true

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Injection has to happen before the adapter is built, because the adapter constructor
        // reads the lateinit statusTextGenerator.
        val context = requireContext().applicationContext
        (context as AppComponentProvider).appComponent.inject(this)

        mAdapter = ItemsListAdapter(context = requireContext(), statusTextGenerator)
        listAdapter = mAdapter
        listView.divider = null

        // The provider is keyed on the hosting activity rather than on this fragment, so the
        // fragment observes the same ReportViewModel instance the activity gets.
        viewModel = ViewModelProvider(this.context as FragmentActivity).get(ReportViewModel::class.java)

        viewModel.reportListResult.observe(viewLifecycleOwner, Observer { result ->
            if (result is Result.Success) {
                mAdapter!!.setData(result.data.uiAdaptedItems)
                calculateAdherence(result.data.scheduledPeriodItems)
            }
        })
    }

    private fun calculateAdherence(scheduledPeriodItems: List<ScheduleItem>) {
        // post the report's adherence; -1 when no item counts toward it
        val adherenceEvent = ReportAdherenceChangeEvent()
        // The helper fills this array as an out-parameter. Only slot 1 is read here: a value above
        // zero lets the returned percentage through, and 0 sends -1.
        val adherencePercent = IntArray(2)
        adherencePercent[0] = 0
        adherencePercent[1] = 0
        val adheranceHelper = AdheranceHelper()

        val calculatedAdherancePercentage = adheranceHelper.getCalculatedAdherancePercentage(scheduledPeriodItems, adherencePercent)
        if (adherencePercent[1] > 0) {
            adherenceEvent.percent = calculatedAdherancePercentage
        } else {
            adherenceEvent.percent = -1
        }

        adherenceEvent.firstTimeLoad = mFirstTimeLoad
        mFirstTimeLoad = false

        BusProvider.getInstance().post(adherenceEvent)
    }

    /**
     * One list row. type is TYPE_DATA (0) or TYPE_DATE_SEPARATOR (1). Separator rows need a
     * non-null date and data rows need a non-null item, because both are read with !!.
     */
    class ItemsListAdapterLine {
        var date: Date? = null
        var item: ScheduleItem? = null
        var type: Int = 0
    }

    inner class ItemsListAdapter(
            context: Context,
            private val statusTextGenerator: MesItemStatusTextGenerator
    ) : ArrayAdapter<ItemsListAdapterLine>(context, android.R.layout.simple_spinner_dropdown_item, ArrayList()) {

        private val inflater: LayoutInflater = LayoutInflater.from(context)
        private val bitmapCache = HashMap<String, Bitmap>()
        private val timeFormat = DateHelper.getTimeSimpleDateFormat()

        /**
         * ListView needs getItemViewType to return a value from 0 to 1 here, so every row type
         * must be one of the two constants.
         */
        override fun getViewTypeCount(): Int = 2

        private fun createDateSeparatorView(convertView: View?, data: ItemsListAdapterLine, parent: ViewGroup): View {
            // ListView only hands back a recycled view of the same view type, so a reused view
            // here is already a date header.
            val view = convertView
                    ?: inflater.inflate(R.layout.report_dateheader_line, parent, false)

            // Both row builders tag the view with its row. createDataView reads that tag to check
            // the type of a reused view.
            view.tag = data

            (view.findViewById<View>(R.id.report_dateheader_time) as TextView).text =
                    DateHelper.getRelativeDateFormat(context, data.date!!, true, false, Date())

            return view
        }

        private fun createDataView(convertView: View?, data: ItemsListAdapterLine, parent: ViewGroup): View {
            @Suppress("NAME_SHADOWING") var convertView = convertView
            if (convertView != null) {
                val holder = convertView.tag as ItemsListAdapterLine
                // This extra check means a reused view is kept only if its previous row was a data
                // row.
                if (holder.type != TYPE_DATA) {
                    convertView = null
                }
            }

            // if there is no convertView or it's not the right type (should be handled above)
            // just inflate a new view
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.report_pill_line, parent, false)
            }

            convertView!!.tag = data

            // Pill name
            val lblPillName = convertView
                    .findViewById<View>(R.id.report_pill_line_pillname) as TextView
            val itemName = data.item!!.group.medicine.name
            lblPillName.text = StringHelper.replaceRegisteredSign(itemName)

            // Pill view - clicking the row opens the take dialog
            val view = convertView
                    .findViewById<View>(R.id.report_pill_View) as PillView
            // The listener is replaced on every bind, so a reused row opens the item it shows now.
            // This requires the host activity to be a ReportActivity.
            convertView.setOnClickListener {
                val item = data.item!!
                (activity as ReportActivity).showTakeDialogUi(view, item)
            }

            // Pill dosage
            val lblPillDosage = convertView
                    .findViewById<View>(R.id.report_pill_dosage) as TextView

            val dosageStr = MedHelper.createItemStrengthText(data.item!!, context)

            // Dosage is hidden when the text is empty or when MedHelper.isCosentyxMed returns true
            // for the item's group.
            if (!TextUtils.isEmpty(dosageStr) && !MedHelper.isCosentyxMed(data.item!!.group)) {
                lblPillDosage.text = StringHelper.replaceRegisteredSign(dosageStr)
                lblPillDosage.visibility = View.VISIBLE
            } else {
                lblPillDosage.visibility = View.GONE
            }

            // Pill notes
            val lblPillNote = convertView
                    .findViewById<View>(R.id.report_pill_line_pill_notes) as TextView
            val notes = data.item!!.notes
            if (!TextUtils.isEmpty(notes)) {
                // Line breaks become spaces, so "a\nb" shows as "a b".
                lblPillNote.text = notes.replace(Regex("""\n"""), " ")
                lblPillNote.visibility = View.VISIBLE
            } else {
                lblPillNote.visibility = View.GONE
            }

            // pill view item
            view.setItem(data.item)

            // time
            val lblTime = convertView
                    .findViewById<View>(R.id.report_pill_line_time) as TextView
            lblTime.text = DateHelper.getTimeFormat(context, data.item!!.actualDateTime, timeFormat)

            view.contentDescription = ItemUtils.getItemContentDescription(data.item!!)

            val reportStatusTextView = convertView.findViewById<TextView>(R.id.report_status)

            // The status text generator takes DTOs, so the item and its group are converted first.
            // A null status text hides the view.
            val scheduleItemDto = ScheduleItemConverter.toDto(data.item)
            val scheduleGroupDto = ScheduleGroupConverter.toDto(data.item!!.group)

            val reportStatusText = statusTextGenerator.getReportStatusText(scheduleItemDto, scheduleGroupDto)
            reportStatusTextView.text = reportStatusText
            BindingAdapters.showHide(reportStatusTextView, reportStatusText != null)

            return convertView
        }


        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val data = getItem(position) as ItemsListAdapterLine
            val type = getItemViewType(position)
            var view: View? = convertView
            if (type == TYPE_DATA) {
                view = createDataView(view, data, parent)
            } else if (TYPE_DATE_SEPARATOR == type) {
                view = createDateSeparatorView(view, data, parent)
            }
            // A type other than 0 or 1 leaves view as convertView, and if that is null this
            // throws.
            return view!!
        }

        override fun getItemViewType(position: Int): Int {
            val data = getItem(position) as ItemsListAdapterLine
            return data.type
        }

        /**
         * Passing null just empties the list. Each add goes through ArrayAdapter, which notifies
         * the list by default.
         */
        fun setData(data: List<ItemsListAdapterLine>?) {
            clear()

            if (data != null) {
                data.forEach { add(it) }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with the unregister in onStop, so bus events reach this fragment
        // only while it is started.
        BusProvider.getInstance().register(this)
    }

    override fun onStop() {
        super.onStop()
        BusProvider.getInstance().unregister(this)
    }

    companion object {
        private val TAG: String = ReportItemsListFragment::class.java.simpleName

        /*
        Constants for the line types in the report list.
         */
        private const val TYPE_DATA = 0
        const val TYPE_DATE_SEPARATOR = 1
    }

}
