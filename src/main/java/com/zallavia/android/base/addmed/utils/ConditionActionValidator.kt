package com.zallavia.android.base.addmed.utils

import com.zallavia.android.base.managerobjects.ClientInteropInstance
import com.zallavia.multiplatform.helper.MesTemplateFlowHelper
import com.zallavia.multiplatform.helper.MesTemplateFlowRuleOperator
import com.zallavia.multiplatform.helper.TemplateFlowCondition
import com.zallavia.network.v3.dt.screen.ScreenOption

/**
 * Chooses which screen option applies by testing each option's conditions against the result map.
 * A list-valued property is one group. Any one group passing is enough, but every condition within
 * that group must pass.
 */
class ConditionActionValidator(private val result: Map<String, Any>) {

    /**
     * Returns the first valid option in list order, or null for a null list or when none pass.
     */
    fun pickValidAction(actionList: List<ScreenOption>?): ScreenOption? {
        if (actionList == null) {
            return null
        }
        for (action in actionList) {
            if (isActionValid(action)) {
                return action
            }
        }
        return null
    }

    private fun isActionValid(action: ScreenOption): Boolean {
        // Non-list property values are ignored. Missing properties count as valid, and so does an
        // option with no list-valued properties. For groups [c1,c2] and [c3], the option is valid
        // if (c1 and c2) or c3.
        val conditions = action.properties?.values?.filterIsInstance<List<*>>() ?: return true
        if (conditions.isEmpty()) {
            return true
        }

        // Each group's elements are cast to maps, so a non-map element fails at runtime.
        return conditions.any { isConditionGroupValid(it as List<Map<String, Any>>) }
    }

    private fun isConditionGroupValid(conditionGroup: List<Map<String, Any>>): Boolean {
        return conditionGroup.all { isConditionValid(it) }
    }

    private fun isConditionValid(condition: Map<String, Any>): Boolean {
        val property = condition["property"].toString()
        val helper = MesTemplateFlowHelper(ClientInteropInstance)
        // An unknown operator string yields null and the !! throws, aborting the whole pick.
        val operator = MesTemplateFlowRuleOperator.Companion.fromString(condition["operator"].toString())!!
        val value = condition["value"]
        val secondProperty = condition["second_property"]?.toString()
        // Only a Boolean true enables these flags; a string "true" or a missing key leaves them
        // false.
        val caseSensitive = condition["case_sensitive"] == true
        val isNot = condition["not"] == true
        val templateFlowCondition = TemplateFlowCondition(
            property = property,
            operator = operator,
            value = value,
            secondProperty = secondProperty,
            caseSensitive = caseSensitive,
            not = isNot
        )

        // The condition is evaluated by MesTemplateFlowHelper against the validator's result map.
        return helper.testCondition(templateFlowCondition, result)
    }

}
