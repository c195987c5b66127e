/*
 * Checks incoming medicine data against fixed values and supplies a medicine policy object.
 * isCorrectPolicy needs all four checks to pass: the stored tag appears anywhere in tags (case
 * ignored), extId equals the stored id exactly (case counts), and country and language match
 * ignoring case. medName is never read.
 */
package com.zallavia.multiplatform.policy.policies

import com.zallavia.multiplatform.policy.medicine.AdbryMesMedicinePolicy
import com.zallavia.multiplatform.policy.model.MesMedicinePolicy
import com.zallavia.multiplatform.policy.model.MesPolicy

public class AdbryPolicy : MesPolicy {

    private val extId = "us:leo:1"
    private val tag = "LEO_US_ADT"
    private val country = "US"
    private val language = "en"

    override fun isCorrectPolicy(
        extId: String?,
        medName: String?,
        tags: String?,
        country: String?,
        language: String?
    ): Boolean {
        // A null tags, extId, country or language makes the result false. The tag check is a
        // substring test, so a longer tag that embeds the stored one also passes.
        return (tags?.contains(this.tag, ignoreCase = true) == true
              && this.extId ==extId
                && this.country.equals(country, ignoreCase = true)
                && this.language.equals(language, ignoreCase = true))
    }

    /**
     * Builds a new object on every call, with no link to any earlier match check.
     */
    override fun getMedicinePolicy(): MesMedicinePolicy = AdbryMesMedicinePolicy()
}
