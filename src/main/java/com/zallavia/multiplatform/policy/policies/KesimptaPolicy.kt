/*
 * Matches medicine data by tag substring, country and language, all case-insensitive, and supplies
 * a fresh medicine policy object. The methods share only constant state.
 */
package com.zallavia.multiplatform.policy.policies

import com.zallavia.multiplatform.policy.medicine.KesimptaMesMedicinePolicy
import com.zallavia.multiplatform.policy.model.MesMedicinePolicy
import com.zallavia.multiplatform.policy.model.MesPolicy

public class KesimptaPolicy : MesPolicy {

    private val tag = "NOVARTIS_US_KES"
    private val country = "US"
    private val language = "en"

    override fun isCorrectPolicy(
        extId: String?,
        medName: String?,
        tags: String?,
        country: String?,
        language: String?
    ): Boolean {
        // If tags is null, the safe call returns null and "== true" turns that into false. The
        // locale checks then never run. extId and medName are not consulted.
        return (tags?.contains(this.tag, ignoreCase = true) == true
                && this.country.equals(country, ignoreCase = true)
                && this.language.equals(language, ignoreCase = true))
    }

    override fun getMedicinePolicy(): MesMedicinePolicy = KesimptaMesMedicinePolicy()


}
