/*
 * Matches medicine data on any one of three identifiers, provided country and language also agree.
 * The identifiers are extId equal to the stored id, medName containing the stored name, or tags
 * containing the stored tag. Name, tag, country and language ignore case, while extId must match
 * exactly.
 */
package com.zallavia.multiplatform.policy.policies

import com.zallavia.multiplatform.policy.medicine.CosentyxMesMedicinePolicy
import com.zallavia.multiplatform.policy.model.MesMedicinePolicy
import com.zallavia.multiplatform.policy.model.MesPolicy

public class CosentyxPolicy : MesPolicy {

    private val extId = "us:novartis:1"
    private val medName = "cosentyx"
    private val userTag = "NOVARTIS_US_COS"
    private val country = "US"
    private val language = "en"

    override fun isCorrectPolicy(
        extId: String?,
        medName: String?,
        tags: String?,
        country: String?,
        language: String?
    ): Boolean {
        // The grouped ORs are evaluated first, then both locale checks must hold. A null extId
        // never equals the stored string, so null inputs simply fall through to the medName and
        // tags tests.
        return (this.extId == extId
                || medName?.contains(other = this.medName, ignoreCase = true) == true
                || tags?.contains(other = this.userTag, ignoreCase = true) == true)
                && this.country.equals(country, ignoreCase = true)
                && this.language.equals(language, ignoreCase = true)
    }

    override fun getMedicinePolicy(): MesMedicinePolicy = CosentyxMesMedicinePolicy()

}
