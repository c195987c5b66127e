/*
 * Turns one object type into another and may throw JsonProcessingException.
 */
package com.zallavia.android.base.addmed.converter

import com.fasterxml.jackson.core.JsonProcessingException

interface Converter<S, T> {

    @Throws(JsonProcessingException::class)
    fun convert(source: S): T

}
