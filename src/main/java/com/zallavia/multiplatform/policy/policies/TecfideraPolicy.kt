/*
 * Checks tags, country and language against stored constants and returns a new medicine policy
 * object on request. The match check and the factory share no state beyond those constant fields.
 */
package com.zallavia.multiplatform.policy.policies

import com.zallavia.multiplatform.policy.medicine.TecfideraMesMedicinePolicy
import com.zallavia.multiplatform.policy.model.MesMedicinePolicy
import com.zallavia.multiplatform.policy.model.MesPolicy

public class TecfideraPolicy : MesPolicy {

    private val tag = "BIOGEN_US_TEC"
    private val country = "US"
    private val language = "en"

    override fun isCorrectPolicy(
        extId: String?,
        medName: String?,
        tags: String?,
        country: String?,
        language: String?
    ): Boolean {
        // All three must pass, compared without regard to case. Null tags, country or language
        // yields false. The tag is a substring test, so a surrounding longer tag still matches.
        // extId and medName are ignored.
        return (tags?.contains(this.tag, ignoreCase = true) == true
                && this.country.equals(country, ignoreCase = true)
                && this.language.equals(language, ignoreCase = true))
    }

    override fun getMedicinePolicy(): MesMedicinePolicy = TecfideraMesMedicinePolicy()


}
