/*
 * Supplies a fixed configuration for one project as arguments to MesMedicinePolicyImpl, with no
 * members of its own. MesMedicinePolicyFactory returns a new instance for ProjectPolicy.Imbruvica
 * regardless of the medicine id.
 */
package com.zallavia.multiplatform.policy.medicine

import com.zallavia.multiplatform.policy.model.MesAppearanceRule
import com.zallavia.multiplatform.policy.model.MesAutocompleteRule
import com.zallavia.multiplatform.policy.model.MesDosageRule
import com.zallavia.multiplatform.policy.model.MesEditMedOption
import com.zallavia.multiplatform.policy.model.MesFoodInstructionRule
import com.zallavia.multiplatform.policy.model.MesMedInfoSCreenImpl
import com.zallavia.multiplatform.policy.model.MesMedInfoTitle
import com.zallavia.multiplatform.policy.model.MesMedicinePolicyImpl
import com.zallavia.multiplatform.policy.model.MesScheduleRule
import com.zallavia.multiplatform.policy.model.MesScheduleRulesImpl

/**
 * Among the policies shown, this is the only one passing imbruvicaFormulaDosing = true and the
 * only one with isTitleUserEditable = false. OnclegenMesMedicinePolicy reuses the same
 * dosingFormat key but turns the formula flag off, so the two settings are independent. The info
 * screen passes null for hidden cells, both button lists and texts, keeping only the base title,
 * while strengthAndDosage, suspendOrResume and remove appear in editMedOptions instead. No
 * suspendedOptions argument is given, so the constructor's default value applies.
 */
class ImbruvicaMesMedicinePolicy : MesMedicinePolicyImpl(
    dosage = MesDosageRule.locked,
    lockDoseQuantity = true,
    consumptionFormat = "imbruvica_dosing_format",
    shouldMultiplyDosageByQuantity = false,
    showRefill = true,
    showAddDose = true,
    showEdit = true,
    appearance = MesAppearanceRule.hidden,
    scheduleRules = MesScheduleRulesImpl(listOf(MesScheduleRule.everyXday), null, null),
    minTimesADay = 1,
    maxTimesADay = 2,
    quantityPerReminder = 1,
    foodInstructions = MesFoodInstructionRule.shown,
    autocomplete = MesAutocompleteRule.next,
    resetTagsOnTermination = true,
    editOptions = listOf(
        MesEditMedOption.strengthAndDosage,
        MesEditMedOption.reminderTime,
        MesEditMedOption.refillReminder,
        MesEditMedOption.suspendOrResume,
        MesEditMedOption.remove,
        MesEditMedOption.cancel
    ),
    medInfoScreen = MesMedInfoSCreenImpl(
        title = MesMedInfoTitle.base,
        hiddenCellOptions = null,
        verticalButtonsOptions = null,
        links = null,
        texts = null
    ),
    preventMedDuplication = false,
    customMedNameOnAddMedConfirmation = null,
    rescheduleOnlyTime = false,
    hideDeleteOnTakeDialog = false,
    showCustomItemInstructions = false,
    hideSubtitleInMedications = false,
    useKotlinScheduler = false,
    isTitrationMed = false,
    allowDirectUpdateStockEdit = false,
    hideRefillSectionIfNoReminder = false,
    showInteractionsForCustomExtId = false,
    tag = "PCYC_US_IMB"
)
