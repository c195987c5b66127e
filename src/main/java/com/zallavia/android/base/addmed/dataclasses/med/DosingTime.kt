/*
 * Pairs a Time with its Dosage and an optional, nullable day-part label.
 */
package com.zallavia.android.base.addmed.dataclasses.med

data class DosingTime(var time: Time, var dosage: Dosage, var dayPart: String?)
