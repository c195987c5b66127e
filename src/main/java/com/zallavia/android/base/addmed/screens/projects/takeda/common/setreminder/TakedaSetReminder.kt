/*
 * Pairs a reminder time, which may be null, with a required dosage, compared by value.
 */
package com.zallavia.android.base.addmed.screens.projects.takeda.common.setreminder

import com.zallavia.android.base.addmed.screens.dosingtimes.Dosage
import com.zallavia.android.base.addmed.screens.dosingtimes.Time

data class TakedaSetReminder(var time: Time?, var dosage: Dosage)
