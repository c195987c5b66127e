/*
 * Holds the settings for a medication with locked dosage and dose quantity, refill and add dose
 * hidden, and reminders every X days, one to two times a day. The edit menu covers schedule
 * treatment, dosage, access reminder and an injection site tracker, with resume as the only resume
 * option. Only the condition and instructions cells are hidden, and the info screen offers
 * suspend-or-resume, remove and start treatment.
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
 * Differs from CosentyxMesMedicinePolicy in its edit and resume options and in passing non-null
 * texts with remindersHideQuantity set to true. It also leaves consumptionFormat null, keeps
 * shouldMultiplyDosageByQuantity false, turns on showCustomItemInstructions and has no custom
 * confirmation name. Its tag does not appear in DuplicationPreventionManager's MedDuplication
 * table, while the other class's tag does. medThemeColor is left out, so the constructor default
 * applies.
 */
class CosentyxBrazilMesMedicinePolicy : MesMedicinePolicyImpl(
    dosage = MesDosageRule.locked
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
        MesEditMedOption.scheduleTreatment,
        MesEditMedOption.dosage,
        MesEditMedOption.accessReminder,
        MesEditMedOption.injectionSiteTracker,
        MesEditMedOption.cancel
    )
    , resumeOptions = listOf(
        MesEditMedOption.resume,
    )
    , medInfoScreen =MesMedInfoSCreenImpl(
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
        texts = MesMedInfoTextsImpl(remindersHideQuantity = true, remindersShowCustomText = true, refillShowCustomText = true),
    )
    , preventMedDuplication = true
    , customMedNameOnAddMedConfirmation = null
    , rescheduleOnlyTime = false
    , hideDeleteOnTakeDialog = false
    , showCustomItemInstructions = true
    , hideSubtitleInMedications = false
    , useKotlinScheduler = false
    , isTitrationMed = false
    , allowDirectUpdateStockEdit = false
    , hideRefillSectionIfNoReminder = false
    , showInteractionsForCustomExtId = false
    , tag = "NOVARTIS_BR_COS",
)
