package com.zallavia.android.base.activities.lauchers

/**
 * Marker type with no members, implemented by AddMedScreenLauncher.
 */
interface AsyncScreenLauncher
