/*
 * Configures one project's medicine behaviour entirely through arguments to MesMedicinePolicyImpl.
 * Unlike its neighbours, the class name lacks the Mes infix, and MesMedicinePolicyFactory refers
 * to it by exactly this name for ProjectPolicy.Nordocet.
 */
package com.zallavia.multiplatform.policy.medicine

import com.zallavia.multiplatform.policy.model.MesAppearanceRule
import com.zallavia.multiplatform.policy.model.MesAutocompleteRule
import com.zallavia.multiplatform.policy.model.MesDosageRule
import com.zallavia.multiplatform.policy.model.MesEditMedOption
import com.zallavia.multiplatform.policy.model.MesFoodInstructionRule
import com.zallavia.multiplatform.policy.model.MesMedInfoSCreenImpl
import com.zallavia.multiplatform.policy.model.MesMedInfoTitle
import com.zallavia.multiplatform.policy.model.MesMedicinePolicyImpl
import com.zallavia.multiplatform.policy.model.MesScheduleRule
import com.zallavia.multiplatform.policy.model.MesScheduleRulesImpl

/**
 * Identical to OnclegenMesMedicinePolicy except for projectCode, a null dosingFormat, and
 * editMedOptions reduced to remove and cancel with no reminderTime entry. Both allow up to 24
 * times a day and maxDose 1000, far above the 2 and 1 of the other shown policies. Both also pass
 * null for every info-screen list and for texts, and set every feature argument to false.
 */
class NordocetMedicinePolicy : MesMedicinePolicyImpl(
    dosageRule = MesDosageRule.locked,
    suggestNames = true,
    dosingFormat = null,
    customViewForEveryDay = false,
    suggestUnit = true,
    defaultUnit = true,
    defaultTimes = true,
    appearanceRule = MesAppearanceRule.hidden,
    schedule = MesScheduleRulesImpl(listOf(MesScheduleRule.everyXday), null, null),
    minTimesADay = 1,
    maxTimesADay = 24,
    maxDose = 1000,
    foodInstructionRule = MesFoodInstructionRule.shown,
    showTakenValuesAutocomplete = MesAutocompleteRule.next,
    imbruvicaFormulaDosing = false,
    editMedOptions = listOf(MesEditMedOption.remove, MesEditMedOption.cancel),
    medInfoScreenRules = MesMedInfoSCreenImpl(
        title = MesMedInfoTitle.base,
        hiddenCells = null,
        verticalButtons = null,
        horizontalButtons = null,
        texts = null
    ),
    isTitleUserEditable = true,
    expectedBehaviors = null,
    suggestTimeFromOnboarding = false,
    treatmentTitrationFeature = false,
    adherenceFeature = false,
    autoTitleSuggestedTextOnFramesWindows = false,
    templateFeature = false,
    treatmentTrackerAndLocalDbStateFeature = false,
    extraInstructionsFeature = false,
    defaultTreatmentFeature = false,
    defaultDose = false,
    projectCode = "NORDOCET"
)
