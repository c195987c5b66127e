/*
 * Provides one project's medicine configuration as fixed arguments to MesMedicinePolicyImpl and
 * declares nothing else. MesMedicinePolicyFactory builds a new instance for ProjectPolicy.Kesimpta
 * and does not consult the medicine id.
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
 * Together with DupixentMesMedicinePolicy, this is one of only two shown policies with dosageRule
 * hidden, the dosageHidden title, a startTreatment vertical button and an explicit iconColorHex.
 * The two differ only in projectCode and in this class hiding six info cells rather than one. Its
 * hidden cell list is identical to KerendiaMesMedicinePolicy's, whereas its editMedOptions swap
 * dosage for scheduleTreatment. startTreatment sits between suspendOrResume and remove here, while
 * MayzentMesMedicinePolicy puts it last. The daily count is bounded at one to two with maxDose 1,
 * and resume is the only suspended option.
 */
class KesimptaMesMedicinePolicy : MesMedicinePolicyImpl(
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
        hiddenCellOptions = listOf(
            MesMedInfoHiddenCellOption.condition,
            MesMedInfoHiddenCellOption.timerCap,
            MesMedInfoHiddenCellOption.instructions,
            MesMedInfoHiddenCellOption.medfriend,
            MesMedInfoHiddenCellOption.doctors,
            MesMedInfoHiddenCellOption.vuca
        ),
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
    tag = "NOVARTIS_US_KES"
)
