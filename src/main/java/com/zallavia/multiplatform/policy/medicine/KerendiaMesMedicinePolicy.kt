/*
 * Sets one project's medicine configuration through constant constructor arguments to
 * MesMedicinePolicyImpl, with no added members. MesMedicinePolicyFactory hands back a fresh
 * instance for ProjectPolicy.Kerendia and ignores the medicine id for it.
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
 * Shares most values with JardianceMesMedicinePolicy and KesimptaMesMedicinePolicy. Its six hidden
 * cells are the same list as KesimptaMesMedicinePolicy's, while dosageRule locked, the base title
 * and the two-entry vertical button list match JardianceMesMedicinePolicy. What sets it apart is
 * dosage as the first editMedOptions entry, alongside reminder time, refill reminder and cancel,
 * with resume as the sole suspendedOptions entry. The vertical buttons omit startTreatment and
 * horizontalButtons is null, so only suspendOrResume and remove are supplied for the info screen.
 */
class KerendiaMesMedicinePolicy : MesMedicinePolicyImpl(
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
    editMedOptions = listOf(MesEditMedOption.dosage, MesEditMedOption.reminderTime, MesEditMedOption.refillReminder, MesEditMedOption.cancel),
    suspendedOptions = listOf(MesEditMedOption.resume),
    medInfoScreenRules = MesMedInfoSCreenImpl(
        title = MesMedInfoTitle.base,
        hiddenCells = listOf(
            MesMedInfoHiddenCellOption.condition,
            MesMedInfoHiddenCellOption.timerCap,
            MesMedInfoHiddenCellOption.instructions,
            MesMedInfoHiddenCellOption.medfriend,
            MesMedInfoHiddenCellOption.doctors,
            MesMedInfoHiddenCellOption.vuca
        ),
        verticalButtons = listOf(MesMedInfoVerticalButtonsOption.suspendOrResume, MesMedInfoVerticalButtonsOption.remove),
        horizontalButtons = null,
        texts = MesMedInfoTextsImpl(initialsIcon = true, colorsDrop = true, icon = true)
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
    projectCode = "BAYER_US_KER"
)
