/*
 * Window length added to now or a start date for until dates.
 */
package com.zallavia.multiplatform.scheduler.strategy

const val CONTINUES_NUM_OF_DAYS = 32L
