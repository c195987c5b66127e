/*
 * Gives one project its medicine rules solely through the arguments passed to
 * MesMedicinePolicyImpl. MesMedicinePolicyFactory constructs a new instance for
 * ProjectPolicy.Mayzent whatever medicine id is supplied.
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
 * The only policy shown that sets suggestTimeFromOnboarding, treatmentTitrationFeature and
 * treatmentTrackerAndLocalDbStateFeature to true, and the only one whose editMedOptions include
 * restartTitration, so these flags and that option appear together only here. The hidden cells are
 * limited to condition and instructions, so timerCap, doctors and vuca, which other projects list,
 * are not hidden by this list. startTreatment is the last vertical button, after remove. No
 * suspendedOptions or iconColorHex argument is passed, so the constructor defaults hold. The
 * dosage is locked and scheduling stays at everyXday, one or two times daily.
 */
class MayzentMesMedicinePolicy : MesMedicinePolicyImpl(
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
    editOptions = listOf(MesEditMedOption.reminderTime, MesEditMedOption.restartTitration, MesEditMedOption.refillReminder, MesEditMedOption.cancel),
    medInfoScreen = MesMedInfoSCreenImpl(
        title = MesMedInfoTitle.base,
        hiddenCellOptions = listOf(
            MesMedInfoHiddenCellOption.condition,
            MesMedInfoHiddenCellOption.instructions
        ),
        verticalButtonsOptions = listOf(MesMedInfoVerticalButtonsOption.suspendOrResume, MesMedInfoVerticalButtonsOption.remove, MesMedInfoVerticalButtonsOption.startTreatment),
        links = null,
        texts = MesMedInfoTextsImpl(remindersHideQuantity = true, remindersShowCustomText = true, refillShowCustomText = true)
    ),
    preventMedDuplication = true,
    customMedNameOnAddMedConfirmation = null,
    rescheduleOnlyTime = true,
    hideDeleteOnTakeDialog = true,
    showCustomItemInstructions = true,
    hideSubtitleInMedications = false,
    useKotlinScheduler = true,
    isTitrationMed = true,
    allowDirectUpdateStockEdit = false,
    hideRefillSectionIfNoReminder = false,
    showInteractionsForCustomExtId = false,
    tag = "NOVARTIS_US_MAY"
)
