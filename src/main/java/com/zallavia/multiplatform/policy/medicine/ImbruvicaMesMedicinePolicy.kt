/*
 * Supplies a fixed configuration for one project as arguments to MesMedicinePolicyImpl, with no
 * members of its own. MesMedicinePolicyFactory returns a new instance for ProjectPolicy.Imbruvica
 * regardless of the medicine id.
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
 * Among the policies shown, this is the only one passing imbruvicaFormulaDosing = true and the
 * only one with isTitleUserEditable = false. OnclegenMesMedicinePolicy reuses the same
 * dosingFormat key but turns the formula flag off, so the two settings are independent. The info
 * screen passes null for hidden cells, both button lists and texts, keeping only the base title,
 * while strengthAndDosage, suspendOrResume and remove appear in editMedOptions instead. No
 * suspendedOptions argument is given, so the constructor's default value applies.
 */
class ImbruvicaMesMedicinePolicy : MesMedicinePolicyImpl(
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
    maxTimesADay = 2,
    maxDose = 1,
    foodInstructionRule = MesFoodInstructionRule.shown,
    showTakenValuesAutocomplete = MesAutocompleteRule.next,
    imbruvicaFormulaDosing = true,
    editMedOptions = listOf(
        MesEditMedOption.strengthAndDosage,
        MesEditMedOption.reminderTime,
        MesEditMedOption.refillReminder,
        MesEditMedOption.suspendOrResume,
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
    isTitleUserEditable = false,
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
    projectCode = "PCYC_US_IMB"
)
