/*
 * Sends the add-medication and template-flow requests to the server and turns the replies into
 * values the flow screens use. Calls cover medicine lookup, autocomplete, screen models, group
 * conversion, project join, partner find/connect/enroll, template and maestro flows, and user
 * updates. Impl runs most blocking calls on Dispatchers.IO. It reports results as null, as sealed
 * result types, or by throwing exceptions, and the style differs from method to method. Joining a
 * project runs in a fixed order: preJoinProject fetches room info and themes, then the join
 * request is sent, then postProjectJoin stores the result. User-scoped calls share the userId
 * property taken from the default user.
 */
package com.zallavia.android.base.addmed

import android.content.Context

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zallavia.android.base.addmed.dataclasses.AutoCompleteResult
import com.zallavia.android.base.addmed.dataclasses.ConnectPartnerResult
import com.zallavia.android.base.addmed.dataclasses.Failure
import com.zallavia.android.base.addmed.dataclasses.FindPartnerResult
import com.zallavia.android.base.addmed.dataclasses.Loading
import com.zallavia.android.base.addmed.dataclasses.NoNetworkError
import com.zallavia.android.base.addmed.dataclasses.Success
import com.zallavia.android.base.addmed.dataclasses.UpdateUserResult
import com.zallavia.android.base.addmed.dto.group.GroupDto
import com.zallavia.android.base.addmed.screenprovider.ScreenAction
import com.zallavia.android.base.addmed.screens.medname.MedAutoCompleteDto
import com.zallavia.android.base.client.net.response.handlers.BaseRequestListener
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ProjectPageDataResponseHandler
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.StaticConnectProjectUserResponseHandler
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ThemesResponseHandler
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.helpers.CountryPropertiesHelper
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.helpers.StyleHelper
import com.zallavia.android.base.helpers.projects.RoomApi
import com.zallavia.android.base.managerobjects.ClientInteropInstance
import com.zallavia.android.base.managerobjects.LoginController
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.di.ThemeApi
import com.zallavia.android.maestrolink.requestdispatcher.RequestResponse
import com.zallavia.common.Mlog
import com.zallavia.common.exceptions.NetworkCallException
import com.zallavia.common.exceptions.NoNetworkException
import com.zallavia.common.utils.truetime.TrueTime
import com.zallavia.converters.ProjectInvitationDtoToProjectTriggferDtoConverter
import com.zallavia.converters.UserToUpdateUserRequestDtoConverter
import com.zallavia.model.dataobject.User
import com.zallavia.model.dto.ProjectTriggerDto
import com.zallavia.multiplatform.helper.MesTemplateFlowHelper
import com.zallavia.network.Jackson
import com.zallavia.network.NetworkRequestManager
import com.zallavia.network.NetworkUtils
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.dt.ClientInputDto
import com.zallavia.network.v3.dt.ConnectProjectDto
import com.zallavia.network.v3.dt.FindPartnerDto
import com.zallavia.network.v3.dt.InternalUserDto
import com.zallavia.network.v3.dt.LoginDto
import com.zallavia.network.v3.dt.ProjectRoomDataDto
import com.zallavia.network.v3.dt.RoomSettingsDto
import com.zallavia.network.v3.dt.UserDto
import com.zallavia.network.v3.dt.UserProjectDto
import com.zallavia.network.v3.dt.screen.ScreenDto
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.network.v3.resource.RetryPolicy

import io.reactivex.Observable

import java.io.IOException
import java.util.HashMap
import java.util.Locale

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.Response

import org.json.JSONObject

interface TemplateFlowNetworkCaller {
    /**
     * The private constructor limits this hierarchy to the two nested subclasses. Impl throws them
     * only from fetchGroupDto, for no connection and for a failed response.
     */
    sealed class Error private constructor(msg: String) : Throwable(msg) {
        class NoNetworkError constructor(msg: String) : TemplateFlowNetworkCaller.Error(msg)
        class GeneralError constructor(msg: String) : TemplateFlowNetworkCaller.Error(msg)
    }

    data class ProjectTriggerRequest(val medName: String, val extId: String?, val user: User)
    /**
     * fetchScreenModelV2 uses the subclass to choose the HTTP method: the GET variant sends only
     * the common fields, and the POST variant also sends result and requestedModule.
     */
    sealed class ScreenModelRequest(val user: User, val country: String, val nodeId: String?, val modelId: Int?) {
        class ScreenModelGetRequest(user: User, country: String, nodeId: String?, modelId: Int?) : ScreenModelRequest(user, country, nodeId, modelId)
        /**
         * result is serialized to JSON with Gson before it is sent, so its values must be
         * Gson-serializable.
         */
        class ScreenModelPostRequest(user: User, country: String, nodeId: String?, modelId: Int?, val result: Map<String, Any?>, val requestedModule: String?) : ScreenModelRequest(user, country, nodeId, modelId)
    }

    /**
     * resultJson is wrapped in org.json's JSONObject before sending, so text that is not a JSON
     * object makes fetchGroupDto throw JSONException.
     */
    data class GroupDtoRequest(val user: User, val resultJson: String)

    /**
     * In Impl, a synchronous call that gets a non-2xx reply also throws NetworkCallException.
     */
    @Throws(IOException::class)
    fun saveClientInput(clientInputKey: String, value: Any?, isAsync: Boolean)

    /**
     * Impl returns null when the request fails, the body is empty, or the converter yields null.
     */
    suspend fun fetchProjectTriggerDto(request: ProjectTriggerRequest): ProjectTriggerDto?

    suspend fun fetchScreenModelV2(request: ScreenModelRequest): ScreenDto?

    suspend fun fetchGroupDto(request: GroupDtoRequest): GroupDto

    /**
     * Impl throws NetworkCallException if either the project-info request or the join request
     * fails.
     */
    suspend fun connectProject(screenAction: ScreenAction.JoinProject, resultMap: Map<String, Any>)

    suspend fun login(loginDto: LoginDto): LoginController.LoginResult

    /**
     * Impl throws NoNetworkException when offline and otherwise returns an empty list instead of
     * null.
     */
    suspend fun loadAutocomplete(userInput: String?, autocompleteTag: String, flowKey: String): List<ScreenOption>?

    suspend fun createDependentUser(userDto: InternalUserDto): UpdateUserResult?

    fun fetchMedNameAutoCompleteList(searchName: String): Observable<AutoCompleteResult>

    /**
     * Impl reports every failure except coroutine cancellation as NetworkCallException.
     */
    @Throws(NetworkCallException::class)
    suspend fun loadTemplateFlow(userId: Int, flowKey: String, userCountry: String, lang: String, resultMap: Map<String, Any?>): ScreenDto?

    suspend fun saveProjectData(resultMap: Map<String, Any>)

    /**
     * Impl throws NetworkCallException on any status other than 200 and otherwise returns Found or
     * NotFound.
     */
    suspend fun findPartner(userProperties: Map<*, *>?, projectCode: String?): FindPartnerResult?

    suspend fun connectPartner(
            patientId: String?,
            projectCode: String,
            verificationCode: String?,
            alsoJoin: Boolean = false,
            enrollType: String? = null,
            enrollmentPayload: Map<String, Any?>? = null,
            user: Map<String, Any?>? = null
    ): ConnectPartnerResult?

    suspend fun enrollPartner(enrollType: String,
                              enrollmentPayload: Map<String, Any?>?,
                              promoCode: String,
                              user: Map<String, Any?>): Response<ProjectRoomDataDto>

    /**
     * Impl throws NetworkCallException when NetworkUtils.isOk rejects the response.
     */
    suspend fun fetchMaestroFlow(payload: Map<String, Any>): ScreenDto?

    suspend fun updatePassword(userId: Long, password: String): UpdateUserResult?

    suspend fun updateEmail(userId: Long, email: String): UpdateUserResult?

    suspend fun updateUser(userDto: UserDto, user: User): UpdateUserResult?

    companion object {
        // Log tag passed to every Mlog call in Impl.
        const val tag: String = "TemplateFlowNetworkCaller"
    }

    /**
     * context supplies connectivity, country, preferences and resources. roomApi refreshes project
     * data after a join, and themeApi loads room themes before a join.
     */
    class Impl(val context: Context, private val roomApi: RoomApi, private val themeApi: ThemeApi) : TemplateFlowNetworkCaller {
        /**
         * The default user's server id. Every user-scoped request in this class sends this field,
         * not the user passed in a request object.
         */
        internal val userId: Long get() = MyApplication.sInstance.defaultUser.serverId.toLong()

        /**
         * Runs the medicine lookup as a blocking call on IO. The language code is lowercased. Side
         * effects happen only when a DTO comes back.
         */
        override suspend fun fetchProjectTriggerDto(request: TemplateFlowNetworkCaller.ProjectTriggerRequest): ProjectTriggerDto? {
            val response = withContext(Dispatchers.IO) {
                ZallaviaResources.getInstance().userResource().findProjectByMedicine(
                        userId,
                        request.medName,
                        CountryPropertiesHelper.getUserCountry(context),
                        request.extId,
                        Locale.getDefault().language.lowercase()
                ).execute()
            }

            // On a failed or empty reply nothing is recorded, and no event is sent.
            if (!response.isSuccessful || response.body() == null) {
                return null
            }

            // The converter may still return null, in which case the let block below is skipped.
            val projectTriggerDto = ProjectInvitationDtoToProjectTriggferDtoConverter.convert(response.body())

            projectTriggerDto?.let {
                EventsHelper.sendProjectAddedEvent(it.projectCode)

                // Overwrites any earlier value, so the preference always holds the id of the last
                // trigger found.
                Config.saveIntPref("PREF_KEY_TRIGGER_ID", it.id, context)
            }

            return projectTriggerDto
        }

        /**
         * The call is executed on the caller's dispatcher, because there is no withContext here.
         * It uses the same server id as the userId property.
         */
        override suspend fun createDependentUser(userDto: InternalUserDto): UpdateUserResult? {
            val response = ZallaviaResources
                    .getInstance()
                    .userInternalResource().create(MyApplication.sInstance.defaultUser.serverId.toLong(), userDto).execute()

            val result = response.mapToUpdateUserResult()

            // A 2xx reply with a body becomes a Success that carries the response. A 2xx reply
            // without a body keeps the plain Success from the mapper, and non-2xx results pass
            // through unchanged.
            return if (result is UpdateUserResult.Success && response.body() != null)
                UpdateUserResult.Success(response)
            else
                result
        }

        /**
         * Reports every outcome through onNext, never through onError or onComplete. Possible
         * sequences are NoNetworkError alone; Loading then Success; or Loading then Failure. The
         * blocking dispatch runs on whatever thread the subscription happens on.
         */
        override fun fetchMedNameAutoCompleteList(searchName: String): Observable<AutoCompleteResult> {
            return Observable.create {
                // When offline, it emits only NoNetworkError, with no Loading item and no request.
                if (!NetworkUtils.isOnline(context)) {
                    it.onNext(NoNetworkError)
                    return@create
                }

                if (it.isDisposed)
                    return@create

                it.onNext(Loading)

                try {
                    val request = NetworkRequestManager.GeneralNro.createAddMedAutoCompleteRequest(context, searchName, CountryPropertiesHelper.getUserCountry(context), BaseRequestListener())
                    val response = request.dispatch()
                    // Checked again after the blocking dispatch, so a subscriber that disposed
                    // during the request gets no result.
                    if (it.isDisposed)
                        return@create

                    if (response.isSuccessful) {
                        // The result is paired with searchName so a consumer can tell which query
                        // a list belongs to.
                        val medAutoCompleteDto = Gson().fromJson<MedAutoCompleteDto>(response.responseBody, object : TypeToken<MedAutoCompleteDto>() {}.type)
                        Mlog.i(tag,"Successful auto complete response from server")
                        it.onNext(Success(medAutoCompleteDto, searchName))
                    } else {
                        val errorMessage = "Failed to retrieve response from server. Error code: ${response.responseCode}"
                        it.onNext(Failure(errorMessage))
                        Mlog.e(tag,errorMessage)
                    }
                } catch (e: Exception) {
                    // This also catches Gson parse errors, which turn into Failure items like any
                    // network exception.
                    if (it.isDisposed)
                        return@create

                    val errorMessage = "Failed to retrieve response from server. Error code: ${e.message}"
                    it.onNext(Failure(errorMessage))
                    Mlog.e(tag,errorMessage)
                }
            }
        }

        /**
         * Unlike the Observable variant, this one signals no network by throwing. The request is
         * retried once according to RetryPolicy.ONCE.
         */
        override suspend fun loadAutocomplete(userInput: String?, autocompleteTag: String, flowKey: String): List<ScreenOption>? {

            if (!NetworkUtils.isOnline(context)) {
                throw NoNetworkException("Can't load autocomplete results")
            }

            val response = ZallaviaResources.getInstance().templateFlowResource()
                    .getAutocomplete(userId,
                            autocompleteTag = autocompleteTag,
                            userInput = userInput,
                            flowKey = flowKey,
                            country = CountryPropertiesHelper.getUserCountry(context)!!,
                            lang = Locale.getDefault().language,
                            retryPolicy = RetryPolicy.ONCE)

            // A null response and a null item list both give an empty list, so this implementation
            // never returns null.
            return response?.items ?: listOf()

        }

        /**
         * Any failure yields null, whether it is a non-2xx reply, a missing body or a parse error,
         * so callers cannot tell these cases apart.
         */
        override suspend fun fetchScreenModelV2(request: ScreenModelRequest): ScreenDto? {
            val response = when (request) {
                is ScreenModelRequest.ScreenModelGetRequest -> runGetScreenGETRequest(request)
                is ScreenModelRequest.ScreenModelPostRequest -> runGetScreenPOSTRequest(request)
            }

            if (!response.isSuccessful) {
                Mlog.e(tag,"fetchScreenModel error")

                return null
            }

            return try {
                // The !! sits inside the try, so a missing body is caught as well and gives null.
                Jackson.mapper.readValue<ScreenDto>(response.responseBody!!)
            } catch (e: Exception) {
                Mlog.e(tag, "error screen parsing", e)
                null
            }
        }

        /**
         * Unlike fetchScreenModelV2, this method throws on failure: NoNetworkError when offline
         * and GeneralError on a non-2xx reply.
         */
        override suspend fun fetchGroupDto(request: TemplateFlowNetworkCaller.GroupDtoRequest): GroupDto {
            if (!NetworkUtils.isOnline(context)) {
                throw TemplateFlowNetworkCaller.Error.NoNetworkError("No connection")
            }

            val response = withContext(Dispatchers.IO) {
                NetworkRequestManager.GeneralNro.createConvertToGroupDtoRequest(
                        context, request.user, JSONObject(request.resultJson), Config.getModelVersion(), Config.MIN_MODEL_VERSION, BaseRequestListener())
                        .dispatch()
            }

            // The body is logged before the success check, so error bodies are logged too.
            Mlog.d(tag,response.responseBody.toString())

            if (!response.isSuccessful) {
                throw TemplateFlowNetworkCaller.Error.GeneralError("GroupDto fetching failed! response code: ${response.responseCode}")
            }

            // It uses a new ObjectMapper, not Jackson.mapper. Jackson parse exceptions are not
            // caught and reach the caller.
            return ObjectMapper().readValue(response.responseBody, GroupDto::class.java)
        }

        /**
         * Reads its settings from the first entry under the screen's "action" option. For example,
         * with properties promo_code = "P1" and login_token_property = "tok", the project code and
         * name become "P1", and the login token is the String found at property "tok" in
         * resultMap.
         */
        override suspend fun connectProject(screenAction: ScreenAction.JoinProject, resultMap: Map<String, Any>) {
            val code = screenAction.screen.options?.get("action")?.firstOrNull()?.properties?.get("promo_code")
            val loginTokenPropertyName = screenAction.screen.options?.get("action")?.firstOrNull()?.properties?.get("login_token_property")?.toString()
            // A missing property name, or a value that is not a String, leaves loginToken null.
            val loginToken = loginTokenPropertyName?.let { propertyName ->
                return@let MesTemplateFlowHelper(ClientInteropInstance).getPropertyValue(resultMap, propertyName) as? String
            }

            // Must run before the join: it throws on failure, so no join request is sent, and it
            // returns the theme data that postProjectJoin needs.
            val (settings, theme, themeResponseHandler) = preJoinProject(code)

            val dto = ConnectProjectDto()
            dto.projectCode = code?.toString()
            dto.projectName = code?.toString()
            dto.loginToken = loginToken

            val response = withContext(Dispatchers.IO) {
                // Builds a callable with this Impl and the DTO, then invokes it on the IO
                // dispatcher.
                TemplateFlowConnectProjectJoinResponse(this@Impl, dto)()
            }

            // A 2xx reply with no body is treated as a failure, which makes the !! below safe.
            if (!response.isSuccessful || response.body() == null) {
               throw NetworkCallException(response.message(), response.code())
            } else {
                postProjectJoin(response.body()!!, theme, themeResponseHandler, settings)
            }
        }

        /**
         * Creates a new LoginController for each login.
         */
        override suspend fun login(loginDto: LoginDto): LoginController.LoginResult {
            return LoginController().login(context, loginDto, true)
        }

        /**
         * The body is stamped with TrueTime.time(). The userId property is sent, so the value
         * always belongs to the default user.
         */
        @Throws(IOException::class)
        override fun saveClientInput(clientInputKey: String, value: Any?, isAsync: Boolean) {
            val body = ClientInputDto(clientInputKey, value, TrueTime.time())

            val call = ZallaviaResources.getInstance().userResource().sendClientInput(this.userId, body)

            if (isAsync) {
                // In async mode the caller never sees the response or any failure.
                call.enqueue()
            } else {
                // Blocks the current thread. A non-2xx reply throws NetworkCallException, and
                // transport errors surface as IOException.
                val response = call.execute()
                if(!response.isSuccessful) {
                    throw NetworkCallException(response.message(), response.code())
                }
            }
        }

        /**
         * Fetches room info for platform "android" with the device language and the user country.
         * It returns the room settings, the theme key and the handler that postProjectJoin later
         * updates. The call runs on the caller's dispatcher.
         */
        internal suspend fun preJoinProject(code: Any?): Triple<RoomSettingsDto?, String?, ThemesResponseHandler> {
            val response = ZallaviaResources.getInstance().projectInfoResource().getProjectInfo(
                    code.toString(),
                    "android",
                    Locale.getDefault().language, -1,
                    CountryPropertiesHelper.getUserCountry(context)
            ).execute()
            if (!response.isSuccessful) {
                throw NetworkCallException(response.message(), response.code())
            } else {
                val settings = response.body()?.roomSettings
                val theme = settings?.theme
                val responseHandler = ThemesResponseHandler()

                // icons are preloaded only for rooms that define a theme
                theme?.let {
                    val themeMap = responseHandler.themeRepository.getTheme(theme)
                    // Themes are requested only when none is cached for the key, or when the
                    // cached one did not come from the server.
                    if (themeMap == null || !responseHandler.isThemeFromServer(themeMap)) {
                        themeApi.loadThemes(theme, userId)
                    }

                    preloadRoomNavigationBarIcons(settings)
                }

                return Triple(settings, theme, responseHandler)
            }
        }

        /**
         * coroutineScope gives the two-argument overload a scope and returns only after any
         * coroutines started in that scope finish. preJoinProject therefore waits for that work.
         */
        private suspend fun preloadRoomNavigationBarIcons(roomSettings: RoomSettingsDto?) {
                coroutineScope {
                    preloadRoomNavigationBarIcons(roomSettings, this@Impl)
                }
        }

        /**
         * Finishes a join. It hands the reply to the connect handler, stores every theme except
         * the room theme, starts further theme work in the background, and refreshes project data
         * for rooms that have settings.
         */
        internal suspend fun postProjectJoin(dto: UserProjectDto, roomThemeKey: String?, themesResponseHandler: ThemesResponseHandler, roomSettings: RoomSettingsDto?) {
            StaticConnectProjectUserResponseHandler.onProjectConnected(dto, context)

            // remove existing theme
            val themes = dto.themes?.filter {
                // The unchecked cast throws ClassCastException if a theme entry is not a map.
                val map = it as Map<String, Any>
                // This drops the theme already handled in preJoinProject. For example, with themes
                // keyed "a" and "b" and roomThemeKey "a", only "b" is kept. A null key keeps every
                // theme whose key is non-null.
                return@filter map["key"] != roomThemeKey
            }

            themesResponseHandler.updateJsonOnly(themes)
            // GlobalScope is not tied to the caller, so this method returns without waiting, and
            // cancelling the caller does not stop this work.
            GlobalScope.launch {
                TemplateFlowPostProjectJoin(themesResponseHandler, themes.orEmpty())()
            }
            // Project data is refreshed only when preJoinProject found room settings.
            roomSettings?.let {
                roomApi.getProjectData()
            }
        }

        /**
         * The reply goes straight to ProjectPageDataResponseHandler, with no status check.
         */
        override suspend fun saveProjectData(resultMap: Map<String, Any>) {

            val response = withContext(Dispatchers.IO) {
                ZallaviaResources.getInstance().projectResource().updateProjectData(userId, resultMap).execute()
            }
            val handlerResponse = ProjectPageDataResponseHandler()
            // Retrofit returns a null body for non-2xx replies, in which case body()!! throws
            // NullPointerException.
            handlerResponse.handleResponse(response.body()!!)
        }

        /**
         * Only status 200 counts as success. Other 2xx codes also throw. The result is never null.
         */
        override suspend fun findPartner(userProperties: Map<*, *>?, projectCode: String?): FindPartnerResult? {
            val body = FindPartnerDto().apply {
                user = userProperties
                this.projectCode = projectCode
                clientEntityVersion = TrueTime.time()
            }

            val response = withContext(Dispatchers.IO) {
                ZallaviaResources.getInstance().projectResource().findPartner(userId, body).execute()
            }

            if (response.code() != 200) {
                throw NetworkCallException("Error on Find partner request", response.code())
            }

            // A 200 reply without a patientId, or without a body, gives NotFound.
            return response.body()?.patientId?.let {
                FindPartnerResult.Found(it)
            } ?: FindPartnerResult.NotFound
        }

        override suspend fun connectPartner(
                patientId: String?,
                projectCode: String,
                verificationCode: String?,
                alsoJoin: Boolean,
                enrollType: String?,
                enrollmentPayload: Map<String, Any?>?,
                user: Map<String, Any?>?
        ): ConnectPartnerResult? {
            // All the work, including the join when alsoJoin is set, happens in the callable,
            // which runs on IO.
            return withContext(Dispatchers.IO) {
                TemplateFlowConnectPartnerResult(alsoJoin, this@Impl, projectCode, patientId, verificationCode, enrollType, user, enrollmentPayload)()
            }
        }

        /**
         * Builds a snake_case JSON body. Unlike the other calls, it stamps the body with
         * TrueTime.now(). The raw Response is returned, so checking the status is left to the
         * caller.
         */
        override suspend fun enrollPartner(enrollType: String, enrollmentPayload: Map<String, Any?>?, promoCode: String, user: Map<String, Any?>): Response<ProjectRoomDataDto> {
            val body = HashMap<String, Any?>()
            body["enroll_type"] = enrollType
            body["user"] = user
            body["enrollment_payload"] = enrollmentPayload
            body["client_entity_version"] = TrueTime.now()
            body["promo_code"] = promoCode

            return withContext(Dispatchers.IO) {
                ZallaviaResources.getInstance().projectResource().enrollPartner(userId, body).execute()
            }
        }

        override suspend fun fetchMaestroFlow(payload: Map<String, Any>): ScreenDto? {
            val response = withContext(Dispatchers.IO) {
                TemplateFlowFetchMaestroFlowResponse(payload)()
            }
            if (!NetworkUtils.isOk(response)) {
                throw NetworkCallException(response.message(), response.code())
            }
            return response.body()!!

        }

        /**
         * The userId parameter shadows the property and is what gets sent here.
         */
        @Throws(NetworkCallException::class)
        override suspend fun loadTemplateFlow(userId: Int, flowKey: String, userCountry: String, lang: String, resultMap: Map<String, Any?>): ScreenDto? {
            // Every failure except cancellation reaches the caller as NetworkCallException. Non-network errors keep
            // their message, or "Client Error" when there is none.
            return try {
                val response = withContext(Dispatchers.IO) {
                    TemplateFlowLoadTemplateFlowResponse(userId, flowKey, userCountry, lang, resultMap)()
                }
                if (!NetworkUtils.isOk(response)) {
                    throw NetworkCallException(response.message(), response.code())
                }
                // A missing body throws NullPointerException here, which the catch turns into
                // NetworkCallException.
                response.body()!!
            } catch (error: Exception) {
                when (error) {
                    is CancellationException -> throw error
                    is NetworkCallException -> throw error
                    else -> throw NetworkCallException(error.message ?: "Client Error")
                }
            }
        }

        /**
         * Sends the request on IO and maps the status through mapToUpdateUserResult. Only the
         * status is used, not the body.
         */
        override suspend fun updatePassword(userId: Long, password: String): UpdateUserResult? {
            val response = withContext(Dispatchers.IO) {
                updatePasswordResponse(userId, password)
            }

            return response.mapToUpdateUserResult()
        }

        override suspend fun updateEmail(userId: Long, email: String): UpdateUserResult? {
            val response = withContext(Dispatchers.IO) {
                updateEmailResponse(userId, email)
            }

            return response.mapToUpdateUserResult()
        }

        /**
         * Copies each non-null DTO field onto the passed User, changing the caller's object. Null
         * fields keep their existing values. It then builds the request from the updated User plus
         * stored preferences and sends it on IO.
         */
        override suspend fun updateUser(userDto: UserDto, user: User): UpdateUserResult? {
            userDto.fname?.let {
                user.firstName = it
            }

            userDto.lname?.let {
                user.lastName = it
            }
            userDto.phone?.let {
                user.phone = it
            }

            userDto.zipCode?.let {
                user.zipCode = it
            }

            // The DTO's account field fills the user's email.
            userDto.account?.let {
                user.email = it
            }

            userDto.avatar?.let {
                user.imageName = it
            }

            userDto.country?.let {
                user.country = it
            }

            userDto.emailConsent?.let {
                user.marketingEmailConsent = it
            }

            userDto.phoneConsent?.let {
                user.marketingSmsConsent = it
            }

            userDto.inviter?.let {
                // Only the inviter's id is kept, converted to Int.
                user.inviterId = it.id.toInt()
            }

            userDto.birthDate?.let {
                user.birthDate = it
            }

            userDto.gender?.let {
                user.gender = it.toInt()
            }

            userDto.promoCode?.let {
                user.promoCode = it
            }

            userDto.humanPublicToken?.let {
                user.humanApiPublicToken = it
            }

            userDto.authToken?.let {
                user.authToken = it
            }

            userDto.addressLine1?.let {
                user.address = it
            }

            userDto.state?.let {
                user.state = it
            }

            userDto.city?.let {
                user.city = it
            }

            userDto.themeColor?.let {
                // The theme color from the DTO is mapped to a local color id through StyleHelper.
                user.colorId = StyleHelper.getThemeColorId(context, it)
            }

            // The advertising id, app version and SafetyNet timestamp come from preferences, not
            // from the DTO.
            val body = UserToUpdateUserRequestDtoConverter.toDto(
                    user,
                    Config.loadStringPref("PREF_KEY_GOOGLE_ADVERTISING_ID", context),
                    Config.loadAppVersionPref(context),
                    Config.loadLongPref("PREF_KEY_SAFETYNET_JOINED_TIME_STAMP", context)
            )

            val response = withContext(Dispatchers.IO) {
                updateUserResponse(userDto, body)
            }

            return response.mapToUpdateUserResult()
        }

      /**
       * Examples: 204 gives Success; 404 gives FatalError, because it is checked before the 4xx
       * range; 422 gives RecoverableError; 302 and 500 give FatalError.
       */
      private fun Response<*>.mapToUpdateUserResult(): UpdateUserResult {
            return if (code() in 200..299) {
                UpdateUserResult.Success()
            } else if (code() == 404) {
                UpdateUserResult.FatalError
            } else if (code() in 400..499) {
                UpdateUserResult.RecoverableError
            } else {
                UpdateUserResult.FatalError
            }
        }

        /**
         * Sends the current result map as Gson JSON, together with the model version range from
         * Config.
         */
        private suspend fun runGetScreenPOSTRequest(request: ScreenModelRequest.ScreenModelPostRequest): RequestResponse = withContext(Dispatchers.IO) {
            NetworkRequestManager.GeneralNro.createAddMedGetScreenJsonPOSTRequest(
                    context,
                    request.user,
                    request.country,
                    request.nodeId,
                    request.modelId,
                    Gson().toJson(request.result),
                    Config.getModelVersion(),
                    Config.MIN_MODEL_VERSION,
                    request.requestedModule, BaseRequestListener()).dispatch()
        }

        /**
         * Takes the base type, but only the GET variant is routed here. Nothing beyond the common
         * fields is sent.
         */
        private suspend fun runGetScreenGETRequest(request: ScreenModelRequest): RequestResponse = withContext(Dispatchers.IO) {
            NetworkRequestManager.GeneralNro.createAddMedGetScreenJsonGETRequest(
                    context,
                    request.user,
                    request.country,
                    request.nodeId,
                    request.modelId,
                    Config.getModelVersion(),
                    Config.MIN_MODEL_VERSION,
                    BaseRequestListener()).dispatch()
        }

    }
}
