/*
 * Builds a GET request to the SYNC server for the lifestyle interactions of one drug. The drug's
 * currentDrugId from the item's params, URL-encoded as UTF-8, becomes the last path segment. No
 * query string or auth token is added.
 */
package com.zallavia.network.requests;

import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDrugsLifestyleInteractionsRequest extends BaseNetworkRequest {


    @Override
    public Request createRequest(NetworkRequestItem network_item, boolean mInProduction) {

        Request request;
        super.createRequest(network_item, mInProduction);

        StringBuilder url = new StringBuilder();
        try {
            JSONObject params = network_item.getParamsObject();
            // The id is read and encoded before anything is appended. A missing currentDrugId
            // therefore leaves url empty, the exception is only printed, and the request is built
            // with an empty URL string.
            String currentDrugId = URLEncoder.encode(params.getString("currentDrugId"), "utf-8");


            url.append(Endpoints.getServerUrl(Server.SYNC, mInProduction));
            url.append("/v1/interactions/lifestyle/");
            url.append(currentDrugId);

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
