/*
 * Recognises medicine data by a tag substring plus equal country and language, all compared
 * without case. getMedicinePolicy supplies a freshly built medicine policy.
 */
package com.zallavia.multiplatform.policy.policies

import com.zallavia.multiplatform.policy.medicine.YupelriMesMedicinePolicy
import com.zallavia.multiplatform.policy.model.MesMedicinePolicy
import com.zallavia.multiplatform.policy.model.MesPolicy

public class YupelriPolicy : MesPolicy {

    private val tag = "VIATRIS_US_YUP"
    private val country = "US"
    private val language = "en"

    override fun isCorrectPolicy(
        extId: String?,
        medName: String?,
        tags: String?,
        country: String?,
        language: String?
    ): Boolean {
        // extId and medName are unused. A null tags makes the safe call return null, which fails
        // "== true". A null country or language never equals the stored non-null string.
        return (tags?.contains(this.tag, ignoreCase = true) == true
                && this.country.equals(country, ignoreCase = true)
                && this.language.equals(language, ignoreCase = true))
    }

    override fun getMedicinePolicy(): MesMedicinePolicy = YupelriMesMedicinePolicy()


}
