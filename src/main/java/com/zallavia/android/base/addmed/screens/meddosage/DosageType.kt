/*
 * Holds one dosage option: a key paired with its display text.
 */
package com.zallavia.android.base.addmed.screens.meddosage

data class DosageType(var key: String, var type: String)
