/*
 * Tests tags, country and language against stored constants and supplies a fresh medicine policy
 * object. Both methods read only those fields, so they may be called in any order.
 */
package com.zallavia.multiplatform.policy.policies

import com.zallavia.multiplatform.policy.medicine.JardianceMesMedicinePolicy
import com.zallavia.multiplatform.policy.model.MesMedicinePolicy
import com.zallavia.multiplatform.policy.model.MesPolicy

public class JardiancePolicy : MesPolicy {

    private val tag = "LILLYBI_US_JAR"
    private val country = "US"
    private val language = "en"

    override fun isCorrectPolicy(
        extId: String?,
        medName: String?,
        tags: String?,
        country: String?,
        language: String?
    ): Boolean {
        // All three conditions must hold, compared without regard to case. Null tags
        // short-circuits to false before the locale is checked. A null country or language
        // compares unequal to the stored value.
        return (tags?.contains(this.tag, ignoreCase = true) == true
                && this.country.equals(country, ignoreCase = true)
                && this.language.equals(language, ignoreCase = true))
    }

    override fun getMedicinePolicy(): MesMedicinePolicy = JardianceMesMedicinePolicy()


}
