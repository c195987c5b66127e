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
 * US Cosentyx is the only policy shown with a dosageFormatRestriction and with showStock set to
 * true. mesMedInfoTexts is null instead of an explicit MesMedInfoTextsImpl. The labelProvider
 * equals the COSENTYX tag in DuplicationPreventionManager, so keep them aligned.
 */
class CosentyxMesMedicinePolicy : MesMedicinePolicyImpl(
    dosageRule = MesDosageRule.locked
    , enabledForReminder = true
    , dosageFormatRestriction = "cosentyx_dosing_format"
    , showStock = true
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
        MesEditMedOption.schedule,
        MesEditMedOption.reminderTime,
        MesEditMedOption.dosage,
        MesEditMedOption.cancel,
        MesEditMedOption.refillReminder
    )
    , medInfoScreenImpl = MesMedInfoSCreenImpl(
        MesMedInfoTitle.dosageHidden,
        hiddenCells = listOf(
            MesMedInfoHiddenCellOption.condition,
            MesMedInfoHiddenCellOption.instructions,
        ),
        verticalButtonsHidden = listOf(
            MesMedInfoVerticalButtonsOption.suspendOrResume,
            MesMedInfoVerticalButtonsOption.remove,
            MesMedInfoVerticalButtonsOption.startTreatment
        ),
        dutLogo = null,
        mesMedInfoTexts = null
    )
    , canSuspend = true
    , externalName = "COSENTYX"
    , isDutSupported = false
    , hidePn = false
    , interactionChecker = false
    , isFrParentToV2Revised = false
    , gtmAdjustedRefillFeature = false
    , automaticFrEligible = false
    , isGtmAvailable = false
    , enableRedComment = false
    , mesMedicineImpacting = false
    , labelProvider = "NOVARTIS_US_COS",
)
