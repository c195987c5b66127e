/*
 * Mutable dosage made of a Float amount, which defaults to zero, and a String type.
 */
package com.zallavia.android.base.addmed.dataclasses.med

data class Dosage(var value: Float = 0F, var type: String = "")
