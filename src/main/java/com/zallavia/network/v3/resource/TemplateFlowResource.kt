/*
 * Declares the Retrofit endpoints for template flows: one suspending autocomplete lookup and two
 * POSTs that send a free-form map body and return a queued ScreenDto.
 */
package com.zallavia.network.v3.resource

import com.zallavia.network.v3.dt.AutocompleteDto
import com.zallavia.network.v3.dt.screen.ScreenDto
import com.zallavia.network.v3.queue.QueueCall
import kotlin.jvm.JvmSuppressWildcards
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * This keeps Kotlin from emitting wildcard generics for the Map bodies, so Retrofit's converters
 * see the declared parameter types.
 */
@JvmSuppressWildcards
interface TemplateFlowResource {

    /**
     * Suspends and returns the parsed body directly. A null q is left out of the URL by Retrofit,
     * and the retry policy reaches the header as its JSON toString.
     */
    @GET("user/{userId}/flow/auto_complete/{auto_complete_tag}")
    suspend fun getAutocomplete(
        @Path("userId")
        userId: Long,
        @Path("auto_complete_tag") autocompleteTag: String,
        @Query("q") userInput: String?,
        @Query("flow") flowKey: String,
        @Query("country") country: String,
        @Query("lang") lang: String,
        @Header("CUSTOM_RETRY_POLICY") retryPolicy: RetryPolicy
    ): AutocompleteDto?

    @POST("user/{userId}/template_flow/{flow_key}")
    fun loadTemplateFlow(
        @Path("userId") userId: Int,
        @Path("flow_key") flow_key: String,
        @Query("country") country: String,
        @Query("lang") lang: String,
        @Body bodyMap: Map<String, Any?>
    ): QueueCall<ScreenDto>

    /**
     * Unlike loadTemplateFlow, this endpoint carries no user, country or language in the URL, so
     * the body map must supply whatever the server needs.
     */
    @POST("flow")
    fun fetchMaestroFlow(
        @Body bodyMap: Map<String, Any?>
    ): QueueCall<ScreenDto>
}
