/*
 * Holds the settings for a medication that users may change more freely than the others shown. The
 * dose quantity is not locked; refill, add dose and edit are all shown; and the schedule is daily,
 * with one to six reminders a day. Duplication prevention and the Kotlin scheduler are both off,
 * and resetTagsOnTermination is true.
 */
package com.zallavia.multiplatform.policy.medicine

import com.zallavia.multiplatform.policy.model.MesAppearanceRule
import com.zallavia.multiplatform.policy.model.MesAutocompleteRule
import com.zallavia.multiplatform.policy.model.MesDosageRule
import com.zallavia.multiplatform.policy.model.MesEditMedOption
import com.zallavia.multiplatform.policy.model.MesFoodInstructionRule
import com.zallavia.multiplatform.policy.model.MesMedInfoSCreenImpl
import com.zallavia.multiplatform.policy.model.MesMedInfoTextsImpl
import com.zallavia.multiplatform.policy.model.MesMedInfoTitle
import com.zallavia.multiplatform.policy.model.MesMedicinePolicyImpl
import com.zallavia.multiplatform.policy.model.MesScheduleRule
import com.zallavia.multiplatform.policy.model.MesScheduleRulesImpl

/**
 * quantityPerReminder is 1000, where the other policies shown use 1. The edit menu lists
 * suspendOrResume and remove. The info screen passes null for its hidden cells and vertical
 * buttons and leaves out medThemeColor, so the constructor default applies. The tag does not
 * appear in DuplicationPreventionManager's MedDuplication table.
 */
class AustedoMesMedicinePolicy : MesMedicinePolicyImpl(
    dosage = MesDosageRule.hidden
    , lockDoseQuantity = false
    , consumptionFormat = null
    , shouldMultiplyDosageByQuantity = false
    , showRefill = true
    , showAddDose = true
    , showEdit = true
    , appearance = MesAppearanceRule.hidden
    , scheduleRules = MesScheduleRulesImpl(
        rawTypes = listOf(
            MesScheduleRule.everyDay,
        ),
        null,
        null
    )
    , minTimesADay = 1
    , maxTimesADay = 6
    , quantityPerReminder = 1000
    , foodInstructions = MesFoodInstructionRule.shown
    , autocomplete = MesAutocompleteRule.next
    , resetTagsOnTermination = true
    , editOptions = listOf(
        MesEditMedOption.scheduleAndDosing,
        MesEditMedOption.refillReminder,
        MesEditMedOption.suspendOrResume,
        MesEditMedOption.remove,
        MesEditMedOption.cancel
    )
    , medInfoScreen = MesMedInfoSCreenImpl(
        MesMedInfoTitle.dosageHidden,
        hiddenCellOptions = null,
        verticalButtonsOptions = null,
        links = null,
        texts = MesMedInfoTextsImpl(remindersHideQuantity = false, remindersShowCustomText = false, refillShowCustomText = false),
    )
    , preventMedDuplication = false
    , customMedNameOnAddMedConfirmation = null
    , rescheduleOnlyTime = false
    , hideDeleteOnTakeDialog = false
    , showCustomItemInstructions = false
    , hideSubtitleInMedications = false
    , useKotlinScheduler = false
    , isTitrationMed = false
    , allowDirectUpdateStockEdit = false
    , hideRefillSectionIfNoReminder = false
    , showInteractionsForCustomExtId = false
    , tag = "TEVA_US_1"
)
