/*
 * Holds the settings for a medication whose dosage is locked and formatted through a named
 * consumption format. This is the only non-null consumptionFormat among the policies shown, and
 * the only one with shouldMultiplyDosageByQuantity set to true. Reminders repeat every X days, one
 * to two times a day. The edit menu covers schedule, reminder time, dosage and refill reminder,
 * and the add confirmation shows a custom medication name.
 */
package com.zallavia.multiplatform.policy.medicine

import com.zallavia.multiplatform.policy.model.MesAppearanceRule
import com.zallavia.multiplatform.policy.model.MesAutocompleteRule
import com.zallavia.multiplatform.policy.model.MesDosageRule
import com.zallavia.multiplatform.policy.model.MesEditMedOption
import com.zallavia.multiplatform.policy.model.MesFoodInstructionRule
import com.zallavia.multiplatform.policy.model.MesMedInfoHiddenCellOption
import com.zallavia.multiplatform.policy.model.MesMedInfoSCreenImpl
import com.zallavia.multiplatform.policy.model.MesMedInfoTitle
import com.zallavia.multiplatform.policy.model.MesMedInfoVerticalButtonsOption
import com.zallavia.multiplatform.policy.model.MesMedicinePolicyImpl
import com.zallavia.multiplatform.policy.model.MesScheduleRule
import com.zallavia.multiplatform.policy.model.MesScheduleRulesImpl

/**
 * texts is passed as null and medThemeColor is left out, so the info screen's texts parameter must
 * be nullable and its theme color comes from the MesMedInfoSCreenImpl default. The tag equals the
 * tag that DuplicationPreventionManager.getGroupTagByInput returns for input containing the
 * matching MedDuplication shortName in any case, and preventMedDuplication is true.
 */
class CosentyxMesMedicinePolicy : MesMedicinePolicyImpl(
    dosage = MesDosageRule.locked
    , lockDoseQuantity = true
    , consumptionFormat = "cosentyx_dosing_format"
    , shouldMultiplyDosageByQuantity = true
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
        MesEditMedOption.schedule,
        MesEditMedOption.reminderTime,
        MesEditMedOption.dosage,
        MesEditMedOption.cancel,
        MesEditMedOption.refillReminder
    )
    , medInfoScreen = MesMedInfoSCreenImpl(
        MesMedInfoTitle.dosageHidden,
        hiddenCellOptions = listOf(
            MesMedInfoHiddenCellOption.condition,
            MesMedInfoHiddenCellOption.instructions,
        ),
        verticalButtonsOptions = listOf(
            MesMedInfoVerticalButtonsOption.suspendOrResume,
            MesMedInfoVerticalButtonsOption.remove,
            MesMedInfoVerticalButtonsOption.startTreatment
        ),
        links = null,
        texts = null
    )
    , preventMedDuplication = true
    , customMedNameOnAddMedConfirmation = "COSENTYX"
    , rescheduleOnlyTime = false
    , hideDeleteOnTakeDialog = false
    , showCustomItemInstructions = false
    , hideSubtitleInMedications = false
    , useKotlinScheduler = false
    , isTitrationMed = false
    , allowDirectUpdateStockEdit = false
    , hideRefillSectionIfNoReminder = false
    , showInteractionsForCustomExtId = false
    , tag = "NOVARTIS_US_COS",
)
