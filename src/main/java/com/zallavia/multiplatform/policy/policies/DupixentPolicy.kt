/*
 * Recognises medicine data by a case-insensitive tag substring plus matching country and language,
 * and supplies a fresh medicine policy object.
 */
package com.zallavia.multiplatform.policy.policies

import com.zallavia.multiplatform.policy.medicine.DupixentMesMedicinePolicy
import com.zallavia.multiplatform.policy.model.MesMedicinePolicy
import com.zallavia.multiplatform.policy.model.MesPolicy

public class DupixentPolicy : MesPolicy {

    private val tag = "LASH_US_DUP"
    private val country = "US"
    private val language = "en"

    override fun isCorrectPolicy(
        extId: String?,
        medName: String?,
        tags: String?,
        country: String?,
        language: String?
    ): Boolean {
        // extId and medName play no part. Null tags, country or language all end in false. Because
        // contains is a substring test, a tag that merely starts or ends with the stored text also
        // matches.
        return (tags?.contains(this.tag, ignoreCase = true) == true
                && this.country.equals(country, ignoreCase = true)
                && this.language.equals(language, ignoreCase = true))
    }

    override fun getMedicinePolicy(): MesMedicinePolicy = DupixentMesMedicinePolicy()


}
