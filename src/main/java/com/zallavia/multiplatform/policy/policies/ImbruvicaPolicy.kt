/*
 * Matches any medicine data whose tags contain the stored tag, ignoring case, and returns a new
 * medicine policy object when asked.
 */
package com.zallavia.multiplatform.policy.policies

import com.zallavia.multiplatform.policy.medicine.ImbruvicaMesMedicinePolicy
import com.zallavia.multiplatform.policy.model.MesMedicinePolicy
import com.zallavia.multiplatform.policy.model.MesPolicy

public class ImbruvicaPolicy : MesPolicy {

    private val userTag = "PCYC_US_IMB"

    override fun isCorrectPolicy(
        extId: String?,
        medName: String?,
        tags: String?,
        country: String?,
        language: String?
    ): Boolean {
        // extId, medName, country and language are never read, so locale has no effect. A null
        // tags gives false.
        return tags?.contains(other = this.userTag, ignoreCase = true) == true
    }

    override fun getMedicinePolicy(): MesMedicinePolicy = ImbruvicaMesMedicinePolicy()

}
