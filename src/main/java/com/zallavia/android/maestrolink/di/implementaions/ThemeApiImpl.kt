/*
 * Fetches a user's themes, either for a key list or all of them, and passes the returned themes to
 * ThemesResponseHandler to load assets and update JSON. Both methods run the blocking request on
 * the IO dispatcher. On a non-success response they throw NetworkCallException with the HTTP
 * message and code. Otherwise they continue on the caller's context.
 */
package com.zallavia.android.maestrolink.di.implementaions

import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ThemesResponseHandler
import com.zallavia.android.maestrolink.di.ThemeApi
import com.zallavia.common.exceptions.NetworkCallException
import com.zallavia.network.v3.resource.ThemeResource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ThemeApiImpl(
    private val themeResource: ThemeResource
    ) : ThemeApi {

    /**
     * Exceptions thrown by execute itself are not caught here and reach the caller unchanged.
     */
    override suspend fun loadThemes(themeList: String, userId: Long) {
        val response = withContext(Dispatchers.IO) { themeResource.getThemesByKey(userId, themeList).execute() }
        if (!response.isSuccessful) { throw NetworkCallException(errorMessage = response.message(), errorCode = response.code()) }
        // A successful response with no body passes null themes to the handler instead of failing.
        ThemesResponseHandler().loadAssetsAndUpdateJson(response.body()?.themes)
    }

    override suspend fun loadAllThemes(userId: Long) {
        val response = withContext(Dispatchers.IO) { themeResource.getAllThemes(userId).execute() }
        if (!response.isSuccessful) { throw NetworkCallException(errorMessage = response.message(), errorCode = response.code()) }
        ThemesResponseHandler().loadAssetsAndUpdateJson(response.body()?.themes)
    }
}
