package com.zallavia.multiplatform.scheduler

/**
 * A point in time as whole seconds since the Unix epoch.
 */
typealias EpochSeconds = Long
