/*
 * Defines the startup flow contract: callers launch it with the starting intent and a coroutine
 * scope, then observe stateLiveData as it moves between loading, error, no-user and finished
 * states.
 */
package com.zallavia.android.base.activities.initial.interfaces

import android.content.Intent
import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineScope

interface StartupFlowManager {
    sealed class State {
        /**
         * Both error kinds carry a title and message; the subclass tells callers whether retrying
         * is possible.
         */
        open class ErrorState(val title: String, val msg: String) : State() {
            class RecoverableError(title: String, msg: String) : ErrorState(title, msg)
            class BlockingError(title: String, msg: String) : ErrorState(title, msg)
        }
        object Loading : State()
        object NoUser : State()
        object FlowFinished : State()
        object GuestCreatedFlowFinished : State()
    }

    val stateLiveData: LiveData<State>
    val hookTrigger: String?

    suspend fun start(intent:Intent, scope: CoroutineScope)
    suspend fun createUserFlow()
    suspend fun startAuthorisedUserFlow()
}
