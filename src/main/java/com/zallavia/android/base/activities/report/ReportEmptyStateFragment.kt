/*
 * Shows the report's empty-state screen for the config stored in its arguments, with an animation
 * in portrait only. It fetches ReportViewModel from the hosting activity and picks its title and
 * description on each successful result. When hasScheduledItems is true it uses fixed empty-list
 * texts; otherwise it uses the config's own texts. newInstance is how the config is supplied.
 */
package com.zallavia.android.base.activities.report

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.zallavia.android.base.client.fragments.emptystate.EmptyStateConfig
import com.zallavia.android.base.client.fragments.emptystate.EmptyStateFragment
import com.zallavia.android.base.client.fragments.emptystate.sendEmptyStateEnteredEvent
import com.zallavia.android.base.usecase.Result
import com.zallavia.android.maestrolink.R
import kotlin.jvm.JvmStatic

class ReportEmptyStateFragment : EmptyStateFragment() {

    lateinit var viewModel: ReportViewModel

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The arguments must hold a config under CONFIG_KEY, as newInstance sets it, and the
        // entered event is sent each time the view is created.
        config = arguments!!.getSerializable(CONFIG_KEY) as EmptyStateConfig
        config.sendEmptyStateEnteredEvent()

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_empty_state, container, false)

        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            binding.lottieView.also { lottieView ->
                lottieView.setAnimation(config.animationName)
                // Starting playback through post defers it until after onCreateView returns.
                lottieView.post { lottieView.playAnimation() }
            }
        } else {
            binding.lottieView.visibility = View.GONE
        }

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // This lookup has no factory, so the activity must already have created the view model,
        // which ReportActivity does in onCreate. The observer is tied to the view lifecycle, so it
        // stops when the view is destroyed.
        viewModel = ViewModelProvider(context as FragmentActivity).get(ReportViewModel::class.java)
        viewModel.reportListResult.observe(viewLifecycleOwner, { result ->
            if (result is Result.Success) {
                if (result.data.hasScheduledItems) {
                    binding.tvTitle.setText(R.string.empty_report_list_title)
                    binding.tvDescription.setText(R.string.empty_report_list_description)
                } else {
                    binding.tvDescription.setText(config.description)
                    binding.tvTitle.setText(config.title)
                }
            }
        })
    }

    companion object {
        const val CONFIG_KEY = "CONFIG_KEY"

        @JvmStatic
        fun newInstance(config: EmptyStateConfig) =
            ReportEmptyStateFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(CONFIG_KEY, config)
                }
            }
    }
}
