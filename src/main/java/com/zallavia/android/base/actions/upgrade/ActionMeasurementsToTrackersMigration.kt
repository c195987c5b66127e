package com.zallavia.android.base.actions.upgrade

/**
 * Preference key naming the flag that decides whether the measurements migration still has to run.
 */
private const val SHOULD_RUN_MIGRATION_PREFERENCE = "SHOULD_RUN_MEASUREMENTS_MIGRATION"

private val TAG = ActionMeasurementsToTrackersMigration::class.simpleName
