/*
 * Drives a screen that sends a verification code and checks the code the user types. Construction
 * fills the bound texts and sends the first code request. A correct code is sent through the
 * partner-connect call, and a verified result moves on to the configured next action. Request and
 * connect attempts are counted against limits from the screen model. Failures go to the two
 * coroutine exception handlers, which call back into the counters, LiveData and
 * onErrorLimitReached. Every exit path goes through resetScreenState before actionLiveData emits a
 * key.
 */
package com.zallavia.android.base.addmed.templates.verification

import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zallavia.android.base.addmed.TemplateFlowNetworkCaller
import com.zallavia.android.base.addmed.dataclasses.ConnectPartnerResult
import com.zallavia.android.base.addmed.dataclasses.RequestVerificationCodeResult
import com.zallavia.common.Mlog
import com.zallavia.common.SingleLiveEvent
import com.zallavia.network.v3.dt.ProjectRoomDataDto
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventsRecorder
import com.zallavia.network.v3.events.dt.UserEvent
import com.zallavia.onboarding.model.OnNavigationClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.HashMap

/**
 * Callers observe the bound fields and the SingleLiveEvent streams; they drive the screen through
 * onCodeEntered, onResendClick and onTryAgainClick.
 */
class VerificationViewModel(val screenModel: VerificationScreenModel,
                            private val verificationNetworkCaller: VerificationNetworkCaller,
                            private val eventsRecorder: EventsRecorder,
                            private val templateFlowCaller: TemplateFlowNetworkCaller) : ViewModel() {
    val titleText = ObservableField<String>()
    val bodyText = ObservableField<String>()
    val resendButtonText = ObservableField<String>()
    val showBtnClickedIcon = ObservableBoolean()
    val showInputErrMsg = ObservableBoolean()
    val verificationErrorMsg = ObservableField<String>()
    /**
     * onResendClick clears this flag. The resend timer, a failed request or a reset sets it back
     * to true.
     */
    val resendEnabled = ObservableBoolean(true)

    val showCheckmarkLiveData = SingleLiveEvent<Any>()
    val clearCodeInputLiveData = SingleLiveEvent<Any>()

    /**
     * Fired when an action must be executed by the host activity/host fragment @see [OnNavigationClickListener]
     */
    val actionLiveData = SingleLiveEvent<String>()
    val isLoadingLiveData = SingleLiveEvent<Boolean>()
    val errorLiveData = SingleLiveEvent<Throwable>()

    val skip = SingleLiveEvent<Boolean>()

    /**
     * Holds the pending resend timeout so that resetScreenState can cancel it.
     */
    private var resendTimerJob: Job? = null

    /**
     * requestCount counts code requests. connectCounter counts connect attempts since the last
     * successful code request. Both are compared against the screen model limits with >=.
     */
    private var requestCount = 0
    private var connectCounter = 0

    /**
     * A callback will be called on try again button click
     */
    private var lastAction: Runnable? = null

    val onNavigationClickListener: OnNavigationClickListener = object : OnNavigationClickListener {
        override fun navigateTo(key: String) {
            actionLiveData.value = key
        }
    }

    /**
     * Data collected by this screen, such as the received project status
     */
    val result: MutableMap<String, Any> = HashMap()

    /**
     * Each handler is installed in the context of its launch, so uncaught exceptions reach it. The
     * handlers are also called directly for NetworkError and Error results, so both kinds of
     * failure follow the same limit logic.
     */
    private val requestCodeCoroutineExcHandler = RequestCodeExceptionHandler(this)
    private val connectCoroutineExcHandler = ConnectExceptionHandler(this)

    fun isResendReachedMaxAttempts(): Boolean {
        return requestCount >= screenModel.resendMaxAttempt
    }

    fun isConnectReachedMaxAttempts(): Boolean {
        return connectCounter >= screenModel.connectMaxAttempt
    }

    init {
        titleText.set(screenModel.title)
        bodyText.set(screenModel.footerText)
        resendButtonText.set(screenModel.resendText)
        verificationErrorMsg.set(screenModel.errorMessage)

        // Runs from init, so requestCount is already 1 once construction finishes. If
        // resendMaxAttempt is 0 or less, the screen exits to the error key straight away.
        requestVerificationCode()
    }

    private fun requestVerificationCode() {
        lastAction = Runnable {
            requestVerificationCode()
        }

        // The check happens before the increment. With resendMaxAttempt 3, requests one to three
        // are sent and the fourth call routes to the error key.
        if(isResendReachedMaxAttempts()) {
            // A missing action or key yields null here, which onErrorLimitReached turns into an
            // empty key.
            onErrorLimitReached(screenModel.requestCodeAction?.properties?.get("error_key")?.toString())
            return
        }

        isLoadingLiveData.value = true
        requestCount++

        viewModelScope.launch(requestCodeCoroutineExcHandler) {
            val res = verificationNetworkCaller.requestVerificationCode(screenModel.userProp, screenModel.projectCode!!)
            isLoadingLiveData.value = false

            if(res == RequestVerificationCodeResult.Success) {
                onCodeRequested()
            } else if(res == RequestVerificationCodeResult.NetworkError) {
                // A network error result carries no exception, so an empty Throwable stands in and
                // goes through the same limit check as a thrown one.
                requestCodeCoroutineExcHandler.handleException(coroutineContext, Throwable())
            } else if(res == RequestVerificationCodeResult.FatalError) {
                onErrorLimitReached(screenModel.requestCodeAction?.properties?.get("error_key")?.toString())
            }
        }
    }

    private fun onCodeRequested() {
        Mlog.d(TAG, "Verification code requested")
        eventsRecorder.postEvent(UserEvent.FLOW_ACTION, EventParams.EventAction to "request_code")

        // The checkmark appears only for re-sent codes, not for the first request.
        if(requestCount > 1) {
            showCheckmarkLiveData.call()
        }

        // Restore the amount of connect attempts
        connectCounter = 0

        clearCodeInputLiveData.call()

        // Only requests started by onResendClick leave resendEnabled false here, so the timer runs
        // just for resends. The first request keeps the button enabled.
        if(!resendEnabled.get()) {
            startResendTimeout()
        }
    }

    private fun startResendTimeout() {
        // The delay runs off the main thread, then the code switches to Main before updating the
        // bound flag.
        resendTimerJob = viewModelScope.launch(Dispatchers.Default) {
            delay(screenModel.resendTimeout)

            withContext(Dispatchers.Main) {
                resendEnabled.set(true)
            }
        }
    }

    fun onCodeEntered(code: String) {
        lastAction = Runnable {
            onCodeEntered(code)
        }

        if(isConnectReachedMaxAttempts()) {
            onErrorLimitReached(screenModel.partnerConnectAction?.properties?.get("error_key")?.toString())
            return
        }

        // The counter goes up before the call. The handler and onCodeIncorrect then see this
        // attempt already counted.
        connectCounter++
        isLoadingLiveData.value = true

        viewModelScope.launch(connectCoroutineExcHandler) {
            val res = templateFlowCaller.connectPartner(screenModel.patientId,
                screenModel.projectCode!!,
                code,
                screenModel.alsoJoin,
                screenModel.enrollType,
                screenModel.enrollmentPayload,
                screenModel.userData)
            isLoadingLiveData.value = false

            // Verified and Incorrect carry data and are matched by type. Conflict and Error are
            // compared by equality.
            if(res is ConnectPartnerResult.Verified) {
                onCodeVerified(projectDataDto = res.projectDataDto)
            } else if(res is ConnectPartnerResult.Incorrect) {
                onCodeIncorrect(res.errorCode)
            } else if(res == ConnectPartnerResult.Conflict) {
                onErrorLimitReached(screenModel.partnerConnectAction?.properties?.get("error_key")?.toString())
            } else if(res == ConnectPartnerResult.Error) {
                connectCoroutineExcHandler.handleException(coroutineContext, Throwable())
            }
        }
    }

    private fun onCodeVerified(projectDataDto: ProjectRoomDataDto?) {
        eventsRecorder.postEvent(UserEvent.FLOW_ACTION, EventParams.EventAction to "partner_connect")

        // Save the received project status
        if(!screenModel.projectStatusTarget.isNullOrEmpty() && projectDataDto != null) {
            projectDataDto.projectStatus?.let {
                result[screenModel.projectStatusTarget!!] = it
            }
        }

        resetScreenState()

        // If no connect action is configured, an empty key is emitted.
        actionLiveData.value = screenModel.partnerConnectAction?.key ?: ""
    }

    private fun onCodeIncorrect(responseErrorCode: String?) {
        Mlog.e(TAG, "Code is not valid")

        var isHandled = false

        // Try to handle error using errorHandling section
        if(!responseErrorCode.isNullOrEmpty()) {
            // errorHandling maps server error codes to values. Only String values are used as
            // action keys; any other value falls through to the attempt-limit check below.
            val errHandling = screenModel.errorHandling?.get(responseErrorCode)

            errHandling?.let {
                if(errHandling is String) {
                    onErrorLimitReached(errHandling)
                    isHandled = true
                }
            }
        }

        if(!isHandled) {
            // This attempt was already counted in onCodeEntered. With connectMaxAttempt 3, the
            // third wrong code exits.
            if (isConnectReachedMaxAttempts()) {
                onErrorLimitReached(screenModel.partnerConnectAction?.properties?.get("error_key")?.toString())
            } else {
                clearCodeInputLiveData.call()
                showInputErrMsg.set(true)
            }
        }
    }

    /**
     * Internal so that the two exception handlers can call it.
     */
    internal fun onErrorLimitReached(key: String?) {
        Mlog.d(TAG, "Error limit reached")

        resetScreenState()

        // A null key from a missing action or property is emitted as an empty string.
        actionLiveData.value = key ?: ""
    }

    private fun resetScreenState() {
        // Reset local attributes
        resendTimerJob?.cancel()
        resendTimerJob = null
        requestCount = 0
        connectCounter = 0
        showBtnClickedIcon.set(false)
        resendEnabled.set(true)
        clearCodeInputLiveData.call()
    }

    fun onResendClick(v: View) {
        resendEnabled.set(false)
        requestVerificationCode()
    }

    fun onTryAgainClick() {
        lastAction?.run()
    }


    companion object {
        /**
         * JvmField exposes TAG as a static field, which the handlers use for logging.
         */
        @JvmField
        internal val TAG = VerificationViewModel::class.simpleName
    }
}
