/*
 * Runs a multi-screen form flow whose screens come from a ScreenProvider, and exposes each screen
 * and its UI state to the view layer. The current TemplateFlowData holds the screen model, the
 * working result and mustache context, and "initial" snapshots of both; it is replaced by a new
 * copy whenever a screen is shown. Navigation asks the provider for a ScreenAction and hands it to
 * updateScreenByScreenResult, which renders a node, runs an array loop or jump, or emits a
 * one-shot event for the UI. Answers are always rebuilt on top of the initial snapshots, so
 * skipping or re-answering a screen starts from the state the screen was entered with. The init
 * block must seed the flow ids, set the analytics attributes and take the snapshots before the
 * first screen is rendered.
 */
package com.zallavia.android.base.addmed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Spanned

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.zallavia.android.base.addmed.dataclasses.EditMedFlowSuccess
import com.zallavia.android.base.addmed.dataclasses.MedFlowResult
import com.zallavia.android.base.addmed.dataclasses.MedFlowSuccess
import com.zallavia.android.base.addmed.dataclasses.TakedaMedFlowSuccess
import com.zallavia.android.base.addmed.interfaces.AddMedFlowImpl
import com.zallavia.android.base.addmed.interfaces.EditMedFlowImpl
import com.zallavia.android.base.addmed.interfaces.OnMedFlowResult
import com.zallavia.android.base.addmed.screenprovider.ScreenAction
import com.zallavia.android.base.addmed.screenprovider.ScreenProvider
import com.zallavia.android.base.addmed.screens.ScreensNames
import com.zallavia.android.base.addmed.screens.views.ActionButton
import com.zallavia.android.base.addmed.templates.TemplateKeys
import com.zallavia.android.base.addmed.templates.TemplateViewWrapperFragment
import com.zallavia.android.base.addmed.utils.AssetsUtils
import com.zallavia.android.base.addmed.utils.GeneralUtils
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.managerobjects.ClientInteropInstance
import com.zallavia.android.base.popup_managing.popups.hook.HookPopup
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Mlog
import com.zallavia.common.SingleLiveEvent
import com.zallavia.common.helpers.DateHelper
import com.zallavia.common.utils.truetime.TrueTime
import com.zallavia.model.dataobject.ScheduleGroup
import com.zallavia.model.room_db.entity.HookEntity
import com.zallavia.multiplatform.helper.MesTemplateFlowHelper
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.dt.screen.ScreenModel
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope
import com.zallavia.network.v3.events.EventsRecorder
import com.zallavia.network.v3.events.dt.UserEvent
import com.zallavia.onboarding.model.OnNavigationClickListener

import java.util.UUID

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * initiationMethod is read only by the init block for analytics. templateFlowData is a var because
 * updateScreen swaps in a fresh copy for every rendered screen.
 */
class TemplateFlowViewModel constructor(
    val screenProvider: ScreenProvider,
    private val onMedFlowResult: OnMedFlowResult,
    internal val appDataProvider: AppDataProvider,
    val medNameAutoCompleter: MedNameAutoCompleter,
    private val eventHelper: EventHelper,
    var templateFlowData: TemplateFlowData,
    initiationMethod: String,
    private val flowSource: String?,
    val flowKey: String?,
    private val context: Context

) : ViewModel() {


    companion object {
        /**
         * Log tag used by every Mlog call in this class.
         */
        const val TAG = "AddMedViewModel"
        const val MAX_RETRY = 2
        /**
         * A modelId equal to this value marks offline data: it sets the offline flag passed to
         * onMedFlowResult.finish and ScreenNodeDataHolder.isOfflineMode in onPreviousScreen.
         */
        const val OFFLINE_MODEL_ID = 997755335

        // Error codes
        const val NO_INTERNET_CODE = 1
        /**
         * Passed to helper.onScreenLoadingError when a loaded screen throws while being rendered
         * in showNextScreen.
         */
        const val GENERAL_ERROR_CODE = 2
        const val FALLBACK_CODE = 3

        /**
         * One recorder shared by every instance through the companion object; the !! makes class
         * initialisation throw if the resources singleton has no recorder.
         */
        val eventsRecorder: EventsRecorder = ZallaviaResources.getInstance().eventsRecorder!!
    }

    /**
     * Holds the single pending next-screen load; showNextScreen cancels it before starting
     * another, so only the latest request can render.
     */
    var nextScreenJob: Job? = null
    /**
     * Picks the label of the add-med event in sendAddMedEventIfNeeded: autocomplete selection
     * versus tapping next.
     */
    var pickedFromAutoComplete: Boolean = false

    private val mesFlowHelper = MesTemplateFlowHelper(ClientInteropInstance)


    /**
     * Collects every result key set on the current screen across several updateResult calls, so
     * the analytics payload is the screen's whole input; it is cleared on each forward or back
     * navigation.
     */
    private val currentScreenResult = HashMap<String, Any>()

    /**
     * Navigation icon modes; updateNavIcon maps the screen's configuration.navigation string onto
     * them.
     */
    enum class NavMode {
        Back, Close, None
    }

    /**
     * Wraps any throwable reaching logError so all flow failures are logged under one exception
     * type.
     */
    class AddMedSavedException(e: Throwable) : Exception(e)

    internal val helper = ErrorHelper(this)
    /**
     * Pretty-printing Gson used only to dump the working result to the debug log in updateResult.
     */
    private val gson: Gson =
        GsonBuilder().enableComplexMapKeySerialization().setPrettyPrinting().create()

    /**
     * The SingleLiveEvent fields below are one-shot signals the view layer observes to open
     * dialogs, links, calls or to close the flow.
     */
    val phoneCallLiveData = SingleLiveEvent<String>()
    val screenLiveData = SingleLiveEvent<TemplateFlowData>()
    val startTakedaSupportive = SingleLiveEvent<Bundle>()
    val medDuplicationEvent = SingleLiveEvent<ScheduleGroup>()
    val networkError = SingleLiveEvent<Int>()
    val isLoading = SingleLiveEvent<Boolean>()
    val finishActivity = SingleLiveEvent<Boolean>()
    val medFlowFinished = SingleLiveEvent<MedFlowResult>()
    val hookLiveData = SingleLiveEvent<HookPopup>()

    val partnerLoginConfirmLiveData = SingleLiveEvent<ScreenAction.PartnerSilentLogin>()

    val progress = ObservableField<Int>()
    val appBarTitle = ObservableField<Spanned>()
    val skipEnabled = ObservableBoolean()
    /**
     * Starts as true so an observer sees an expanded app bar before any screen changes it.
     */
    val appBarLayoutOpened = SingleLiveEvent<Boolean>().apply { setInitialValue(true) }
    val headerScrollLocked = MutableLiveData<Boolean>()

    val toolbarTitle = ObservableField<Spanned>()
    val toolbarIcon = ObservableField<Drawable>()
    val navigationIcon = ObservableField<NavMode>()
    // Action Button
    val actionButtonMode = ObservableField<ActionButton.Mode>()
    val buttonList = MutableLiveData<List<ScreenOption>>()

    /**
     * Remembered so handleFallback can re-request the same step in offline mode when the back
     * stack is empty.
     */
    var lastSelectedOptionKey: String = ""

    val deepLinkEvent = SingleLiveEvent<String>()
    val deepLinkWithResultAction = SingleLiveEvent<ScreenAction.DeepLinkWithResult>()
    val webLinkEvent = SingleLiveEvent<String>()
    val exitSuccessEvent = SingleLiveEvent<Any>()
    val exitFailEvent = SingleLiveEvent<Any>()
    val showIsi = SingleLiveEvent<Boolean>()
    val showGalleryPickerForCropEvent = SingleLiveEvent<ScreenAction.GalleryPickerDialog>()

    val nextButtonVisible = MutableLiveData<Boolean>()
    /**
     * Mirrors nextButtonVisible, wrapping each Boolean in a ButtonState.Visible; the source is
     * attached in the init block.
     */
    private val _buttonVisibleStateLiveData =
        MediatorLiveData<TemplateViewWrapperFragment.ButtonState.Visible>()
    val buttonVisibleStateLiveData: LiveData<TemplateViewWrapperFragment.ButtonState.Visible>
        get() = _buttonVisibleStateLiveData

    val nextButtonEnabled = MutableLiveData<Boolean>()
    /**
     * Mirrors nextButtonEnabled in the same way, wrapping each value in ButtonState.Enabled.
     */
    private val _buttonEnabledStateLiveData =
        MediatorLiveData<TemplateViewWrapperFragment.ButtonState.Enabled>()
    val buttonEnabledStateLiveData: LiveData<TemplateViewWrapperFragment.ButtonState.Enabled>
        get() = _buttonEnabledStateLiveData

    /**
     * Turns a navigation key from the view into a ScreenOption with no result or context, so
     * navigation merges null maps and moves forward with only the key.
     */
    val onNavigationClickListener = object : OnNavigationClickListener {
        override fun navigateTo(key: String) {
            val selectedButton = ScreenOption(key)
            onNextScreenClick(selectedButton)
        }
    }

    /**
     * Passed to every ScreenProvider load so the provider can toggle the loading state and push
     * model metadata back into the current flow data.
     */
    private val vmListener = object : ScreenProvider.VmListener {
        override fun progress(show: Boolean) {
            isLoading.postValue(show)
        }

        // The received result and context are used both as the new data and as the base, so each
        // map becomes the merge of the map with itself; modelId is only recorded when non-null.
        override fun updateMeta(result: Map<String, Any>?, mustacheContext: Map<String, Any>?, modelId: Int?) {
            modelId?.also { eventsRecorder.setAttributes(EventScope.TemplateFlow, EventParams.FlowModelId to it)}
            EventsHelper.leaveBreadcrumb( "modelId: $modelId")
            result?.also { updateResult(it, initialResult = it) }
            mustacheContext?.also { updateContext(it, initialMustacheContext = it) }

            // Read after the merge above, so FlowVersion reflects any model_minor_version_alp just
            // applied.
            eventsRecorder.setAttributes(
                EventScope.TemplateFlow,
                EventParams.FlowVersion to templateFlowData.result["model_minor_version_alp"]
            )
        }
    }

    /**
     * The order matters: ids go into the result before handleInitialEvent reads them, the context
     * is merged with the result so templates can read result values, and the initial snapshots are
     * taken last so later rebuilds start from this state.
     */
    init {
        addInitialParamsToResult()
        handleInitialEvent(initiationMethod)
        templateFlowData.mustacheContext =
            updateMap(templateFlowData.mustacheContext, templateFlowData.result)
        templateFlowData.initialResult = GeneralUtils.cloneMap(templateFlowData.result)
        templateFlowData.initialMustacheContext =
            GeneralUtils.cloneMap(templateFlowData.mustacheContext)

        // The first screen is rendered without pushing to the back stack; the !! throws if
        // ScreenAction.create returns null for the starting screen model.
        updateScreenByScreenResult(
            ScreenAction.create(
                templateFlowData.screenModel,
                templateFlowData.result,
                templateFlowData.mustacheContext,
                templateFlowData.modelId
            )!!, templateFlowData, false
        )
        // The mediators are wired after the first render; they only forward values posted to the
        // source LiveData from here on.
        _buttonVisibleStateLiveData.apply {
            addSource(nextButtonVisible) { b ->
                this.value = TemplateViewWrapperFragment.ButtonState.Visible(b)
            }
        }
        _buttonEnabledStateLiveData.apply {
            addSource(nextButtonEnabled) { b ->
                this.value = TemplateViewWrapperFragment.ButtonState.Enabled(b)
            }
        }

    }


    /**
     * Hands the finished flow to onMedFlowResult on the main scope; only a next screen whose
     * template is "save_summary" is passed on, any other becomes null.
     */
    @SuppressLint("CheckResult")
    private fun finishAddEditMedFlow(nextScreenModel: ScreenModel?) {
        isLoading.value = true
        val screenModel =
            nextScreenModel?.takeIf { it.template == "save_summary" }
        // A failure in finish clears the loading state and is logged; no FLOW_END event is posted
        // in that case.
        viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            isLoading.postValue(false)
            logError(throwable)
        }) {
            val result = onMedFlowResult.finish(
                templateFlowData.result,
                templateFlowData.mergedContext,
                screenModel,
                templateFlowData.modelId == OFFLINE_MODEL_ID
            )
            // Posted only after finish returns, before the result is dispatched.
            eventsRecorder.postEvent(UserEvent.FLOW_END)

            // The supportive result opens the supportive screen with its bundle, the two plain
            // success types finish the flow, and any other result type emits nothing.
            when (result) {
                is TakedaMedFlowSuccess -> {
                    startTakedaSupportive.value = result.takedaMeta
                }

                is MedFlowSuccess, is EditMedFlowSuccess -> {
                    medFlowFinished.value = result
                }
            }
        }
    }

    /**
     * With an empty back stack the flow switches to offline mode and re-requests the last step;
     * otherwise it loads the local fallback tree and re-renders that tree's top entry.
     */
    fun handleFallback() {
        if (screenProvider.isStackEmpty()) {
            ScreenNodeDataHolder.isOfflineMode = true
            showNextScreen(templateFlowData, lastSelectedOptionKey)
            return
        }
        viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            isLoading.postValue(false)
            logError(throwable)
        }) {
            isLoading.value = true
            // The fallback stack comes from local data; the current med_name is copied into its
            // context so the offline screens still show the name typed so far.
            val screenFallbackStack = screenProvider.loadLocalFallbackScreenTree(vmListener)
            val medName =
                templateFlowData.getResultPropValue("med_name")
            // The context update runs off the main thread; onPreviousScreen switches back to Main
            // itself before touching LiveData.
            withContext(Dispatchers.Default) {
                medName?.let {
                    updateContext(mapOf("med_name" to it), screenFallbackStack.templateFlowData)
                }
                onPreviousScreen(screenFallbackStack.templateFlowData)
            }
            isLoading.value = false
        }
    }

    /**
     * Requires a "preview" option on the current screen; without one requireNotNull throws
     * IllegalArgumentException, which the handler logs after clearing the loading state.
     */
    fun onDocScannedForUpload(pathList: MutableList<String>) {
        viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            isLoading.postValue(false)
            logError(throwable)
        }) {
            val screenModel = templateFlowData.screenModel
            val option =
                requireNotNull(screenModel.options.let { it?.get("preview") }?.firstOrNull())
                { "Required previewOption value was null" }
            // The provider processes the scanned paths before navigation, and the full current
            // result and context are then sent as the option's maps, so whatever they hold is
            // merged onto the screen's initial snapshot.
            screenProvider.handlePathListPickedForUpload(screenModel, pathList, templateFlowData)
            onNextScreenClick(
                ScreenOption(
                    option.key,
                    result = templateFlowData.result,
                    context = templateFlowData.mustacheContext
                )
            )
        }
    }

    /**
     * Same sequence as the scan case, but for content URIs picked from files.
     */
    fun onFilesPickedForUpload(uriList: List<Uri>) {
        viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            isLoading.postValue(false)
            logError(throwable)
        }) {
            val screenModel = templateFlowData.screenModel
            val option =
                requireNotNull(screenModel.options.let { it?.get("preview") }?.firstOrNull())
                { "Required previewOption value was null" }
            screenProvider.handleFilesPickedForUpload(screenModel, uriList, templateFlowData)
            onNextScreenClick(
                ScreenOption(
                    option.key,
                    result = templateFlowData.result,
                    context = templateFlowData.mustacheContext
                )
            )
        }
    }

    /**
     * Images take the same path as files: the same provider method handles the URIs before
     * advancing with the "preview" key.
     */
    fun onImagesPickedForUpload(uriList: List<Uri>) {
        viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            isLoading.postValue(false)
            logError(throwable)
        }) {
            val screenModel = templateFlowData.screenModel
            val option =
                requireNotNull(screenModel.options?.let { it["preview"] }
                    ?.firstOrNull())
                { "Required previewOption value was null" }
            screenProvider.handleFilesPickedForUpload(screenModel, uriList, templateFlowData)
            onNextScreenClick(
                ScreenOption(
                    option.key,
                    result = templateFlowData.result,
                    context = templateFlowData.mustacheContext
                )
            )
        }
    }

    /**
     * The screenModel parameter defaults to the given flow data's screen, but array loops pass the
     * parent's model so the next screen is resolved from the array start screen.
     */
    fun showNextScreen(
        templateFlowData: TemplateFlowData,
        selectedOptionKey: String,
        screenModel: ScreenModel = templateFlowData.screenModel
    ) {
        currentScreenResult.clear()
        eventsRecorder.exitScope(EventScope.TemplateFlowScreen)
        lastSelectedOptionKey = selectedOptionKey
        // Cancelling first means a fast double tap cannot render two screens out of order.
        nextScreenJob?.cancel("showNextScreen called")
        nextScreenJob = viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            isLoading.postValue(false)
            logError(throwable)
        }) {
            // Load errors are caught by the coroutine handler above; only the rendering step below
            // is wrapped in try.
            val screenResult = screenProvider.loadNextScreen(
                screenModel,
                selectedOptionKey,
                vmListener,
                templateFlowData.modelId,
                templateFlowData.result,
                templateFlowData.mustacheContext
            )
            // The back-stack decision uses the template of the outgoing screen in the flow data,
            // not the screenModel parameter.
            try {
                updateScreenByScreenResult(
                    screenResult,
                    templateFlowData,
                    shouldSaveToBackStack(templateFlowData.screenModel.template)
                )
            } catch (e: Exception) {
                // A render failure clears the loading state and reports the general error code to
                // the error helper.
                isLoading.value = false
                Mlog.e(TAG, "showNextScreen - error", e, true)
                helper.onScreenLoadingError(GENERAL_ERROR_CODE)
            }
        }
    }

    /**
     * FLOW_BACK is posted only for a plain back; a Back action that carries a key leaves that
     * event out.
     */
    fun showPreviousScreen(navAction: String? = null) {
        currentScreenResult.clear()
        if (navAction.isNullOrEmpty()) {
            eventsRecorder.postEvent(UserEvent.FLOW_BACK)
        }
        eventsRecorder.exitScope(EventScope.TemplateFlowScreen)
        viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            isLoading.postValue(false)
            logError(throwable)
        }) {
            // A null stack means there is nowhere to go back to, which ends the flow as a failure.
            val screenStack = screenProvider.loadPreviousScreen()
            if (screenStack != null) {
                withContext(Dispatchers.Default) {
                    onPreviousScreen(screenStack.templateFlowData)
                }
            } else {
                handleExitFail()
            }
        }
    }

    /**
     * The triggered event is always sent; a ONE_TIME hook is then deactivated on IO in
     * GlobalScope, so that write is not cancelled when this view model is cleared.
     */
    fun onHookShown(hookPopup: HookPopup) {
        val currentHook: HookEntity? = hookPopup.currentHook
        hookPopup.sendTriggeredEvent()
        if (currentHook?.persistence == "ONE_TIME") {
            GlobalScope.launch(Dispatchers.IO) {
                hookPopup.inactiveCurrentHook()
            }
        }
    }

    /**
     * An empty back stack means nothing can be popped, which updateNavIcon treats as the first
     * screen.
     */
    fun isFirstScreen(): Boolean {
        return screenProvider.isStackEmpty()
    }

    /**
     * Each value is written to both result and initialResult so that later rebuilds from the
     * initial snapshot keep them.
     */
    private fun addInitialParamsToResult() {

        // An id already present in the result is reused, so a continued flow keeps the same
        // user_flow_uuid_alp.
        val flowId = templateFlowData.result["user_flow_uuid_alp"] ?: UUID.randomUUID().toString()
        templateFlowData.initialResult["user_flow_uuid_alp"] = flowId
        templateFlowData.result["user_flow_uuid_alp"] = flowId
        // user_clock is set only when missing, using the device time format string from
        // DateHelper.
        if (!templateFlowData.result.containsKey("user_clock")) {
            val timeFormatStr =
                DateHelper.getTimeFormatString(context)
                templateFlowData.initialResult["user_clock"] = timeFormatStr
                templateFlowData.result["user_clock"] = timeFormatStr
        }
        // Only the add flow gets a fresh uuid; the edit flow keeps what it was given.
        if (isAddMedFlow() && !templateFlowData.result.containsKey("uuid")) {
            val newUuid = UUID.randomUUID().toString()
            templateFlowData.result["uuid"] = newUuid
            templateFlowData.initialResult["uuid"] = newUuid
            Mlog.i(TAG, "add med flow uuid: $newUuid")
        }
    }

    /**
     * Sets the flow's analytics attributes: a full set with FLOW_START when no FlowId is recorded
     * yet, otherwise only the model and an incremented screen number.
     */
    private fun handleInitialEvent(initiationMethod: String) {
        val flowId = templateFlowData.result["user_flow_uuid_alp"]
        if (isAddMedFlow() || isEditFlow()) {
            // The group uuid prefers the med.groupUuid property and falls back to the result's
            // uuid.
            val groupUuid = mesFlowHelper.getPropertyValue(templateFlowData.result, "med.groupUuid")
                ?: templateFlowData.result["uuid"]
            eventsRecorder.setAttributes(
                EventScope.TemplateFlow,
                EventParams.ScheduledGroupUuid to groupUuid
            )
        }

        // A missing FlowId attribute is taken as the start of a new flow.
        when (eventsRecorder.attributes[EventScope.TemplateFlow]?.get(EventParams.FlowId.property)) {
            null -> {
                // Trying to catch configuration title
                val contentTitle =
                    templateFlowData.screenModel.configuration?.title ?: templateFlowData.screenModel.let {
                        if (templateFlowData.screenModel.template == "content") {
                            templateFlowData.screenModel.options?.get("content")?.firstOrNull()?.text
                        } else null
                    }
                screenProvider.setInitialScreenNumber(1)
                // No value in FlowId property mean no flow event was fired
                eventsRecorder.setAttributes(
                    EventScope.TemplateFlow,
                    EventParams.FlowInitiationMethod to initiationMethod,
                    EventParams.FlowId to flowId,
                    EventParams.FlowStartTimestamp to System.currentTimeMillis(),
                    EventParams.FlowStartTimestampTrue to TrueTime.timeOrNull(),
                    EventParams.FlowModelId to templateFlowData.modelId,
                    EventParams.FlowVersion to templateFlowData.result["model_minor_version_alp"],
                    EventParams.FlowSource to flowSource,
                    EventParams.Key to templateFlowData.screenModel.analytics_id,
                    EventParams.ContentTitle to contentTitle,
                    EventParams.FlowScreenNumber to 1,
                    EventParams.FlowScreenCounter to 1
                )
                eventsRecorder.postEvent(UserEvent.FLOW_START)

            }

            else -> {
                eventsRecorder.setAttributes(
                    EventScope.TemplateFlow,
                    EventParams.FlowModelId to templateFlowData.modelId,
                    EventParams.FlowVersion to templateFlowData.result["model_minor_version_alp"],
                )
                // The screen number continues from the recorded one: a stored 3 becomes 4, and a
                // missing or non-Int value becomes 1.
                val screenCounter = ((eventsRecorder.attributes[EventScope.TemplateFlow]?.get(
                    EventParams.FlowScreenNumber.property
                ) as? Int) ?: 0) + 1
                eventsRecorder.setAttributes(
                    EventScope.TemplateFlow,
                    EventParams.FlowScreenNumber to screenCounter
                )
                screenProvider.setInitialScreenNumber(screenCounter)
            }
        }
    }

    /**
     * Stores a deep copy of the outgoing screen's data, only for screen nodes, so later edits to
     * the working maps do not alter the stack entry.
     */
    private fun updateBackStack() {
        if (ScreenAction.isScreenNode(templateFlowData.screenModel)) {
            screenProvider.pushToStack(ScreenProvider.BackStack(templateFlowData.deepCopy()))
        }
    }

    /**
     * Overlay-like templates (bottom sheet, dialog, document scan, file and image select) are
     * never pushed, so going back from the following screen skips past them.
     */
    private fun shouldSaveToBackStack(templateKey: String?): Boolean {
        return !(templateKey == TemplateKeys.BOTTOM_SHEET.value ||
                templateKey == TemplateKeys.DIALOG.value ||
                templateKey == TemplateKeys.DOC_SCAN.value ||
                templateKey == TemplateKeys.FILE_SELECT.value ||
                templateKey == TemplateKeys.IMAGE_SELECT.value)
    }

    /**
     * Central dispatcher for every ScreenAction kind; the kinds that emit a UI event also clear
     * the loading state.
     */
    private fun updateScreenByScreenResult(
        screenResult: ScreenAction,
        currentTemplateFlowData: TemplateFlowData,
        isSaveToBackStack: Boolean
    ) {
        when (screenResult) {
            is ScreenAction.ScreenNode -> {
                // A successful screen load resets the error helper's retry counter for network
                // failures.
                helper.resetRetryCounterOnNetworkUnavailable()
                updateScreen(
                    currentTemplateFlowData,
                    screenResult,
                    isSaveToBackStack
                )
                // Runs after updateScreen, so the push of the outgoing screen is also removed when
                // the stack is cleared.
                handleShowAboveStack(screenResult)
                isLoading.value = false
            }
            is ScreenAction.CompleteAddEditMed ->
                finishAddEditMedFlow(screenResult.screen)

            is ScreenAction.Jump ->
                handleJump(screenResult, currentTemplateFlowData)

            is ScreenAction.ArrayStart ->
                handleArrayStart(currentTemplateFlowData, screenResult)

            is ScreenAction.ArrayEnd ->
                handleArrayEnd(currentTemplateFlowData)

            is ScreenAction.Error ->
                screenResult.let {
                    isLoading.value = false
                    helper.onScreenLoadingError(it.code)
                }

            is ScreenAction.GalleryPickerDialog -> {
                handleGalleryPickerDialog(screenResult)
            }

            is ScreenAction.DeepLink -> {
                handleDeepLink(screenResult)
            }

            is ScreenAction.WebLink -> {
                handleWebLink(screenResult)
            }

            is ScreenAction.Exit -> {
                handleExitSuccess()
            }

            is ScreenAction.Fail -> {
                handleExitFail()
            }

            is ScreenAction.Back -> {
                showPreviousScreen(screenResult.key)
            }

            is ScreenAction.PhoneAction -> {
                handlePhone(screenResult.phone)
            }

            is ScreenAction.DeepLinkWithResult -> {
                handleDeepLinkWithResult(screenResult)
            }

            is ScreenAction.HookAction -> {
                handleHook(screenResult)
            }

            is ScreenAction.PartnerSilentLogin ->{
                handlePartnerLoginConfirmation(screenResult)
            }
            else -> currentTemplateFlowData.screenModel.analytics_id?.let {
                showNextScreen(
                    currentTemplateFlowData,
                    it
                )
            }
        }

    }


    /**
     * Keeps the action as the event's value so onGalleryPhotoPicked can read the cropper node once
     * the picker returns.
     */
    private fun handleGalleryPickerDialog(screenResult: ScreenAction.GalleryPickerDialog) {
        isLoading.value = false
        showGalleryPickerForCropEvent.value = screenResult
    }

    /**
     * Returns silently if no picker event was emitted; otherwise it stores the picked uri on that
     * event and renders its cropper screen.
     */
    fun onGalleryPhotoPicked(uri: Uri) {
        val event = showGalleryPickerForCropEvent.value ?: return
        event.imageUri = uri
        val screenNode = event.cropperScreenNode
        updateScreenByScreenResult(
            screenNode,
            templateFlowData,
            shouldSaveToBackStack(screenNode.screen.template)
        )
    }




    private fun handleHook(hookAction: ScreenAction.HookAction) {
        isLoading.value = false
        hookLiveData.value = hookAction.popup
    }

    private fun handlePartnerLoginConfirmation(loginAction: ScreenAction.PartnerSilentLogin) {
        isLoading.value = false
        partnerLoginConfirmLiveData.value = loginAction
    }

    /**
     * The number is parsed with US as the default region and sent in E.164 form, so "212 555 0100"
     * becomes "+12125550100"; an unparseable string makes parse throw NumberParseException.
     */
    private fun handlePhone(phone: String) {
        isLoading.value = false
        val phoneUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()
        val phoneNumber = phoneUtil.parse(phone, "US")
        val result = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164)
        phoneCallLiveData.value = result
    }

    /**
     * Any non-null show_above value clears the back stack, so the new screen acts as the first one
     * for navigation.
     */
    private fun handleShowAboveStack(screenNode: ScreenAction.ScreenNode) {
        screenNode.screen.configuration?.show_above?.let {
            screenProvider.clearStack()
        }
    }

    private fun handleDeepLink(deepLink: ScreenAction.DeepLink) {
        isLoading.value = false
        deepLinkEvent.value = deepLink.url
    }

    private fun handleDeepLinkWithResult(deepLinkTemplate: ScreenAction.DeepLinkWithResult) {
        isLoading.value = false
        deepLinkWithResultAction.value = deepLinkTemplate
    }

    fun handleWebLink(deepLink: ScreenAction.WebLink) {
        isLoading.value = false
        webLinkEvent.value = deepLink.url
    }

    private fun handleExitSuccess() {
        isLoading.value = false
        exitSuccessEvent.call()
    }

    private fun handleExitFail() {
        isLoading.value = false
        exitFailEvent.call()
    }


    /**
     * Replaces the future part of the stack from the screen's "jump" option; the !! requires
     * popFutureScreens to return data.
     */
    private fun handleJump(
        screenAction: ScreenAction.Jump,
        currentTemplateFlowData: TemplateFlowData
    ) {
        val jumpOption =
            screenAction.screen.options?.let { it["jump"] }?.firstOrNull()
        val futureTemplateFlowData =
            screenProvider.popFutureScreens(screenAction.screen.id, jumpOption?.key)!!
        // The target gets the current answers as both working maps and snapshots, so skipping on
        // that screen keeps them.
        futureTemplateFlowData.initialResult =
            GeneralUtils.cloneMap(currentTemplateFlowData.result)
        futureTemplateFlowData.result = GeneralUtils.cloneMap(currentTemplateFlowData.result)

        futureTemplateFlowData.initialMustacheContext =
            GeneralUtils.cloneMap(currentTemplateFlowData.mustacheContext)
        futureTemplateFlowData.mustacheContext =
            GeneralUtils.cloneMap(currentTemplateFlowData.mustacheContext)

        // The jump variable is set to "jump" in both contexts so that conditions in the target
        // model can see the flow arrived by jump.
        screenAction.screen.options?.let {
            it["jump"]?.first()?.key?.let { jumpVarName ->
                futureTemplateFlowData.mustacheContext[jumpVarName] = "jump"
                futureTemplateFlowData.initialMustacheContext[jumpVarName] = "jump"
            }
        }

        // Rendered without a back-stack push.
        updateScreen(
            futureTemplateFlowData,
            ScreenAction.ScreenNode(
                futureTemplateFlowData.screenModel,
                modelId = currentTemplateFlowData.modelId
            ),
            false
        )
    }


    /**
     * Stores the finished iteration in the parent and either loops again from the array start
     * screen or leaves the array with the "end" key.
     */
    private fun handleArrayEnd(currentTemplateFlowData: TemplateFlowData) {

        val templateFlowData = TemplateFlowData(currentTemplateFlowData)


        // The array name is the "property" of the first "array" option of the screen that started
        // the loop.
        val arrayOption =
            templateFlowData.arrayStart!!.options?.get("array")
                ?.get(0)?.properties?.get("property")
        val arrayName = arrayOption.toString()

        //save variables of current loop iteration into the result
        (templateFlowData.parent!!.result[arrayName] as ArrayList<Any>).let {
            // An existing slot is overwritten and a new one appended: with 2 stored entries,
            // iteration 1 replaces index 1 while iteration 2 is added as index 2.
            if (it.size > templateFlowData.iterationNum) {
                it[templateFlowData.iterationNum] = templateFlowData.result
            } else {
                it.add(templateFlowData.result)
            }
        }

        //save variables of current loop iteration into the context
        (templateFlowData.parent!!.mustacheContext[arrayName] as ArrayList<Any>).let {
            if (it.size > templateFlowData.iterationNum) {
                it[templateFlowData.iterationNum] = templateFlowData.mustacheContext
            } else {
                it.add(templateFlowData.mustacheContext)
            }
        }


        // Another pass loads that index's stored maps, so revisiting a loop shows the earlier
        // answers for that iteration.
        val nextIteration = templateFlowData.iterationNum + 1
        if (nextIteration < templateFlowData.numberOfIterations) {
            updateResultAndMustacheContextByIndex(templateFlowData, arrayName, nextIteration)
            templateFlowData.iterationNum = nextIteration
            templateFlowData.mustacheContext["iteration"] =
                appDataProvider.getNumOdDosingTimeStr(nextIteration)

            //move to the next screen in the array
            showNextScreen(
                templateFlowData,
                "default",
                templateFlowData.parent!!.screenModel
            )
        } else {
            //move to the screen after the array
            val newTemplateFlowData = TemplateFlowData(templateFlowData.parent!!)

            //remove entries of result and context beyond the last iteration
            (newTemplateFlowData.result[arrayName] as ArrayList<Any>).let {
                // Drops entries left over from an earlier, longer run: 4 stored entries with 2
                // iterations removes indices 3 and 2.
                for (i in (it.size - 1) downTo nextIteration) {
                    it.removeAt(i)
                }
            }
            (newTemplateFlowData.mustacheContext[arrayName] as ArrayList<Any>).let {
                for (i in (it.size - 1) downTo nextIteration) {
                    it.removeAt(i)
                }
            }

            // Snapshots are retaken after trimming so later rebuilds start from the trimmed lists.
            newTemplateFlowData.initialResult =
                GeneralUtils.cloneMap(newTemplateFlowData.result)
            newTemplateFlowData.initialMustacheContext =
                GeneralUtils.cloneMap(newTemplateFlowData.mustacheContext)

            showNextScreen(newTemplateFlowData, "end")
        }


    }


    /**
     * Starts a loop whose count is read from the result property named by "iterations_reference"
     * and whose answers are collected under "property".
     */
    private fun handleArrayStart(
        currentTemplateFlowData: TemplateFlowData,
        screenAction: ScreenAction.ArrayStart
    ) {
        val templateFlowData = TemplateFlowData(currentTemplateFlowData)

        val numberOfIterationsObject: Any? =
            screenAction.screen.options?.get("array")
                ?.get(0)?.properties?.get("iterations_reference")
        val numOfIterations = numberOfIterationsObject.toString()

        val arrayNameObject: Any? =
            screenAction.screen.options?.get("array")
                ?.get(0)?.properties?.get("property")
        val arrayName = arrayNameObject.toString()

        templateFlowData.numberOfIterations =
            (currentTemplateFlowData.getResultPropValue(numOfIterations)
                ?.toString()?.toDouble() ?: 0).toInt()

        // Both lists must exist before the loop; updateResultAndMustacheContextByIndex reads the
        // context list without a null check.
        if (!templateFlowData.result.containsKey(arrayName)) {
            templateFlowData.result[arrayName] = ArrayList<Any>()
        }

        if (!templateFlowData.mustacheContext.containsKey(arrayName)) {
            templateFlowData.mustacheContext[arrayName] = ArrayList<Any>()
        }


        when {
            // Zero or a negative count skips the loop and follows the "end" branch of the array
            // screen.
            templateFlowData.numberOfIterations <= 0 ->  //no iteration
            {
                templateFlowData.screenModel = screenAction.screen
                showNextScreen(templateFlowData, "end")
            }
            else -> {
                templateFlowData.screenModel = screenAction.screen
                // The parent is copied after the lists exist and before the index-0 maps are
                // loaded, since that load reads from the parent.
                templateFlowData.parent = templateFlowData.deepCopy()
                updateResultAndMustacheContextByIndex(templateFlowData, arrayName, 0)
                templateFlowData.iterationNum = 0
                templateFlowData.arrayStart = screenAction.screen
                templateFlowData.mustacheContext["iteration"] =
                    appDataProvider.getNumOdDosingTimeStr(0)
                showNextScreen(templateFlowData, "default")

            }

        }
    }


    /**
     * Loads the stored maps of one iteration from the parent, or empty maps when that index has
     * none yet, and snapshots them so a skip restores the iteration's entry state.
     */
    private fun updateResultAndMustacheContextByIndex(
        templateFlowData: TemplateFlowData,
        arrayName: String,
        index: Int
    ) {
        //get the result and context of current iteration or create one
        (templateFlowData.parent?.result?.get(arrayName) as ArrayList<Any>?).let {
            templateFlowData.result =
                if (it != null && it.size > index) {
                    it[index] as HashMap<String, Any>
                } else {
                    HashMap()
                }
        }

        (templateFlowData.parent?.mustacheContext?.get(arrayName) as ArrayList<Any>).let {
            templateFlowData.mustacheContext =
                if (it.size > index) {
                    it[index] as HashMap<String, Any>
                } else {
                    HashMap()
                }
        }

        templateFlowData.initialResult = GeneralUtils.cloneMap(templateFlowData.result)
        templateFlowData.initialMustacheContext =
            GeneralUtils.cloneMap(templateFlowData.mustacheContext)
    }

    /**
     * Callers must pass a ScreenNode; the cast below throws ClassCastException for any other
     * action.
     */
    private fun updateScreen(
        previousTemplateFlowData: TemplateFlowData,
        screenAction: ScreenAction,
        isSaveToBackStack: Boolean = true
    ) {
        screenAction as ScreenAction.ScreenNode


        // Reaching the supportive screen finishes the flow with the current screen's "default"
        // next model instead of rendering.
        if (screenAction.screen.name == ScreensNames.TAKEDA_SUPPORTIVE.value) {
            val addMedFlowImpl = onMedFlowResult as AddMedFlowImpl
            finishAddEditMedFlow(templateFlowData.screenModel.next?.get("default"))
            return
        }


        // Offline, med_name is copied into the outgoing context before the copy below, so it
        // carries onto the next screen.
        if (helper.isOffline()) {
            val medName = previousTemplateFlowData.getResultPropValue(
                "med_name"
            )
            medName?.let { updateContext(mapOf("med_name" to it)) }
        }
        // Called while templateFlowData is still the outgoing screen's data.
        sendAddMedEventIfNeeded(screenAction.screen)

        // The push happens before templateFlowData is replaced, so the stack receives the screen
        // being left.
        if (isSaveToBackStack) updateBackStack()
        val newTemplateFlowData = TemplateFlowData(previousTemplateFlowData)
        // Must be assigned before the updateResult and updateContext calls below, whose default
        // target is this.templateFlowData.
        templateFlowData = newTemplateFlowData

        newTemplateFlowData.modelId = screenAction.modelId

        // The action's maps serve as both data and base, replacing the working maps; the snapshots
        // are then retaken from the result.
        screenAction.result?.let { updateResult(it, initialResult = it) }
        screenAction.mustacheContext?.let { updateContext(it, initialMustacheContext = it) }

        newTemplateFlowData.initialResult = GeneralUtils.cloneMap(newTemplateFlowData.result)
        newTemplateFlowData.initialMustacheContext =
            GeneralUtils.cloneMap(newTemplateFlowData.mustacheContext)
        newTemplateFlowData.screenModel = screenAction.screen

        updateButtonList(newTemplateFlowData)
        screenLiveData.value = newTemplateFlowData
        progress.set(screenAction.screen.progress)
    }

    /**
     * "auto" or a missing value shows Close on the first screen and Back elsewhere; any other
     * string leaves the icon unchanged.
     */
    fun updateNavIcon() {
        when (templateFlowData.screenModel.configuration?.navigation) {
            "back" -> navigationIcon.set(NavMode.Back)
            "close" -> navigationIcon.set(NavMode.Close)
            "none" -> navigationIcon.set(NavMode.None)
            "auto", null -> {
                val navMode = if (isFirstScreen()) NavMode.Close else NavMode.Back
                navigationIcon.set(navMode)
            }
        }
    }

    /**
     * The screen id checked is the current templateFlowData screen, which during updateScreen is
     * the screen being left, while the flow name comes from the incoming screen model.
     */
    private fun sendAddMedEventIfNeeded(screenModel: ScreenModel) {
        if (AssetsUtils.isMedNameScreenId(templateFlowData.screenModel.id)) {
            eventHelper.sendAddMedEvent(
                "New Add Med: Med Selected",
                if (pickedFromAutoComplete) "selected from autocomplete" else "next tapped",
                getProjectFlowName(screenModel)
            )
        }
    }

    /**
     * A "tag" in the result wins; otherwise a fixed flow name is returned only when the analytics
     * id contains a set substring, else null.
     */
    private fun getProjectFlowName(screenModel: ScreenModel): String? {
        val projectFlowFromTemplate =
            templateFlowData.getResultPropValue("tag") as String?
        return projectFlowFromTemplate
            ?: screenModel.analytics_id?.let { if (it.contains("imbruvica")) "PCYC_US_IMB" else null }
    }


    /**
     * The flow type follows from the concrete class of the OnMedFlowResult given to the
     * constructor.
     */
    private fun isAddMedFlow(): Boolean {
        return onMedFlowResult is AddMedFlowImpl
    }

    private fun isEditFlow(): Boolean {
        return onMedFlowResult is EditMedFlowImpl
    }

    /**
     * Back is ignored when navigation is "none"; a navigation_key turns back into a forward move
     * with that key, posting FLOW_BACK with the key as its action.
     */
    fun onBackPressed() {

        if (templateFlowData.screenModel.configuration?.navigation == "none") return


        val navKey = templateFlowData.screenModel.configuration?.navigation_key
        if (navKey.isNullOrEmpty()) {
            showPreviousScreen()
        } else {
            eventsRecorder.postEvent(UserEvent.FLOW_BACK, EventParams.EventAction to navKey)
            showNextScreen(templateFlowData, navKey)
        }
    }

    /**
     * Rebuilds the action from stored data with the merged context and renders it without a push,
     * since the screen came off the stack; it must run on Main because rendering sets LiveData
     * values.
     */
    internal suspend fun onPreviousScreen(templateFlowData: TemplateFlowData) {
        withContext(Dispatchers.Default) {
            withContext(Dispatchers.Main) {
                ScreenNodeDataHolder.isOfflineMode = templateFlowData.modelId == OFFLINE_MODEL_ID
                updateScreenByScreenResult(
                    ScreenAction.create(
                        templateFlowData.screenModel,
                        templateFlowData.result,
                        templateFlowData.mergedContext,
                        templateFlowData.modelId
                    )!!, templateFlowData, false
                )
            }
        }
    }

    /**
     * Clears the action button mode, then shows the screen's "button" options or, when there are
     * none, one default next button.
     */
    internal fun updateButtonList(templateFlowData: TemplateFlowData) {
        actionButtonMode.set(null)

        val buttonList = templateFlowData.screenModel.options?.let {
            it["button"]
        }?.takeIf { it.isNotEmpty() } // Ensures buttonList is null if optionsList is empty.
            ?: listOf(createDefaultButtonScreenOption())

        // Update the LiveData with either the buttonList from options or the default button.
        this.buttonList.value = buttonList
    }

    /**
     * The default button's key is "default", so tapping it follows the screen's default next
     * branch.
     */
    private fun createDefaultButtonScreenOption(): ScreenOption {
        return ScreenOption(
            key = "default",
            text = context.resources.getString(R.string.button_next),
            result = null,
            context = null
        )
    }

    /**
     * Logged non-fatally with the wrapper's message, falling back to a fixed text when the message
     * is null.
     */
    internal fun logError(it: Throwable) {
        val e = AddMedSavedException(it)
        Mlog.e(TAG, e.message ?: "addMed saved error", e, true)
    }

    /**
     * Releases the autocompleter, flushes pending events and lets the provider clean up when the
     * view model is destroyed.
     */
    override fun onCleared() {
        disposeAutoComplete()
        appDataProvider.flushEvents()
        screenProvider.onCleared()
    }

    fun getValue(key: String): Any? = templateFlowData.getResultPropValue(key)


    /**
     * The working result is rebuilt from initialResult plus only this call's map, so a key sent
     * only by an earlier call on the same screen is not carried forward; a null map resets to the
     * entry state.
     */
    fun updateResult(
        result: Map<String, Any>?,
        templateFlowData: TemplateFlowData = this.templateFlowData,
        initialResult: Map<String, Any> = templateFlowData.initialResult
    ) {
        result?.let {
            currentScreenResult.putAll(it)
            // "pii" is removed from the analytics payload, though it still reaches the working
            // result.
            currentScreenResult.remove("pii")
            eventsRecorder.setAttributes(EventScope.TemplateFlowScreen, EventParams.FlowDataPayload to HashMap(currentScreenResult))
        }
        templateFlowData.result = updateMap(initialResult, result)
        Mlog.d(TAG, gson.toJson(templateFlowData.result))
    }

    /**
     * Wraps the helper's deepMergeMapsImmutable result in a HashMap unless it already is one,
     * since the flow data fields are HashMaps.
     */
    private fun updateMap(
        initialMap: Map<String, Any>,
        map: Map<String, Any>?,
    ): HashMap<String, Any> {
        return when (val value = mesFlowHelper.deepMergeMapsImmutable(initialMap, map)) {
            is HashMap<*, *> -> {
                value as HashMap<String, Any>
            }

            else -> {
                HashMap(value as Map<String, Any>)
            }
        }
    }

    /**
     * Works like updateResult for the context, without analytics: a null map resets the context to
     * its initial snapshot.
     */
    fun updateContext(
        mustacheContext: Map<String, Any>?,
        templateFlowData: TemplateFlowData = this.templateFlowData,
        initialMustacheContext: Map<String, Any> = templateFlowData.initialMustacheContext,
    ) {
        templateFlowData.mustacheContext = updateMap(initialMustacheContext, mustacheContext)
    }


    /**
     * Discards the screen's edits by restarting from the entry snapshots, applies the given or
     * first "skip" option, posts FLOW_SKIP and follows skip_key or "default".
     */
    fun skipScreen(skipScreenOption: ScreenOption? = null) {
        val skipKey = templateFlowData.screenModel.configuration?.skip_key
        // Marks the loop-exit jump variable on the current context. The copy below restarts from the
        // entry state, so the marker is set on it again after the skip option is applied.
        handleEndOfLoop(getEndOfLoopKey(skipKey))
        val newTemplateFlowData = TemplateFlowData(templateFlowData)
        newTemplateFlowData.result = GeneralUtils.cloneMap(templateFlowData.initialResult)
        newTemplateFlowData.mustacheContext = GeneralUtils.cloneMap(templateFlowData.initialMustacheContext)

        val option = (skipScreenOption
            ?: newTemplateFlowData.screenModel.options?.get("skip")
                ?.getOrNull(0))

        option?.result?.let {
            updateResult(it, newTemplateFlowData)
        }

        option?.let {
            it.context?.let { it1 -> updateContext(it1, newTemplateFlowData) }
        }
        getEndOfLoopKey(skipKey)?.let { newTemplateFlowData.mustacheContext[it] = "jump" }


        eventsRecorder.postEvent(UserEvent.FLOW_SKIP, EventParams.EventAction to (skipKey ?: "default"))
        showNextScreen(newTemplateFlowData, skipKey ?: "default")
    }

    fun disposeAutoComplete() {
        medNameAutoCompleter.dispose()
    }

    fun onMedNameTyped(name: String) {
        medNameAutoCompleter.onMedNameTyped(name)
    }

    /**
     * Delegates to the error helper to reset its network error count.
     */
    fun resetNetworkErrorCounter() {
        helper.resetNetworkErrorCounter()
    }

    /**
     * True once a success result has been emitted to medFlowFinished.
     */
    fun isMedFlowFinished(): Boolean {
        return medFlowFinished.value != null
    }

    /**
     * A null option sends null maps and the "default" key.
     */
    fun onNextScreenClick(buttonOption: ScreenOption?) {
        nextScreenForOptions(
            key = buttonOption?.key,
            result = buttonOption?.result,
            mustacheContext = buttonOption?.context
        )
    }

    /**
     * Applies the chosen option's maps to the current screen, posts FLOW_NEXT when it applies,
     * then loads the next screen; a null key falls back to "default".
     */
    fun nextScreenForOptions(
        key: String?,
        result: Map<String, Any>?,
        mustacheContext: Map<String, Any>?
    ) {
        // The jump marker must be in the context before the current screen's context is rebuilt.
        // updateContext then rebuilds from the initial context, so the marker is set again
        // afterwards.
        handleEndOfLoop(getEndOfLoopKey(key))
        updateResult(result)
        updateContext(mustacheContext)
        getEndOfLoopKey(key)?.let { templateFlowData.mustacheContext[it] = "jump" }

        // Summary screens and leave actions such as exit, fail, or an in-app zallavia link post no
        // FLOW_NEXT event.
        val eventType = if (templateFlowData.screenModel.template == TemplateKeys.SUMMARY_TEMPLATE.value) null
            else if (isLeaveAction(key)) null
            else UserEvent.FLOW_NEXT
        eventType?.also { eventsRecorder.postEvent(it, EventParams.EventAction to key) }
        showNextScreen(templateFlowData, key ?: "default")
    }

    /**
     * Exit, fail and keys starting with a fixed in-app link prefix count as leaving the flow.
     */
    private fun isLeaveAction(key: String?): Boolean {
        return (key == "exit" || key == "fail") || ((key?.startsWith("zallavia://zallavia.com/inapp/") == true))
    }

    /**
     * Looks at the next screen for the key, falling back to the "default" branch, and returns the
     * key of its first "jump" option: if next has no "save" entry, "save" resolves through
     * "default".
     */
    private fun getEndOfLoopKey(key: String? = null): String? {
        return getNextByKey(key ?: "default")?.options?.get("jump")?.get(0)?.key
    }

    /**
     * Writes the marker through updateContext, which rebuilds the context from the initial
     * snapshot; that is why callers set it again after their own context update.
     */
    fun handleEndOfLoop(jumpToAfterLoopKey: String?) {
        jumpToAfterLoopKey?.let {
            updateContext(mapOf(it to "jump"))
        }
    }

    /**
     * Returns null when the screen has no next map or neither the key nor "default" is present.
     */
    private fun getNextByKey(key: String = "default"): ScreenModel? {
        return templateFlowData.screenModel.next?.let {
            it[key] ?: it["default"]
        }
    }
}
