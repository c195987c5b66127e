/*
 * Loads a template onboarding flow or a theme list off the main thread and reports success or
 * failure through one-shot events. Each load first checks connectivity, so a missing network fails
 * fast with a NoNetworkException that the coroutine's exception handler posts to errorEvent. Each
 * public load also stores itself as the last action, which lets onTryAgain repeat it with the same
 * arguments. Template loading also applies the first screen's theme and can hold the loading
 * screen for a minimum time.
 */
package com.zallavia.android.base.addmed.load

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zallavia.android.base.addmed.ScreenNodeDataHolder
import com.zallavia.android.base.addmed.screenprovider.ScreenHelper
import com.zallavia.android.base.helpers.NetworkHelper
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.di.ThemeApi
import com.zallavia.common.Mlog
import com.zallavia.common.SingleLiveEvent
import com.zallavia.common.exceptions.NoNetworkException
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.network.v3.dt.screen.ScreenDto
import com.zallavia.onboarding.domain.OnboardingFlowSource
import javax.inject.Inject
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TemplateFlowLoadViewModel : ViewModel() {

    var flowSource: OnboardingFlowSource? = null

    /**
     * Replaced by each load call before it launches, so onTryAgain repeats only the latest
     * request; stays null until a load has started.
     */
    private var lastAction: Runnable? = null

    /**
     * Field-injected and must be set before loadThemes runs its coroutine.
     */
    @Inject
    lateinit var themeApi: ThemeApi

    val templateFlowLoadedEvent = SingleLiveEvent<Any>()
    val assetsLoadedEvent = SingleLiveEvent<Any>()
    val errorEvent = SingleLiveEvent<Throwable>()

    private val templateFlowExceptionHandler = SpecialExceptionHandler(this)

    /**
     * Logs any uncaught failure from a template load and posts it to errorEvent, so the screen can
     * offer a retry.
     */
    private class SpecialExceptionHandler(private val viewModel: TemplateFlowLoadViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Mlog.e(
                "TemplateFlowLoadViewModel",
                exception.message.toString(),
                exception,
                true
            )
            viewModel.errorEvent.postValue(exception)
        }
    }

    fun loadTemplateFlow(flowKey: String, screenDto: ScreenDto?, showLoading: Boolean) {
        // The runnable calls the public method again, which stores a fresh runnable, so repeated
        // retries keep working.
        lastAction = Runnable {
            loadTemplateFlow(
                flowKey,
                screenDto,
                showLoading
            )
        }
        viewModelScope.launch(templateFlowExceptionHandler) {
            withContext(Dispatchers.Default) {
                val startTime = System.currentTimeMillis()

                checkConnection()

                ScreenHelper.loadTemplateFlow(MyApplication.sInstance.currentUser, flowKey, flowSource?.attrValue, screenDto)

                ScreenNodeDataHolder.medDataHolder?.firstScreenModel?.configuration?.theme?.let {
                    DynamicTheme.Template.load(it)
                }

                Mlog.d(TAG, "Template flow has been loaded")

                // keep the loading screen visible for a minimum time
                if (showLoading) {
                    // The elapsed time is held in remainTime. For example, a 500 ms load waits
                    // another 1700 ms, while a 2500 ms load does not wait at all.
                    val fakeDelay = 2200L
                    val remainTime = System.currentTimeMillis() - startTime

                    if (remainTime < fakeDelay) {
                        delay(fakeDelay - remainTime)
                    }
                }
            }
            // Reached only if the block above completes without throwing; a failure goes to
            // errorEvent instead.
            templateFlowLoadedEvent.call()
        }
    }

    fun loadThemes(themeList: String) {
        lastAction = Runnable { loadThemes(themeList) }
        viewModelScope.launch(CoroutineExceptionHandler { _, exception ->
            Mlog.e(TAG, "Failed to load assets", exception)
            errorEvent.postValue(exception)
        }) {
            withContext(Dispatchers.Default) {
                checkConnection()
                themeApi.loadThemes(themeList, MyApplication.sInstance.currentUser.serverId.toLong())
            }
            Mlog.d(TAG, "Assets have been loaded")
            assetsLoadedEvent.call()
        }
    }

    fun onTryAgain() {
        // Does nothing if no load has been requested yet.
        lastAction?.run()
    }

    private fun checkConnection() {
        if (!NetworkHelper.hasNetworkConnection()) throw NoNetworkException("No internet")
    }

    companion object {
        private val TAG = TemplateFlowLoadViewModel::class.simpleName
    }
}
