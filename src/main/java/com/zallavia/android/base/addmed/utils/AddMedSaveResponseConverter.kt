/*
 * Turns a save-response JSON string into a GroupDto with Gson, using custom Date adapters: Dates
 * are written as millisecond numbers, and numbers read in are treated as seconds.
 */
package com.zallavia.android.base.addmed.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import com.zallavia.android.base.addmed.dto.group.GroupDto

import java.util.Date

class AddMedSaveResponseConverter {

    companion object {

        @JvmStatic
        fun getGroupDto(responseJson: String): GroupDto {

            val gsonDate = JsonSerializer<Date> { src, _, _ -> if (src == null) null else JsonPrimitive(src.time) }
            // Reads the number as seconds and multiplies by 1000, so 1700000000 becomes
            // Date(1700000000000).
            val javaDate = JsonDeserializer<Date> { json, _, _ -> if (json == null) null else Date(json.asLong * 1000) }

            val gson: Gson = GsonBuilder()
                .registerTypeAdapter(Date::class.java, gsonDate)
                .registerTypeAdapter(Date::class.java, javaDate)
                .create()
            // The anonymous TypeToken supplies the full GroupDto type to Gson's fromJson.
            return gson.fromJson(responseJson, object : TypeToken<GroupDto>() {}.type)
        }
    }

}
