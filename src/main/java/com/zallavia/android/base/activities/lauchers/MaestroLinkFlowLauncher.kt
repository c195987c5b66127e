/*
 * Builds the intent for the template flow behind the initialize deep link. handleParameters stores
 * the optional token and token_type query values in fields, and getDestinationIntent passes them
 * to getTemplateFlowIntent. That method loads a bundled JSON screen definition, writes the values
 * into its result map, hands the dto to ScreenNodeDataHolder.from and returns a
 * TemplateFlowActivity intent with no extras. handleParameters must run first, or both values are
 * null.
 */
package com.zallavia.android.base.activities.lauchers

import android.content.Intent
import androidx.activity.ComponentActivity
import com.zallavia.android.base.addmed.ScreenNodeDataHolder
import com.zallavia.android.base.addmed.TemplateFlowActivity
import com.zallavia.android.base.addmed.utils.AssetsUtils
import com.zallavia.common.Mlog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class MaestroLinkFlowLauncher : ScreenLauncher() {

    companion object {
        fun getTemplateFlowIntent(callerActivity: ComponentActivity, token: String?, type: String?): Intent {
            // runBlocking holds the calling thread until the asset is read on the IO dispatcher.
            // The casts below require dto.result to be a mutable map, or they throw.
            return runBlocking(Dispatchers.IO) {
                val dto = AssetsUtils.loadScreenModeNewFromJSONAsset(callerActivity, "maestro_init_flow.json")
                if (token != null) {
                    (dto.result as MutableMap<String, Any>)["initial_token"] = token
                }
                if (type != null) {
                    (dto.result as MutableMap<String, Any>)["initial_token_type"] = type
                }
                ScreenNodeDataHolder.from(dto)
                Intent(callerActivity, TemplateFlowActivity::class.java)
            }
        }
    }

    private var token: String? = null
    private var type: String? = null

    // Optional token and its type are taken from the deep link query
    override fun handleParameters(intent: Intent) {
        val uri = intent.data
        // Without a data uri, token and type keep their current values, which are null on a fresh
        // instance from the factory.
        if (uri == null) {
            Mlog.e("MaestroInitFlowLauncher", "uri doesnt exist")
            return
        }

        if (uri.queryParameterNames.contains("token")) {
            token = uri.getQueryParameter("token")
        }

        if (uri.queryParameterNames.contains("token_type")) {
            type = uri.getQueryParameter("token_type")
        }
    }

    override fun getDestinationIntent(ctx: ComponentActivity): Intent {
        return getTemplateFlowIntent(ctx, token, type)
    }
}
