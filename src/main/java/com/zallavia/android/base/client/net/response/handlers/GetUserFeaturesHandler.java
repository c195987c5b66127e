/*
 * Updates the premium account from the user-features reply. The "iap" object of an OK body is
 * mapped to IapObject by Gson. PremiumFeaturesManager then receives a PremiumAccount built from
 * its premium, paid and features values.
 */
package com.zallavia.android.base.client.net.response.handlers;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zallavia.android.base.IapUtil.IapObject;
import com.zallavia.android.base.IapUtil.PremiumAccount;
import com.zallavia.android.base.managerobjects.PremiumFeaturesManager;
import com.zallavia.android.maestrolink.requestdispatcher.RequestResponse;
import com.zallavia.common.Mlog;
import com.zallavia.network.NetworkUtils;

public class GetUserFeaturesHandler extends BaseRequestListener {
	
	public static final String TAG = GetUserFeaturesHandler.class.getSimpleName();
	
	@Override
	public boolean onResponse(Context context, RequestResponse response) {
		if (super.onResponse(context, response)) {
			return true;
		}

		try {
			Mlog.v(TAG, response.toString());
			if (NetworkUtils.isOk(response)) {
				
				JsonParser jsonParser = new JsonParser();
				JsonObject jo = jsonParser.parse(response.getResponseBody()).getAsJsonObject();
				JsonObject json = jo.getAsJsonObject("iap");
				Gson gson = new Gson();
				IapObject iapObject = gson.fromJson(json, new TypeToken<IapObject>() {}.getType());
				// A missing or JSON-null "iap" member makes Gson return null. That case is stored
				// as a non-premium, unpaid account with no features, replacing whatever was set
				// before.
				if (iapObject == null) {
					PremiumFeaturesManager.setPremiumAccount(context, new PremiumAccount(false, false, null));
				} else {
					PremiumFeaturesManager.setPremiumAccount(context, new PremiumAccount(iapObject.isPremium(), iapObject.isPaid(), iapObject.features));
				}				
			}

		} catch (Exception e) {
			// Any parse failure, such as a body that is not a JSON object, is logged and leaves
			// the previous premium account in place.
			Mlog.e(TAG, "handleResponse error", e);
		}
		return true;
	}

	@Override
	public boolean onErrorResponse(Context context, RequestResponse response) {
		return super.onErrorResponse(context, response);
	}
}
