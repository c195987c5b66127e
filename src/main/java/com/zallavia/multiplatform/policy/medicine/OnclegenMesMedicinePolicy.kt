/*
 * Supplies a fixed medicine configuration for one project by passing constants to
 * MesMedicinePolicyImpl, with no members of its own. MesMedicinePolicyFactory returns a new
 * instance for ProjectPolicy.Onclegen without checking the medicine id.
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
 * Passes the same dosingFormat key as ImbruvicaMesMedicinePolicy yet sets imbruvicaFormulaDosing
 * to false, so the key and the formula flag are set independently of each other. Otherwise it
 * mirrors NordocetMedicinePolicy, adding reminderTime ahead of remove and cancel in
 * editMedOptions, with up to 24 daily times and maxDose 1000. No suspendedOptions argument is
 * passed, so the constructor default is used.
 */
class OnclegenMesMedicinePolicy : MesMedicinePolicyImpl(
    dosageRule = MesDosageRule.locked,
    suggestNames = true,
    dosingFormat = "imbruvica_dosing_format",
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
    editMedOptions = listOf(
        MesEditMedOption.reminderTime,
        MesEditMedOption.remove,
        MesEditMedOption.cancel
    ),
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
    projectCode = "ONCLE_DEMO"
)
