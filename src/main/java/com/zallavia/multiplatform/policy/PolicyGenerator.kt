package com.zallavia.multiplatform.policy

import com.zallavia.multiplatform.policy.model.SchedulerMedPolicyResult
import com.zallavia.multiplatform.scheduler.SchedulerResultType

class PolicyGenerator {

    /**
     * get the policy for this medication, or a not supported result when none matches
     */
    fun getMedPolicy(
        extId: String?,
        medName: String?,
        tags: String?,
        country: String?,
        language: String?
    ): SchedulerMedPolicyResult {
        // A fresh PolicyPicker is built per call, and all the arguments are passed through as
        // given, nulls included.
        val policy = PolicyPicker().pickPolicy(extId, medName, tags, country, language)
        // there is no default policy, so it returns not supported when no policy is found
        if (policy == null) {
            // NOT_SUPPORTED carries a message naming the extId. It reads "null" when extId is
            // absent, and the policy payload is null.
            return SchedulerMedPolicyResult(
                SchedulerResultType.NOT_SUPPORTED,
                "No policy found for med with extId $extId",
                null
            )
        }
        // On success the message is null and only the matched policy's medicinePolicy is returned,
        // not the MesPolicy itself.
        return SchedulerMedPolicyResult(SchedulerResultType.SUCCESS, null, policy.getMedicinePolicy())
    }
}
