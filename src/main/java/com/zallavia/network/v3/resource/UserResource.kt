/*
 * Declares the Retrofit endpoints for per-user operations under user/{userId}. Fourteen of them
 * return a QueueCall, while uploadFiles and downloadUserFile suspend and yield their result
 * directly. Four take a RetryPolicy that Retrofit writes into the CUSTOM_RETRY_POLICY header
 * through its JSON toString. Where a default is declared it is RetryPolicy.ONCE, and it applies
 * only when a Kotlin caller omits the argument. downloadUserFile uses an absolute URL, which
 * bypasses the base URL, and chooses its environment segment from Common.isProductionServer().
 */
package com.zallavia.network.v3.resource

import com.zallavia.common.Common
import com.zallavia.network.v3.dt.BranchLinkDto
import com.zallavia.network.v3.dt.BranchParamsDto
import com.zallavia.network.v3.dt.ClientInputDto
import com.zallavia.network.v3.dt.DebugDto
import com.zallavia.network.v3.dt.DevLogDto
import com.zallavia.network.v3.dt.EncryptionKeysDto
import com.zallavia.network.v3.dt.FileStorageResponseDto
import com.zallavia.network.v3.dt.LocalizationDictionaryDto
import com.zallavia.network.v3.dt.ProjectInvitationDto
import com.zallavia.network.v3.dt.PushTokenDto
import com.zallavia.network.v3.dt.S3CredentialsDto
import com.zallavia.network.v3.dt.SettingsDto
import com.zallavia.network.v3.dt.UpdateUserRequestDto
import com.zallavia.network.v3.dt.UserDto
import com.zallavia.network.v3.queue.QueueCall
import kotlin.jvm.JvmSuppressWildcards
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

@JvmSuppressWildcards
interface UserResource {

    @PUT("user/{userId}")
    fun updateUser(@Path("userId") userId: Long, @Body updateUserRequestDto: UpdateUserRequestDto?): QueueCall<UserDto>

    @Deprecated("")
    @POST("user/{userId}/branch")
    fun uploadBranchParams(@Path("userId") userId: Long, @Body branchParamsDto: BranchParamsDto?): QueueCall<Void>

    @PUT("user/{userId}/pushtoken")
    fun setUserPushToken(@Path("userId") userId: Long, @Body pushTokenDto: PushTokenDto?): QueueCall<Void>

    /**
     * Every query value is nullable, and Retrofit drops any that are null, so callers can search
     * by medicine name, by external id, or by both.
     */
    @GET("user/{userId}/project/trigger")
    fun findProjectByMedicine(
        @Path("userId") userId: Long,
        @Query("medicine") medicineName: String?,
        @Query("country") country: String?,
        @Query("extId") extId: String?,
        @Query("lang") targetLanguage: String?
    ): QueueCall<ProjectInvitationDto>

    /**
     * The bare Long is the whole request body and is serialized by the configured converter
     * without being wrapped in an object.
     */
    @POST("user/{userId}/activity")
    fun updateActivity(@Path("userId") userId: Long, @Body timestamp: Long): QueueCall<Void>

    @GET("user/{userId}/settings")
    fun getUserSettings(@Path("userId") userId: Long): QueueCall<SettingsDto>

    @GET("user/{userId}/s3Credentials")
    fun getS3Credentials(@Path("userId") userId: Long): QueueCall<S3CredentialsDto>

    @PUT("user/{userId}/settings")
    fun setUserSettings(@Path("userId") userId: Long, @Body settingsDto: SettingsDto?): QueueCall<Void>

    /**
     * The default allows one attempt, so a failed dictionary fetch is not retried unless the
     * caller passes another policy.
     */
    @GET("user/{userId}/localization_dictionary")
    fun getLocalization(
        @Path("userId") userId: Long,
        @Query("lang") language: String,
        @Header("CUSTOM_RETRY_POLICY") retryPolicy: RetryPolicy = RetryPolicy.ONCE
    ): QueueCall<LocalizationDictionaryDto>

    @POST("user/{userId}/debug")
    fun setDebug(@Path("userId") userId: Long, @Body debugDto: DebugDto): QueueCall<Void>

    /**
     * The trailing slash is part of the relative path and is sent as written.
     */
    @POST("user/{userId}/client_input/")
    fun sendClientInput(@Path("userId") userId: Long, @Body clientInputDto: ClientInputDto?): QueueCall<Void>

    @POST("user/{userId}/encryption_keys")
    fun sendEncryptionKeys(@Path("userId") userId: Long, @Body clientInputDto: EncryptionKeysDto): QueueCall<Void>

    @POST("user/{userId}/devlog")
    fun sendDevLog(@Path("userId") userId: Long, @Body devLog: DevLogDto?): QueueCall<Void>

    /**
     * If the retry policy is null, Retrofit leaves the header out entirely, so the request gets
     * whatever handling applies when no custom policy is set.
     */
    @POST("user/{userId}/branch_link")
    fun uploadBranchLinkParams(
        @Path("userId") userId: Long,
        @Body branchDto: BranchLinkDto?,
        @Header("CUSTOM_RETRY_POLICY") retryPolicy: RetryPolicy?
    ): QueueCall<Void>

    /**
     * Because encoded = true, the catalogue value is inserted without percent-encoding, so a value
     * such as "docs/scans" adds two path segments instead of becoming "docs%2Fscans".
     */
    @Streaming
    @POST("user/{userId}/file/{catalogue}")
    suspend fun uploadFiles(
        @Path("userId") userId: Long,
        @Path(value = "catalogue", encoded = true) catalogue: String,
        @Body multipartBody: RequestBody,
        @Header("CUSTOM_RETRY_POLICY") retryPolicy: RetryPolicy = RetryPolicy.ONCE
    ): FileStorageResponseDto?

    @Streaming
    @GET("https://user-cdn.example/{env}/{userId}/{catalogue}/{filename}")
    suspend fun downloadUserFile(
        @Path("userId") userId: Long,
        @Path("catalogue") catalogue: String,
        @Path("filename") filename: String,
        @Path("env") env: String = (if (Common.isProductionServer()) "prd" else "stg"),
        @Header("CUSTOM_RETRY_POLICY") retryPolicy: RetryPolicy = RetryPolicy.ONCE
    ): Response<ResponseBody>?
}
