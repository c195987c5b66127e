/*
 * Accepts medicine data when at least one identifier matches and the locale matches too. The
 * identifiers are an exact extId, a medName containing the stored name, or tags containing the
 * stored tag. Only the extId comparison is case-sensitive, and getMedicinePolicy returns a new
 * object each time.
 */
package com.zallavia.multiplatform.policy.policies

import com.zallavia.multiplatform.policy.medicine.CosentyxBrazilMesMedicinePolicy
import com.zallavia.multiplatform.policy.model.MesMedicinePolicy
import com.zallavia.multiplatform.policy.model.MesPolicy

public class CosentyxBrazilPolicy : MesPolicy {

    private val extId = "br:novartis:1"
    private val medName = "cosentyx"
    private val userTag = "NOVARTIS_BR_COS"
    private val country = "BR"
    private val language = "pt"

    override fun isCorrectPolicy(
        extId: String?,
        medName: String?,
        tags: String?,
        country: String?,
        language: String?
    ): Boolean {
        // The parentheses matter because && binds tighter than ||. Without them, a matching extId
        // or medName alone would pass for any country and language. Example: medName holding the
        // stored name in capitals, with country and language equal to the stored values, passes
        // even when extId and tags are null.
        return (this.extId == extId
                || medName?.contains(other = this.medName, ignoreCase = true) == true
                || tags?.contains(other = this.userTag, ignoreCase = true) == true)
                && this.country.equals(country, ignoreCase = true)
                && this.language.equals(language, ignoreCase = true)
    }

    override fun getMedicinePolicy(): MesMedicinePolicy = CosentyxBrazilMesMedicinePolicy()

}
