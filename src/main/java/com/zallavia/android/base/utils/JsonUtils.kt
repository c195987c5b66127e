/*
 * Adds or replaces one key in a JSON object string, starting from an empty object when the
 * receiver is null.
 */
package com.zallavia.android.base.utils

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue

fun String?.addToJsonString(pair: Pair<String, Any?>): String {
    val mapper = jacksonObjectMapper()
    val map = this?.let {
        mapper.readValue<MutableMap<String, Any?>>(it)
    } ?: mutableMapOf()

    map[pair.first] = pair.second
    return mapper.writeValueAsString(map)
}
