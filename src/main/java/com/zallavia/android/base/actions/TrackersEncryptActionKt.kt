package com.zallavia.android.base.actions

/**
 * Top-level, so it is visible to every file in this package as TAG.
 */
val TAG = TrackersEncryptAction::class.simpleName
