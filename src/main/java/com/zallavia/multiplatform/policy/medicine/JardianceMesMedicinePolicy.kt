/*
 * Describes one project's medicine rules entirely through the arguments given to
 * MesMedicinePolicyImpl, and the class adds nothing else. MesMedicinePolicyFactory creates a new
 * instance each time it resolves ProjectPolicy.Jardiance, without looking at the medicine id.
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
 * Close to KerendiaMesMedicinePolicy, since both lock the dosage and use the base title. Here,
 * though, editMedOptions carries updateStock in place of dosage, medfriend is not among the hidden
 * cells, and neither suspendedOptions nor iconColorHex is passed, so the constructor defaults are
 * used for both. The trailing comma after vuca is legal Kotlin and adds no entry, leaving five
 * hidden cells. Scheduling is limited to everyXday, one or two times a day, with maxDose 1, and
 * only suspendOrResume and remove are given as vertical buttons.
 */
class JardianceMesMedicinePolicy : MesMedicinePolicyImpl(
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
    editOptions = listOf(MesEditMedOption.reminderTime, MesEditMedOption.refillReminder, MesEditMedOption.updateStock, MesEditMedOption.cancel),
    medInfoScreen = MesMedInfoSCreenImpl(
        title = MesMedInfoTitle.base,
        hiddenCellOptions = listOf(
            MesMedInfoHiddenCellOption.condition,
            MesMedInfoHiddenCellOption.timerCap,
            MesMedInfoHiddenCellOption.instructions,
            MesMedInfoHiddenCellOption.doctors,
            MesMedInfoHiddenCellOption.vuca,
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
    tag = "LILLYBI_US_JAR"
)
