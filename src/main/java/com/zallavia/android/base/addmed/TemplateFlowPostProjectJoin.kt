/*
 * Runs after a project join and asks the themes handler to verify that the assets of the remaining
 * themes are loaded.
 */
package com.zallavia.android.base.addmed

import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ThemesResponseHandler

internal class TemplateFlowPostProjectJoin(private val themesResponseHandler: ThemesResponseHandler, private val restOfThemes: List<Map<String, Any>>) {

    suspend operator fun invoke() {
        themesResponseHandler.verifyAssetsLoaded(restOfThemes)
    }
}
