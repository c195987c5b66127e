/*
 * Sends the connect-to-project request for the current user, passing the project data and the
 * user's country from the Impl context, and returns the raw Retrofit response wrapping a
 * UserProjectDto.
 */
package com.zallavia.android.base.addmed

import com.zallavia.android.base.helpers.CountryPropertiesHelper
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.dt.ConnectProjectDto
import com.zallavia.network.v3.dt.UserProjectDto

import retrofit2.Response

internal class TemplateFlowConnectProjectJoinResponse(private val impl: TemplateFlowNetworkCaller.Impl, private val projectDataDto: ConnectProjectDto) {
    suspend operator fun invoke(): Response<UserProjectDto> {
        return ZallaviaResources.getInstance().projectResource().connectToProject(impl.userId, projectDataDto, CountryPropertiesHelper.getUserCountry(impl.context)).execute()
    }
}
