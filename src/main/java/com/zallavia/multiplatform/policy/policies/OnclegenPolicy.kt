/*
 * Matches any medicine data whose tags contain the stored tag, ignoring case, and returns a new
 * medicine policy object on request.
 */
package com.zallavia.multiplatform.policy.policies

import com.zallavia.multiplatform.policy.medicine.OnclegenMesMedicinePolicy
import com.zallavia.multiplatform.policy.model.MesMedicinePolicy
import com.zallavia.multiplatform.policy.model.MesPolicy

public class OnclegenPolicy : MesPolicy {

    private val userTag = "ONCLE_DEMO"

    override fun isCorrectPolicy(
        extId: String?,
        medName: String?,
        tags: String?,
        country: String?,
        language: String?
    ): Boolean {
        // Only tags is read, so extId, name, country and language never affect the answer. A null
        // tags gives false.
        return tags?.contains(other = this.userTag, ignoreCase = true) == true
    }

    override fun getMedicinePolicy(): MesMedicinePolicy = OnclegenMesMedicinePolicy()

}
