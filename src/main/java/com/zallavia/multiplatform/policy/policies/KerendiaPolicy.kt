/*
 * Accepts medicine data whose tags contain the stored tag and whose country and language equal the
 * stored values, case ignored. getMedicinePolicy builds a new medicine policy each call.
 */
package com.zallavia.multiplatform.policy.policies

import com.zallavia.multiplatform.policy.medicine.KerendiaMesMedicinePolicy
import com.zallavia.multiplatform.policy.model.MesMedicinePolicy
import com.zallavia.multiplatform.policy.model.MesPolicy

public class KerendiaPolicy : MesPolicy {

    private val tag = "BAYER_US_KER"
    private val country = "US"
    private val language = "en"

    override fun isCorrectPolicy(
        extId: String?,
        medName: String?,
        tags: String?,
        country: String?,
        language: String?
    ): Boolean {
        // extId and medName are ignored. A tags string such as one listing several comma-joined
        // tags passes if any part contains the stored tag text. Null in tags, country or language
        // gives false.
        return (tags?.contains(this.tag, ignoreCase = true) == true
                && this.country.equals(country, ignoreCase = true)
                && this.language.equals(language, ignoreCase = true))
    }

    override fun getMedicinePolicy(): MesMedicinePolicy = KerendiaMesMedicinePolicy()


}
