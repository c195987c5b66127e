/*
 * Implements MesMedicinePolicy as a plain holder: each property is an override read straight from
 * its constructor argument, with no checks or derived values. Being open and not a data class, it
 * can be subclassed, compares by identity and has no generated copy.
 */
package com.zallavia.multiplatform.policy.model

/**
 * Only resumeOptions has a default, null, so every other argument is required. The parameter order
 * here differs from the interface, so named arguments keep the many same-typed Booleans from being
 * swapped.
 */
open class MesMedicinePolicyImpl(
    override val dosage: MesDosageRule,
    override val lockDoseQuantity: Boolean,
    override val consumptionFormat: String?,
    override val shouldMultiplyDosageByQuantity: Boolean,
    override val showRefill: Boolean,
    override val showAddDose: Boolean,
    override val showEdit: Boolean,
    override val appearance: MesAppearanceRule,
    override val scheduleRules: MesScheduleRules,
    override val minTimesADay: Int,
    override val maxTimesADay: Int,
    override val quantityPerReminder: Int,
    override val foodInstructions: MesFoodInstructionRule,
    override val autocomplete: MesAutocompleteRule,
    override val resetTagsOnTermination: Boolean,
    override val editOptions: List<MesEditMedOption>,
    override val resumeOptions: List<MesEditMedOption>? = null,
    override val medInfoScreen: MesMedInfoScreen,
    override val preventMedDuplication: Boolean,
    override val customMedNameOnAddMedConfirmation: String?,
    override val rescheduleOnlyTime: Boolean,
    override val hideDeleteOnTakeDialog: Boolean,
    override val showCustomItemInstructions: Boolean,
    override val hideSubtitleInMedications: Boolean,
    override val useKotlinScheduler: Boolean,
    override val isTitrationMed: Boolean,
    override val allowDirectUpdateStockEdit: Boolean,
    override val hideRefillSectionIfNoReminder: Boolean,
    override val showInteractionsForCustomExtId: Boolean,
    override val tag: String?,
): MesMedicinePolicy
