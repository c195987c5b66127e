/*
 * Gives one project its medicine rules solely through the arguments passed to
 * MesMedicinePolicyImpl. MesMedicinePolicyFactory constructs a new instance for
 * ProjectPolicy.Mayzent whatever medicine id is supplied.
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
 * The only policy shown that sets suggestTimeFromOnboarding, treatmentTitrationFeature and
 * treatmentTrackerAndLocalDbStateFeature to true, and the only one whose editMedOptions include
 * restartTitration, so these flags and that option appear together only here. The hidden cells are
 * limited to condition and instructions, so timerCap, doctors and vuca, which other projects list,
 * are not hidden by this list. startTreatment is the last vertical button, after remove. No
 * suspendedOptions or iconColorHex argument is passed, so the constructor defaults hold. The
 * dosage is locked and scheduling stays at everyXday, one or two times daily.
 */
class MayzentMesMedicinePolicy : MesMedicinePolicyImpl(
    dosageRule = MesDosageRule.locked,
    suggestNames = true,
    dosingFormat = null,
    customViewForEveryDay = false,
    suggestUnit = false,
    defaultUnit = false,
    defaultTimes = true,
    appearanceRule = MesAppearanceRule.hidden,
    schedule = MesScheduleRulesImpl(listOf(MesScheduleRule.everyXday), null, null),
    minTimesADay = 1,
    maxTimesADay = 2,
    maxDose = 1,
    foodInstructionRule = MesFoodInstructionRule.shown,
    showTakenValuesAutocomplete = MesAutocompleteRule.next,
    imbruvicaFormulaDosing = false,
    editMedOptions = listOf(MesEditMedOption.reminderTime, MesEditMedOption.restartTitration, MesEditMedOption.refillReminder, MesEditMedOption.cancel),
    medInfoScreenRules = MesMedInfoSCreenImpl(
        title = MesMedInfoTitle.base,
        hiddenCells = listOf(
            MesMedInfoHiddenCellOption.condition,
            MesMedInfoHiddenCellOption.instructions
        ),
        verticalButtons = listOf(MesMedInfoVerticalButtonsOption.suspendOrResume, MesMedInfoVerticalButtonsOption.remove, MesMedInfoVerticalButtonsOption.startTreatment),
        horizontalButtons = null,
        texts = MesMedInfoTextsImpl(initialsIcon = true, colorsDrop = true, icon = true)
    ),
    isTitleUserEditable = true,
    expectedBehaviors = null,
    suggestTimeFromOnboarding = true,
    treatmentTitrationFeature = true,
    adherenceFeature = true,
    autoTitleSuggestedTextOnFramesWindows = false,
    templateFeature = true,
    treatmentTrackerAndLocalDbStateFeature = true,
    extraInstructionsFeature = false,
    defaultTreatmentFeature = false,
    defaultDose = false,
    projectCode = "NOVARTIS_US_MAY"
)
