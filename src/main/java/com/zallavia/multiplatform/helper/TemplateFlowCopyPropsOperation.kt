/*
 * Describes one copy step: each operand is given as a property name or a literal value, combined
 * by the operator into target.
 */
package com.zallavia.multiplatform.helper

data class TemplateFlowCopyPropsOperation(
    val operand1Prop: String?,
    val operand1Value: Any?,
    val operator: MesTemplateFlowCopyPropOperator,
    val operand2Prop: String?,
    val operand2Value: Any?,
    val target: String,
)
