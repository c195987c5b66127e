/*
 * Supplies a fixed medicine configuration for one project by passing constants to
 * MesMedicinePolicyImpl, with no members of its own. MesMedicinePolicyFactory returns a new
 * instance for ProjectPolicy.Onclegen without checking the medicine id.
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
 * Passes the same dosingFormat key as ImbruvicaMesMedicinePolicy yet sets imbruvicaFormulaDosing
 * to false, so the key and the formula flag are set independently of each other. Otherwise it
 * mirrors NordocetMedicinePolicy, adding reminderTime ahead of remove and cancel in
 * editMedOptions, with up to 24 daily times and maxDose 1000. No suspendedOptions argument is
 * passed, so the constructor default is used.
 */
class OnclegenMesMedicinePolicy : MesMedicinePolicyImpl(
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
    maxTimesADay = 24,
    quantityPerReminder = 1000,
    foodInstructions = MesFoodInstructionRule.shown,
    autocomplete = MesAutocompleteRule.next,
    resetTagsOnTermination = false,
    editOptions = listOf(
        MesEditMedOption.reminderTime,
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
    tag = "ONCLE_DEMO"
)
