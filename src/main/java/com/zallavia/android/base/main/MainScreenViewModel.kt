/*
 * Main-screen view model that turns the alarm receiver attacher's loading states into UI LiveData,
 * forwards feed updates and card reloads to and from the feed controller, and runs popup work
 * through the popup manager. Construction registers the alarm receiver, starts reminder-issue
 * detection, selects the main screen and subscribes to feed updates. onCleared undoes the receiver
 * and listener registrations and disposes pending Rx work. The bell flag is recomputed from
 * interactor checks after detection and on explicit request.
 */
package com.zallavia.android.base.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.zallavia.android.base.controller.FeedController
import com.zallavia.android.base.main.constants.LoadingState
import com.zallavia.android.base.main.domain.AlarmReceiverAttacher
import com.zallavia.android.base.main.domain.MainScreenInteractor
import com.zallavia.android.base.popup_managing.BasePopup
import com.zallavia.android.base.popup_managing.PopupManager
import com.zallavia.android.base.popup_managing.popups.hook.HookPopup
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.common.SingleLiveEvent
import com.zallavia.common.ui.Screen
import com.zallavia.model.room_db.dao.TrackerGroupModelDao
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainScreenViewModel(private val interactor: MainScreenInteractor,
                          private val feedController: FeedController,
                          private val alarmReceiverAttacher: AlarmReceiverAttacher,
                          internal val popUpManager: PopupManager,
                          internal val application: MyApplication,
                          private val trackerGroupDao: TrackerGroupModelDao) : ViewModel(), FeedController.FeedListener {
    companion object {
        const val TAG = "MainScreenViewModel"
    }

    /**
     * Set from shouldShowBellIcon, either when detection finishes or when
     * updateReminderIssueBellVisibility is called.
     */
    val showBellIcon = SingleLiveEvent<Boolean>()
    val currentScreen = MutableLiveData<Screen>()
    val displayedScreen = MutableLiveData<Screen>()
    val isLoading = MediatorLiveData<Boolean>()
    val refreshUserLayout = MediatorLiveData<Any>()
    val typeLiveData = MutableLiveData<Int>()
    val refreshVisibleFragmentLiveData = MutableLiveData<RefreshEvent>()
    var popupLiveData: LiveData<BasePopup> = popUpManager.showPopupLiveData

    private val compositeDisposable = CompositeDisposable()

    init {
        // Both mediators observe the same loading-state source, and each ignores states it does
        // not handle, so REFRESH_LAYOUT leaves isLoading unchanged.
        isLoading.addSource(alarmReceiverAttacher.loadingStateLiveData) {
            when(it) {
                LoadingState.SHOW_PROGRESS -> isLoading.value = true
                LoadingState.HIDE_PROGRESS -> isLoading.value = false
                else -> {}
            }
        }
        refreshUserLayout.addSource(alarmReceiverAttacher.loadingStateLiveData) { state ->
            if (state == LoadingState.REFRESH_LAYOUT) {
                // A new Any() is posted on each refresh; the value carries no data and only
                // signals observers.
                refreshUserLayout.value = Any()
            }
        }

        // Paired with unregisterAlarmServiceReceiver in onCleared.
        alarmReceiverAttacher.registerAlarmServiceReceiver()
        runDetectNotificationIssue()
        showScreen(Screen.MAIN)
        feedController.addListener(this)
    }

    fun hasTrackers(): LiveData<Boolean> {
        return  liveData {
            val userId = application.currentUser.serverId
            // Comparing with true maps a null DAO result to false; the query runs only once the
            // returned LiveData has an active observer.
            emit(trackerGroupDao.hasAnyActive(userId) == true)
        }
    }

    fun sendRefreshCurrentFragmentEvent(){
        // Each call posts a fresh event whose consumed flag starts false.
        refreshVisibleFragmentLiveData.value = RefreshEvent()
    }

    fun showScreen(screen: Screen) {
        currentScreen.value = screen
    }

    override fun onFeedUpdated(type: Int) {
        typeLiveData.value = type
    }

    fun reloadCards(types: Int) {
        feedController.reloadCards(types)
    }

    fun reloadCards() {
        feedController.reloadCards()
    }

    private fun runDetectNotificationIssue() {
        // Until the first med is added, detection is skipped and showBellIcon is never set here.
        if (!interactor.isFirstMedAdded()) return
        // The check runs on the io scheduler and the result arrives on the main thread, where
        // LiveData.value may be set. The disposable is kept so dispose() cancels it, and the
        // emitted value is ignored because the bell state is recomputed. Errors are only logged.
        compositeDisposable.add(interactor.detectNoReminderIssue(Date())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread()).subscribe({
                                            showBellIcon.value = shouldShowBellIcon()
                                        }, {
                                            Mlog.e(TAG,"detectNoReminderIssue error",it)
                                        }))
    }

    fun dispose() {
        compositeDisposable.dispose()
    }

    override fun onCleared() {
        alarmReceiverAttacher.unregisterAlarmServiceReceiver()
        // Removing the listener stops onFeedUpdated from writing to a cleared view model.
        feedController.removeListener(this)
        dispose()
        super.onCleared()
    }

    fun updateReminderIssueBellVisibility() {
       showBellIcon.value = shouldShowBellIcon()
    }

    /**
     * Returns true only if the first med is added, the solving flow should be shown and issues are
     * detected; with a med added but no issues detected, it returns false.
     */
    private fun shouldShowBellIcon() = when {
        !interactor.isFirstMedAdded() -> false
        interactor.shouldShowReminderIssueSolvingFlow() &&
                interactor.areReminderIssuesDetected() -> true
        else -> false
    }

    fun checkPopups() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Priority-based popup selection runs on the IO dispatcher, not the main thread.
                popUpManager.showByPriority(application)
            }
        }
    }

    fun isPopupShown() = popUpManager.isPopupShown

    fun setPopupShown(show:Boolean){
        popUpManager.isPopupShown = show
    }

    fun showPopupByName(name:String){
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                popUpManager.show(name)
            }
        }
    }

    fun markPopupAsShownOnCurrentSession(){
        popUpManager.markAsShownOnCurrentSession()
    }

    fun onHookShown(popup: HookPopup) {
        val hook = popup.currentHook
        // The triggered event is sent even when currentHook is null; only a non-null hook with
        // persistence ONE_TIME is deactivated, on IO.
        popup.sendTriggeredEvent()
        hook?.let {
            if (it.persistence == "ONE_TIME") {
                viewModelScope.launch(Dispatchers.IO) {
                    popup.inactiveCurrentHook()
                }
            }
        }
    }

    class RefreshEvent {
        var consumed: Boolean = false
    }
}
