/*
 * Requests a Maestro flow screen from the template flow resource with the given payload and
 * returns the raw Retrofit response, leaving parsing to the caller.
 */
package com.zallavia.android.base.addmed

import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.dt.screen.ScreenDto

import retrofit2.Response

internal class TemplateFlowFetchMaestroFlowResponse (
    private val payload: Map<String, Any>
    ) {

    suspend operator fun invoke(): Response<ScreenDto> {
        return ZallaviaResources.getInstance().templateFlowResource().fetchMaestroFlow(payload).execute()
    }
}
