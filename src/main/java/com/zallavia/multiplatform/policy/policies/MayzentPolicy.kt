/*
 * Accepts medicine data on any one of three identifiers when country and language also agree. The
 * identifiers are exact extId, a medName containing the stored name, or tags containing the stored
 * tag. All comparisons but extId ignore case, and getMedicinePolicy always builds a new object.
 */
package com.zallavia.multiplatform.policy.policies

import com.zallavia.multiplatform.policy.medicine.MayzentMesMedicinePolicy
import com.zallavia.multiplatform.policy.model.MesMedicinePolicy
import com.zallavia.multiplatform.policy.model.MesPolicy

public class MayzentPolicy : MesPolicy {

    private val extId = "mayzent_extId"
    private val medName = "mayzent"
    private val tag = "NOVARTIS_US_MAY"
    private val country = "US"
    private val language = "en"

    override fun isCorrectPolicy(
        extId: String?,
        medName: String?,
        tags: String?,
        country: String?,
        language: String?
    ): Boolean {
        // && binds tighter than ||, so the parentheses make the locale checks apply to every
        // identifier. Example: tags holding the stored tag in lower case with the stored country
        // and language passes. The same tags with another language fails.
        return (this.extId == extId
                || medName?.contains(other = this.medName, ignoreCase = true) == true
                || tags?.contains(other = this.tag, ignoreCase = true) == true)
                && this.country.equals(country, ignoreCase = true)
                && this.language.equals(language, ignoreCase = true)
    }

    override fun getMedicinePolicy(): MesMedicinePolicy = MayzentMesMedicinePolicy()


}
