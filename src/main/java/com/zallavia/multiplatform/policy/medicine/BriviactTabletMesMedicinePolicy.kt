/*
 * Holds the settings for a medication with locked dosage and dose quantity, refill shown, and
 * stock handling. The edit menu lists refillReminder and updateStock, and
 * allowDirectUpdateStockEdit is true here but false in every other policy shown. Reminders repeat
 * every X days, one to two times a day, and the info screen uses the base title instead of
 * dosageHidden.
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
 * Matches BriviactOralMesMedicinePolicy in tag, schedule rules, times a day, food instructions,
 * autocomplete and Kotlin scheduler settings, so a change meant for both forms has to be made in
 * both files. Unlike the oral form's list, refillReminder is not among the hidden cells here, and
 * the vertical buttons are the same two, suspend-or-resume and remove.
 */
class BriviactTabletMesMedicinePolicy : MesMedicinePolicyImpl(
    dosage = MesDosageRule.locked
    , lockDoseQuantity = true
    , consumptionFormat = null
    , shouldMultiplyDosageByQuantity = false
    , showRefill = true
    , showAddDose = false
    , showEdit = true
    , appearance = MesAppearanceRule.hidden
    , scheduleRules = MesScheduleRulesImpl(
        rawTypes = listOf(
            MesScheduleRule.everyXday,
        ),
        null,
        null
    )
    , minTimesADay = 1
    , maxTimesADay = 2
    , quantityPerReminder = 1
    , foodInstructions = MesFoodInstructionRule.shown
    , autocomplete = MesAutocompleteRule.next
    , resetTagsOnTermination = false
    , editOptions = listOf(
        MesEditMedOption.medForm,
        MesEditMedOption.medDose,
        MesEditMedOption.reminderTime,
        MesEditMedOption.refillReminder,
        MesEditMedOption.updateStock,
        MesEditMedOption.cancel
    )
    , medInfoScreen = MesMedInfoSCreenImpl(
        MesMedInfoTitle.base,
        hiddenCellOptions = listOf(
            MesMedInfoHiddenCellOption.condition,
            MesMedInfoHiddenCellOption.timerCap,
            MesMedInfoHiddenCellOption.instructions,
            MesMedInfoHiddenCellOption.medfriend,
            MesMedInfoHiddenCellOption.doctors,
            MesMedInfoHiddenCellOption.vuca,
        ),
        verticalButtonsOptions = listOf(
            MesMedInfoVerticalButtonsOption.suspendOrResume,
            MesMedInfoVerticalButtonsOption.remove
        ),
        links = null,
        texts = MesMedInfoTextsImpl(remindersHideQuantity = false, remindersShowCustomText = true, refillShowCustomText = true),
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
    allowDirectUpdateStockEdit = true,
    hideRefillSectionIfNoReminder = false,
    showInteractionsForCustomExtId = false,
    tag = "UCB_US_BRI"
)
