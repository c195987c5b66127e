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
 * Briviact oral settings: dosage is hidden and the schedule and appearance blocks are off. Form,
 * dose and reminder time are restricted edits, and the refillReminder cell is hidden. It shares
 * labelProvider UCB_US_BRI with the tablet policy, so that value does not tell the two apart.
 */
class BriviactOralMesMedicinePolicy : MesMedicinePolicyImpl(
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
        MesEditMedOption.medForm,
        MesEditMedOption.medDose,
        MesEditMedOption.reminderTime,
        MesEditMedOption.cancel
    )
    , medInfoScreenImpl = MesMedInfoSCreenImpl(
        MesMedInfoTitle.dosageHidden,
        hiddenCells = listOf(
            MesMedInfoHiddenCellOption.condition,
            MesMedInfoHiddenCellOption.timerCap,
            MesMedInfoHiddenCellOption.refillReminder,
            MesMedInfoHiddenCellOption.instructions,
            MesMedInfoHiddenCellOption.medfriend,
            MesMedInfoHiddenCellOption.doctors,
            MesMedInfoHiddenCellOption.vuca,
        ),
        verticalButtonsHidden = listOf(
            MesMedInfoVerticalButtonsOption.suspendOrResume,
            MesMedInfoVerticalButtonsOption.remove
        ),
        dutLogo = null,
        mesMedInfoTexts = MesMedInfoTextsImpl(showCondition = false, showExternalLink = true, showExplanation = true),
        bulletColor = "#1565c0"
    ),
    canSuspend = true,
    externalName = null,
    isDutSupported = false,
    hidePn = false,
    interactionChecker = true,
    isFrParentToV2Revised = false,
    gtmAdjustedRefillFeature = true,
    automaticFrEligible = false,
    isGtmAvailable = false,
    enableRedComment = false,
    mesMedicineImpacting = false,
    labelProvider = "UCB_US_BRI",
)
