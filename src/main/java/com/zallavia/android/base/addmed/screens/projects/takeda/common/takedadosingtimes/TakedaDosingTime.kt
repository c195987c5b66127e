/*
 * Holds one dosing entry: an optional time with its dosage, compared by value.
 */
package com.zallavia.android.base.addmed.screens.projects.takeda.common.takedadosingtimes

import com.zallavia.android.base.addmed.screens.dosingtimes.Dosage
import com.zallavia.android.base.addmed.screens.dosingtimes.Time

data class TakedaDosingTime(var time: Time?, var dosage: Dosage)
