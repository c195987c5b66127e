/*
 * Configures one project's medicine behaviour purely through constructor arguments. The class
 * declares no members, so everything the app does with it comes from MesMedicinePolicyImpl reading
 * these fixed values. MesMedicinePolicyFactory builds a fresh instance whenever it resolves
 * ProjectPolicy.Dupixent, and for that project the medicine id plays no part in the choice.
 */
package com.zallavia.multiplatform.policy.medicine

import com.zallavia.multiplatform.policy.model.MesAppearanceRule
import com.zallavia.multiplatform.policy.model.MesAutocompleteRule
import com.zallavia.multiplatform.policy.model.MesDosageRule
import com.zallavia.multiplatform.policy.model.MesEditMedOption
import com.zallavia.multiplatform.policy.model.MesFoodInstructionRule
import com.zallavia.multiplatform.policy.model.MesMedInfoHiddenCellOption
import com.zallavia.multiplatform.policy.model.MesMedInfoSCreenImpl
import com.zallavia.multiplatform.policy.model.MesMedInfoTextsImpl
import com.zallavia.multiplatform.policy.model.MesMedInfoTitle
import com.zallavia.multiplatform.policy.model.MesMedInfoVerticalButtonsOption
import com.zallavia.multiplatform.policy.model.MesMedicinePolicyImpl
import com.zallavia.multiplatform.policy.model.MesScheduleRule
import com.zallavia.multiplatform.policy.model.MesScheduleRulesImpl

/**
 * Every argument matches KesimptaMesMedicinePolicy except projectCode and hiddenCells, which here
 * holds only condition instead of six cells, so a change meant for both policies must be made in
 * both files. The schedule list allows only everyXday, with the two other schedule slots passed as
 * null. The daily count is bounded by minTimesADay 1 and maxTimesADay 2, with maxDose 1.
 * suspendedOptions offers only resume, separate from the four editMedOptions.
 */
class DupixentMesMedicinePolicy : MesMedicinePolicyImpl(
    dosage = MesDosageRule.hidden,
    lockDoseQuantity = true,
    consumptionFormat = null,
    shouldMultiplyDosageByQuantity = false,
    showRefill = false,
    showAddDose = false,
    showEdit = true,
    appearance = MesAppearanceRule.hidden,
    scheduleRules = MesScheduleRulesImpl(listOf(MesScheduleRule.everyXday), null, null),
    minTimesADay = 1,
    maxTimesADay = 2,
    quantityPerReminder = 1,
    foodInstructions = MesFoodInstructionRule.shown,
    autocomplete = MesAutocompleteRule.next,
    resetTagsOnTermination = false,
    editOptions = listOf(MesEditMedOption.scheduleTreatment, MesEditMedOption.reminderTime, MesEditMedOption.refillReminder, MesEditMedOption.cancel),
    resumeOptions = listOf(MesEditMedOption.resume),
    medInfoScreen = MesMedInfoSCreenImpl(
        title = MesMedInfoTitle.dosageHidden,
        hiddenCellOptions = listOf(MesMedInfoHiddenCellOption.condition),
        verticalButtonsOptions = listOf(MesMedInfoVerticalButtonsOption.suspendOrResume, MesMedInfoVerticalButtonsOption.startTreatment, MesMedInfoVerticalButtonsOption.remove),
        links = null,
        texts = MesMedInfoTextsImpl(remindersHideQuantity = true, remindersShowCustomText = true, refillShowCustomText = true),
        medThemeColor = "#1565c0"
    ),
    preventMedDuplication = true,
    customMedNameOnAddMedConfirmation = null,
    rescheduleOnlyTime = false,
    hideDeleteOnTakeDialog = false,
    showCustomItemInstructions = true,
    hideSubtitleInMedications = false,
    useKotlinScheduler = true,
    isTitrationMed = false,
    allowDirectUpdateStockEdit = false,
    hideRefillSectionIfNoReminder = false,
    showInteractionsForCustomExtId = false,
    tag = "LASH_US_DUP"
)
