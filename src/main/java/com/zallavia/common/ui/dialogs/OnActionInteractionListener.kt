package com.zallavia.common.ui.dialogs

// Use this for positive and negative action implementations
interface OnActionInteractionListener {
    /**
     * Receives the action name from Config.positiveAction or negativeAction, not the config TAG.
     */
    fun onActionClick(action: String)
}
