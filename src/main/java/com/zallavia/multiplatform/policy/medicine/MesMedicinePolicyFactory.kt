/*
 * Maps a project to the medicine policy that configures it. A schedule group tag becomes a
 * ProjectPolicy via ProjectPolicyFactory, and then a when block picks the policy class. Each call
 * builds a new policy object, and null means no policy matched.
 */
package com.zallavia.multiplatform.policy.medicine

import com.zallavia.multiplatform.policy.model.MesMedicinePolicy
import com.zallavia.multiplatform.policy.project.ProjectPolicy
import com.zallavia.multiplatform.policy.project.ProjectPolicyFactory

object MesMedicinePolicyFactory {

    /**
     * Uses a new ProjectPolicyFactory on every call and forwards its result for the tag to the
     * overload below.
     */
    fun get(tag: String?, medExtId: String?): MesMedicinePolicy? {
        return get(
            ProjectPolicyFactory().getByScheduleGroupTag(tag),
            medExtId
        )
    }

    /**
     * A null projectPolicy, or any value not listed, reaches else and yields null. medExtId only
     * matters for Briviact and Vimpat.
     */
    fun get(projectPolicy: ProjectPolicy?, medExtId: String?): MesMedicinePolicy? {
        return when (projectPolicy) {
            ProjectPolicy.Cosentyx -> CosentyxMesMedicinePolicy()
            ProjectPolicy.CosentyxBrazil -> CosentyxBrazilMesMedicinePolicy()
            ProjectPolicy.Mayzent -> MayzentMesMedicinePolicy()
            ProjectPolicy.Onclegen -> OnclegenMesMedicinePolicy()
            ProjectPolicy.Nordocet -> NordocetMedicinePolicy()
            ProjectPolicy.Imbruvica -> ImbruvicaMesMedicinePolicy()
            ProjectPolicy.Kesimpta -> KesimptaMesMedicinePolicy()
            ProjectPolicy.Tecfidera -> TecfideraMesMedicinePolicy()
            ProjectPolicy.Austedo -> AustedoMesMedicinePolicy()
            ProjectPolicy.Dupixent -> DupixentMesMedicinePolicy()
            ProjectPolicy.Adbry -> AdbryMesMedicinePolicy()
            ProjectPolicy.Briviact -> {
                // Matches the exact string, so "us:ucb:3" here yields null because that id is
                // accepted only under Vimpat. A null id also yields null.
                when (medExtId) {
                    "us:ucb:1" -> BriviactTabletMesMedicinePolicy()
                    "us:ucb:2" -> BriviactOralMesMedicinePolicy()
                    else -> null
                }
            }
            ProjectPolicy.Vimpat -> {
                when (medExtId) {
                    "us:ucb:3" -> VimpatTabletMesMedicinePolicy()
                    "us:ucb:4" -> VimpatOralMesMedicinePolicy()
                    else -> null
                }
            }
            ProjectPolicy.Aduhelm -> AduhelmMesMedicinePolicy()
            ProjectPolicy.Yupelri -> YupelriMesMedicinePolicy()
            ProjectPolicy.Kerendia -> KerendiaMesMedicinePolicy()
            ProjectPolicy.Jardiance -> JardianceMesMedicinePolicy()
            else -> null
        }
    }

}
