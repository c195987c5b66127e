/*
 * Advances a template screen automatically after a delay taken from the screen's "timer" option,
 * using the fragment's lifecycle to start and stop the countdown. register attaches the observer
 * only when a positive delay is configured. The first resume starts a coroutine timer, and a pause
 * cancels it. Any later resume fires the timer action at once, which calls onNextScreenClick with
 * the timer option.
 */
package com.zallavia.android.base.addmed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.zallavia.android.base.addmed.templates.TemplateFragment
import com.zallavia.common.Mlog
import com.zallavia.network.v3.dt.screen.ScreenOption

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TimerTemplateComponent(private val fragment: TemplateFragment) : LifecycleEventObserver {

    private val TAG: String? = fragment::class.simpleName

    private val timerScreenModel: ScreenOption? =
        fragment
            .templateFlowViewModel
            .templateFlowData
            .screenModel
            .options
            ?.get("timer")
            ?.firstOrNull()

    /**
     * Any Number is accepted and truncated, so 3000 or 3000.0 both give 3000L; zero, negative or
     * missing values give null, which stops register from attaching the observer.
     */
    private val millis: Long? = (timerScreenModel?.properties?.get("millis") as? Number)?.toLong()?.takeIf { it > 0 }

    private var timerJob: Job? = null
    /**
     * Never set back to false, so once paused, every later resume runs the action immediately
     * instead of restarting the countdown.
     */
    private var wasPaused = false

    fun register() {
        if (millis == null) return
        fragment.lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> onResume()
            Lifecycle.Event.ON_PAUSE -> onPause()
            else -> Unit
        }
    }

    private fun onResume() {
        // A pause cancels the pending timer, so on return the action runs at once
        if (wasPaused) executeTimerAction()
        else setTimer()
    }

    private fun onPause() {
        cancelTimer()
        wasPaused = true
    }

    /**
     * The coroutine runs on Dispatchers.Default in the fragment's lifecycleScope.
     */
    private fun setTimer() {
        timerJob = fragment.lifecycleScope.launch(Dispatchers.Default) {
            Mlog.d(TAG, "Timer is set for $millis ms")
            // If the job is cancelled during the delay, delay throws CancellationException, so the
            // action and the reset below are skipped.
            delay(millis ?: 0L)
            executeTimerAction()
            timerJob = null
        }
    }

    private fun cancelTimer() {
        timerJob?.apply {
            cancel()
            timerJob = null
            Mlog.d(TAG, "Timer is cancelled")
        }
    }

    private fun executeTimerAction() {
        Mlog.d(TAG, "Executing timer action")
        fragment.templateFlowViewModel.onNextScreenClick(timerScreenModel)
    }
}
