/*
 * Removes one group id from a JSON array kept as a string preference, and deletes the preference
 * once the array is empty. The preference holds objects such as {"groupId":5}. When nothing is
 * stored, the method does nothing.
 */
package com.zallavia.android.base.helpers;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class CorruptedMedsHelper
{
    public static void removeGroupId(Context ctx, int groupId)
    {
        String existingJson = Config.loadStringPref("PREF_KEY_CORROPTED_GROUPS", ctx);

        if(TextUtils.isEmpty(existingJson))
            return;

        JsonParser jsonParser = new JsonParser();
        JsonArray existingArray = jsonParser.parse(existingJson).getAsJsonArray();

        JsonObject removedObject = new JsonObject();
        removedObject.addProperty("groupId", groupId);

        // Gson's remove takes out only the first element equal to {"groupId": groupId}, so an
        // entry that has any other field will not match and stays.
        existingArray.remove(removedObject);
        if(existingArray.size() > 0)
            Config.saveStringPref("PREF_KEY_CORROPTED_GROUPS", existingArray.toString(), ctx);
        else
            Config.deletePref("PREF_KEY_CORROPTED_GROUPS", ctx);


    }
}
