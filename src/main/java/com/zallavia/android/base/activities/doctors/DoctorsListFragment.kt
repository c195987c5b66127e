/*
 * Shows the doctors list inside DoctorListActivity. It takes the activity's DoctorsListViewModel,
 * observes its result and pushes each successful list into the adapter. Tapping a row opens
 * DoctorDetailsActivity with that Doctor as an extra.
 */
package com.zallavia.android.base.activities.doctors

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zallavia.android.base.usecase.Result
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.FragmentDoctorListBinding
import com.zallavia.model.dataobject.Doctor

class DoctorsListFragment : Fragment(), AdapterView.OnItemClickListener {

    private lateinit var viewModel: DoctorsListViewModel
    private lateinit var adapter: DoctorsListAdapter
    private lateinit var binding: FragmentDoctorListBinding


    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The clicked position maps directly to the adapter's item, which is passed on under
        // "existDoctor".
        val doctor = adapter.getItem(position)
        val i = Intent(context, DoctorDetailsActivity::class.java)
        i.putExtra("existDoctor", doctor)
        startActivity(i)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val activity = context as FragmentActivity
        // No factory is given here, so this relies on the activity having already created the view
        // model with DoctorListViewModelFactory.
        viewModel = ViewModelProvider(activity).get(DoctorsListViewModel::class.java)
        super.onCreate(savedInstanceState)
        // Only Success results update the adapter. Other results leave the current rows in place.
        viewModel.doctorsListResult.observe(this, Observer { result ->
            if (result is Result.Success) {
                adapter.updateList(result.data as List<Doctor>)
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_doctor_list, container, false)
        // The adapter starts with an empty list and is filled by updateList when a result arrives.
        adapter = DoctorsListAdapter(context!!, ArrayList())
        binding.doctorsList.adapter = adapter
        binding.doctorsList.onItemClickListener = this
        return binding.root
    }

    companion object {
        fun newInstance(): DoctorsListFragment {
            return DoctorsListFragment()
        }
    }
}
