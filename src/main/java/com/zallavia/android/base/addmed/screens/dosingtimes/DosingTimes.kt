package com.zallavia.android.base.addmed.screens.dosingtimes

/**
 * [DosingTimes] holds list of [DosingTime]s
 *
 */
data class DosingTimes(var dosingTimes: List<DosingTime>) {
}
