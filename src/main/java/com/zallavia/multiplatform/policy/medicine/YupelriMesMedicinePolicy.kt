/*
 * Defines a fixed medicine policy by passing constant positional arguments to
 * MesMedicinePolicyImpl, with its own trailing code string. Its info screen hides six cells and
 * sets a theme color. No members are added, so all behavior comes from the superclass.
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
 * Arguments bind purely by position to MesMedicinePolicyImpl, so reordering that constructor's
 * parameters would change this policy's meaning without a compile error wherever types coincide.
 * The dosage rule is hidden, and edit options are limited to reminder time, refill reminder and
 * cancel. The hidden cells match the tablet-style list, keeping refillReminder visible.
 * MesMedInfoTextsImpl gets true for all three flags, and the last four booleans are all false.
 */
public class YupelriMesMedicinePolicy : MesMedicinePolicyImpl(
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
        MesEditMedOption.reminderTime,
        MesEditMedOption.refillReminder,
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
        MesMedInfoTextsImpl(true, true, true),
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
    "VIATRIS_US_YUP"
)
