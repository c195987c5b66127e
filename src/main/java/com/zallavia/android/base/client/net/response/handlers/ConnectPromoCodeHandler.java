/*
 * Processes the reply to a promo-code connect request. On an OK response it reads resultMessage
 * and code from the JSON body. It stores the code as the co-branding code, passes it to the
 * project co-branding manager, applies the IAP part of the JSON and reloads the feed cards. A
 * ConnectToProjectEvent carrying the status, the co-branding flag and the code is posted on every
 * path past the auth check.
 */
package com.zallavia.android.base.client.net.response.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.zallavia.android.base.core.Core;
import com.zallavia.android.base.eventbus.ConnectToProjectEvent;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.JsonHelper;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.maestrolink.requestdispatcher.RequestResponse;
import com.zallavia.common.Mlog;
import com.zallavia.common.events.BusProvider;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectPromoCodeHandler extends BaseRequestListener {

    public static final String TAG = ConnectPromoCodeHandler.class.getSimpleName();


    @Override
    public boolean onResponse(Context context, RequestResponse response) {
        if (super.onResponse(context, response)) {
            return true;
        }

        Mlog.v(TAG, getClass().getSimpleName() + ".onResponse()");
        boolean isCobrannding = false;
        String code = null;

        // 1 = success, 2 = failure
        int status = 2;
        // status becomes 1 only after every step in the try has finished; a missing "code" key or
        // any failing step leaves it at 2.
        if (NetworkUtils.isOk(response)) {

            try {
                JSONObject jsonObject = new JSONObject(response.getResponseBody());
                String resultMsg = jsonObject.getString("resultMessage");
                // The flag is set before later steps run. If getString("code") then throws, the
                // failure event reports status 2, co-branding true and a null code.
                if (!TextUtils.isEmpty(resultMsg) && resultMsg.equalsIgnoreCase("cobranding")) {
                    isCobrannding = true;
                }
                code = jsonObject.getString("code");
                Config.saveStringPref("PREF_KEY_CO_BRANDING_CODE", code, context);
                ProjectCoBrandingManager.getInstance().setProjectCode(context, code);
                JsonHelper.handleIapJson(context, jsonObject);
                Core.getFeedController().reloadCards();
                status = 1;
            } catch (JSONException e) {
                Mlog.e(TAG, "ConnectPromoCodeHandler.onResponse JSON error", e);
            } catch (Exception e) {
                Mlog.e(TAG, "ConnectPromoCodeHandler.onResponse error", e);
            }
        }

        BusProvider.getInstance().post(new ConnectToProjectEvent(status, isCobrannding, code));

        Mlog.v(TAG, getClass().getSimpleName() + ".onResponse() status: " + status);

        return true;
    }


    @Override
    public boolean onErrorResponse(Context context, RequestResponse response) {

        if (super.onErrorResponse(context, response)) {
            return true;
        }
        Mlog.v(TAG, getClass().getSimpleName() + ".onErrorResponse()");
        // A network error posts the same failure event as a failed parse: status 2, no co-branding
        // and no code.
        BusProvider.getInstance().post(new ConnectToProjectEvent(2, false, null));

        return true;
    }
}
