package com.zallavia.room.ui.custom_views.input_card.controllers

/**
 * Log tag taken from the simple class name.
 */
private val TAG = ImageInputController::class.simpleName
