/*
 * Gson serializer that writes a Calendar as a JSON number, the value StringHelper.calToUnixTime
 * gives, for use beside UnixtimeDeserializer.
 */
package com.zallavia.android.base.helpers.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.zallavia.common.helpers.StringHelper;

import java.lang.reflect.Type;
import java.util.Calendar;

public class UnixtimeSerializer implements JsonSerializer<Calendar> {

    @Override
    public JsonElement serialize(Calendar src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(StringHelper.calToUnixTime(src));
    }
}
