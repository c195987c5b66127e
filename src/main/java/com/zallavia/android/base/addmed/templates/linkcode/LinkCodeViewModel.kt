/*
 * Drives a link-code entry screen by filling observable texts from the screen model and sending
 * each entered code on an IO coroutine. The outcome is reported through single-shot LiveData
 * events. connectCounter is shared by onCodeEntered, the exception handler and onCodeIncorrect.
 * Once it reaches connectMaxAttempt, each of those paths calls onErrorLimitReached, which emits
 * the option's "error_key" action. lastAction keeps the latest entry so onTryAgainClick can replay
 * it.
 */
package com.zallavia.android.base.addmed.templates.linkcode

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zallavia.android.base.activities.initial.interfaces.UserCreator
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.common.SingleLiveEvent
import com.zallavia.model.dataobject.User
import com.zallavia.network.NetworkUtils
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventsRecorder
import com.zallavia.network.v3.events.dt.UserEvent
import com.zallavia.onboarding.model.OnNavigationClickListener
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LinkCodeViewModel(
    val screenModel: LinkCodeScreenModel,
    private val networkCaller: LinkCodeNetworkCaller,
    private val eventsRecorder: EventsRecorder,
    private val userGenerator: UserCreator
): ViewModel() {

    companion object {
        internal val TAG = LinkCodeViewModel::class.simpleName
    }
    val titleText = ObservableField<String>()
    val bodyText = ObservableField<String>()

    val showInputErrMsg = ObservableBoolean()
    val verificationErrorMsg = ObservableField<String>()

    val clearCodeInputLiveData = SingleLiveEvent<Any?>()
    val actionLiveData = SingleLiveEvent<String?>()
    val isLoadingLiveData = SingleLiveEvent<Boolean>()
    val errorLiveData = SingleLiveEvent<Throwable?>()
    val skip = SingleLiveEvent<Boolean?>()

    // Number of link requests sent so far, compared against the screen's max attempts
    private var connectCounter:Int = 0

    /**
     * Set before the online check, so a retry after a no-internet error resends the same code.
     */
    private var lastAction:Runnable? = null

    /**
     * Receives the successful response body under screenModel.params_property. It stays empty when
     * that property or the body is null.
     */
    val result: MutableMap<String, Any> = HashMap()

    val onNavigationClickListener = object : OnNavigationClickListener {
        override fun navigateTo(key: String) {
            actionLiveData.value = key
        }
    }

    /**
     * Runs for exceptions thrown in the launched coroutine, and is also called directly for
     * non-400 error responses. It uses postValue because it may run on an IO thread. With a
     * maximum of 3, the third failed request emits error_key instead of errorLiveData.
     */
    private val connectCoroutineExcHandler = CoroutineExceptionHandler { _, exception ->
        isLoadingLiveData.postValue(false)
        Mlog.e(TAG, "Error connect partner request", exception)
        if (isConnectReachedMaxAttempts()) {
            onErrorLimitReached(screenModel.screenOption?.properties?.get("error_key")?.toString())
        } else {
            errorLiveData.postValue(exception)
        }
    }

    init {
        titleText.set(screenModel.title)
        bodyText.set(screenModel.footerText)
        verificationErrorMsg.set(screenModel.errorMessage)
    }

    /**
     * The counter is compared after each increment. With a maximum of 3, this is true once three
     * requests have gone out. With a maximum of 0 or less, no request is ever sent.
     */
    internal fun isConnectReachedMaxAttempts(): Boolean = connectCounter >= screenModel.connectMaxAttempt

    private suspend fun createUserIfNeeded(): User? {
        // When there is no default user, one is created synchronously. A null result makes the
        // caller post a generic Throwable.
        val currentUser = if (MyApplication.sInstance.defaultUser == null) {
            userGenerator.createUserSync()
        } else {
            MyApplication.sInstance.currentUser
        }
        return currentUser
    }

    fun onCodeEntered(code:String) {
        val action = Runnable {
            onCodeEntered(code)
        }
        lastAction = action
        // The offline check runs before any loading state is posted and reports synchronously on
        // the calling thread.
        if (!NetworkUtils.isOnline(MyApplication.sContext)) {
            errorLiveData.value = NetworkUtils.NoInternetConnectionException()
            return
        }
        viewModelScope.launch(Dispatchers.IO + connectCoroutineExcHandler) {
            isLoadingLiveData.postValue(true)
            val user = createUserIfNeeded()
            if (user == null) {
                errorLiveData.postValue(Throwable())
                return@launch
            }
            // The limit is checked after the user is resolved and before the increment. A call
            // made after the limit is reached sends nothing and goes straight to the error action.
            if (isConnectReachedMaxAttempts()) {
                isLoadingLiveData.postValue(false)
                onErrorLimitReached(screenModel.screenOption?.properties?.get("error_key")?.toString())
                return@launch
            }
            // The counter is incremented before the request, so responses that fail and requests
            // that throw both use up an attempt.
            connectCounter++
            val response = networkCaller.sendLinkParams(screenModel.tags, code, user.serverId.toLong())
            if (response?.isSuccessful == true) {
                (response.body() as Map<String, Any>?)?.let { jsonObj ->
                    screenModel.params_property?.let { result[it] = jsonObj }
                }
                // onCodeVerified sets LiveData with value rather than postValue, so it must run on
                // Main.
                withContext(Dispatchers.Main) {
                    onCodeVerified()
                }
            } else {
                // Only HTTP 400 counts as a wrong code. Other codes and a null response go through
                // the exception handler path.
                if (response?.code() == 400) {
                    withContext(Dispatchers.Main) {
                        onCodeIncorrect()
                    }
                } else
                    connectCoroutineExcHandler.handleException(
                        this.coroutineContext,
                        Throwable("response code: ${response?.code()}")
                    )
            }
        }
    }

    internal fun onCodeVerified() {
        eventsRecorder.postEvent(UserEvent.FLOW_ACTION, EventParams.EventAction to "link_code")
        // An empty string is emitted when the option has no key.
        actionLiveData.value = screenModel.screenOption?.key ?: ""
    }

    internal fun onCodeIncorrect() {
        Mlog.e(TAG, "Code is not valid")
        isLoadingLiveData.value = false
        if (isConnectReachedMaxAttempts()) {
            onErrorLimitReached(screenModel.screenOption?.properties?.get("error_key")?.toString())
            return
        }
        // The input is cleared and the inline error is shown only while attempts remain.
        clearCodeInputLiveData.call()
        showInputErrMsg.set(true)
    }

    /**
     * Uses postValue so it can be called from both the IO coroutine and Main.
     */
    internal fun onErrorLimitReached(key:String?) {
        Mlog.d(TAG, "Error limit reached")
        clearCodeInputLiveData.postValue(null)
        actionLiveData.postValue(key ?: "")
    }

    fun onTryAgainClick() {
        // Does nothing until a code has been entered once.
        lastAction?.run()
    }
}
