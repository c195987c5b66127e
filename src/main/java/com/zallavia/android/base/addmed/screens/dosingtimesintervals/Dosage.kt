/*
 * Plain holder for a dosage amount and its unit, both nullable and mutable.
 */
package com.zallavia.android.base.addmed.screens.dosingtimesintervals

data class Dosage(
    var value: Float?,
    var type: String?
)
