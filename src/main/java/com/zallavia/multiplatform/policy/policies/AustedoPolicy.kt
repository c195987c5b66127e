/*
 * Accepts medicine data only when tags contain the stored tag and the country and language equal
 * the stored values, all compared without regard to case. getMedicinePolicy then returns a new
 * matching medicine policy.
 */
package com.zallavia.multiplatform.policy.policies

import com.zallavia.multiplatform.policy.medicine.AustedoMesMedicinePolicy
import com.zallavia.multiplatform.policy.model.MesMedicinePolicy
import com.zallavia.multiplatform.policy.model.MesPolicy

public class AustedoPolicy : MesPolicy {

    private val tag = "TEVA_US_1"
    private val country = "US"
    private val language = "en"

    override fun isCorrectPolicy(
        extId: String?,
        medName: String?,
        tags: String?,
        country: String?,
        language: String?
    ): Boolean {
        // Every check must pass. If tags is null, the safe call yields null, which is not true, so
        // the result is false. A null country or language compares unequal to the stored non-null
        // value.
        return (tags?.contains(this.tag, ignoreCase = true) == true
                && this.country.equals(country, ignoreCase = true)
                && this.language.equals(language, ignoreCase = true))
    }

    override fun getMedicinePolicy(): MesMedicinePolicy = AustedoMesMedicinePolicy()


}
