/*
 * Builds two built-in template flows on the device and opens them in TemplateFlowActivity. Each
 * method asks FlowGenerator for a JSON screen description, passing a fixed deep link, the user's
 * country (or "" when unknown) and the device language. It parses that JSON into a ScreenDto with
 * Jackson and loads it into ScreenNodeDataHolder. Only after that does it start the activity, so
 * the holder is filled before the flow opens. When generation returns null, the failure is logged
 * with its link and nothing is started.
 */
package com.zallavia.android.base.managerobjects

import android.app.Activity
import android.content.Intent
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.zallavia.android.base.addmed.ScreenNodeDataHolder
import com.zallavia.android.base.addmed.TemplateFlowActivity
import com.zallavia.android.base.helpers.CountryPropertiesHelper
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.multiplatform.local_hooks.flows.FlowGenerator
import com.zallavia.network.v3.dt.screen.ScreenDto
import java.util.Locale

/**
 * Marked deprecated in favour of the deep link launcher, so new callers should not add uses here.
 */
@Deprecated("use deepLink launcher")
object FlowGeneratorManager {

    fun executeLinkCodeFlow(activity: Activity, clearTaskOnFlowFinished: Boolean = false) {
        val flow = FlowGenerator.generate(
            ClientInteropInstance,
            "zallavia://zallavia.com/inapp/localTemplateFlow/link_code",
            (CountryPropertiesHelper.getUserCountry(MyApplication.sContext) ?: ""),
            Locale.getDefault().language,
            null
        )

        // A null result means the generator produced no flow for this link. The Throwable carries
        // the link so the logged report shows which flow failed.
        if (flow == null) {
            Mlog.e(
                "FlowGeneratorManager",
                "cant open local flow deeplink",
                Throwable("mp local flow failed: zallavia://zallavia.com/inapp/localTemplateFlow/link_code"),
                true
            )
            return
        }

        // Only JsonProcessingException is caught here: a parse failure is logged and no activity
        // starts.
        try {
            val om = ObjectMapper()
            val startDto = om.readValue(flow, ScreenDto::class.java)
            // Jackson returns null for a JSON null literal; in that case nothing is loaded or
            // started.
            if (startDto != null) {
                // The holder is filled before startActivity, so the flow data is already in place
                // when the activity is launched.
                ScreenNodeDataHolder.from(
                    startDto,
                    "",
                    null,
                    null,
                    false
                )

                val flowIntent = Intent(activity, TemplateFlowActivity::class.java)
                // Forwards the caller's clearTaskOnFlowFinished flag, which defaults to false.
                flowIntent.putExtra("CLEAR_TASK_WHEN_MOVE_TO_DEEPLINK", clearTaskOnFlowFinished)
                activity.startActivity(flowIntent)
            }
        } catch (e: JsonProcessingException) {
            Mlog.e("FlowGeneratorManager", e.message.toString(), e)
        }
    }

    fun executeContactSupportFlow(activity: Activity) {
        val rawFlow = FlowGenerator.generate(
            ClientInteropInstance,
            "zallavia://zallavia.com/inapp/localTemplateFlow/contact_support",
            (CountryPropertiesHelper.getUserCountry(MyApplication.sContext) ?: ""),
            Locale.getDefault().language,
            null
        )

        if (rawFlow == null) {
            Mlog.e(
                "FlowGeneratorManager",
                "cant open local flow deeplink",
                Throwable("mp local flow failed: zallavia://zallavia.com/inapp/localTemplateFlow/contact_support"),
                true
            )
            // Unlike executeLinkCodeFlow, a failed generation here also clears the
            // ScreenNodeDataHolder before returning.
            ScreenNodeDataHolder.destroy()
            return
        }

        // There is no try/catch around this parse, so a JSON error propagates to the caller
        // instead of being logged.
        val om = ObjectMapper()
        val startDto = om.readValue(rawFlow, ScreenDto::class.java)

        // Add the server localization values to the flow's mustache context
        val mustacheContext = MyApplication
            .sInstance
            .appComponent
            .serverLocalizationManager.getMustacheContext()
        (startDto.mustacheContext as MutableMap<String, Any?>).putAll(mustacheContext)

        // Called after the server localization values are merged, so the stored ScreenDto already
        // carries them in its mustache context.
        ScreenNodeDataHolder.from(
            startDto,
            "",
            null,
            null,
            false
        )

        // No clear-task extra is set for this flow.
        activity.startActivity(Intent(activity, TemplateFlowActivity::class.java))
    }
}
