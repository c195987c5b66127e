/*
 * Builds a fixed medicine policy by handing constant positional arguments to
 * MesMedicinePolicyImpl. Its info screen uses the dosageHidden title, hides seven cells and sets a
 * theme color. The class adds no state or behavior, so two instances carry identical rules.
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
 * Values match MesMedicinePolicyImpl parameters by position, so this list must follow that
 * constructor's order exactly. Another policy carries the same trailing code string. Compared with
 * it, this one passes a hidden dosage rule and false as the fifth argument. It offers only form,
 * dose, reminder time and cancel edits, also hides the refillReminder cell, and passes false as
 * the third-from-last argument. The string "#1565c0" fills the sixth MesMedInfoSCreenImpl
 * parameter, medThemeColor.
 */
public class VimpatOralMesMedicinePolicy : MesMedicinePolicyImpl(
    MesDosageRule.hidden,
    true,
    null,
    false,
    false,
    false,
    true,
    MesAppearanceRule.hidden,
    MesScheduleRulesImpl(listOf(MesScheduleRule.everyXday), null, null),
    1,
    2,
    1,
    MesFoodInstructionRule.shown,
    MesAutocompleteRule.next,
    false,
    listOf(
        MesEditMedOption.medForm,
        MesEditMedOption.medDose,
        MesEditMedOption.reminderTime,
        MesEditMedOption.cancel
    ),
    null,
    MesMedInfoSCreenImpl(
        MesMedInfoTitle.dosageHidden,
        listOf(
            MesMedInfoHiddenCellOption.condition,
            MesMedInfoHiddenCellOption.timerCap,
            MesMedInfoHiddenCellOption.refillReminder,
            MesMedInfoHiddenCellOption.instructions,
            MesMedInfoHiddenCellOption.medfriend,
            MesMedInfoHiddenCellOption.doctors,
            MesMedInfoHiddenCellOption.vuca
        ),
        listOf(MesMedInfoVerticalButtonsOption.suspendOrResume, MesMedInfoVerticalButtonsOption.remove),
        null,
        MesMedInfoTextsImpl(false, true, true),
        "#1565c0"
    ),
    true,
    null,
    false,
    false,
    true,
    false,
    true,
    false,
    false,
    false,
    false,
    "UCB_US_VIM"
)
