/*
 * Declares one method that turns a JSON string into a map whose values are typed as non-null.
 */
package com.zallavia.multiplatform.helper

interface MpJsonParser {
    fun decodeToMap(json: String): Map<String, Any>
}
