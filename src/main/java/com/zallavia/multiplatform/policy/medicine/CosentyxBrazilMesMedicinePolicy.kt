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
 * Cosentyx Brazil settings: dosage is locked, and schedule treatment, dosage, access reminder and
 * injection site tracker are restricted edits. Resume is hidden. Its labelProvider differs from
 * the US Cosentyx policy, while the COSENTYX duplication tag is the US one, NOVARTIS_US_COS.
 */
class CosentyxBrazilMesMedicinePolicy : MesMedicinePolicyImpl(
    dosageRule = MesDosageRule.locked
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
        MesEditMedOption.dosage,
        MesEditMedOption.accessReminder,
        MesEditMedOption.injectionSiteTracker,
        MesEditMedOption.cancel
    )
    , editMedHidden = listOf(
        MesEditMedOption.resume,
    )
    , medInfoScreenImpl =MesMedInfoSCreenImpl(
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
        mesMedInfoTexts = MesMedInfoTextsImpl(showCondition = true, showExternalLink = true, showExplanation = true),
    )
    , canSuspend = true
    , externalName = null
    , isDutSupported = false
    , hidePn = false
    , interactionChecker = true
    , isFrParentToV2Revised = false
    , gtmAdjustedRefillFeature = false
    , automaticFrEligible = false
    , isGtmAvailable = false
    , enableRedComment = false
    , mesMedicineImpacting = false
    , labelProvider = "NOVARTIS_BR_COS",
)
