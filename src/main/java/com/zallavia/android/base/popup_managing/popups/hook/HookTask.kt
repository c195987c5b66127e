/*
 * Turns a stored hook into a result: the factory builds a task, and resolving it wraps the hook's
 * action string, trigger and payload as a deep-link action, or reports an error.
 */
package com.zallavia.android.base.popup_managing.popups.hook

import com.zallavia.common.Mlog
import com.zallavia.model.dataobject.User
import com.zallavia.model.room_db.entity.HookEntity

abstract class HookTask(val hook: HookEntity, val trigger: String) {

    abstract suspend fun resolveAction(): HookResult?

    class Factory {
        companion object {
            fun createTask(
                hook: HookEntity,
                trigger: String,
                user: User
            ): HookTask {
                // The user argument is not read, so every call yields the default task.
                return DefaultHookTask(hook, trigger)
            }
        }
    }

    class DefaultHookTask(hook: HookEntity, trigger: String) : HookTask(hook, trigger) {
        override suspend fun resolveAction(): HookResult? {
            return parseHookAction()
        }
    }

    val TAG = "HOOK_${this::class.java.simpleName}"

    fun parseHookAction(): HookResult {
        val action: String? = hook.action
        return try {
            if (action != null && action.startsWith("zallavia://")) {
                val deeplinkAction =
                    HookAction.DeepLink(action, trigger, hook.actionPayload)
                HookResult.Success(deeplinkAction)
            } else {
                HookResult.Error(ErrorType.BadDeepLink)
            }
        } catch (e: Exception) {
            HookResult.Error(ErrorType.UnknownError, e)
        }.also {
            // Runs inside also after the try expression, so it logs for success and error alike.
            Mlog.d(TAG, "resolveAction: template flow loaded")
        }
    }

}
