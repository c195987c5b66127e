/*
 * A ViewModel that hosts server-described screens. It fetches screen data by key, resolves a
 * tapped action button into a RoomAction, and may first save or sync the button's data. It then
 * dispatches the action as one-shot events for the view to observe. Each fetch or submission is
 * recorded in lastNavigation, so onTryAgainClick can replay it after a Result.Error.
 * isBlockingLoading and forceUiUpdater.locked are raised before blocking work and lowered on
 * success, in coroutine exception handlers, or by the next screen fetch.
 */
package com.zallavia.room.ui.screens.host

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zallavia.common.Mlog
import com.zallavia.common.SingleLiveEvent
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.exceptions.NoNetworkException
import com.zallavia.common.helpers.FileHelper
import com.zallavia.room.domain.AnalyticService
import com.zallavia.room.domain.AsyncAction
import com.zallavia.room.domain.ContactBookVerifier
import com.zallavia.room.domain.ContactVCard
import com.zallavia.room.domain.DeepLink
import com.zallavia.room.domain.EmptyAction
import com.zallavia.room.domain.ForceUiUpdater
import com.zallavia.room.domain.GoBack
import com.zallavia.room.domain.MailtoAction
import com.zallavia.room.domain.OpenDialer
import com.zallavia.room.domain.PhoneCall
import com.zallavia.room.domain.RoomAction
import com.zallavia.room.domain.RoomActionResolver
import com.zallavia.room.domain.RouterAction
import com.zallavia.room.domain.ScreenChangeAction
import com.zallavia.room.domain.ScreenDataManager
import com.zallavia.room.domain.TerminateAction
import com.zallavia.room.domain.TrackerDataManager
import com.zallavia.room.domain.Unknown
import com.zallavia.room.domain.WebLink
import com.zallavia.room.event.RoomEvent
import com.zallavia.room.model.BottomSheetScreenData
import com.zallavia.room.model.CardModel
import com.zallavia.room.model.NavigationItem
import com.zallavia.room.model.Result
import com.zallavia.room.model.ScreenData
import com.zallavia.room.model.ScrollData

import java.io.File
import java.util.UUID

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * All work is launched in viewModelScope, so pending fetches and syncs are cancelled when the
 * ViewModel is cleared.
 */
class RoomHostViewModel(
    private val screenDataManager: ScreenDataManager,
    private val roomActionResolver: RoomActionResolver,
    private val analyticService: AnalyticService,
    private val fileHelper: FileHelper,
    private val forceUiUpdater: ForceUiUpdater,
    private val contactBookVerifier: ContactBookVerifier
) : ViewModel() {

    //region lifecycle field
    /**
     * Key of the screen that is currently shown.
     */
    var currentScreenKey: String? = null

    /**
     * We need this field in the case when something went wrong, so that we know what to do next.
     */
    var lastNavigation: NavigationItem? = null

    //endregion

    //region live data
    val navCommandLiveData = SingleLiveEvent<Result<ScreenData>>()
    /**
     * Emitted instead of a fetch when a link or router action targets the screen already shown.
     */
    val scrollLiveData = SingleLiveEvent<ScrollData>()
    val phoneCallLiveData = SingleLiveEvent<String?>()
    val openDialerLiveData = SingleLiveEvent<Any?>()
    val contactVCardLiveEvent = SingleLiveEvent<File?>()
    val terminateLiveEvent = SingleLiveEvent<Any?>()
    val terminateProgressLiveEvent = SingleLiveEvent<Any?>()
    val mailtoLiveEvent = SingleLiveEvent<MailtoAction>()
    val toastLiveEvent = SingleLiveEvent<String?>()
    val takePillDialogLiveEvent = SingleLiveEvent<Int?>()
    val isLoading = ObservableBoolean()
    /**
     * Set true before blocking work and set false by whichever success, error or action path
     * finishes it.
     */
    val isBlockingLoading = SingleLiveEvent<Boolean>()
    val deepLinkDispatchLiveData = SingleLiveEvent<DeepLink>()
    val navigateBackLivaData = SingleLiveEvent<Any?>()
    /**
     * Receives the card returned by screenDataManager.mutateCard so the view can redraw just that
     * card.
     */
    val mutatedCardLiveData = SingleLiveEvent<CardModel>()

    //endregion

    //region screens fetching
    fun onTryAgainClick() {
        // Replays the last recorded attempt. A Dto goes through onComponentSelected again, so it
        // is re-recorded and gets a new request_uuid. A ScreenKey refetches with the same scroll
        // data, back-stack flag and payload. A null value does nothing.
        when (val navigation = lastNavigation) {
            is NavigationItem.Dto -> {
                onComponentSelected(navigation.dto)
            }

            is NavigationItem.Data -> {
                sendActionDataToServer(navigation.dto)
            }
            is NavigationItem.ScreenKey -> {
                getRoomScreenData(navigation.screenKey, navigation.scrollData, navigation.isReplaceBackStack, navigation.payload)
            }
            is NavigationItem.TerminateProgressAction -> {
                terminateProgressLiveEvent.call()
            }
            null -> {}
        }
    }

    /**
     * Ready-made screen data is published directly without touching lastNavigation. Otherwise the
     * first screen key is fetched, which records lastNavigation.
     */
    fun openInitialPage(screenData: ScreenData? = null, scrollData: ScrollData? = null) {
        if (screenData != null) {
            navCommandLiveData.value = Result.Success(screenData)
        } else {
            val initScreenKey = screenDataManager.firstScreenKey
            Mlog.d(TAG, "ROOM: first room key is: $initScreenKey")
            getRoomScreenData(initScreenKey, scrollData = scrollData)
        }
    }


    private fun getRoomScreenData(
        screenKey: String,
        scrollData: ScrollData? = null,
        isReplaceBackStack: Boolean = false,
        payload: Map<String, Any>? = null
    ) {
        // Recorded before launching, so a failed fetch can be retried by onTryAgainClick.
        NavigationItem.ScreenKey(screenKey, scrollData, isReplaceBackStack, payload).also {
            lastNavigation = it
            Mlog.d(TAG, "ROOM: lastNavigation is: $it")
        }
        // postValue is used in the handler because it is safe from any thread. It also clears the
        // loader and lock that a pending action may have set.
        viewModelScope.launch(CoroutineExceptionHandler { _, exc ->
            Mlog.e(TAG, "ROOM: failed fetching room screen data")
            analyticService.reportIssue(exc)
            analyticService.logException(exc)
            navCommandLiveData.postValue(Result.Error(exc))
            isBlockingLoading.postValue(false)
            forceUiUpdater.locked = false
        }) {
            // The scroll target and back-stack flag are stamped onto the fetched data, so the view
            // knows where to scroll and whether to replace its stack.
            val screenData = screenDataManager.getRoomScreenData(screenKey, payload = payload)
            screenData.apply {
                this.scrollData = scrollData
                this.isReplaceBackStack = isReplaceBackStack
            }
            navCommandLiveData.value = Result.Success(screenData)
            isBlockingLoading.value = false
            // Releases the lock that saveTracker or updateAndSync kept for a screen-changing
            // action.
            forceUiUpdater.locked = false
        }
    }
    //endregion

    //region handle deep link
    /**
     * @param link - link to open
     */
    fun openDeepLink(link: String, payload: Map<String, Any?>?) {
        // The catch only covers synchronous failures such as the resolver throwing. Failures
        // inside the fetch coroutine go to getRoomScreenData's own handler.
        try {
            val routerAction = roomActionResolver.getRouterAction(link)

            // Example: if currentScreenKey is "home" and the link resolves to page "home", only a
            // scroll event is emitted and nothing is fetched. A null page key matches a null
            // currentScreenKey.
            if (isCurrentScreenKey(routerAction.pageKey)) {
                val scrollDataForCard = ScrollData(routerAction.tabKey, routerAction.cardKey)
                emitScrollEvent(scrollDataForCard)
            } else {
                // data from ROOM
                val newScreenData = ScrollData(routerAction.tabKey, routerAction.cardKey)
                getRoomScreenData(
                    screenKey = routerAction.pageKey,
                    scrollData = newScreenData,
                    isReplaceBackStack = routerAction.isReplaceBackStack,
                    payload = payload as Map<String, Any>?
                )
            }
        } catch (e: Exception) {
            navCommandLiveData.value = Result.Error(e)
            analyticService.reportIssue(e)
        }
    }
    //endregion

    /**
     * Called when a component with an action button is selected.
     */
    fun onComponentSelected(dto: ActionButtonDto?) {
        // A null button is ignored and lastNavigation stays unchanged.
        if (dto == null) return

        val roomAction = roomActionResolver.getAction(dto)

        val currentState = navCommandLiveData.value
        // A GoBack pressed on a bottom sheet only mutates the card. It records nothing, navigates
        // nowhere and sends no click event.
        if (roomAction is GoBack && currentState is Result.Success<*> && currentState.data is BottomSheetScreenData) {
            // Just mutate card and do nothing if the button should close the current bottom sheet.
            mutateCard(dto)
            return
        }
        // The key is filled in before the dto is recorded, so a retry reuses the same key.
        dto.key = ensureKey(dto)
        NavigationItem.Dto(dto).also {
            lastNavigation = it
        }

        // Buttons with data are saved or synced first. Buttons without data only mutate their card
        // and run the action locally.
        if (dto.data != null) {
            // Each call, retries included, overwrites request_uuid with a new random value.
            dto.data!!.put("request_uuid", UUID.randomUUID().toString())
            // A modal deep link skips syncing even though the button has data.
            if (roomAction is DeepLink && roomAction.isModal) {
                // Just mutate card and do nothing more if it's modal deep link
                mutateCard(dto)
                runAction(dto, roomAction)
                return
            }

            if (isTrackerSaveAction(dto)) {
                saveTracker(dto, roomAction)
            } else {
                updateAndSync(dto, roomAction)
            }
        } else {
            mutateCard(dto)
            runAction(dto, roomAction)
        }
    }

    private fun isTrackerSaveAction(dto: ActionButtonDto): Boolean {
        return dto.dataTarget == "tracker_item"
    }

    /**
     * Just mutate card if it should be mutate.
     */
    private fun mutateCard(dto: ActionButtonDto) {
        // Both mutateSelf and mutateCardModel are required. Clearing mutateCardModel first makes
        // the mutation happen at most once per dto, even though several paths call this method.
        val mutateSelf = dto.mutateSelf ?: return
        val cardModel = dto.mutateCardModel ?: return
        dto.mutateCardModel = null
        // Failures are only reported; no error state reaches the view.
        viewModelScope.launch(CoroutineExceptionHandler { _, exc ->
            analyticService.reportIssue(exc)
        }) {
            val updatedCardModel = screenDataManager.mutateCard(cardModel as CardModel, mutateSelf as MutableMap<String, Any>)
            mutatedCardLiveData.value = updatedCardModel
        }
    }

    /**
     * Save tracker and sync it async if its need.
     */
    private fun saveTracker(dto: ActionButtonDto, roomAction: RoomAction?, checkOverride: Boolean = true) {
        // A null isAsync means async here. In updateAndSync a null value takes the blocking path.
        val isAsync = dto.isAsync ?: true
        viewModelScope.launch(CoroutineExceptionHandler { _, exc ->
            if (exc is TrackerDataManager.TrackerItemAlreadyExistException) {
                Mlog.i(TAG, "override track item flow")
                val overrideData = dto.override
                val deepLink = overrideData!!["action"] as String
                runAction(dto, DeepLink(deepLink, dto, true))
            } else {
                analyticService.reportIssue(exc)
                navCommandLiveData.postValue(Result.Error(exc))
            }
        }) {
            if (!isAsync) {
                isBlockingLoading.value = true
            }
            // The UI is locked for screen-changing, empty or absent actions while the save runs.
            forceUiUpdater.locked = (roomAction is ScreenChangeAction || roomAction is EmptyAction) || roomAction == null

            screenDataManager.saveTracker(isAsync, dto, checkOverride)
            dto.successToast?.body?.let {
                toastLiveEvent.value = it
            }
            mutateCard(dto)
            // After the job ends, the completion handler clears the loader for blocking saves. It
            // releases the lock except after a successful ScreenChangeAction, whose screen fetch
            // releases it.
            roomAction?.let { runAction(dto, it) }
        }.invokeOnCompletion { cause ->
            if (!isAsync) isBlockingLoading.value = false
            // On success a screen-changing action releases the lock itself once the next screen arrives.
            if (cause != null || roomAction !is ScreenChangeAction) forceUiUpdater.locked = false
        }
    }

    private fun saveVCard(vCard: String) {
        viewModelScope.launch(CoroutineExceptionHandler { _, exc ->
            navCommandLiveData.postValue(Result.Error(exc))
            isBlockingLoading.postValue(false)
        }) {
            // The text is written to a fixed relative path under the cache, and the resulting file
            // is emitted.
            val file = fileHelper.writeToCache(vCard, "vcard" + File.separator + "contact.vcf")
            contactVCardLiveEvent.value = file
            isBlockingLoading.value = false
        }
    }

    private fun downloadVCard(vcardUrl: String) {
        // The loader is raised here because a download can take noticeably long; saveVCard only
        // clears it.
        isBlockingLoading.value = true
        viewModelScope.launch(CoroutineExceptionHandler { _, exc ->
            navCommandLiveData.postValue(Result.Error(exc))
            isBlockingLoading.postValue(false)
        }) {
            val file = fileHelper.downloadToCache(vcardUrl, "vcard" + File.separator + "loadedContact.vcf")
            contactVCardLiveEvent.value = file
            isBlockingLoading.value = false
        }
    }

    /**
     * Sync data with the server in sync/async way and run navigation action.
     *
     * @param action - navigation action that should be run after sending data.
     */
    private fun updateAndSync(dto: ActionButtonDto, action: RoomAction) {
        // Captured before the network call, so minDelay measures the whole operation.
        val startTime = System.currentTimeMillis()
        val isAsync = dto.isAsync

        // Only an explicit true is async; null and false both block.
        if (isAsync == true) {
            // The async path raises no loader or lock and posts no error. Its handler can only
            // check the last posted navCommand for a network failure.
            viewModelScope.launch(
                CoroutineExceptionHandler { _, exc ->
                    analyticService.reportIssue(exc)
                    sendConnectionStatusIfNeeded(dto)
                }
            ) {
                // Client-side key removal is handled before the update is sent.
                screenDataManager.handleClientRemoveKeys(dto)

                screenDataManager.updateAsync(dto.data!!)
                dto.successToast?.body?.let {
                    toastLiveEvent.value = it
                }

                // Keeps the action from running before minDelay has elapsed, so very fast
                // responses do not flash past.
                val delayTime = getDelayTime(startTime, dto)
                if (delayTime != null) {
                    Mlog.d(TAG, "Delaying updateAndSync by $delayTime ms")
                    delay(delayTime)
                }
                mutateCard(dto)
                runAction(dto, action)
            }
        } else {
            isBlockingLoading.value = true
            // The lock is held only when the action will fetch a new screen, which releases it on
            // arrival.
            forceUiUpdater.locked = action is ScreenChangeAction
            viewModelScope.launch(
                CoroutineExceptionHandler { _, exc ->
                    navCommandLiveData.postValue(Result.Error(exc))
                    isBlockingLoading.postValue(false)
                    forceUiUpdater.locked = false
                    analyticService.reportIssue(exc)
                    sendConnectionStatusIfNeeded(dto, exc)
                }
            ) {
                // The request_uuid added in onComponentSelected is sent as part of this data.
                screenDataManager.fetchAndSync(dto.data!!)

                val delayTime = getDelayTime(startTime, dto)
                if (delayTime != null) {
                    Mlog.d(TAG, "Delaying updateAndSync by $delayTime ms")
                    delay(delayTime)
                }
                mutateCard(dto)
                dto.successToast?.body?.let {
                    toastLiveEvent.value = it
                }
                runAction(dto, action)
            }
        }
    }

    /**
     * Returns the time left until [ActionButtonDto.minDelay] ms have passed since [startTimestamp],
     * or null if nothing is left.
     */
    private fun getDelayTime(startTimestamp: Long, dto: ActionButtonDto): Long? {
        val now = System.currentTimeMillis()
        // Example: startTimestamp 1000, minDelay 800, now 1500 gives 300 ms. If now is 1900, the
        // result is -100, so null is returned.
        val delayTime = (startTimestamp + dto.minDelay) - now
        return if (delayTime <= 0) {
            null
        } else {
            delayTime
        }
    }

    /**
     * Send action button data to the server.
     */
    fun sendActionDataToServer(dto: ActionButtonDto) {
        // Without data there is nothing to send, so the call is ignored.
        if (dto.data == null) return

        if (isTrackerSaveAction(dto)) {
            // No action follows, and checkOverride is false, so an existing tracker item is
            // written without the override flow.
            saveTracker(dto, null, false)
        } else {
            // Recorded so onTryAgainClick resends the same data.
            NavigationItem.Data(dto).also {
                lastNavigation = it
            }
            isBlockingLoading.value = true
            viewModelScope.launch(
                CoroutineExceptionHandler { _, exc ->
                    navCommandLiveData.postValue(Result.Error(exc))
                    isBlockingLoading.postValue(false)
                    analyticService.reportIssue(exc)
                    sendConnectionStatusIfNeeded(dto, exc)
                }
            ) {
                screenDataManager.fetchAndSync(dto.data!!)
                // No action follows the sync; only the loader is cleared.
                isBlockingLoading.value = false
            }
        }
    }

    //region Actions handling
    /**
     * Run [RoomAction]'s logic
     */
    private fun runAction(dto: ActionButtonDto, roomAction: RoomAction) {
        // The action is applied first, then the loader is cleared unless the action is async, then
        // the click is logged.
        applyAction(roomAction)
        showBlockingLoadingOnAsyncAction(roomAction)
        sendClickRoomEvent(roomAction, dto)
    }

    /**
     * Send [RoomEvent.NoInternetShown] to [analyticService] if command ended with error and error is [NoNetworkException]
     *
     */
    private fun sendConnectionStatusIfNeeded(dto: ActionButtonDto) {
        // This reads whatever navCommand was last posted, which may come from an earlier failure.
        val command = navCommandLiveData.value
        if (command is Result.Error) sendConnectionStatusIfNeeded(dto, command.throwable)
    }

    private fun sendConnectionStatusIfNeeded(dto: ActionButtonDto, exc: Throwable) {
        // Only NoNetworkException is reported, as a bottom-sheet no-internet event.
        if (exc is NoNetworkException) {
            analyticService.postEvent(RoomEvent.NoInternetShown.onBottomSheet(dto))
        }
    }

    /**
     * Check type of navigation action and run related logic.
     */
    private fun applyAction(roomAction: RoomAction) {
        // Each action type maps to exactly one fetch, event or report. Unlisted types do nothing.
        when (roomAction) {
            is RouterAction -> {
                handleRouterAction(roomAction)
            }
            is WebLink -> {
                // data from ROOM
                getRoomScreenData(roomAction.pageKey)
            }
            is GoBack -> {
                handleGoBackAction()
            }
            is DeepLink -> {
                deepLinkDispatchLiveData.value = roomAction
            }
            is PhoneCall -> {
                // Posted rather than set, unlike most events here.
                phoneCallLiveData.postValue(roomAction.phoneNumber)
            }
            is OpenDialer -> {
                openDialerLiveData.call()
            }
            is ContactVCard -> {
                handleContactVCard(roomAction)
            }
            is TerminateAction -> {
                terminateLiveEvent.postValue(Any())
            }
            is MailtoAction -> {
                mailtoLiveEvent.value = roomAction
            }
            is Unknown -> {
                // Unknown actions carry the resolver's exception, which is reported; runAction
                // also skips the click event for them.
                analyticService.reportIssue(roomAction.exception)
            }
            else -> {
            }
        }
    }

    private fun handleRouterAction(routerAction: RouterAction) {
        val scrollData = ScrollData(routerAction.tabKey, routerAction.cardKey)
        // Only a card target on the current page scrolls in place. Any other target is fetched,
        // even when it is the same page.
        if (routerAction.cardKey != null &&
                isCurrentScreenKey(routerAction.pageKey)) {
            // only auto-scroll; no screen follows to release the lock
            forceUiUpdater.locked = false
            emitScrollEvent(scrollData)
        } else {
            // data from ROOM
            getRoomScreenData(
                screenKey = routerAction.pageKey,
                scrollData = scrollData,
                isReplaceBackStack = routerAction.isReplaceBackStack,
                payload = routerAction.payload
            )
        }
    }

    /**
     * Check current screen key with given from link.
     */
    private fun isCurrentScreenKey(screenKeyFromLink: String?) = currentScreenKey == screenKeyFromLink

    /**
     * Force scroll to selected card through the scroll data.
     */
    private fun emitScrollEvent(scrollData: ScrollData) {
        scrollLiveData.value = scrollData
    }

    private fun showBlockingLoadingOnAsyncAction(roomAction: RoomAction) {
        // AsyncAction types leave the loader up; for example, the vCard paths clear it themselves.
        if (roomAction !is AsyncAction) {
            isBlockingLoading.value = false
        }
    }

    private fun handleGoBackAction() {
        // No screen fetch follows going back, so the lock is released here.
        forceUiUpdater.locked = false
        navigateBackLivaData.call()
    }

    private fun handleContactVCard(contactVCard: ContactVCard) {
        // Inline vCard text is preferred, then the link. If neither exists, null is emitted and
        // the loader is cleared.
        contactVCard.vCard?.let { saveVCard(it) }
            ?: contactVCard.vCardLink?.let { downloadVCard(it) }
            ?: run {
                // no vCard data: emit an empty value
                contactVCardLiveEvent.value = null
                isBlockingLoading.value = false
            }
    }

    /**
     * Send [RoomEvent.Click] with last state in [analyticService].
     *
     * @param action - state with target data.
     */
    private fun sendClickRoomEvent(action: RoomAction, dto: ActionButtonDto) {
        // Unknown actions are not counted as clicks.
        if (action is Unknown) return
        analyticService.postEvent(RoomEvent.Click.createEvent(dto))
    }

    /**
     * Return button key.
     * If [ActionButtonDto.key] does not exist, we'll generate it from [ActionButtonDto.action].
     */
    private fun ensureKey(btnData: ActionButtonDto): String? {
        return if (btnData.action != null && btnData.key == null) {
            val actionId = btnData.action!!
            actionId.substring(actionId.lastIndexOf("/") + 1)
        } else {
            btnData.key
        }
    }
    //endregion

    companion object {
        /**
         * Log tag shared by all Mlog calls in this class.
         */
        private val TAG = RoomHostViewModel::class.simpleName
    }
}
