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
 * Adbry settings: dosage is hidden and schedule and appearance blocks are not shown. The only
 * schedule rule is everyXday, at 1 to 2 times per day with at most 1 pill. Stock is hidden while
 * reminder time stays visible. The labelProvider matches the ADBRY tag in
 * DuplicationPreventionManager, so the two must change together.
 */
class AdbryMesMedicinePolicy : MesMedicinePolicyImpl(
    dosageRule = MesDosageRule.hidden
    , enabledForReminder = true
    , dosageFormatRestriction = null
    , showStock = false
    , showScheduleBlock = false
    , showAppearanceBlock = false
    , showReminderTime = true
    , showInjectionSiteTracker = MesAppearanceRule.hidden
    , scheduleRule = MesScheduleRulesImpl(
        supportedRules = listOf(
            MesScheduleRule.everyXday,
        ),
        null,
        null
    )
    , minTimesPerDay = 1
    , maxTimesPerDay = 2
    , maxNumberOfPills = 1
    , foodRule = MesFoodInstructionRule.shown
    , autoCompleteRule = MesAutocompleteRule.next
    , foodBeforeAfterHourHidden = false
    , editMedRestricted = listOf(
        MesEditMedOption.scheduleTreatment,
        MesEditMedOption.reminderTime,
        MesEditMedOption.refillReminder,
        MesEditMedOption.injectionSiteTracker,
        MesEditMedOption.cancel
    )
    , editMedHidden = listOf(
        MesEditMedOption.resume,
        )
    , medInfoScreenImpl = MesMedInfoSCreenImpl(
        MesMedInfoTitle.dosageHidden,
        hiddenCells = listOf(
            MesMedInfoHiddenCellOption.condition,
            MesMedInfoHiddenCellOption.timerCap,
            MesMedInfoHiddenCellOption.instructions,
            MesMedInfoHiddenCellOption.medfriend,
            MesMedInfoHiddenCellOption.doctors,
            MesMedInfoHiddenCellOption.vuca,
        ),
        verticalButtonsHidden = listOf(
            MesMedInfoVerticalButtonsOption.suspendOrResume,
            MesMedInfoVerticalButtonsOption.startTreatment,
            MesMedInfoVerticalButtonsOption.remove,
        ),
        dutLogo = null,
        mesMedInfoTexts = MesMedInfoTextsImpl(showCondition = true, showExternalLink = true, showExplanation = true),
        bulletColor = "#1565c0"
    )
    , canSuspend = true
    , externalName = null
    , isDutSupported = false
    , hidePn = false
    , interactionChecker = true
    , isFrParentToV2Revised = false
    , gtmAdjustedRefillFeature = true
    , automaticFrEligible = false
    , isGtmAvailable = false
    , enableRedComment = false
    , mesMedicineImpacting = false
    , labelProvider = "LEO_US_ADT"
) {
}
