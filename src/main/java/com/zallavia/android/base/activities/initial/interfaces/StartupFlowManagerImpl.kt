/*
 * Runs app startup and reports each outcome by posting a StartupFlowManager.State to
 * stateLiveData. start picks one of three paths: new user, existing user who tapped a branch link,
 * or existing user with no link. When a link is involved, resolveBranch races the resolver
 * callback against a 5-second Handler timeout. The isBranchFallbackExecuted flag and
 * removeCallbacksAndMessages make sure only one of the two moves the flow forward. userState and
 * hookTrigger carry what start learned into the later steps, which are the branch-parameter
 * upload, the hook fetch, the sync calls and the blocking or recoverable error states.
 */
package com.zallavia.android.base.activities.initial.interfaces

import android.content.Intent
import android.os.Handler
import androidx.lifecycle.MutableLiveData
import com.fasterxml.jackson.core.type.TypeReference
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.common.Mlog
import com.zallavia.model.dataobject.User
import com.zallavia.network.v3.dt.BranchLinkDto
import com.zallavia.network.v3.handler.ResponseHandlerResult
import com.zallavia.onboarding.helpers.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class StartupFlowManagerImpl(
    private val userCreator: UserCreator,
    private val branchLinkResolver: BranchLinkResolver,
    private val startupAPis: StartupAPis,
    private val appInteractor: AppInteractor
) : StartupFlowManager {

    companion object {
        const val tag = "StartupFlowManager"
    }

    /**
     * Values are always set with postValue, because many paths reach here from Dispatchers.IO
     * coroutines or from the Handler callback.
     */
    override val stateLiveData: MutableLiveData<StartupFlowManager.State> = MutableLiveData()

    /**
     * Set to "onboarding" when start finds no default user, to "upgrade" by checkUpgradeTrigger,
     * and to "first_login" by startAuthorisedUserFlow; it is read-only to callers.
     */
    override var hookTrigger: String? = "startup"
        private set
    /**
     * Becomes NEW_USER only in start when there is no default user. It decides what the timeout
     * does and whether a failed branch flow blocks the user.
     */
    private var userState = State.EXISTING_USER
    /**
     * Set by the timeout so that a resolver callback arriving later returns without acting; start
     * clears it at the beginning of each run.
     */
    private var isBranchFallbackExecuted = false
    private val branchFallbackHandler = Handler()

    /**
     * The timeout is posted before resolve is called, so even a callback that fires synchronously
     * can cancel it. If the callback is slow, a new user gets NoUser and an existing user gets
     * startUserExistFlow(true).
     */
    private suspend fun resolveBranch(scope: CoroutineScope, callback: () -> Unit) {
        // Fallback in case branch resolution doesn't call back within 5 seconds
        branchFallbackHandler.postDelayed({
            isBranchFallbackExecuted = true
            Mlog.d(tag, "* run handler fallback")

            when (userState) {
                State.NEW_USER -> stateLiveData.postValue(StartupFlowManager.State.NoUser)
                else -> scope.launch(Dispatchers.IO) {
                    startUserExistFlow(true)
                }
            }
        }, 5000)
        branchLinkResolver.resolve(callback)
    }

    /**
     * Stored branch params are parsed into a BranchLinkDto, whose parameters string is parsed
     * again as JSON. If errorTypeKey is present, its title and message are returned. For example,
     * {"error_blocking":{"title":"T","message":"M"}} gives ("T","M"). Any missing part or parse
     * failure returns defaultText.
     */
    private fun generateErrorText(
        defaultText: Pair<String, String>,
        errorTypeKey: String
    ): Pair<String, String> {
        try {
            val params = branchLinkResolver.getParameters() ?: return defaultText
            val branchLinkDto: BranchLinkDto =
                JsonParser.objectMapper.readValue(params,
                    object : TypeReference<BranchLinkDto>() {})

            val tmpParams = branchLinkDto.parameters

            return if (tmpParams != null) {
                val jsonParams = JSONObject(tmpParams)

                if (!jsonParams.has(errorTypeKey)) {
                    defaultText
                } else {
                    // Calling toString and re-parsing accepts the value whether it is stored as a
                    // nested object or as a JSON string.
                    val errorInfo = JSONObject(jsonParams.get(errorTypeKey).toString())

                    Pair(errorInfo.optString("title"), errorInfo.optString("message"))
                }
            } else {
                defaultText
            }
        } catch (ex: Exception) {
            Mlog.e(tag, ex.message.toString(), ex, true)
            return defaultText
        }
    }

    override suspend fun start(intent: Intent, scope: CoroutineScope) {
        // Clears a flag a previous run may have left set, which would otherwise make this run's
        // callback do nothing.
        isBranchFallbackExecuted = false

        val defaultUser = userCreator.getDefaultUser()
        if (defaultUser == null) {
            userState = State.NEW_USER
            hookTrigger = "onboarding"

            Mlog.d(tag, "* resolve branch if needed")
            // If resolution arrives in time, NoUser is posted and the pending timeout is
            // cancelled.
            resolveBranch(scope) {
                if (isBranchFallbackExecuted) return@resolveBranch

                Mlog.d(tag, "* invoked")
                stateLiveData.postValue(StartupFlowManager.State.NoUser)
                branchFallbackHandler.removeCallbacksAndMessages(null)
            }

            return
        }

        val isBranchLinkTapped = branchLinkResolver.isUserTapOnBranchLink()
        if (isBranchLinkTapped) {
            Mlog.d(tag, "* resolve branch")
            // An existing user who tapped a link waits for resolution, so the params are in
            // storage before startUserExistFlow checks hasParams.
            resolveBranch(scope) {
                if (isBranchFallbackExecuted) return@resolveBranch

                Mlog.d(tag, "* invoked 2")
                // The callback is not suspending, so the flow is launched on IO instead.
                scope.launch(Dispatchers.IO) {
                    startUserExistFlow(isBranchLinkTapped)
                }
                branchFallbackHandler.removeCallbacksAndMessages(null)
            }
            return
        }

        startUserExistFlow(isBranchLinkTapped)
    }

    /**
     * Stored params lead into the onboarding branch flow. Otherwise the sync calls run, and a
     * tapped link that produced no params ends as a RecoverableError instead of FlowFinished.
     */
    suspend fun startUserExistFlow(branchLinkTapped: Boolean) {
        if (branchLinkResolver.hasParams()) {
            Mlog.d(tag, "* read branch params from storage")
            startOnboardingBranchFlow()
            return
        }

        finishAndRunFullSyncAsync()
        checkUpgradeTrigger()

        if (branchLinkTapped) {
            Mlog.d(tag, "* branch link tapped but failed to retrieve branch data")
            showNonBlockingError()
        } else {
            stateLiveData.postValue(StartupFlowManager.State.FlowFinished)
        }
    }

    /**
     * Consumes the upgrade flag, so "upgrade" is reported for one startup only.
     */
    private fun checkUpgradeTrigger() {
        if (!appInteractor.isUpgradedHookTrigger()) return

        appInteractor.clearUpgradedHookTriggerFlag()
        hookTrigger = "upgrade"
    }

    /**
     * Reports to Crashlytics together with the current params, marks the user as blocking, and
     * posts a BlockingError whose text comes from "error_blocking" or the default.
     */
    private fun showBlockingError() {
        val exception =
            StartupFlowErrorException("blocking error, branch params: ${branchLinkResolver.getParameters()}")
        FirebaseCrashlytics.getInstance().recordException(exception)

        Mlog.d(tag, "* show blocking error")
        appInteractor.setUserBlocking()
        val errorInfo = generateErrorText(appInteractor.getDefaultBlockingErrorText(), "error_blocking")
        stateLiveData.postValue(
            StartupFlowManager.State.ErrorState.BlockingError(
                errorInfo.first,
                errorInfo.second
            )
        )
    }

    /**
     * The params and the default user are dereferenced with !!, so this must be called only after
     * hasParams and user creation. A failed send or a failed hook fetch falls through to the error
     * decision below.
     */
    private suspend fun startOnboardingBranchFlow() {
        Mlog.d(tag, "* send branch param to server - sync")
        val branchParameters = branchLinkResolver.getParameters()!!
        val sendResult = startupAPis.sendBranchParameters(branchParameters)
        if (sendResult != ResponseHandlerResult.SUCCESS) {
            Mlog.e(tag, "Error sending branch params")
        } else {
            Mlog.d(tag, "* run hooks sync")
            val user = userCreator.getDefaultUser()!!

            val hookResult = startupAPis.getAllHooks(user.serverId)
            if (hookResult == ResponseHandlerResult.SUCCESS) {
                finishOnBoardingFlow()

                return
            } else {
                Mlog.e(tag, "Error getting hook request")
            }
        }

        // This is blocking only under force sync and for a new or already-blocked user. For
        // example, a NEW_USER with isForceSync true gets a BlockingError, while an unblocked
        // existing user queues the params and gets a RecoverableError.
        val isBlockingError = (userState == State.NEW_USER || appInteractor.isUserBlocked())
                && branchLinkResolver.isForceSync()

        if (isBlockingError) {
            showBlockingError()
        } else {
            finishAndRunFullSyncAsync()
            sendParamsInQueue()
            showNonBlockingError()
            branchLinkResolver.clearParameters()
        }
    }

    /**
     * Clears the blocking flag and the params, so the next startup does not enter the branch flow
     * again.
     */
    private suspend fun finishOnBoardingFlow() {
        Mlog.d(tag, "* remove branch params")
        appInteractor.removeBlocking()
        branchLinkResolver.clearParameters()
        finishAndRunFullSyncAsync()
        stateLiveData.postValue(StartupFlowManager.State.FlowFinished)
    }

    /**
     * Starts the background sync calls for the default user, and throws through !! if none exists.
     */
    private suspend fun finishAndRunFullSyncAsync() {
        val defaultUser = userCreator.getDefaultUser()!!
        val userId = defaultUser.serverId.toLong()

        startupAPis.runFullSyncAsynchronically()
        startupAPis.sendSearchSurvey(userId)
        startupAPis.syncProject(userId)
        startupAPis.sendActivityRequest(userId)
    }

    /**
     * Without params, the hooks result is ignored and the flow ends as GuestCreatedFlowFinished.
     */
    private suspend fun onCreateUserSuccess(user: User) {
        when {
            branchLinkResolver.hasParams() -> {
                Mlog.d(tag, "* read branch params from storage")
                startOnboardingBranchFlow()
            }
            else -> {
                startupAPis.getAllHooks(user.serverId)
                startupAPis.runFullSyncAsynchronically()
                stateLiveData.postValue(StartupFlowManager.State.GuestCreatedFlowFinished)
            }
        }
    }

    /**
     * Posts Loading first. An existing default user is reused; otherwise a user is created
     * synchronously, and null means creation failed.
     */
    override suspend fun createUserFlow() {
        stateLiveData.postValue(StartupFlowManager.State.Loading)
        val user = userCreator.getDefaultUser()

        if (user != null) {
            onCreateUserSuccess(user)

            return
        }

        Mlog.d(tag, "* create user synchronically, fallback: ${!branchLinkResolver.isForceSync()}")

        val createdUser = userCreator.createUserSync()

        if (createdUser == null) {
            handleUserCreationError()
            return
        }

        onCreateUserSuccess(createdUser)
    }

    /**
     * Under force sync the user is blocked. Otherwise async creation is retried in the background
     * and any params are queued for later before a recoverable error is shown.
     */
    private suspend fun handleUserCreationError() {
        Mlog.e(tag, "Error, server user creation failed")

        if (branchLinkResolver.isForceSync()) {
            showBlockingError()
        } else {
            userCreator.createUserAsync()

            when {
                branchLinkResolver.hasParams() -> {
                    sendParamsInQueue()
                    showNonBlockingError()
                    branchLinkResolver.clearParameters()
                }
                else -> {
                    stateLiveData.postValue(StartupFlowManager.State.GuestCreatedFlowFinished)
                }
            }
        }
    }

    /**
     * Does nothing when there are no stored params.
     */
    private fun sendParamsInQueue() {
        branchLinkResolver.getParameters()?.let { branchParams ->
            startupAPis.enqueueBranchParameters(branchParams)
        }
    }

    /**
     * Mirrors showBlockingError but uses "error_non_blocking" and does not mark the user as
     * blocked.
     */
    private fun showNonBlockingError() {
        val exception =
            StartupFlowErrorException("Non blocking error, branch params: ${branchLinkResolver.getParameters()}")
        FirebaseCrashlytics.getInstance().recordException(exception)

        val errorInfo = generateErrorText(
            appInteractor.getDefaultNonBlockingErrorText(),
            "error_non_blocking")
        stateLiveData.postValue(
            StartupFlowManager.State.ErrorState.RecoverableError(
                errorInfo.first,
                errorInfo.second
            )
        )
    }

    /**
     * Sets the hook trigger before either branch, so both report "first_login".
     */
    override suspend fun startAuthorisedUserFlow() {
        hookTrigger = "first_login"
        when {
            branchLinkResolver.hasParams() -> {
                Mlog.d(tag, "* read branch params from storage")
                startOnboardingBranchFlow()
            }
            else -> {
                stateLiveData.postValue(StartupFlowManager.State.FlowFinished)
            }
        }
    }

    /**
     * Internal marker, separate from StartupFlowManager.State, that records only whether start
     * found a default user.
     */
    enum class State {
        NEW_USER,
        EXISTING_USER
    }

    /**
     * Built only to pass to Crashlytics.recordException and never thrown in this class.
     */
    class StartupFlowErrorException(msg: String) : Exception(msg)

}
