/*
 * Holds the settings for a medication whose form and dose can be edited from the edit menu, while
 * its dosage stays hidden and the dose quantity is locked. Reminders repeat every X days, one to
 * two times a day. Refill, add dose and the refill reminder cell are hidden, and the info screen
 * keeps the suspend-or-resume and remove buttons.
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
 * Shares its tag string with BriviactTabletMesMedicinePolicy. The two differ in dosage (hidden
 * here, locked there), in showRefill, in the refill reminder and update stock edit options, in
 * allowDirectUpdateStockEdit and in the info-screen title. The tag does not appear in
 * DuplicationPreventionManager's MedDuplication table, although preventMedDuplication is true.
 * rawTypes is named and followed by positional nulls, which works only while rawTypes stays the
 * first parameter.
 */
class BriviactOralMesMedicinePolicy : MesMedicinePolicyImpl(
    dosage = MesDosageRule.hidden
    , lockDoseQuantity = true
    , consumptionFormat = null
    , shouldMultiplyDosageByQuantity = false
    , showRefill = false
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
        MesEditMedOption.cancel
    )
    , medInfoScreen = MesMedInfoSCreenImpl(
        MesMedInfoTitle.dosageHidden,
        hiddenCellOptions = listOf(
            MesMedInfoHiddenCellOption.condition,
            MesMedInfoHiddenCellOption.timerCap,
            MesMedInfoHiddenCellOption.refillReminder,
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
    allowDirectUpdateStockEdit = false,
    hideRefillSectionIfNoReminder = false,
    showInteractionsForCustomExtId = false,
    tag = "UCB_US_BRI",
)
