/*
 * Lists refills under per-day headers, with a spinner that filters them by medicine name. The
 * fragment observes the activity-scoped RefillViewModel. Each non-empty result rebuilds the
 * spinner entries, an "All" label plus each distinct medicine name, and refills the list adapter
 * with header and data items. Choosing a spinner entry filters the last received list again, with
 * position 0 meaning no filter. The views and adapters are created in onViewCreated and the
 * observer uses them, so results have to be delivered after the view exists.
 */
package com.zallavia.android.base.activities.refill

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.ListFragment
import androidx.lifecycle.ViewModelProvider
import com.zallavia.android.base.client.adapters.RefillAdapter
import com.zallavia.android.base.client.adapters.SimpleSpinnerTextAdapterDarkDropPad
import com.zallavia.android.base.usecase.Result
import com.zallavia.android.maestrolink.R
import com.zallavia.common.helpers.TimeHelper
import com.zallavia.model.dataobject.Refill
import java.util.Calendar
import java.util.Date

class RefillListFragment : ListFragment() {

    private var mMedsSpinner: Spinner? = null
    private var mAdapter: RefillAdapter? = null
    lateinit var mSpinnerAdapter: SimpleSpinnerTextAdapterDarkDropPad

    private lateinit var viewModel: RefillViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Using the host activity as the owner returns the instance RefillActivity already created
        // through its factory, not a separate one.
        viewModel = ViewModelProvider(context as FragmentActivity).get(RefillViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_refill, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mMedsSpinner = view.findViewById(R.id.meds_spinner) as Spinner

        mAdapter = RefillAdapter(activity)
        mAdapter!!.clear()

        mSpinnerAdapter = SimpleSpinnerTextAdapterDarkDropPad(context)
        mMedsSpinner!!.adapter = mSpinnerAdapter
        // Starts on entry 0, which becomes the "All" label once setSpinner supplies the data.
        mMedsSpinner!!.setSelection(0)

        listAdapter = mAdapter

        viewModel.refillLiveData.observe(viewLifecycleOwner) {
            when(it) {
                is Result.Success -> {
                    val list = it.data

                    // An empty result leaves the current rows as they are, because the activity
                    // switches to the empty-state fragment instead.
                    if (list.isNotEmpty()) {
                        mAdapter?.clear()
                        mMedsSpinner!!.visibility = View.VISIBLE

                        // The spinner listener captures this list, so filtering always works on
                        // the most recent result.
                        setSpinner(getMedsList(list),list)
                        mMedsSpinner!!.setSelection(0)

                        val dataList = buildRefillList(list)

                        mAdapter!!.addAll(dataList!!)
                    }
                }
                else -> {}
            }
        }
    }

    private fun setSpinner(medsList : List<String>, data: List<Refill>) {
        mSpinnerAdapter.setData(medsList)

        // A new listener replaces the previous one on every result, so an older list is never
        // filtered.
        this.mMedsSpinner!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                onMedsSpinnerItemSelected(parent, position, data)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
    }

    private fun onMedsSpinnerItemSelected(parent: AdapterView<*>, position: Int, data: List<Refill>) {
        var list: ArrayList<RefillListItem>? = null
        // Position 0 is the "All" label that getMedsList puts first, so every refill is shown.
        if (position == 0) {
            list = buildRefillList(filterList(null,data))
        } else {
            val medicineItem = parent.adapter.getItem(position)
            list = buildRefillList(filterList(medicineItem as String,data))
        }

        mAdapter!!.clear()
        mAdapter!!.addAll(list!!)
    }

    private fun filterList(constraint: String?, data: List<Refill>): List<Refill> {
        // A null or empty constraint returns the data unchanged. Otherwise a case-insensitive name
        // match keeps the matching refills in their original order.
        if (TextUtils.isEmpty(constraint)) {
            return data
        }
        val filteredList = ArrayList<Refill>()
        val iterator = data.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.group.medicine.name.equals(constraint!!, ignoreCase = true)) {
                filteredList.add(item)
            }
        }
        return filteredList
    }

    /**
     * Walks the newest-first list and adds a header before the first refill and whenever a refill
     * falls on a different calendar day from the one before it. For example, refills on Mon, Mon
     * and Sun give header, item, item, header, item. Null or empty input returns null.
     */
    private fun buildRefillList(refillList: List<Refill>?): ArrayList<RefillListItem>? {
        if (refillList == null || refillList.isEmpty())
            return null

        val resultList = ArrayList<RefillListItem>()

        // The first header uses the first refill's date, so the first loop pass compares a day
        // with itself and adds no second header.
        var lastDate = refillList[0].date
        resultList.add(RefillListItem(RefillListItem.TYPE_HEADER, null, lastDate))

        for (refill in refillList) {
            val currentDate = Calendar.getInstance()
            currentDate.timeInMillis = refill.date.time
            val lastDateCal = Calendar.getInstance()
            lastDateCal.timeInMillis = lastDate.time
            if (!TimeHelper.isSameDay(currentDate, lastDateCal)) {
                val itemHeader = RefillListItem(RefillListItem.TYPE_HEADER, null, refill.date)
                resultList.add(itemHeader)
            }
            val item = RefillListItem(RefillListItem.TYPE_DATA, refill, null)
            resultList.add(item)
            lastDate = refill.date
        }

        return resultList
    }

    private fun getMedsList(refillList: List<Refill>): List<String> {
        val medsList = ArrayList<String>()
        // The map works as a seen-set, so each medicine name is listed once, at its first
        // occurrence.
        val checkList = HashMap<String, String>()

        val allString: String = getString(R.string.label_all)
        medsList.add(0,allString)

        for (refill in refillList) {
            val name = refill.group.medicine.name
            if (!checkList.containsKey(name)) {
                medsList.add(name)
                checkList[name] = name
            }
        }

        return medsList
    }

    /**
     * Data rows carry mRefill and header rows carry mDate; mType says which kind a row is.
     */
    class RefillListItem(var mType:Int,var mRefill : Refill?, var mDate: Date?) {

        override fun toString(): String {
            return if (mRefill != null) mRefill!!.toString() else super.toString()
        }

        companion object {

            val TYPE_DATA = 0
            val TYPE_HEADER = 1
        }
    }
}
