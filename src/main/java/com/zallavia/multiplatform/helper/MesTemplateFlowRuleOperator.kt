/*
 * Lists ten rule operators for comparing values and parses them from text by uppercasing it first.
 */
package com.zallavia.multiplatform.helper

enum class MesTemplateFlowRuleOperator {
    EXISTS,
    EQ,
    GT,
    GTE,
    LT,
    LTE,
    CONTAINS,
    CONTAINED,
    STARTS_WITH,
    ENDS_WITH;

    companion object {
        fun fromString(key: String?): MesTemplateFlowRuleOperator? {
            // Null gives null, and an unknown name throws IllegalArgumentException.
            return key?.let { valueOf(it.uppercase()) }
        }
    }
}
