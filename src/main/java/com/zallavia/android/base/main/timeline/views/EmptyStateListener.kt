/*
 * Declares how an owner registers a callback that receives an EmptyStateConfig, which may be null.
 */
package com.zallavia.android.base.main.timeline.views

import com.zallavia.android.base.client.fragments.emptystate.EmptyStateConfig

interface EmptyStateListener {
    fun stateCallback(callback: Callback?)

    fun interface Callback {
        fun onEmptyStateApplied(config: EmptyStateConfig?)
    }
}
