/*
 * Lists three property-copy operators and parses them from text, ignoring case.
 */
package com.zallavia.multiplatform.helper

enum class MesTemplateFlowCopyPropOperator {
    PLUS,
    IDENTITY,
    GENERATE_UUID;

    companion object {
        fun fromString(key: String?): MesTemplateFlowCopyPropOperator? {
            // Null input gives null, and an unknown name makes valueOf throw
            // IllegalArgumentException.
            return key?.let { valueOf(it.uppercase()) }
        }
    }
}
