/*
 * Display contract that IntermediateState.applyTo fills: reminder visibility and date, title and
 * description, and a running or stopped animation.
 */
package com.zallavia.android.base.client.fragments.emptystate

import java.util.Date

interface EmptyStateView {
    fun setReminderVisibility(visibility: Int)
    fun setReminderDate(date: Date?)
    fun setTitle(titleRes: Int)
    fun setDescription(descriptionRes: Int)
    fun animateWithLottieAnimator(config: EmptyStateConfig)
    fun showStoppedAnimation(config: EmptyStateConfig)
}
