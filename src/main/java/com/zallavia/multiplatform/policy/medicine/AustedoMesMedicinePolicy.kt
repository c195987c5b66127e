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
 * Austedo settings: reminders are disabled and canSuspend is false, while suspendOrResume and
 * remove are listed as restricted edits. The schedule is everyDay only, up to 6 times a day and
 * 1000 pills. The info screen passes null for hidden cells and buttons and gives no bulletColor.
 * This policy has no entry in DuplicationPreventionManager.
 */
class AustedoMesMedicinePolicy : MesMedicinePolicyImpl(
    dosageRule = MesDosageRule.hidden
    , enabledForReminder = false
    , dosageFormatRestriction = null
    , showStock = false
    , showScheduleBlock = true
    , showAppearanceBlock = true
    , showReminderTime = true
    , showInjectionSiteTracker = MesAppearanceRule.hidden
    , scheduleRule = MesScheduleRulesImpl(
        supportedRules = listOf(
            MesScheduleRule.everyDay,
        ),
        null,
        null
    )
    , minTimesPerDay = 1
    , maxTimesPerDay = 6
    , maxNumberOfPills = 1000
    , foodRule = MesFoodInstructionRule.shown
    , autoCompleteRule = MesAutocompleteRule.next
    , foodBeforeAfterHourHidden = true
    , editMedRestricted = listOf(
        MesEditMedOption.scheduleAndDosing,
        MesEditMedOption.refillReminder,
        MesEditMedOption.suspendOrResume,
        MesEditMedOption.remove,
        MesEditMedOption.cancel
    )
    , medInfoScreenImpl = MesMedInfoSCreenImpl(
        MesMedInfoTitle.dosageHidden,
        hiddenCells = null,
        verticalButtonsHidden = null,
        dutLogo = null,
        mesMedInfoTexts = MesMedInfoTextsImpl(showCondition = false, showExternalLink = false, showExplanation = false),
    )
    , canSuspend = false
    , externalName = null
    , isDutSupported = false
    , hidePn = false
    , interactionChecker = false
    , isFrParentToV2Revised = false
    , gtmAdjustedRefillFeature = false
    , automaticFrEligible = false
    , isGtmAvailable = false
    , enableRedComment = false
    , mesMedicineImpacting = false
    , labelProvider = "TEVA_US_1"
)
