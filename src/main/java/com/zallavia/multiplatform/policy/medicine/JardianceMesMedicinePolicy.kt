/*
 * Describes one project's medicine rules entirely through the arguments given to
 * MesMedicinePolicyImpl, and the class adds nothing else. MesMedicinePolicyFactory creates a new
 * instance each time it resolves ProjectPolicy.Jardiance, without looking at the medicine id.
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
 * Close to KerendiaMesMedicinePolicy, since both lock the dosage and use the base title. Here,
 * though, editMedOptions carries updateStock in place of dosage, medfriend is not among the hidden
 * cells, and neither suspendedOptions nor iconColorHex is passed, so the constructor defaults are
 * used for both. The trailing comma after vuca is legal Kotlin and adds no entry, leaving five
 * hidden cells. Scheduling is limited to everyXday, one or two times a day, with maxDose 1, and
 * only suspendOrResume and remove are given as vertical buttons.
 */
class JardianceMesMedicinePolicy : MesMedicinePolicyImpl(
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
    editMedOptions = listOf(MesEditMedOption.reminderTime, MesEditMedOption.refillReminder, MesEditMedOption.updateStock, MesEditMedOption.cancel),
    medInfoScreenRules = MesMedInfoSCreenImpl(
        title = MesMedInfoTitle.base,
        hiddenCells = listOf(
            MesMedInfoHiddenCellOption.condition,
            MesMedInfoHiddenCellOption.timerCap,
            MesMedInfoHiddenCellOption.instructions,
            MesMedInfoHiddenCellOption.doctors,
            MesMedInfoHiddenCellOption.vuca,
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
    projectCode = "LILLYBI_US_JAR"
)
