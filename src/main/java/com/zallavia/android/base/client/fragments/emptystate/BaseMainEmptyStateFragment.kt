/*
 * Base for main-screen fragments that switch between their own content and a shared empty-state
 * panel with a Lottie animation, title and description. onCreateView inflates the common frame and
 * places the subclass's contentView layout inside its content container. showContent and
 * setEmptyState then toggle which of the two containers is visible.
 */
package com.zallavia.android.base.client.fragments.emptystate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.airbnb.lottie.LottieAnimationView
import com.zallavia.android.base.addmed.screens.views.ActionButton
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.FragmentBaseEmptyStateBinding
import com.zallavia.common.ui.BaseMainFragment
import com.zallavia.model.utils.TestsHelper

abstract class BaseMainEmptyStateFragment : BaseMainFragment() {

    private var mLottieView: LottieAnimationView? = null
    var actionButton: ActionButton? = null
    /**
     * Assigned in onCreateView; showContent and setEmptyState throw if they are called before
     * then.
     */
    lateinit var binding: FragmentBaseEmptyStateBinding

    abstract val contentView: Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_base_empty_state, container, false)
        LayoutInflater.from(context).inflate(contentView, binding.fragmentContentContainer, true)

        mLottieView = binding.root.findViewById(R.id.lottie_view)
        actionButton = binding.root.findViewById(R.id.action_button)

        return binding.root
    }

    fun showContent() {
        binding.fragmentContentContainer.visibility = View.VISIBLE
        binding.emptyStateContainer.visibility = View.GONE
    }

    fun setEmptyState(config: EmptyStateConfig) {
        // The event is sent on every call, even when the same config is shown again.
        config.sendEmptyStateEnteredEvent()
        binding.fragmentContentContainer.visibility = View.GONE
        binding.emptyStateContainer.visibility = View.VISIBLE

        if (!TestsHelper.isTestMode(context)) {
            mLottieView?.apply {
                setAnimation(config.animationName)
                // Skipped in test mode; playback is posted so that it starts after the current
                // work on the UI thread.
                post {
                    playAnimation()
                }
            }
        }

        binding.tvTitle.setText(config.title)
        binding.tvDescription.setText(config.description)
    }
}
