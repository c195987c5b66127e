/*
 * Builds a fixed medicine policy from constant positional arguments to MesMedicinePolicyImpl. It
 * is the only policy here whose dosage rule is locked rather than hidden, and its info screen
 * keeps the base title with a theme color. The class declares nothing else.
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
 * Order matters: each argument binds to the MesMedicinePolicyImpl parameter at the same position,
 * so constructor changes must be mirrored here. Another policy shares this trailing code string.
 * Against it, this one passes MesDosageRule.locked and true as the fifth argument. It adds refill
 * reminder and update stock to the edit options and leaves the refillReminder cell visible. It
 * passes true as the third-from-last argument. MesMedInfoTextsImpl receives false, true, true, and
 * "#1565c0" becomes medThemeColor.
 */
public class VimpatTabletMesMedicinePolicy : MesMedicinePolicyImpl(
    MesDosageRule.locked,
    true,
    null,
    false,
    true,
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
        MesEditMedOption.refillReminder,
        MesEditMedOption.updateStock,
        MesEditMedOption.cancel
    ),
    null,
    MesMedInfoSCreenImpl(
        MesMedInfoTitle.base,
        listOf(
            MesMedInfoHiddenCellOption.condition,
            MesMedInfoHiddenCellOption.timerCap,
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
    true,
    false,
    false,
    "UCB_US_VIM"
)
