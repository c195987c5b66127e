/*
 * Shows a templated toast instead of opening a screen. handleParameters keeps the message query
 * value, and getDestinationIntent fills it from the localization mustache context, shows it,
 * reports success on the deep-link result event and always returns null.
 */
package com.zallavia.android.base.activities.lauchers

import android.content.Intent
import androidx.activity.ComponentActivity
import com.zallavia.android.maestrolink.di.AppComponentProvider
import com.zallavia.common.domain.CommonLiveEvents
import com.zallavia.common.model.DeepLinkResult
import com.zallavia.room.helpers.JsonParser
import com.zallavia.room.helpers.customToast

class ToastLauncher : ScreenLauncher() {
    private var message: String? = null

    override fun handleParameters(intent: Intent) {
        val uri = intent.data
        message = uri?.getQueryParameter("message")
    }

    override fun getDestinationIntent(ctx: ComponentActivity): Intent? {
        // A missing uri or message parameter ends here, with no toast and no success event.
        if (message == null) return null
        val mustacheContext: Map<String, Any?> = (ctx.applicationContext as AppComponentProvider).appComponent.serverLocalizationManager.getMustacheContext()
        val processed = JsonParser.compileTemplateString(message ?: "", mustacheContext)!!
        ctx.customToast(processed)
        CommonLiveEvents.deepLinkResultEvent.onNext(DeepLinkResult.Success())
        return null
    }
}
