package com.zallavia.android.base.addmed.screenprovider

import android.app.Application
import android.content.Context
import android.net.Uri
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.zallavia.android.base.addmed.AppDataProvider
import com.zallavia.android.base.addmed.ScreenNodeDataHolder
import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.TemplateFlowNetworkCaller
import com.zallavia.android.base.addmed.TemplateFlowViewModel
import com.zallavia.android.base.addmed.dataclasses.ConnectPartnerResult
import com.zallavia.android.base.addmed.dataclasses.FindPartnerResult
import com.zallavia.android.base.addmed.dataclasses.UpdateUserResult
import com.zallavia.android.base.addmed.interfaces.AddMedFlowImpl
import com.zallavia.android.base.addmed.utils.AssetsUtils
import com.zallavia.android.base.addmed.utils.ConditionActionValidator
import com.zallavia.android.base.helpers.CountryPropertiesHelper
import com.zallavia.android.base.managerobjects.ClientInteropInstance
import com.zallavia.android.base.activities.initial.interfaces.UserCreatorImpl
import com.zallavia.android.maestrolink.MaestroPrefManager
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.di.implementaions.FileUploadManager
import com.zallavia.common.Mlog
import com.zallavia.multiplatform.helper.MesTemplateFlowCopyPropOperator
import com.zallavia.multiplatform.helper.MesTemplateFlowHelper
import com.zallavia.multiplatform.helper.TemplateFlowCopyPropsOperation
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.dt.InternalUserDto
import com.zallavia.network.v3.dt.UserDto
import com.zallavia.network.v3.dt.screen.ReservedKeys
import com.zallavia.network.v3.dt.screen.ScreenModel
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope
import com.zallavia.room.domain.TrackerDataManager
import com.zallavia.room.helpers.JsonParser
import java.io.Serializable
import java.util.Stack
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs a flow for the template flow view model: it turns the key chosen on a screen into the next
 * ScreenAction, carrying out on the way the action screens (saves, network calls, conditions,
 * fetches of further screens from the server or from the local fallback tree), and keeps the back
 * stack of the screens that were left.
 */
interface ScreenProvider {

    /**
     * Set when the user confirmed a partner login, so the next partner login action runs it.
     */
    var loginApproved: Boolean

    /**
     * The view model's side of the provider: the loading state and the flow data that a fetched
     * chunk brings.
     */
    interface VmListener {
        fun progress(show: Boolean)
        fun updateMeta(result: Map<String, Any>?, mustacheContext: Map<String, Any>?, modelId: Int?)
    }

    /**
     * One back stack entry: a copy of the flow data of a screen that was left.
     */
    class BackStack(val templateFlowData: TemplateFlowData) : Serializable

    suspend fun loadNextScreen(
        screenModel: ScreenModel,
        selectedKey: String,
        vmListener: VmListener,
        modelId: Int?,
        result: Map<String, Any>,
        mustacheContext: Map<String, Any>
    ): ScreenAction

    suspend fun loadPreviousScreen(): BackStack?

    suspend fun loadLocalFallbackScreenTree(vmListener: VmListener): BackStack

    suspend fun handlePathListPickedForUpload(screenModel: ScreenModel, pathList: List<String>, templateFlowData: TemplateFlowData)

    suspend fun handleFilesPickedForUpload(screenModel: ScreenModel, uriList: List<Uri>, templateFlowData: TemplateFlowData)

    fun popFutureScreens(screenId: String?, key: String?): TemplateFlowData?

    fun pushToStack(backStack: BackStack)

    fun isStackEmpty(): Boolean

    fun clearStack()

    fun setInitialScreenNumber(screenNumber: Int)

    fun onCleared()

    class Impl(
        internal val context: Application,
        internal val templateFlowNetworkCaller: TemplateFlowNetworkCaller,
        private val appDataProvider: AppDataProvider,
        private val trackerDataManager: TrackerDataManager,
        private val screenCache: ScreenCache,
        private val fileUploadManager: FileUploadManager
    ) : ScreenProvider {

        override var loginApproved: Boolean = false

        private val backStack = Stack<BackStack>()
        private val screenActionFactory = ScreenActionFactory(screenCache)
        private val helper = MesTemplateFlowHelper(ClientInteropInstance)
        private val eventsRecorder = ZallaviaResources.getInstance().eventsRecorder
        private var screenNumber = 1
        private var failedFetchCount = 0

        /**
         * What an action that failed without an error key of its own leads to.
         */
        internal val errorAction: ScreenAction = ScreenAction.Error(TemplateFlowViewModel.GENERAL_ERROR_CODE)

        override suspend fun loadNextScreen(
            screenModel: ScreenModel,
            selectedKey: String,
            vmListener: VmListener,
            modelId: Int?,
            result: Map<String, Any>,
            mustacheContext: Map<String, Any>
        ): ScreenAction {
            val action = screenActionFactory.getNextScreenAction(
                screenModel, selectedKey, modelId, HashMap(result), HashMap(mustacheContext)
            ) ?: return errorAction.also { Mlog.e(TAG, "no screen for key $selectedKey") }
            return runAction(action, screenModel, vmListener, modelId, result, mustacheContext)
        }

        /**
         * Screens and the actions the view model handles go back as they are; the other actions
         * are carried out here and lead on to the screen their option names.
         */
        private suspend fun runAction(
            action: ScreenAction,
            lastShownScreen: ScreenModel,
            vmListener: VmListener,
            modelId: Int?,
            result: Map<String, Any>,
            mustacheContext: Map<String, Any>
        ): ScreenAction {
            return when (action) {
                is ScreenAction.ScreenNode -> action.also { onScreenShown() }
                is ScreenAction.ScreenServerCall -> fetchScreens(action, lastShownScreen, vmListener, modelId, result, mustacheContext)
                is ScreenAction.Condition -> {
                    val option = ConditionActionValidator(result).pickValidAction(action.screen.options?.get(ReservedKeys.ACTION))
                        ?: return errorAction
                    continueWith(action.screen, option, vmListener, modelId, result, mustacheContext)
                }
                is ScreenAction.CopyPropAction -> copyProps(action, vmListener, modelId, result, mustacheContext)
                is ScreenAction.DeepLinkTemplate -> {
                    val option = action.screenModel.actionOption() ?: return errorAction
                    val link = option.properties?.get(ReservedKeys.DEEP_LINK)?.toString() ?: return errorAction
                    ScreenAction.DeepLinkWithResult(
                        JsonParser.compileTemplateString(link, result) ?: link,
                        option.key,
                        option.properties?.get(ReservedKeys.ERROR_KEY)?.toString()
                    )
                }
                is ScreenAction.SendLinkParamAction -> {
                    val option = action.screenModel.actionOption() ?: return errorAction
                    val paramsProperty = option.properties?.get("params_property")?.toString()
                    val data = paramsProperty?.let { helper.getPropertyValue(result, it) } as? Map<*, *> ?: emptyMap<String, Any>()
                    withProgress(vmListener) {
                        // The upload and the hooks it brings are read with blocking calls and the database.
                        withContext(Dispatchers.IO) { sendLinkParams(data, option, action, vmListener, modelId, result, mustacheContext) }
                    }
                }
                is ScreenAction.PartnerSilentLogin -> {
                    // The view model asks the user first; the confirmed login runs on the retry.
                    if (!loginApproved) return action
                    loginApproved = false
                    val option = action.screen.actionOption() ?: return errorAction
                    val errorKey = option.properties?.get(ReservedKeys.ERROR_KEY)?.toString() ?: return errorAction
                    val token = option.properties?.get("login_token_property")?.toString()
                        ?.let { helper.getPropertyValue(result, it) as? String } ?: return errorAction
                    withProgress(vmListener) {
                        handleSilentLogin(token, action, option, vmListener, modelId, result, mustacheContext, errorKey)
                    }
                }
                is ScreenAction.SaveClientInput -> actionStep(action.screenModel, action, vmListener, modelId, result, mustacheContext) { option, props, _ ->
                    val value = props[ReservedKeys.PROPERTY]?.let { helper.getPropertyValue(result, it.toString()) }
                    templateFlowNetworkCaller.saveClientInput(props[ReservedKeys.CLIENT_INPUT_KEY].toString(), value, props[ReservedKeys.ASYNC] == true)
                    option.key
                }
                is ScreenAction.SaveItem -> actionStep(action.screenModel, action, vmListener, modelId, result, mustacheContext) { option, props, _ ->
                    trackerDataManager.saveItem(props[ReservedKeys.ASYNC] == true, propertyMap(props, result))
                    option.key
                }
                is ScreenAction.SaveTrackerItem -> actionStep(action.screenModel, action, vmListener, modelId, result, mustacheContext) { option, props, _ ->
                    val item = propertyMap(props, result)
                    val existKey = props["item_exist_key"]?.toString()
                    val groupUuid = item["tracker_group_uuid"] as? String
                    val actualTime = (item["actual_datetime"] as? Number)?.toLong()
                    if (existKey != null && groupUuid != null && actualTime != null &&
                        trackerDataManager.isTrackItemExist(groupUuid, actualTime) == true) {
                        existKey
                    } else {
                        trackerDataManager.saveItem(props[ReservedKeys.ASYNC] == true, item)
                        option.key
                    }
                }
                is ScreenAction.SaveTrackerGroup -> actionStep(action.screenModel, action, vmListener, modelId, result, mustacheContext) { option, props, _ ->
                    trackerDataManager.saveTrackerGroup(props[ReservedKeys.ASYNC] == true, propertyMap(props, result))
                    option.key
                }
                is ScreenAction.SaveProjectData -> actionStep(action.screen, action, vmListener, modelId, result, mustacheContext) { option, props, _ ->
                    templateFlowNetworkCaller.saveProjectData(propertyMap(props, result))
                    option.key
                }
                is ScreenAction.SaveMed -> actionStep(action.screen, action, vmListener, modelId, result, mustacheContext) { option, props, _ ->
                    AddMedFlowImpl(context, templateFlowNetworkCaller, appDataProvider)
                        .finish(propertyMap(props, result), HashMap(mustacheContext), null, ScreenNodeDataHolder.isOfflineMode)
                    option.key
                }
                is ScreenAction.JoinProject -> actionStep(action.screen, action, vmListener, modelId, result, mustacheContext) { option, _, _ ->
                    templateFlowNetworkCaller.connectProject(action, result)
                    option.key
                }
                is ScreenAction.FindPartner -> actionStep(action.screen, action, vmListener, modelId, result, mustacheContext) { option, props, written ->
                    val user = props[ReservedKeys.USER_PROPERTY]?.let { helper.getPropertyValue(result, it.toString()) } as? Map<*, *>
                    when (val found = templateFlowNetworkCaller.findPartner(user, props[ReservedKeys.PROJECT_CODE]?.toString())) {
                        is FindPartnerResult.Found -> {
                            props[ReservedKeys.PATIENT_ID_PROPERTY]?.let { helper.setPropertyValue(written, it.toString(), found.patientId) }
                            option.key
                        }
                        else -> props[ReservedKeys.ERROR_KEY]?.toString()
                    }
                }
                is ScreenAction.PartnerConnect -> actionStep(action.screen, action, vmListener, modelId, result, mustacheContext) { option, props, written ->
                    val connected = templateFlowNetworkCaller.connectPartner(
                        patientId = props[ReservedKeys.PATIENT_ID_PROPERTY]?.let { helper.getPropertyValue(result, it.toString()) }?.toString(),
                        projectCode = props[ReservedKeys.PROJECT_CODE].toString(),
                        verificationCode = props[ReservedKeys.VERIFICATION_CODE_PROPERTY]?.let { helper.getPropertyValue(result, it.toString()) }?.toString(),
                        alsoJoin = props["also_join"] == true,
                        enrollType = props["enroll_type"]?.toString(),
                        enrollmentPayload = props["enrollment_payload_property"]?.let { helper.getPropertyValue(result, it.toString()) } as? Map<String, Any?>,
                        user = props[ReservedKeys.USER_PROPERTY]?.let { helper.getPropertyValue(result, it.toString()) } as? Map<String, Any?>
                    )
                    when (connected) {
                        is ConnectPartnerResult.Verified -> option.key
                        is ConnectPartnerResult.Incorrect -> {
                            connected.errorCode?.let { helper.setPropertyValue(written, ReservedKeys.STATUS, it) }
                            props[ReservedKeys.ERROR_KEY]?.toString()
                        }
                        else -> props[ReservedKeys.ERROR_KEY]?.toString()
                    }
                }
                is ScreenAction.PartnerEnroll -> actionStep(action.screen, action, vmListener, modelId, result, mustacheContext) { option, props, _ ->
                    val response = templateFlowNetworkCaller.enrollPartner(
                        props["enroll_type"].toString(),
                        props["enrollment_payload_property"]?.let { helper.getPropertyValue(result, it.toString()) } as? Map<String, Any?>,
                        props[ReservedKeys.PROJECT_CODE].toString(),
                        (props[ReservedKeys.USER_PROPERTY]?.let { helper.getPropertyValue(result, it.toString()) } as? Map<String, Any?>) ?: emptyMap()
                    )
                    if (response.isSuccessful) option.key else props[ReservedKeys.ERROR_KEY]?.toString()
                }
                is ScreenAction.UpdateUser -> actionStep(action.screen, action, vmListener, modelId, result, mustacheContext) { option, props, _ ->
                    val userDto = jsonMapper.convertValue(propertyMap(props, result), UserDto::class.java)
                    val updated = templateFlowNetworkCaller.updateUser(userDto, MyApplication.sInstance.currentUser)
                    if (updated is UpdateUserResult.Success) option.key else props[ReservedKeys.ERROR_KEY]?.toString()
                }
                is ScreenAction.CreateDependentUser -> actionStep(action.screen, action, vmListener, modelId, result, mustacheContext) { option, props, written ->
                    val userDto = jsonMapper.convertValue(propertyMap(props, result), InternalUserDto::class.java)
                    val created = templateFlowNetworkCaller.createDependentUser(userDto)
                    if (created is UpdateUserResult.Success) {
                        created.res?.body()?.id?.let { id -> props["user_id_property"]?.let { helper.setPropertyValue(written, it.toString(), id) } }
                        option.key
                    } else props[ReservedKeys.ERROR_KEY]?.toString()
                }
                is ScreenAction.UpdateDependentUser -> actionStep(action.screen, action, vmListener, modelId, result, mustacheContext) { option, props, _ ->
                    val userDto = jsonMapper.convertValue(propertyMap(props, result), InternalUserDto::class.java)
                    val response = withContext(Dispatchers.IO) {
                        ZallaviaResources.getInstance().userInternalResource()
                            .update(MyApplication.sInstance.defaultUser.serverId.toLong(), userDto, userDto.id!!).execute()
                    }
                    if (response.isSuccessful) option.key else props[ReservedKeys.ERROR_KEY]?.toString()
                }
                is ScreenAction.SwitchUser -> actionStep(action.screen, action, vmListener, modelId, result, mustacheContext) { option, props, _ ->
                    val serverId = props[ReservedKeys.USER_PROPERTY]?.let { helper.getPropertyValue(result, it.toString()) }?.toString()?.toDoubleOrNull()?.toLong()
                    val user = serverId?.let { MyApplication.sInstance.appComponent.userDao.getUserByServerId(it) }
                    if (user != null) {
                        MyApplication.sInstance.setCurrentUser(user)
                        option.key
                    } else props[ReservedKeys.ERROR_KEY]?.toString()
                }
                is ScreenAction.MaestroLinkFetch -> maestroLinkFetch(action, vmListener, modelId, result, mustacheContext)
                is ScreenAction.MaestroLinkPersist -> actionStep(action.screen, action, vmListener, modelId, result, mustacheContext) { option, props, _ ->
                    val token = props["token_property"]?.let { helper.getPropertyValue(result, it.toString()) } as? String
                    val type = props["token_type_property"]?.let { helper.getPropertyValue(result, it.toString()) } as? String
                    if (token != null && type != null) {
                        MaestroPrefManager.saveTokenData(context, token, type)
                        // The linked account gets the app's own user, which the home screen needs.
                        if (MyApplication.sInstance.defaultUser == null) UserCreatorImpl(context).run { createUserSync() ?: createUserAsync() }
                        option.key
                    } else props[ReservedKeys.ERROR_KEY]?.toString()
                }
                is ScreenAction.MaestroLinkClearToken -> actionStep(action.screen, action, vmListener, modelId, result, mustacheContext) { option, _, _ ->
                    MaestroPrefManager.clearTokenData(context)
                    option.key
                }
                else -> action
            }
        }

        /**
         * Runs the work of an action screen whose first "action" option holds its settings. The
         * work gives the key to go on with (the option's key, or an error key) and may write
         * values for the flow result; a failure goes to the option's error key, and no key at all
         * to the error screen.
         */
        private suspend fun actionStep(
            actionScreen: ScreenModel,
            action: ScreenAction,
            vmListener: VmListener,
            modelId: Int?,
            result: Map<String, Any>,
            mustacheContext: Map<String, Any>,
            work: suspend (option: ScreenOption, properties: Map<String, Any>, written: MutableMap<String, Any?>) -> String?
        ): ScreenAction {
            val option = actionScreen.actionOption() ?: return errorAction
            val properties = option.properties ?: emptyMap()
            val errorKey = properties[ReservedKeys.ERROR_KEY]?.toString()
            val written = HashMap<String, Any?>()
            val nextKey = try {
                withProgress(vmListener) { work(option, properties, written) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Mlog.e(TAG, "action ${actionScreen.template} failed", e)
                errorKey
            } ?: return errorAction
            val updatedResult = if (written.isEmpty()) result else mergeMaps(result, written)
            if (action is ScreenAction.TrackableAction) {
                action.sendEvent(eventsRecorder, actionScreen.analytics_id, nextKey, updatedResult)
            }
            val nextOption = ScreenOption(nextKey, result = option.result, context = option.context)
            return continueWith(actionScreen, nextOption, vmListener, modelId, updatedResult, mustacheContext)
        }

        /**
         * Merges the option's result and context into the flow and loads the screen its key names.
         */
        private suspend fun continueWith(
            actionScreen: ScreenModel,
            option: ScreenOption,
            vmListener: VmListener,
            modelId: Int?,
            result: Map<String, Any>,
            mustacheContext: Map<String, Any>
        ): ScreenAction {
            val key = option.key ?: return errorAction
            val newResult = option.result?.let { mergeMaps(result, it) } ?: result
            val newContext = option.context?.let { mergeMaps(mustacheContext, it) } ?: mustacheContext
            return loadNextScreen(actionScreen, key, vmListener, modelId, newResult, newContext)
        }

        private suspend fun copyProps(
            action: ScreenAction.CopyPropAction,
            vmListener: VmListener,
            modelId: Int?,
            result: Map<String, Any>,
            mustacheContext: Map<String, Any>
        ): ScreenAction {
            val options = action.screenModel.options?.get(ReservedKeys.ACTION) ?: return errorAction
            var newResult: Map<String, Any?> = result
            options.forEach { option ->
                val props = option.properties ?: return@forEach
                val operation = TemplateFlowCopyPropsOperation(
                    operand1Prop = props["operand1_prop"]?.toString(),
                    operand1Value = props["operand1_value"],
                    operator = MesTemplateFlowCopyPropOperator.fromString(props["operator"]?.toString())
                        ?: MesTemplateFlowCopyPropOperator.IDENTITY,
                    operand2Prop = props["operand2_prop"]?.toString(),
                    operand2Value = props["operand2_value"],
                    target = props["target"]?.toString() ?: return@forEach
                )
                newResult = helper.copyPropsOperation(operation, newResult)
            }
            @Suppress("UNCHECKED_CAST")
            return continueWith(action.screenModel, options.first(), vmListener, modelId, newResult as Map<String, Any>, mustacheContext)
        }

        /**
         * Loads the screens after a "fetch" node: from the server, or offline from the local
         * fallback tree, whose sub tree is named by the last shown screen.
         */
        private suspend fun fetchScreens(
            action: ScreenAction.ScreenServerCall,
            lastShownScreen: ScreenModel,
            vmListener: VmListener,
            modelId: Int?,
            result: Map<String, Any>,
            mustacheContext: Map<String, Any>
        ): ScreenAction {
            if (ScreenNodeDataHolder.isOfflineMode || modelId == TemplateFlowViewModel.OFFLINE_MODEL_ID) {
                val chunk = withContext(Dispatchers.IO) { AssetsUtils.loadLocalUnrecognizeChunk(context, lastShownScreen.id) }
                    ?: return ScreenAction.Error(TemplateFlowViewModel.GENERAL_ERROR_CODE)
                screenCache.updateMap(chunk.screen)
                val start = chunk.screen[action.selectedKey] ?: chunk.screen.values.firstOrNull() ?: return errorAction
                vmListener.updateMeta(null, null, TemplateFlowViewModel.OFFLINE_MODEL_ID)
                val startAction = ScreenAction.create(start, HashMap(result), HashMap(mustacheContext), TemplateFlowViewModel.OFFLINE_MODEL_ID)
                    ?: return errorAction
                return runAction(startAction, start, vmListener, TemplateFlowViewModel.OFFLINE_MODEL_ID, result, mustacheContext)
            }
            val user = MyApplication.sInstance.currentUser
            val country = CountryPropertiesHelper.getUserCountry(context) ?: appDataProvider.country
            val request = TemplateFlowNetworkCaller.ScreenModelRequest.ScreenModelPostRequest(
                user, country, lastShownScreen.id, modelId, result, action.requestedModule
            )
            val screenDto = try {
                withProgress(vmListener) { templateFlowNetworkCaller.fetchScreenModelV2(request) }
            } catch (e: Exception) {
                Mlog.e(TAG, "fetch screens failed", e)
                null
            }
            if (screenDto == null) {
                failedFetchCount++
                return ScreenAction.Error(
                    when {
                        appDataProvider.isOnline() -> TemplateFlowViewModel.GENERAL_ERROR_CODE
                        failedFetchCount > TemplateFlowViewModel.MAX_RETRY -> TemplateFlowViewModel.FALLBACK_CODE
                        else -> TemplateFlowViewModel.NO_INTERNET_CODE
                    }
                )
            }
            failedFetchCount = 0
            return startChunk(screenDto.screen, screenDto.startScreen ?: action.selectedKey,
                screenDto.result, screenDto.mustacheContext, screenDto.modelId ?: modelId,
                vmListener, result, mustacheContext)
        }

        /**
         * The flow that a MaestroLink token opens comes from the server; the token and its type
         * are sent with the flow's result.
         */
        private suspend fun maestroLinkFetch(
            action: ScreenAction.MaestroLinkFetch,
            vmListener: VmListener,
            modelId: Int?,
            result: Map<String, Any>,
            mustacheContext: Map<String, Any>
        ): ScreenAction {
            val option = action.screen.actionOption() ?: return errorAction
            val props = option.properties ?: emptyMap()
            val payload = HashMap<String, Any>(result)
            props["token_property"]?.let { helper.getPropertyValue(result, it.toString()) }?.let { payload["token"] = it }
            props["token_type_property"]?.let { helper.getPropertyValue(result, it.toString()) }?.let { payload["token_type"] = it }
            val screenDto = try {
                withProgress(vmListener) { templateFlowNetworkCaller.fetchMaestroFlow(payload) }
            } catch (e: Exception) {
                Mlog.e(TAG, "maestro link fetch failed", e)
                null
            }
            if (screenDto == null) {
                val errorKey = props[ReservedKeys.ERROR_KEY]?.toString() ?: return errorAction
                return loadNextScreen(action.screen, errorKey, vmListener, modelId, result, mustacheContext)
            }
            val startKey = screenDto.startScreen ?: option.key ?: ReservedKeys.DEFAULT
            action.sendEvent(eventsRecorder, action.screen.analytics_id, startKey, result)
            return startChunk(screenDto.screen, startKey, screenDto.result, screenDto.mustacheContext,
                screenDto.modelId ?: modelId, vmListener, result, mustacheContext)
        }

        /**
         * Adds fetched screens to the cache, merges the chunk's result and context into the flow
         * and shows the screen under startKey.
         */
        private suspend fun startChunk(
            screens: Map<String, ScreenModel>,
            startKey: String,
            chunkResult: Map<String, Any>,
            chunkContext: Map<String, Any>,
            modelId: Int?,
            vmListener: VmListener,
            result: Map<String, Any>,
            mustacheContext: Map<String, Any>
        ): ScreenAction {
            screenCache.updateMap(screens)
            val newResult = mergeMaps(result, chunkResult)
            val newContext = mergeMaps(mustacheContext, chunkContext)
            vmListener.updateMeta(newResult, newContext, modelId)
            val start = screenCache.getScreenMap()[startKey] ?: return errorAction
            val action = ScreenAction.create(start, HashMap(newResult), HashMap(newContext), modelId) ?: return errorAction
            return runAction(action, start, vmListener, modelId, newResult, newContext)
        }

        override suspend fun loadPreviousScreen(): BackStack? {
            if (backStack.isEmpty()) return null
            screenNumber = maxOf(1, screenNumber - 1)
            eventsRecorder.setAttributes(EventScope.TemplateFlow, EventParams.FlowScreenNumber to screenNumber)
            return backStack.pop()
        }

        /**
         * Goes back to the start of the local add-med tree, keeping the answers of the med name
         * screen, and continues offline from there.
         */
        override suspend fun loadLocalFallbackScreenTree(vmListener: VmListener): BackStack {
            val chunk = withContext(Dispatchers.IO) { AssetsUtils.loadLocalUnrecognizeChunk(context) }
                ?: throw IllegalStateException("local fallback tree is missing")
            while (backStack.size > 1 && !AssetsUtils.isMedNameScreenId(backStack.peek().templateFlowData.screenModel.id)) {
                backStack.pop()
            }
            val base = if (backStack.isEmpty()) null else backStack.peek().templateFlowData
            screenCache.updateMap(chunk.screen)
            val start = chunk.screen[ReservedKeys.DEFAULT] ?: chunk.screen.values.first()
            ScreenNodeDataHolder.isOfflineMode = true
            vmListener.updateMeta(null, null, TemplateFlowViewModel.OFFLINE_MODEL_ID)
            val data = TemplateFlowData(
                start,
                HashMap(base?.result ?: HashMap()),
                HashMap(base?.mustacheContext ?: HashMap()),
                modelId = TemplateFlowViewModel.OFFLINE_MODEL_ID
            )
            return BackStack(data)
        }

        override suspend fun handlePathListPickedForUpload(screenModel: ScreenModel, pathList: List<String>, templateFlowData: TemplateFlowData) {
            addPickedFiles(screenModel, fileUploadManager.moveFilesToInternal(pathList), templateFlowData)
        }

        override suspend fun handleFilesPickedForUpload(screenModel: ScreenModel, uriList: List<Uri>, templateFlowData: TemplateFlowData) {
            addPickedFiles(screenModel, fileUploadManager.saveFilesInternally(uriList), templateFlowData)
        }

        /**
         * The picked files join those already under the "preview" option's property, which the
         * preview and upload screens read.
         */
        private fun addPickedFiles(screenModel: ScreenModel, fileNames: List<String>, templateFlowData: TemplateFlowData) {
            val property = screenModel.options?.get("preview")?.firstOrNull()?.properties?.get(ReservedKeys.PROPERTY)?.toString()
                ?: return
            val existing = helper.getPropertyValue(templateFlowData.result, property) as? List<*> ?: emptyList<Any>()
            @Suppress("UNCHECKED_CAST")
            helper.setPropertyValue(templateFlowData.result as MutableMap<String, Any?>, property, existing + fileNames)
        }

        /**
         * Takes the stack back to the entry of the screen that the jump names, so the flow goes on
         * from there. Entries above it are dropped.
         */
        override fun popFutureScreens(screenId: String?, key: String?): TemplateFlowData? {
            val target = key?.let { screenCache.getScreenMap()[it] } ?: return null
            val index = backStack.indexOfLast { it.templateFlowData.screenModel == target }
            if (index < 0) {
                Mlog.d(TAG, "jump from $screenId: $key is not on the stack")
                return TemplateFlowData(target, HashMap(), HashMap())
            }
            while (backStack.size > index + 1) backStack.pop()
            val data = backStack.pop().templateFlowData
            screenNumber = backStack.size + 1
            eventsRecorder.setAttributes(EventScope.TemplateFlow, EventParams.FlowScreenNumber to screenNumber)
            return data
        }

        override fun pushToStack(backStack: BackStack) {
            this.backStack.push(backStack)
        }

        override fun isStackEmpty(): Boolean = backStack.isEmpty()

        override fun clearStack() {
            backStack.clear()
        }

        override fun setInitialScreenNumber(screenNumber: Int) {
            this.screenNumber = screenNumber
        }

        override fun onCleared() {
            fileUploadManager.onCleared()
            backStack.clear()
        }

        private fun onScreenShown() {
            screenNumber++
            eventsRecorder.setAttributes(EventScope.TemplateFlow, EventParams.FlowScreenNumber to screenNumber)
        }

        private suspend fun <T> withProgress(vmListener: VmListener, block: suspend () -> T): T {
            vmListener.progress(true)
            try {
                return block()
            } finally {
                vmListener.progress(false)
            }
        }

        /**
         * The map under the action's "property", or the whole result when it names none.
         */
        @Suppress("UNCHECKED_CAST")
        private fun propertyMap(properties: Map<String, Any>, result: Map<String, Any>): Map<String, Any> =
            properties[ReservedKeys.PROPERTY]?.let { helper.getPropertyValue(result, it.toString()) as? Map<String, Any> }
                ?: result

        @Suppress("UNCHECKED_CAST")
        private fun mergeMaps(first: Map<String, Any>, second: Map<String, Any?>): Map<String, Any> =
            helper.deepMergeMapsImmutable(first, second) as Map<String, Any>

        private fun ScreenModel.actionOption(): ScreenOption? = options?.get(ReservedKeys.ACTION)?.firstOrNull()

        companion object {
            const val TAG = "ScreenProvider"
            private val jsonMapper = ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        }
    }
}
