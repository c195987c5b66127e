/*
 * Drives the start screen by starting the startup flow manager on the IO dispatcher and turning
 * each state it publishes into one-shot UI events for navigation, progress, error dialogs and hook
 * popups. The state LiveData is observed from construction until onCleared, and each state is
 * handled in its own coroutine. handleIntent starts a 1.5-second deferred that navigation waits
 * on, so the start screen stays up at least that long. If handleIntent has not run, nothing waits.
 * When a flow finishes, a hook popup with an action is shown instead of navigating.
 */
package com.zallavia.android.base.activities.initial

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.android.base.activities.initial.interfaces.StartupFlowManager
import com.zallavia.android.base.activities.initial.interfaces.StartupFlowManager.State
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager
import com.zallavia.android.base.popup_managing.popups.hook.HookPopup
import com.zallavia.android.maestrolink.di.implementaions.UserProvider
import com.zallavia.common.Mlog
import com.zallavia.common.SingleLiveEvent
import com.zallavia.common.ui.theme.DynamicTheme
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InitialViewModel(
    private val startupFlowManager: StartupFlowManager,
    private val userProvider: UserProvider
) : ViewModel() {
    companion object {
        private val TAG = InitialViewModel::class.simpleName
    }

    // Minimum time to wait before navigating away from the start screen
    private var minDelay: Deferred<Unit>? = null
    /**
     * Computed once at construction, so a user created later by the flow does not change it;
     * sendLogIfNeeded uses it to pick the report type.
     */
    val isNewUserState: Boolean = userProvider.getDefaultUser() == null

    /**
     * Appended to every theme name that preloadThemes loads, so it must be set before a flow
     * finishes.
     */
    var nightThemeSuffix = ""

    private val stateObserver = Observer<State> { state -> handleState(state) }

    /**
     * Set at construction and reset by onGetStartedClick, so the slow-start report measures from
     * the user's tap.
     */
    private var startTime = System.currentTimeMillis()

    init {
        // observeForever is not tied to a lifecycle, which is why onCleared must remove this
        // observer.
        startupFlowManager.stateLiveData.observeForever(stateObserver)
    }

    sealed class ScreenAction {
        object WelcomeFragmentAction : ScreenAction()
        object MainFragmentAction : ScreenAction()
        object AddFirstMedScreenAction : ScreenAction()
    }

    val showScreenAction = SingleLiveEvent<ScreenAction>()
    val showProgress = SingleLiveEvent<Boolean>()
    val showHookEvent = SingleLiveEvent<HookPopup>()
    val showGeneralToastMessage = SingleLiveEvent<String>()
    val showErrorDialog = SingleLiveEvent<State>()

    /**
     * Only covers coroutines launched with it. It uses postValue because the failure may surface
     * off the main thread.
     */
    private val startingFlowExceptionHandler = CoroutineExceptionHandler { _, exception ->
        Mlog.e(TAG, exception.message.toString(), exception, true)
        showProgress.postValue(false)
        showGeneralToastMessage.postValue("Error:${exception.message}")
    }

    fun handleIntent(intent: Intent) {
        viewModelScope.launch(startingFlowExceptionHandler) {
            // Assigned before start runs, so that states emitted by the flow find the deferred and
            // wait on it.
            minDelay = async { delay(1500) }
            withContext(Dispatchers.IO) {
                startupFlowManager.start(intent, viewModelScope)
            }
        }
    }

    fun onGetStartedClick() {
        startTime = System.currentTimeMillis()
        viewModelScope.launch(startingFlowExceptionHandler) {
            withContext(Dispatchers.IO) {
                startupFlowManager.createUserFlow()
            }
        }
    }

    fun onLogin(){
        viewModelScope.launch(startingFlowExceptionHandler) {
            withContext(Dispatchers.IO) {
                startupFlowManager.startAuthorisedUserFlow()
            }
        }
    }

    /**
     * viewModelScope runs on the main dispatcher, so setting value directly is allowed here.
     * States that match no branch are ignored.
     */
    private fun handleState(state: State) {
        viewModelScope.launch {
            when {
                state == State.Loading -> showProgress.value = true
                state == State.NoUser -> {
                    handleNoUserState()
                }
                state == State.FlowFinished || state == State.GuestCreatedFlowFinished -> {
                    handleFlowFinishedState(state)
                }
                state is State.ErrorState.BlockingError || state is State.ErrorState.RecoverableError -> {
                    showErrorDialog.value = state
                }
            }
        }
    }

    private suspend fun handleNoUserState() {
        minDelay?.await()
        showScreenAction.value = ScreenAction.WelcomeFragmentAction
    }

    /**
     * Unlike the overload taking a state, this always goes to the main screen when there is no
     * popup, and it preloads themes first.
     */
    suspend fun handleFlowFinishedState() {
        sendLogIfNeeded()
        val popup = getHookPopup()
        preloadThemes()
        minDelay?.await()
        if (popup == null) showScreenAction.value = ScreenAction.MainFragmentAction
        else showHookEvent.value = popup
    }

    /**
     * Loads the default theme, then the co-branding room theme when one is set, each with the
     * night suffix.
     */
    private suspend fun preloadThemes() {
        DynamicTheme.Room.load("default" + nightThemeSuffix)
        ProjectCoBrandingManager.getInstance().roomTheme?.let { theme ->
            DynamicTheme.Room.load(theme + nightThemeSuffix)
        }
    }

    /**
     * The threshold is 5,000 ms. For example, finishing 6,200 ms after startTime records an
     * exception with message "ms: 6200". The two local classes give new-user and returning-user
     * cases distinct exception types.
     */
    private fun sendLogIfNeeded() {
        val time = System.currentTimeMillis() - startTime
        if (time > 5_000) {
            class StartUpFlowLongTime(msg: String) : Exception(msg)
            class StartUpFlowNewUserLongTime(msg: String) : Exception(msg)

            val exception = if (isNewUserState) {
                StartUpFlowNewUserLongTime("ms: $time")
            } else {
                StartUpFlowLongTime("ms: $time")
            }
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
    }

    /**
     * A popup takes precedence over navigation. FlowFinished goes to the main screen and
     * GuestCreatedFlowFinished goes to the add-first-med screen.
     */
    suspend fun handleFlowFinishedState(state: State) {
        sendLogIfNeeded()

        val popup = getHookPopup()
        minDelay?.await()

        when {
            popup != null -> showHookEvent.value = popup
            else -> {
                showScreenAction.value = when (state) {
                    State.FlowFinished -> ScreenAction.MainFragmentAction
                    State.GuestCreatedFlowFinished -> ScreenAction.AddFirstMedScreenAction
                    else -> null
                }
            }
        }
    }

    /**
     * Without this, the manager's LiveData would keep calling a cleared model.
     */
    override fun onCleared() {
        startupFlowManager.stateLiveData.removeObserver(stateObserver)
        super.onCleared()
    }

    private suspend fun getHookPopup(): HookPopup? {
        val hookTrigger = startupFlowManager.hookTrigger
        Mlog.d(TAG, "Hook trigger: ${hookTrigger}")
        return hookTrigger?.let { getHookPopup(it) }
    }

    /**
     * For first_login or onboarding triggers, upgrade hooks are deleted before the queue runs. A
     * default user must exist, because !! throws otherwise. The popup is returned only when the
     * queue left it with an action.
     */
    private suspend fun getHookPopup(trigger: String): HookPopup? {
        val popup = HookPopup(trigger)
        withContext(Dispatchers.IO) {
            if (trigger == "first_login" || trigger == "onboarding") {
                popup.deleteHooksByTrigger("upgrade")
            }
            popup.runHookQueue(userProvider.getDefaultUser()!!)
        }
        return if (popup.hasAction) popup else null
    }

    /**
     * The current hook is read before the triggered event is sent. GlobalScope lets this outlive
     * the view model, and ONE_TIME hooks are deactivated after being sent.
     */
    fun onHookShown(hookPopup: HookPopup) {
        GlobalScope.launch(Dispatchers.IO) {
            val currentHook = hookPopup.currentHook
            hookPopup.sendTriggeredEvent()
            if (currentHook?.persistence == "ONE_TIME") {
                hookPopup.inactiveCurrentHook()
            }
        }
    }

}
