/*
 * Shows the filtered measurement rows in a ListView and routes taps either to an upgrade screen or
 * to the details screen for the tapped measurement's type. The adapter is created empty in
 * onCreateView and then filled from the activity's MeasurementsViewModel, which this fragment
 * observes once the activity is created. onCreateView runs first, so the adapter exists before the
 * observer can fire.
 */
package com.zallavia.android.base.activities.meassurements

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.zallavia.android.base.activities.MeasurementDetailsActivity
import com.zallavia.android.base.activities.MeasurementUpgradeActivity
import com.zallavia.android.base.client.adapters.MeasurementsListAdapter
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.managerobjects.MeasurementsManager
import com.zallavia.android.base.usecase.Result
import com.zallavia.android.base.utils.MeasurementsUtils
import com.zallavia.android.maestrolink.R
import com.zallavia.model.measurements.Measurement

import java.util.ArrayList

class MeasurementsListFragment : Fragment(), AdapterView.OnItemClickListener {

    private var mListView: ListView? = null
    private var mMeasurementsList: ListView? = null
    private var mMeasurementsManager: MeasurementsManager? = null
    private var mListAdapter: MeasurementsListAdapter? = null

    lateinit var viewModel: MeasurementsViewModel

    /**
     * Rows are looked up through the adapter and cast to Measurement. The type is passed as
     * MEASUREMENT_TYPE to whichever screen MeasurementsUtils.needUpgrade picks.
     */
    override fun onItemClick(adapter: AdapterView<*>, currentView: View, position: Int, id: Long) {
        val selectedView = adapter.adapter.getItem(position)
        val measurement = (selectedView as Measurement)
        EventsHelper.sendAddMeasurement(context)
        if (MeasurementsUtils.needUpgrade(measurement.type)) {
            val intent = Intent(context, MeasurementUpgradeActivity::class.java)
            intent.putExtra("MEASUREMENT_TYPE", measurement.type)
            startActivity(intent)
        } else {
            val intent = Intent(context, MeasurementDetailsActivity::class.java)
            intent.putExtra("MEASUREMENT_TYPE", measurement.type)
            startActivity(intent)
        }
    }



    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mMeasurementsManager = MeasurementsManager(activity)


        // No factory is given here, so this returns the instance the activity already created in
        // its own ViewModelStore, and both share one result stream.
        viewModel = ViewModelProvider(context as FragmentActivity)
            .get(MeasurementsViewModel::class.java)


        viewModel.measurementListResult.observe(this, Observer { result ->
            if (result is Result.Success) {
                val successResult: Result.Success<List<Any>> = result
                // Empty results are ignored and the previous rows stay; in that case the activity
                // swaps this fragment for the empty state.
                if (!successResult.data.isEmpty()) {
                    mListAdapter!!.updateList(successResult.data)
                }
            }
        })

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_measurements_list, container, false)
        mListView = rootView.findViewById(R.id.list_view)
        mListView!!.onItemClickListener = this
        mMeasurementsList = rootView.findViewById(R.id.list_view)
        // The adapter starts with an empty list and gets its rows only through updateList.
        mListAdapter = MeasurementsListAdapter(context, ArrayList())
        mListView!!.adapter = mListAdapter

        return rootView
    }

}
