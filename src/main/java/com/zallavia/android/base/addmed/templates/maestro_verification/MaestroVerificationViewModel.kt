/*
 * Runs a screen that verifies an email address with a code. It may request a code when created,
 * sends each entered code to be checked, and stores the returned token in a result map. Counters
 * cap both code requests and check attempts. When a cap is hit or a request fails fatally, the
 * state is reset, the first-attempt flag is set to false and the configured error action key is
 * emitted. Bound text and flags live in observable fields, while one-shot events (loading, errors,
 * clearing the input, navigation keys) go through SingleLiveEvent. The last request is kept so
 * onTryAgainClick can run it again.
 */
package com.zallavia.android.base.addmed.templates.maestro_verification

import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zallavia.android.base.addmed.dataclasses.RequestVerificationCodeResult
import com.zallavia.common.Mlog
import com.zallavia.common.SingleLiveEvent
import com.zallavia.network.NetworkUtils
import com.zallavia.network.v3.dt.MaestroTokenDto
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventsRecorder
import com.zallavia.network.v3.events.dt.UserEvent
import com.zallavia.onboarding.model.OnNavigationClickListener
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response

class MaestroVerificationViewModel (
    val screenModelMaestro: MaestroVerificationScreenModel,
    private val maestroVerificationNetworkCaller: MaestroVerificationNetworkCaller,
    private val eventsRecorder: EventsRecorder
) : ViewModel() {

    /**
     * Counts code checks since the last successful code request or reset; onCodeRequested and
     * resetScreenState set it back to 0.
     */
    private var connectCounter: Int = 0
    /**
     * Set first thing by requestVerificationCode and onCodeEntered, before their limit checks, so
     * a retry always repeats the most recent of the two.
     */
    private var lastAction: Runnable? = null
    /**
     * Counts code requests, including the automatic one from init. Only resetScreenState sets it
     * back to 0. With a maximum of 3, the init request plus two resends make it 3, and the next
     * request goes straight to the limit action.
     */
    private var requestCount: Int = 0
    private var resendTimerJob: Job? = null

    val titleText: ObservableField<String?> = ObservableField()
    val bodyText: ObservableField<String?> = ObservableField()
    val resendButtonText: ObservableField<String?> = ObservableField()

    val showBtnClickedIcon: ObservableBoolean = ObservableBoolean()
    val showInputErrMsg: ObservableBoolean = ObservableBoolean()
    val verificationErrorMsg: ObservableField<String?> = ObservableField()
    /**
     * Starts true, so the automatic first request never starts the resend timer; only
     * onResendClick turns it off.
     */
    val resendEnabled: ObservableBoolean = ObservableBoolean(true)

    val showCheckmarkLiveData: SingleLiveEvent<Any> = SingleLiveEvent()
    val clearCodeInputLiveData: SingleLiveEvent<Any> = SingleLiveEvent()
    val actionLiveData: SingleLiveEvent<String> = SingleLiveEvent()
    val isLoadingLiveData: SingleLiveEvent<Boolean?> = SingleLiveEvent()
    val errorLiveData: SingleLiveEvent<Throwable?> = SingleLiveEvent()
    val skip: SingleLiveEvent<Boolean?> = SingleLiveEvent()

    val onNavigationClickListener: OnNavigationClickListener =
        object : OnNavigationClickListener {
            override fun navigateTo(key: String) {
                actionLiveData.setValue(key)
            }
        }

    /**
     * Filled with the token type and token under property names from the screen model, and with
     * the first-attempt flag on failure.
     */
    val result: MutableMap<String, Any> = HashMap<String, Any>()

    /**
     * Used both for exceptions thrown in the request coroutine and, directly, for NetworkError
     * results. It clears loading and re-enables resend so the user can act again.
     */
    private val requestCodeCoroutineExcHandler: CoroutineExceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                isLoadingLiveData.setValue(false)
                resendEnabled.set(true)

                Mlog.e(TAG, "Error on verification code request", exception)

                // requestCount was already incremented before launch, so the failed request counts
                // toward the limit.
                if (this@MaestroVerificationViewModel.isResendReachedMaxAttempts) {
                    @Suppress("UNCHECKED_CAST")
                    val errorKey: Any? = screenModelMaestro.requestCodeAction?.properties?.get("error_key")
                    this@MaestroVerificationViewModel.onErrorLimitReached(errorKey?.toString())
                } else {
                    errorLiveData.setValue(exception)
                }
            }
        }

    /**
     * Same pattern as the request handler but for code checks, and it leaves resendEnabled
     * untouched.
     */
    private val connectCoroutineExcHandler: CoroutineExceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                isLoadingLiveData.setValue(false)

                Mlog.e(TAG, "Error connect partner request", exception)

                if (this@MaestroVerificationViewModel.isConnectReachedMaxAttempts) {
                    @Suppress("UNCHECKED_CAST")
                    val errorKey: Any? = screenModelMaestro.maestroTokenAction?.properties?.get("error_key")
                    this@MaestroVerificationViewModel.onErrorLimitReached(errorKey?.toString())
                } else {
                    errorLiveData.setValue(exception)
                }
            }
        }

    /**
     * Property initializers run in declaration order, so both exception handlers exist before init
     * may call requestVerificationCode. The automatic request happens only when a shared result
     * exists and lacks the first-attempt key.
     */
    init {
        this.titleText.set(screenModelMaestro.title)
        this.bodyText.set(screenModelMaestro.footerText)
        this.resendButtonText.set(screenModelMaestro.resendText)
        this.verificationErrorMsg.set(screenModelMaestro.errorMessage)

        val sharedRes: Map<String, Any?>? = screenModelMaestro.sharedResult
        if (sharedRes != null && !sharedRes.containsKey(this.firstAttemptKey)) {
            this.requestVerificationCode()
        }
    }

    /**
     * Plain concatenation of the screen key and a suffix, with no separator; it has no backing
     * field, so it is safe to read from init.
     */
    private val firstAttemptKey: String
        get() = screenModelMaestro.screenKey + "first_attempt_verification_request"

    /**
     * With a maximum of 3, a requestCount of 3 already counts as reached.
     */
    private val isResendReachedMaxAttempts: Boolean
        get() = requestCount >= screenModelMaestro.resendMaxAttempt

    private val isConnectReachedMaxAttempts: Boolean
        get() = connectCounter >= screenModelMaestro.connectMaxAttempt

    /**
     * Checks the limit before incrementing, so a request is refused once the count equals the
     * maximum.
     */
    private fun requestVerificationCode() {
        lastAction = Runnable { this.requestVerificationCode() }
        if (isResendReachedMaxAttempts) {
            @Suppress("UNCHECKED_CAST")
            val errorKey: Any? = screenModelMaestro.requestCodeAction?.properties?.get("error_key")
            onErrorLimitReached(errorKey?.toString())
            return
        }

        isLoadingLiveData.setValue(true)
        requestCount += 1

        viewModelScope.launch(this.requestCodeCoroutineExcHandler) {
            val result = maestroVerificationNetworkCaller.requestVerificationCode(
                email = screenModelMaestro.email!!
            )
            isLoadingLiveData.setValue(false)

            when (result) {
                RequestVerificationCodeResult.Success -> onCodeRequested()
                // A fresh Throwable sends the network error down the same path as a thrown
                // exception, including the limit check.
                RequestVerificationCodeResult.NetworkError -> this@MaestroVerificationViewModel
                    .requestCodeCoroutineExcHandler.handleException(coroutineContext, Throwable())
                // A fatal error ends the flow through the limit action whatever the current count
                // is.
                RequestVerificationCodeResult.FatalError -> {
                    val errorKey: Any? = screenModelMaestro.requestCodeAction?.properties?.get("error_key")
                    onErrorLimitReached(errorKey?.toString())
                }
            }
        }
    }

    private fun onCodeRequested() {
        Mlog.d(TAG, "Verification code requested")
        eventsRecorder.postEvent(UserEvent.FLOW_ACTION,
            EventParams.EventAction to "request_code"
        )

        // The checkmark marks only resends; the first request leaves requestCount at 1.
        if (requestCount > 1) {
            showCheckmarkLiveData.call()
        }

        // A new code gives a new set of check attempts.
        this.connectCounter = 0
        clearCodeInputLiveData.call()
        // resendEnabled is false only after onResendClick, so only resends start the cooldown.
        if (!resendEnabled.get()) {
            startResendTimeout()
        }
    }

    private fun startResendTimeout() {
        // Waits off the main thread, then switches to Main to update the bound flag.
        resendTimerJob = viewModelScope.launch(Dispatchers.Default) {
            delay(screenModelMaestro.resendTimeout)

            withContext(Dispatchers.Main) {
                resendEnabled.set(true)
            }
        }
    }

    fun onCodeEntered(code: String) {
        lastAction = Runnable { this.onCodeEntered(code) }
        if (isConnectReachedMaxAttempts) {
            @Suppress("UNCHECKED_CAST")
            val errorKey: Any? = screenModelMaestro.maestroTokenAction?.properties?.get("error_key")
            onErrorLimitReached(errorKey?.toString())
            return
        }

        // Incremented before the call, so a check that fails or throws still counts as an attempt.
        this.connectCounter += 1
        isLoadingLiveData.setValue(true)

        viewModelScope.launch(this.connectCoroutineExcHandler) {
            val response: Response<MaestroTokenDto> = maestroVerificationNetworkCaller.verifyCode(
                code = code,
                email = screenModelMaestro.email!!
            )

            // Success needs an OK status and a body; status 400 means a wrong code; any other
            // outcome goes to the connect handler.
            if (NetworkUtils.isOk(response) && response.body() != null) {
                onCodeVerified(response.body()!!)
            } else if (response.code() == 400) {
                onCodeIncorrect()
            } else {
                this@MaestroVerificationViewModel.connectCoroutineExcHandler.handleException(
                    coroutineContext,
                    Throwable()
                )
            }

            // Runs after the branch above. If the call throws, this line is skipped and the
            // handler clears loading instead.
            isLoadingLiveData.setValue(false)
        }
    }

    /**
     * Each result entry is written only when both the property name and the value from the
     * response are non-null.
     */
    private fun onCodeVerified(body: MaestroTokenDto) {
        screenModelMaestro.tokenTypeProperty?.let { tokenTypeKey ->
            body.type?.let { tokenType ->
                result[tokenTypeKey] = tokenType
            }
        }
        screenModelMaestro.tokenProperty?.let { tokenKey ->
            body.token?.let { token ->
                result[tokenKey] = token
            }
        }

        // A success clears the failure flag that onErrorLimitReached may have stored.
        result.remove(this.firstAttemptKey)

        resetScreenState()

        // An empty key is emitted when no token action is configured.
        val key: String = screenModelMaestro.maestroTokenAction?.key ?: ""
        actionLiveData.setValue(key)
    }

    private fun onCodeIncorrect() {
        Mlog.e(TAG, "Code is invalid")
        // Uses the already incremented counter: with a maximum of 3, the third wrong code triggers
        // the limit action instead of the input error message.
        if (this.isConnectReachedMaxAttempts) {
            @Suppress("UNCHECKED_CAST")
            val errorKey: Any? = screenModelMaestro.maestroTokenAction?.properties?.get("error_key")
            onErrorLimitReached(errorKey?.toString())
            return
        }

        clearCodeInputLiveData.call()

        showInputErrMsg.set(true)
    }

    /**
     * Shared end point for every limit or fatal path: it resets counters and timer, records the
     * failed first attempt, then navigates to the given key.
     */
    private fun onErrorLimitReached(key: String?) {
        Mlog.d(TAG, "Error limit reached")
        resetScreenState()

        result[this.firstAttemptKey] = false

        actionLiveData.setValue(key ?: "")
    }

    /**
     * Cancels any pending resend cooldown so it can't re-enable resend after navigation, and
     * zeroes both counters.
     */
    private fun resetScreenState() {
        resendTimerJob?.cancel()
        resendTimerJob = null

        requestCount = 0
        connectCounter = 0

        showBtnClickedIcon.set(false)
        resendEnabled.set(true)
        clearCodeInputLiveData.call()
    }

    /**
     * Disabling resend before the request is what makes onCodeRequested start the cooldown timer.
     */
    fun onResendClick(v: View) {
        resendEnabled.set(false)
        this.requestVerificationCode()
    }

    /**
     * Does nothing if no request or code check has run yet.
     */
    fun onTryAgainClick() {
        lastAction?.run()
    }

    companion object {
        private val TAG: String? = MaestroVerificationViewModel::class.simpleName
    }
}
