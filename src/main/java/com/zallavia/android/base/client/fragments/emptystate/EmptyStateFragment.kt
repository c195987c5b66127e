/*
 * Shows a full-screen empty state whose title, description and Lottie animation come from a
 * serialized EmptyStateConfig. newInstance stores the config in the arguments under CONFIG_KEY,
 * and onCreateView reads it back, sends its entry event, inflates the data-bound layout and fills
 * it.
 */
package com.zallavia.android.base.client.fragments.emptystate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.FragmentEmptyStateBinding
import com.zallavia.model.utils.TestsHelper

open class EmptyStateFragment : Fragment() {
    internal lateinit var binding: FragmentEmptyStateBinding
    internal lateinit var config: EmptyStateConfig

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Throws if the fragment was not created through newInstance, because arguments would be
        // null or hold no config.
        config = arguments!!.getSerializable(CONFIG_KEY) as EmptyStateConfig
        config.sendEmptyStateEnteredEvent()
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_empty_state, container, false)
        // Only the animation is skipped in test mode, and the title and description are still set.
        if (!TestsHelper.isTestMode(context)) {
            binding.lottieView.run {
                setAnimation(config.animationName)
                // Playback is posted to the view's queue instead of being started inline.
                post { playAnimation() }
            }
        }
        binding.tvTitle.setText(config.title)
        binding.tvDescription.setText(config.description)
        return binding.root
    }

    companion object {
        const val CONFIG_KEY = "CONFIG_KEY"

        @JvmStatic
        fun newInstance(config: EmptyStateConfig): EmptyStateFragment {
            return EmptyStateFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(CONFIG_KEY, config)
                }
            }
        }
    }
}
