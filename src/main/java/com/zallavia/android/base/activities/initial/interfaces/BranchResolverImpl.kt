/*
 * Resolves Branch deep-link data for the initial activity and keeps what it finds in one
 * preference as a JSON string. resolve configures the Branch SDK once per process and marks the
 * activity's intent to force a new Branch session. It then re-initialises the session with the
 * intent's data. The given callback runs on every path: a Branch error, a clicked link, no link,
 * or a thrown exception. Only a clicked link is stored. getParameters, hasParams, isForceSync and
 * clearParameters then read or remove that same preference.
 */
package com.zallavia.android.base.activities.initial.interfaces

import android.util.Log
import com.zallavia.android.base.activities.initial.InitialActivity
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Common
import com.zallavia.common.Mlog
import com.zallavia.network.v3.dt.BranchLinkDto
import com.zallavia.onboarding.helpers.JsonParser
import io.branch.referral.Branch
import io.branch.referral.Defines
import java.lang.ref.WeakReference
import java.util.UUID
import org.json.JSONObject

class BranchResolverImpl(private val activity: WeakReference<InitialActivity>, private val appInteractor: AppInteractor) : BranchLinkResolver {

    companion object {
        private val TAG = BranchResolverImpl::class.simpleName
        /**
         * Process-wide guard so initBranch configures the SDK only once; it is set before the
         * configuration runs.
         */
        var initialized = false
            private set

        private fun initBranch() {
            if (initialized) return
            initialized = true
            if (Common.isDebug()) {
                Branch.enableLogging()
            }
            Branch.getAutoInstance(MyApplication.sContext).apply {
                // One retry 500 ms later and a 3000 ms network timeout keep a failed lookup short.
                setRetryCount(1)
                setRetryInterval(500)
                setNetworkTimeout(3000)
            }
        }
    }

    class BranchException(msg: String) : Exception(msg)

    private val prefKey = "branch_resolving_params"

    override suspend fun resolve(callback: () -> Unit) {
        initBranch()
        // Both lines go through the weak reference; if the activity is gone, data is null and no
        // extra is set.
        val data = activity.get()?.intent?.data
        activity.get()?.intent?.putExtra(Defines.IntentKeys.ForceNewBranchSession.key, true)

        try {
            Branch.sessionBuilder(activity.get())
                .withCallback { referringParams, error ->
                    Mlog.i("StartupFlowManager", "* branchIo callback: $referringParams")
                    when {
                        error != null -> {
                            val exception = BranchException("branch error: ${error.message}")
                            Mlog.e(TAG, exception.message.toString(), exception, true)
                            callback()
                        }
                        // Parameters are saved only when +clicked_branch_link is true; any other
                        // result just continues the flow.
                        referringParams != null && referringParams.optBoolean("+clicked_branch_link") -> {
                            onGetBranchParams(referringParams)
                            callback()
                        }
                        else -> callback()
                    }
                }
                .withData(data)
                .reInit()
        } catch (e: Exception) {
            // A thrown exception is logged with its full stack trace, and the flow still continues
            // through the callback.
            val exception = BranchException(Log.getStackTraceString(e))
            Mlog.e(TAG, exception.message.toString(), exception, true)
            callback()
        }
    }

    /**
     * Saves a non-empty logoUrl on its own. It then wraps the referring link, a fresh random uuid,
     * the full params JSON and the current time in a BranchLinkDto and stores it serialized.
     */
    private fun onGetBranchParams(params: JSONObject) {
        val coBrandingLogoUrl = params.optString("logoUrl")
        if (coBrandingLogoUrl.isNotEmpty()) {
            Config.saveStringPref("PREF_KEY_CO_BRANDING_LOGO_URL", coBrandingLogoUrl, MyApplication.sContext)
        }
        val param = BranchLinkDto().apply {
            url = params.optString("~referring_link")
            uuid = UUID.randomUUID().toString()
            parameters = params.toString()
            client_entity_version = System.currentTimeMillis()
        }
        saveParam(JsonParser.writeValueAsString(param))
    }

    override fun getParameters(): String? {
        return Config.loadStringPref(prefKey, MyApplication.sContext)
    }

    override fun hasParams(): Boolean {
        return getParameters() != null
    }

    override fun clearParameters() {
        Config.deletePref(prefKey, MyApplication.sContext)
    }

    override fun isForceSync(): Boolean {
        return try {
            // The stored DTO's parameters field holds the original params as a JSON string, so it
            // is parsed a second time. For example, {"parameters":"{\"force_sync\":true}"} gives
            // true. A missing value or any parse error gives false.
            val jsonCemBranchLinkParamsJsonString = Config.loadStringPref(prefKey, MyApplication.sContext) ?: return false
            val paramsJson = JSONObject(jsonCemBranchLinkParamsJsonString).optString("parameters")
            val parametrJson = JSONObject(paramsJson.toString())
            parametrJson.optBoolean("force_sync", false)
        } catch (e: Exception) {
            Mlog.e(TAG, "isForceSync error", e)
            false
        }
    }

    private fun saveParam(string: String) {
        Mlog.d("StartupFlowManager", "* save branch params: n\"$string")
        // New link data clears any earlier blocking flag before the params are stored.
        appInteractor.removeBlocking()
        Config.saveStringPref(prefKey, string, MyApplication.sContext)
    }

    override fun isUserTapOnBranchLink(): Boolean {
        val data = activity.get()?.intent?.data ?: return false
        return data.host == "open" && data.scheme == "zallavia"
    }
}
