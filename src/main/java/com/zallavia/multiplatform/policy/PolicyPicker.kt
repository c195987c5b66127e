/*
 * Chooses the MesPolicy for a medication by asking each candidate in a fixed list whether it
 * accepts the given extId, medName, tags, country and language, and returning the first that does.
 * PolicyGenerator.getMedPolicy creates a new PolicyPicker for each request and calls pickPolicy;
 * it turns a null result into a NOT_SUPPORTED result and otherwise calls getMedicinePolicy on the
 * match. The class keeps no state between calls.
 */
package com.zallavia.multiplatform.policy

import com.zallavia.multiplatform.policy.model.MesPolicy
import com.zallavia.multiplatform.policy.policies.AdbryPolicy
import com.zallavia.multiplatform.policy.policies.AduhelmPolicy
import com.zallavia.multiplatform.policy.policies.AustedoPolicy
import com.zallavia.multiplatform.policy.policies.CosentyxBrazilPolicy
import com.zallavia.multiplatform.policy.policies.CosentyxPolicy
import com.zallavia.multiplatform.policy.policies.DupixentPolicy
import com.zallavia.multiplatform.policy.policies.ImbruvicaPolicy
import com.zallavia.multiplatform.policy.policies.JardiancePolicy
import com.zallavia.multiplatform.policy.policies.KerendiaPolicy
import com.zallavia.multiplatform.policy.policies.KesimptaPolicy
import com.zallavia.multiplatform.policy.policies.MayzentPolicy
import com.zallavia.multiplatform.policy.policies.OnclegenPolicy
import com.zallavia.multiplatform.policy.policies.TecfideraPolicy
import com.zallavia.multiplatform.policy.policies.YupelriPolicy

class PolicyPicker {

    /**
     * pick med policy - returns the first matching policy, or null if none matches
     */
    fun pickPolicy(
        extId: String?,
        medName: String?,
        tags: String?,
        country: String?,
        language: String?
    ): MesPolicy? {
        // The list is built anew on every call, and its order is the priority order: when two
        // candidates would both accept the same input, the earlier one wins, so CosentyxPolicy is
        // tried before CosentyxBrazilPolicy.
        val listPolicy = listOf<MesPolicy>(
            KesimptaPolicy(),
            MayzentPolicy(),
            CosentyxPolicy(),
            CosentyxBrazilPolicy(),
            ImbruvicaPolicy(),
            OnclegenPolicy(),
            AustedoPolicy(),
            TecfideraPolicy(),
            DupixentPolicy(),
            AdbryPolicy(),
            AduhelmPolicy(),
            YupelriPolicy(),
            KerendiaPolicy(),
            JardiancePolicy(),
        )

        for (policy in listPolicy) {
            if (policy.isCorrectPolicy(
                    extId = extId,
                    medName = medName,
                    tags = tags,
                    country = country,
                    language = language
                )
            ) {
                return policy
            }
        }

        // This is reached only when no candidate accepted the input, and getMedPolicy reports this
        // null as NOT_SUPPORTED.
        return null

    }
}
