/*
 * Shared base for the request classes, owning one Request.Builder per instance. Its createRequest
 * adds the item's base headers to that builder and returns null. Subclasses call super first, then
 * fill and build the builder they get from getRequestBuilder.
 */
package com.zallavia.network.requests;

import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.network.NetworkRequestItem;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseNetworkRequest implements NetworkRequest {
    /**
     * Lives as long as the instance, so whatever earlier calls set on it stays there.
     */
    private final Request.Builder mBuilder = new Request.Builder();

    @Override
    public Request createRequest(final NetworkRequestItem pItem, boolean isProduction) {
        addBaseHeaders(pItem.getBaseHeaders());
        return null;
    }

    /**
     * Each entry's first key is the header name, so [{"X-Id":"9"}] adds X-Id: 9. An entry that
     * isn't an object or is empty is printed and skipped, and a null array throws.
     */
    private void addBaseHeaders(JSONArray pHeaders) {
        //loop over the base headers and add them
        for (int i = 0; i < pHeaders.length(); i++) {
            try {
                JSONObject jsonObject = pHeaders.getJSONObject(i);
                String key = jsonObject.keys().next();
                String value = jsonObject.getString(key);
                mBuilder.addHeader(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Request.Builder getRequestBuilder() {
        return mBuilder;
    }
}
