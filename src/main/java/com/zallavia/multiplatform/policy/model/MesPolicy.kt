/*
 * A match test over five nullable med fields, plus the MesMedicinePolicy it yields.
 */
package com.zallavia.multiplatform.policy.model

interface MesPolicy {
    fun getMedicinePolicy(): MesMedicinePolicy

    fun isCorrectPolicy(extId: String?, medName: String?, tags: String?, country:String?, language:String?): Boolean
}
