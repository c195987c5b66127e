/*
 * Turns a selected key into a ScreenAction, returning null when nothing matches. In-app and mailto
 * keys become deep links with placeholders filled from result. Phone, web, Exit, Fail and Back
 * keys map directly. Any other key is looked up in the ScreenCache and built through
 * ScreenAction.create.
 */
package com.zallavia.android.base.addmed.screenprovider

import com.zallavia.common.Mlog
import com.zallavia.network.v3.dt.screen.ScreenModel
import com.zallavia.room.helpers.JsonParser

class ScreenActionFactory(private val screenCache: ScreenCache) {

    fun getNextScreenAction(lastShownScreen: ScreenModel, selectedKey: String, modelId: Int?,
                            result: MutableMap<String, Any>, mustacheContext: MutableMap<String, Any> ): ScreenAction? {
        var action: ScreenAction? = null
        if (selectedKey.startsWith("zallavia://zallavia.com/inapp/") || selectedKey.startsWith("mailto:")) {
            try {
                // Placeholders in the key are filled from result.
                val deepLink = JsonParser.replaceUrlMustache(selectedKey, result)
                action = ScreenAction.DeepLink(deepLink)
            } catch (e: Exception) {
                Mlog.e("ScreenDataObservable", e.message.toString(), e)
                // If substitution throws, the raw key is still used as the deep link, so
                // navigation goes ahead with placeholders unresolved.
                action = ScreenAction.DeepLink(selectedKey)
            }
        } else if(selectedKey.startsWith("tel://")) {
            action = ScreenAction.PhoneAction(selectedKey)
        } else if(selectedKey.startsWith("http")) {
            action = ScreenAction.WebLink(selectedKey)
        } else if ((selectedKey == ScreenAction.Exit.key) || (selectedKey == ScreenAction.Fail.key)) {
            action = if (selectedKey == ScreenAction.Exit.key) {
                ScreenAction.Exit
            } else {
                ScreenAction.Fail
            }
        } else if (selectedKey == ScreenAction.Back.key) {
            action = ScreenAction.Back
        } else {
            // No cached screen for this key: no action
            val actionScreenModel =
                screenCache.getScreenByKey(lastShownScreen, selectedKey)
                    ?: return action
            // The result, mustacheContext and modelId are handed to ScreenAction.create unchanged.
            action =
                ScreenAction.create(actionScreenModel, result, mustacheContext, modelId)
        }

        return action
    }
}
