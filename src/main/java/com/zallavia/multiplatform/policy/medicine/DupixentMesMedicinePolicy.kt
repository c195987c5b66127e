/*
 * Configures one project's medicine behaviour purely through constructor arguments. The class
 * declares no members, so everything the app does with it comes from MesMedicinePolicyImpl reading
 * these fixed values. MesMedicinePolicyFactory builds a fresh instance whenever it resolves
 * ProjectPolicy.Dupixent, and for that project the medicine id plays no part in the choice.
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
 * Every argument matches KesimptaMesMedicinePolicy except projectCode and hiddenCells, which here
 * holds only condition instead of six cells, so a change meant for both policies must be made in
 * both files. The schedule list allows only everyXday, with the two other schedule slots passed as
 * null. The daily count is bounded by minTimesADay 1 and maxTimesADay 2, with maxDose 1.
 * suspendedOptions offers only resume, separate from the four editMedOptions.
 */
class DupixentMesMedicinePolicy : MesMedicinePolicyImpl(
    dosageRule = MesDosageRule.hidden,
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
    editMedOptions = listOf(MesEditMedOption.scheduleTreatment, MesEditMedOption.reminderTime, MesEditMedOption.refillReminder, MesEditMedOption.cancel),
    suspendedOptions = listOf(MesEditMedOption.resume),
    medInfoScreenRules = MesMedInfoSCreenImpl(
        title = MesMedInfoTitle.dosageHidden,
        hiddenCells = listOf(MesMedInfoHiddenCellOption.condition),
        verticalButtons = listOf(MesMedInfoVerticalButtonsOption.suspendOrResume, MesMedInfoVerticalButtonsOption.startTreatment, MesMedInfoVerticalButtonsOption.remove),
        horizontalButtons = null,
        texts = MesMedInfoTextsImpl(initialsIcon = true, colorsDrop = true, icon = true),
        iconColorHex = "#1565c0"
    ),
    isTitleUserEditable = true,
    expectedBehaviors = null,
    suggestTimeFromOnboarding = false,
    treatmentTitrationFeature = false,
    adherenceFeature = true,
    autoTitleSuggestedTextOnFramesWindows = false,
    templateFeature = true,
    treatmentTrackerAndLocalDbStateFeature = false,
    extraInstructionsFeature = false,
    defaultTreatmentFeature = false,
    defaultDose = false,
    projectCode = "LASH_US_DUP"
)
