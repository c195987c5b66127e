/*
 * Reads JSON in two unrelated ways. One path pulls the "iap" sub-object out of a server response,
 * maps it with Gson onto an IapObject and passes its premium flag and features to
 * PremiumFeaturesManager. The other reads a whole asset file into a UTF-8 string. Both methods are
 * static and keep no state.
 */
package com.zallavia.android.base.helpers;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zallavia.android.base.IapUtil.IapObject;
import com.zallavia.android.base.managerobjects.PremiumFeaturesManager;
import com.zallavia.common.Mlog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import org.json.JSONObject;

public class JsonHelper {

    public static final String TAG = "JsonHelper";

    public static final String XML_NODE_VUCA = "videoThumbnailImg";
    
    public static final String XML_NODE_EXTID = "extId";
    
    public static final String XML_NODE_LEAFLET = "hasLeaflet";

    /**
     * Iap packages that come from /fsns endpoint. Insert them into premium preferences
     */
    public static void handleIapJson (Context context, JSONObject json) {
        // optJSONObject yields null when "iap" is missing or is not an object, so such a response
        // only logs and leaves the premium settings untouched.
        JSONObject iapJSON = json.optJSONObject("iap");
        if (iapJSON == null) {
            Mlog.i(TAG, "Iap object doesn't exist at fsns response");
            return;
        }
        JsonParser parser = new JsonParser();
        Gson gson = new Gson();
        // The org.json object is serialized and parsed again into a Gson tree, because Gson cannot
        // map an org.json object onto IapObject directly.
        JsonObject res2Listobj = (JsonObject) parser.parse(iapJSON.toString());
        final Type COLLECTION_TYPE = new TypeToken<IapObject>() {}.getType();
        IapObject iapObject = gson.fromJson(res2Listobj, COLLECTION_TYPE);
        if (iapObject != null) {
            PremiumFeaturesManager.setPremium(context, iapObject.isPremium(), iapObject.features);
        } else {
            Mlog.i(TAG, "Iap object doesn't exist at fsns response");
        }
    }


    public static String loadJsonFromAsset(Context context, String filename) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(filename);
            // The buffer is sized from available() and filled by a single read. On IOException the
            // method returns null, so callers must handle a null result.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            Mlog.e(TAG, ex.getMessage());
            return null;
        }
        return json;
    }
}
