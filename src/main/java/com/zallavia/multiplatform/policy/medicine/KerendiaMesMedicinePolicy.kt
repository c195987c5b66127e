/*
 * Sets one project's medicine configuration through constant constructor arguments to
 * MesMedicinePolicyImpl, with no added members. MesMedicinePolicyFactory hands back a fresh
 * instance for ProjectPolicy.Kerendia and ignores the medicine id for it.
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
 * Shares most values with JardianceMesMedicinePolicy and KesimptaMesMedicinePolicy. Its six hidden
 * cells are the same list as KesimptaMesMedicinePolicy's, while dosageRule locked, the base title
 * and the two-entry vertical button list match JardianceMesMedicinePolicy. What sets it apart is
 * dosage as the first editMedOptions entry, alongside reminder time, refill reminder and cancel,
 * with resume as the sole suspendedOptions entry. The vertical buttons omit startTreatment and
 * horizontalButtons is null, so only suspendOrResume and remove are supplied for the info screen.
 */
class KerendiaMesMedicinePolicy : MesMedicinePolicyImpl(
    dosage = MesDosageRule.locked,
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
    editOptions = listOf(MesEditMedOption.dosage, MesEditMedOption.reminderTime, MesEditMedOption.refillReminder, MesEditMedOption.cancel),
    resumeOptions = listOf(MesEditMedOption.resume),
    medInfoScreen = MesMedInfoSCreenImpl(
        title = MesMedInfoTitle.base,
        hiddenCellOptions = listOf(
            MesMedInfoHiddenCellOption.condition,
            MesMedInfoHiddenCellOption.timerCap,
            MesMedInfoHiddenCellOption.instructions,
            MesMedInfoHiddenCellOption.medfriend,
            MesMedInfoHiddenCellOption.doctors,
            MesMedInfoHiddenCellOption.vuca
        ),
        verticalButtonsOptions = listOf(MesMedInfoVerticalButtonsOption.suspendOrResume, MesMedInfoVerticalButtonsOption.remove),
        links = null,
        texts = MesMedInfoTextsImpl(remindersHideQuantity = true, remindersShowCustomText = true, refillShowCustomText = true)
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
    tag = "BAYER_US_KER"
)
