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
 * Aduhelm settings: reminder time is hidden and editMedRestricted is empty, so no edit option is
 * listed as restricted here. Only the remove button is hidden on the info screen. Condition and
 * explanation texts are off, and isFrParentToV2Revised is true, unlike the other policies shown.
 * The labelProvider must stay equal to the ADUHELM duplication tag.
 */
class AduhelmMesMedicinePolicy : MesMedicinePolicyImpl(
    dosageRule = MesDosageRule.hidden
    , enabledForReminder = true
    , dosageFormatRestriction = null
    , showStock = false
    , showScheduleBlock = false
    , showAppearanceBlock = false
    , showReminderTime = false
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
    , editMedRestricted = emptyList()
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
            MesMedInfoVerticalButtonsOption.remove,
        ),
        dutLogo = null,
        mesMedInfoTexts = MesMedInfoTextsImpl(showCondition = false, showExternalLink = true, showExplanation = false),
        bulletColor = "#1565c0"
    ), canSuspend = true,
    externalName = "Aduhelm™",
    isDutSupported = false,
    hidePn = false,
    interactionChecker = false,
    isFrParentToV2Revised = true,
    gtmAdjustedRefillFeature = true,
    automaticFrEligible = false,
    isGtmAvailable = false,
    enableRedComment = false,
    mesMedicineImpacting = false,
    labelProvider = "BIOGEN_US_ADU",
)
