/*
 * Holds one medication's settings as fixed constructor arguments to MesMedicinePolicyImpl and has
 * no logic of its own. Dosage and appearance are hidden, the dose quantity is locked, and
 * reminders repeat every X days, one to two times a day. The edit menu offers schedule treatment,
 * reminder time, refill reminder and an injection site tracker, with resume as the only resume
 * option. preventMedDuplication is true, and the tag string equals the tag that
 * DuplicationPreventionManager.getGroupTagByInput returns for input containing the shortName of
 * one of its MedDuplication entries, in any case.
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
 * The empty body adds nothing, so every setting comes from the superclass constructor.
 * resumeOptions is passed here, while AduhelmMesMedicinePolicy leaves it out, so the constructor
 * must give that parameter a default. MesScheduleRulesImpl takes rawTypes by name, followed by two
 * positional nulls. Kotlin accepts that only because rawTypes is its first parameter, so
 * reordering that constructor's parameters would break this call.
 */
class AdbryMesMedicinePolicy : MesMedicinePolicyImpl(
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
        MesEditMedOption.scheduleTreatment,
        MesEditMedOption.reminderTime,
        MesEditMedOption.refillReminder,
        MesEditMedOption.injectionSiteTracker,
        MesEditMedOption.cancel
    )
    , resumeOptions = listOf(
        MesEditMedOption.resume,
        )
    , medInfoScreen = MesMedInfoSCreenImpl(
        MesMedInfoTitle.dosageHidden,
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
            MesMedInfoVerticalButtonsOption.startTreatment,
            MesMedInfoVerticalButtonsOption.remove,
        ),
        links = null,
        texts = MesMedInfoTextsImpl(remindersHideQuantity = true, remindersShowCustomText = true, refillShowCustomText = true),
        medThemeColor = "#1565c0"
    )
    , preventMedDuplication = true
    , customMedNameOnAddMedConfirmation = null
    , rescheduleOnlyTime = false
    , hideDeleteOnTakeDialog = false
    , showCustomItemInstructions = true
    , hideSubtitleInMedications = false
    , useKotlinScheduler = true
    , isTitrationMed = false
    , allowDirectUpdateStockEdit = false
    , hideRefillSectionIfNoReminder = false
    , showInteractionsForCustomExtId = false
    , tag = "LEO_US_ADT"
) {
}
