/*
 * Fixes one medicine's policy by passing a constant set of positional arguments to
 * MesMedicinePolicyImpl; the subclass declares no members of its own, so every rule it exposes
 * comes from that single constructor call, made once per instance.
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
 * Arguments bind by position only, so each value's meaning depends on the parameter order of
 * MesMedicinePolicyImpl, and reordering or inserting a parameter there silently shifts every value
 * here. The info screen hides only the condition and instructions cells. It passes no links and
 * just five arguments, so medThemeColor keeps its default of null. Edit options run reminder time,
 * refill reminder, update stock and cancel.
 */
public class TecfideraMesMedicinePolicy : MesMedicinePolicyImpl(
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
        MesEditMedOption.updateStock,
        MesEditMedOption.cancel
    ),
    null,
    MesMedInfoSCreenImpl(
        MesMedInfoTitle.base,
        listOf(MesMedInfoHiddenCellOption.condition, MesMedInfoHiddenCellOption.instructions),
        listOf(MesMedInfoVerticalButtonsOption.suspendOrResume, MesMedInfoVerticalButtonsOption.remove),
        null,
        MesMedInfoTextsImpl(true, true, true)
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
    true,
    true,
    "BIOGEN_US_TEC"
)
