/*
 * Gson deserializer that reads a JSON number as a Unix time and turns it into a Calendar through
 * StringHelper.unixTimeToCal.
 */
package com.zallavia.android.base.helpers.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zallavia.common.helpers.StringHelper;

import java.lang.reflect.Type;
import java.util.Calendar;

public class UnixtimeDeserializer implements JsonDeserializer<Calendar> {

    @Override
    public Calendar deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Gson's getAsLong throws when the element is an object, an array or text that is not a
        // number.
        return StringHelper.unixTimeToCal(json.getAsLong());
    }
}
