/*
 * Sends stored AppsFlyer attribution data to the backend for a user. The saved preference string
 * is parsed as JSON, the user's server id becomes the AppsFlyer customer id, and a request is
 * dispatched. Nothing is sent when no data was saved.
 */
package com.zallavia.android.base.helpers.appsflyer

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.zallavia.android.base.client.net.response.handlers.BaseRequestListener
import com.zallavia.android.base.helpers.Config
import com.zallavia.common.Mlog
import com.zallavia.model.dataobject.User
import com.zallavia.network.NetworkRequestManager
import org.json.JSONObject

object AppsFlyerHelper {
    @JvmStatic
    fun sendAppsFlyerRequest(context: Context?, user: User) {
        // Any failure, such as malformed stored JSON, is logged instead of thrown to the caller.
        try {
            val afData = Config.loadStringPref("PREF_KEY_APPSFLYER_DATA", context)
            if (!afData.isNullOrEmpty()) {
                val afDataJsonObject = JSONObject(afData)
                AppsFlyerLib.getInstance().setCustomerUserId(user.serverId.toString())
                NetworkRequestManager.GeneralNro.createAppsFlyerRequest(context,
                    user,
                    afDataJsonObject,
                    BaseRequestListener()).dispatchOnService()
            }
        } catch (e: Exception) {
            Mlog.e("AppsFlyerHelper", e.message.orEmpty(), e)
        }
    }
}
