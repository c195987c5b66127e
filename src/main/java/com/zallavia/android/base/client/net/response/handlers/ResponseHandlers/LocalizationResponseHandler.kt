/*
 * Saves a server-provided localization dictionary for its language through the injected
 * ServerLocalizationManager. The Retrofit success path rejects responses outside the 2xx range,
 * then passes the body to handleResponseDto. That method skips null or empty dictionaries and
 * saves the rest synchronously.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers

import android.content.Context
import com.zallavia.android.base.managerobjects.ServerLocalizationManager
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.common.exceptions.NetworkCallException
import com.zallavia.network.v3.dt.LocalizationDictionaryDto
import com.zallavia.network.v3.handler.ResponseHandler
import com.zallavia.network.v3.handler.ResponseHandlerResult
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import retrofit2.Response

class LocalizationResponseHandler : ResponseHandler<LocalizationDictionaryDto> {

    @Inject
    lateinit var serverLocalizationManager: ServerLocalizationManager

    init {
        MyApplication.sInstance.appComponent.inject(this)
    }

    override fun onResponse(response: Response<LocalizationDictionaryDto>, context: Context): ResponseHandlerResult {
        Mlog.d(TAG, "onResponse")

        try {
            // A non-2xx status becomes a NetworkCallException that the catch below only logs, so
            // the method still returns SUCCESS.
            if (!response.isSuccessful) {
                throw NetworkCallException(response.message(), response.code())
            }

            handleResponseDto(response.body())
        } catch (e: Exception) {
            Mlog.e(TAG, "Failed to get localization", e)
        }
        return ResponseHandlerResult.SUCCESS
    }

    fun handleResponseDto(dictionaryDto: LocalizationDictionaryDto?) {
        if (dictionaryDto == null || dictionaryDto.localizationMap.isEmpty()) {
            return
        }

        // runBlocking holds the calling thread until the suspend save finishes, so the dictionary
        // is stored before onResponse returns.
        runBlocking {
            serverLocalizationManager.save(dictionaryDto.localizationMap, dictionaryDto.language)
        }
    }

    override fun onFailure(throwable: Throwable?, context: Context?): ResponseHandlerResult {
        Mlog.e(TAG, "Failed to get localization")
        return ResponseHandlerResult.RECOVERABLE_ERROR
    }

    companion object {
        private val TAG = LocalizationResponseHandler::class.simpleName
    }
}
