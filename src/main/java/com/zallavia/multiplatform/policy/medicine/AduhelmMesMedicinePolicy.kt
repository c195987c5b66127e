/*
 * Fixes the settings of a medication that users can barely change. showEdit is false, editOptions
 * is empty, and the info screen offers only the remove button. Refill is hidden both by showRefill
 * and by the refillReminder hidden cell. Dosage and appearance are hidden, reminders repeat every
 * X days, one to two times a day, and the add confirmation shows a custom medication name.
 */
package com.zallavia.multiplatform.policy.medicine

import com.zallavia.multiplatform.policy.model.MesAppearanceRule
import com.zallavia.multiplatform.policy.model.MesAutocompleteRule
import com.zallavia.multiplatform.policy.model.MesDosageRule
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
 * resumeOptions is left out, so the default that MesMedicinePolicyImpl gives it applies. Unlike
 * AdbryMesMedicinePolicy, this class sets hideSubtitleInMedications to true and
 * showCustomItemInstructions to false. The tag string is also one of the tags in
 * DuplicationPreventionManager's MedDuplication table.
 */
class AduhelmMesMedicinePolicy : MesMedicinePolicyImpl(
    dosage = MesDosageRule.hidden
    , lockDoseQuantity = true
    , consumptionFormat = null
    , shouldMultiplyDosageByQuantity = false
    , showRefill = false
    , showAddDose = false
    , showEdit = false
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
    , editOptions = emptyList()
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
            MesMedInfoVerticalButtonsOption.remove,
        ),
        links = null,
        texts = MesMedInfoTextsImpl(remindersHideQuantity = false, remindersShowCustomText = true, refillShowCustomText = false),
        medThemeColor = "#1565c0"
    ), preventMedDuplication = true,
    customMedNameOnAddMedConfirmation = "Aduhelm™",
    rescheduleOnlyTime = false,
    hideDeleteOnTakeDialog = false,
    showCustomItemInstructions = false,
    hideSubtitleInMedications = true,
    useKotlinScheduler = true,
    isTitrationMed = false,
    allowDirectUpdateStockEdit = false,
    hideRefillSectionIfNoReminder = false,
    showInteractionsForCustomExtId = false,
    tag = "BIOGEN_US_ADU",
)
