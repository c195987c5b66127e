/*
 * Enumerates the actions a policy can offer when a medicine is edited. Each medicine policy passes
 * an ordered list of these, and all four lists end with cancel. Ordinals follow declaration order,
 * so inserting an entry shifts later ordinals.
 */
package com.zallavia.multiplatform.policy.model

/**
* Allowed values:
*  - schedule
*  - reminderTime
*  - dosage
*  - updateStock
*  - strengthAndDosage
*  - refillReminder
*  - scheduleAndDosing
*  - suspendOrResume
*  - startTreatment
*  - restartTitration
*  - resumeTreatment
*  - scheduleTreatment
*  - medForm
*  - medDose
*  - accessReminder
*  - injectionSiteTracker
*  - resume
*  - remove
*  - cancel
*
*/
public enum class MesEditMedOption {
    schedule,
    reminderTime,
    dosage,
    updateStock,
    strengthAndDosage,
    refillReminder,
    scheduleAndDosing,
    suspendOrResume,
    startTreatment,
    restartTitration,
    resumeTreatment,
    scheduleTreatment,
    medForm,
    medDose,
    accessReminder,
    injectionSiteTracker,
    resume,
    remove,
    cancel;
}
