/*
 * Pairs a scheduler status and optional message with a possibly missing policy.
 */
package com.zallavia.multiplatform.policy.model

import com.zallavia.multiplatform.scheduler.SchedulerResultType

data class SchedulerMedPolicyResult(val status: SchedulerResultType, val message:String?, val medicinePolicy: MesMedicinePolicy?)
