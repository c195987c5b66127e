/*
 * Configures one project's medicine behaviour entirely through arguments to MesMedicinePolicyImpl.
 * Unlike its neighbours, the class name lacks the Mes infix, and MesMedicinePolicyFactory refers
 * to it by exactly this name for ProjectPolicy.Nordocet.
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
 * Identical to OnclegenMesMedicinePolicy except for projectCode, a null dosingFormat, and
 * editMedOptions reduced to remove and cancel with no reminderTime entry. Both allow up to 24
 * times a day and maxDose 1000, far above the 2 and 1 of the other shown policies. Both also pass
 * null for every info-screen list and for texts, and set every feature argument to false.
 */
class NordocetMedicinePolicy : MesMedicinePolicyImpl(
    dosage = MesDosageRule.locked,
    lockDoseQuantity = true,
    consumptionFormat = null,
    shouldMultiplyDosageByQuantity = false,
    showRefill = true,
    showAddDose = true,
    showEdit = true,
    appearance = MesAppearanceRule.hidden,
    scheduleRules = MesScheduleRulesImpl(listOf(MesScheduleRule.everyXday), null, null),
    minTimesADay = 1,
    maxTimesADay = 24,
    quantityPerReminder = 1000,
    foodInstructions = MesFoodInstructionRule.shown,
    autocomplete = MesAutocompleteRule.next,
    resetTagsOnTermination = false,
    editOptions = listOf(MesEditMedOption.remove, MesEditMedOption.cancel),
    medInfoScreen = MesMedInfoSCreenImpl(
        title = MesMedInfoTitle.base,
        hiddenCellOptions = null,
        verticalButtonsOptions = null,
        links = null,
        texts = null
    ),
    preventMedDuplication = true,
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
    tag = "NORDOCET"
)
