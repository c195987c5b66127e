/*
 * Handles AppsFlyer attribution callbacks. For a non-organic install, it saves the conversion data
 * as JSON in preferences and, if a default user with a server id exists, sends it at once through
 * AppsFlyerHelper. Organic installs and failures are only logged.
 */
package com.zallavia.android.base.helpers.appsflyer

import android.app.Application
import com.appsflyer.AppsFlyerConversionListener
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import org.json.JSONObject

class ZallaviaAppsFlyerConversionListener(
    private val application: Application
) : AppsFlyerConversionListener {

    companion object {
        private val TAG: String? = ZallaviaAppsFlyerConversionListener::class.simpleName
        private const val AF_STATUS_KEY = "af_status"
        private const val NON_ORGANIC_VALUE = "Non-organic"
    }

    override fun onConversionDataSuccess(conversionData: Map<String, Any>) {
        for (attrKey in conversionData.keys) {
            Mlog.d(TAG, "attribute: " + attrKey + " = " + conversionData[attrKey])
        }

        // The status check ignores case. A missing or non-string af_status counts as organic.
        if (NON_ORGANIC_VALUE.equals(conversionData[AF_STATUS_KEY] as? String, ignoreCase = true)) {
            Config.saveStringPref("PREF_KEY_APPSFLYER_DATA", JSONObject(conversionData).toString(),
                application)

            // Without a user that has a positive server id, the data stays saved but nothing is
            // sent now.
            val defaultUser = (application as? MyApplication)?.defaultUser
            if (defaultUser != null && defaultUser.serverId > 0) {
                AppsFlyerHelper.sendAppsFlyerRequest(application, defaultUser)
            }
        }
    }

    override fun onConversionDataFail(errorMessage: String?) {
        Mlog.e(TAG, "error getting conversion data: $errorMessage")
    }

    /**
     * App-open attribution data is not used beyond this debug log.
     */
    override fun onAppOpenAttribution(attributionData: MutableMap<String, String>?) {
        Mlog.d(TAG, "onAppOpenAttribution")

    }

    override fun onAttributionFailure(errorMessage: String?) {
        Mlog.e(TAG, "error getting attribution: $errorMessage")
    }
}
