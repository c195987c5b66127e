/*
 * Turns a JSON number of seconds since the epoch into a Date, scaling it to the milliseconds that
 * Date needs, so 90 becomes 90000 ms.
 */
package com.zallavia.android.base.addmed.dto.serializer

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import java.util.Date

class JsonUnixTimeDeserializer: JsonDeserializer<Date>() {

    override fun deserialize(p: JsonParser, ctxt: DeserializationContext?): Date {
        val unixTime = p.numberValue;
        try {
            // toLong drops any fraction before the scaling, so 1.9 gives 1000 ms.
            return Date(unixTime.toLong() * 1000)
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
