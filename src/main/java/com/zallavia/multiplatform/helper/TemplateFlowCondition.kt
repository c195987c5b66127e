/*
 * Holds one rule: a property, an operator, an optional value or second property, and case and
 * negation flags that default to false.
 */
package com.zallavia.multiplatform.helper

data class TemplateFlowCondition(
    val property: String,
    val operator: MesTemplateFlowRuleOperator,
    val value: Any? = null,
    val secondProperty: String? = null,
    val caseSensitive: Boolean = false,
    val not: Boolean = false,
    )
