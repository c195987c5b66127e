/*
 * Decides from tags, country and language whether medicine data belongs here, and hands out a
 * fresh medicine policy object on request. The two methods share only the constant fields, so
 * neither depends on the other having been called.
 */
package com.zallavia.multiplatform.policy.policies

import com.zallavia.multiplatform.policy.medicine.AduhelmMesMedicinePolicy
import com.zallavia.multiplatform.policy.model.MesMedicinePolicy
import com.zallavia.multiplatform.policy.model.MesPolicy

public class AduhelmPolicy : MesPolicy {

    private val tag = "BIOGEN_US_ADU"
    private val country = "US"
    private val language = "en"

    override fun isCorrectPolicy(
        extId: String?,
        medName: String?,
        tags: String?,
        country: String?,
        language: String?
    ): Boolean {
        // extId and medName are ignored. A null tags, country or language gives false. The tag is
        // found as a substring in any letter case, so a comma-joined tags string that holds it
        // among others still matches.
        return (tags?.contains(this.tag, ignoreCase = true) == true
                && this.country.equals(country, ignoreCase = true)
                && this.language.equals(language, ignoreCase = true))
    }

    override fun getMedicinePolicy(): MesMedicinePolicy = AduhelmMesMedicinePolicy()


}
