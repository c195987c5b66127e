/*
 * Loads a template flow screen for a user by flow key, country and language, sending resultMap
 * along, and returns the raw Retrofit response holding a ScreenDto for the caller to inspect.
 */
package com.zallavia.android.base.addmed

import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.dt.screen.ScreenDto

import retrofit2.Response

internal class TemplateFlowLoadTemplateFlowResponse (
    private val userId: Int,
    private val flowKey: String,
    private val userCountry: String,
    private val lang: String,
    private val resultMap: Map<String, Any?>
) {

    suspend operator fun invoke(): Response<ScreenDto> {
        return ZallaviaResources.getInstance().templateFlowResource()
            .loadTemplateFlow(
                userId, flowKey, userCountry, lang, resultMap
            ).execute()
    }
}
