/*
 * Builds a GET request asking the SYNC server for interactions between one drug and a list of
 * others. The current drug's id becomes a path segment, and each entry of otherDrugIds adds a
 * repeated "with" query parameter. Every id is URL-encoded as UTF-8 before it is appended.
 */
package com.zallavia.network.requests;

import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDrugsInteractionsRequest extends BaseNetworkRequest {
    @Override
    public Request createRequest(NetworkRequestItem network_item, boolean mInProduction) {

        Request request;
        super.createRequest(network_item, mInProduction);

        StringBuilder url = new StringBuilder();
        try {
            JSONObject params = network_item.getParamsObject();
            // params must hold a string currentDrugId and an otherDrugIds array of objects, each
            // with a drugId string. Otherwise a JSONException stops the URL wherever it has got
            // to.
            String currentDrugId = URLEncoder.encode(params.getString("currentDrugId"), "utf-8");

            url.append(Endpoints.getServerUrl(Server.SYNC, mInProduction));
            url.append("/v1/interactions/drugs/");
            url.append(currentDrugId);

            url.append("?");
            JSONArray otherDrugIdArray = params.getJSONArray("otherDrugIds");
            int len = otherDrugIdArray.length();
            // Example: currentDrugId "a b" with other ids X and Y gives
            // ".../v1/interactions/drugs/a+b?with=X&with=Y". The '&' is written only between
            // entries, and an empty array leaves the URL ending in '?'.
            for (int i = 0; i < len; i++) {
                String otherDrugId = URLEncoder.encode(otherDrugIdArray.getJSONObject(i).getString("drugId"), "utf-8");
                url.append("with=");
                url.append(otherDrugId);
                if (i < len -1) {
                    url.append("&");
                }
            }


        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }



        Request.Builder builder = getRequestBuilder();
        builder.url(url.toString())
                .method("GET")
                .listener(network_item.getListener());

        request = builder.build();

        return request;
    }
}
