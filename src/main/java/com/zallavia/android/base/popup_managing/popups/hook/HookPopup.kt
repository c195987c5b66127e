/*
 * Checks whether any active stored hook matches the popup's trigger, picks one that resolves to an
 * action, and later performs that action when shown. shouldShow only counts matches. runHookQueue
 * walks the matching hooks in comparator order, builds a HookTask for each and resolves it. It
 * keeps the hook and task being tried in shared fields, and the error event, the triggered event
 * and inactiveCurrentHook all read those fields, so they refer to the last hook tried. show has an
 * effect only after runHookQueue has stored a pending action.
 */
package com.zallavia.android.base.popup_managing.popups.hook

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.android.base.activities.initial.InitialActivity
import com.zallavia.android.base.activities.lauchers.DeepLinkLauncher
import com.zallavia.android.base.popup_managing.BasePriorityPopup
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.model.dataobject.User
import com.zallavia.model.room_db.entity.HookEntity
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventsRecorder
import com.zallavia.network.v3.events.dt.UserEvent
import com.zallavia.onboarding.domain.OnboardingFlowSource

class HookPopup(val trigger: String) : BasePriorityPopup() {
    /**
     * Resolved once from the application component when the popup is constructed.
     */
    private val hookDao = MyApplication.sInstance.appComponent.hookDao
    var currentHook: HookEntity? = null
    var currentHookTask: HookTask? = null

    /**
     * Set only by a successful resolution in runHookQueue; show and hasAction read it.
     */
    var pendingHookAction: HookAction? = null

    private val eventsRecorder: EventsRecorder get() = ZallaviaResources.getInstance().eventsRecorder

    val hasAction: Boolean get() = pendingHookAction != null

    override suspend fun shouldShow(context: Context): Boolean {
        // Matches active hooks against the trigger wrapped in % on both sides; how the pattern is
        // applied is up to the DAO.
        return hookDao.getActiveCountByPattern("%$trigger%") > 0
    }

    suspend fun runHookQueue(user: User) {
        // Try each matching hook in order until one resolves to an action or fails non-continuably
        val availableHooks = hookDao.getAllActiveByPattern("%$trigger%")
            .sortedWith(HookComparator())
        // Each hook overwrites currentHook and currentHookTask before resolving, so the error path
        // reports and deactivates the hook that just failed.
        for (hook in availableHooks) {
            currentHook = hook
            val hookTask: HookTask = HookTask.Factory.createTask(
                hook,
                trigger,
                user
            )
            currentHookTask = hookTask
            val resolvedAction = hookTask.resolveAction()
            Mlog.d("HookController", hookTask.TAG + " resolvedAction: " + resolvedAction)
            when (resolvedAction) {
                is HookResult.Success -> {
                    pendingHookAction = resolvedAction.action
                    break
                }
                is HookResult.Error -> {
                    reportError(resolvedAction)
                    // A non-continuable error stops the queue and leaves this hook active; a
                    // continuable one deactivates it and moves on to the next hook.
                    if (!resolvedAction.type.isContinuable) break
                    inactiveCurrentHook()
                }
                // A null result moves on to the next hook without reporting or deactivating this
                // one.
                null -> {}
            }
        }
    }

    private fun reportError(errorResult: HookResult.Error) {
        FirebaseCrashlytics.getInstance()
            .recordException(
                Throwable(
                    "resolveAction:" + errorResult + ", reason :" + errorResult.exception
                )
            )
        sendErrorEvent(errorResult.type)
    }

    override fun show(activity: AppCompatActivity) {
        // Does nothing when runHookQueue found no action.
        pendingHookAction?.let { runAction(it, activity) }
    }

    private fun runAction(action: HookAction, activity: AppCompatActivity) {
        // Only deep link actions are launched; any other action type is ignored here.
        if (action is HookAction.DeepLink) {
            val intent = Intent()

            if (activity is InitialActivity) {
                // Launch extras are copied only from InitialActivity, and only when they are
                // present and non-empty.
                if (activity.intent.extras?.isEmpty == false) {
                    intent.putExtras(activity.intent.extras!!)
                }
            }

            intent.data = Uri.parse(action.url)
            intent.putExtra("EXTRA_FLOW_SOURCE", OnboardingFlowSource.Hook(action.trigger))

            action.payload?.let {
                // The payload is serialized to a JSON string with a new Jackson mapper.
                intent.putExtra("EXTRA_ACTION_PAYLOAD", ObjectMapper().writeValueAsString(it))
            }


            DeepLinkLauncher(activity).launch(intent)
        }
    }

    suspend fun deleteHooksByTrigger(trigger: String) {
        // Matches the argument exactly, not the popup's own trigger or its wildcard pattern.
        val hooks = hookDao.getAllActiveByExactTrigger(trigger)
        hooks.forEach { hook ->
            setInactive(hook.id)
        }
    }

    private suspend fun setInactive(hookId: Int) {
        // Marks the hook inactive locally first, then enqueues its deletion on the server for the
        // default user. Any exception is recorded and logged, so one failure does not stop callers
        // such as deleteHooksByTrigger.
        try {
            hookDao.setInactive(hookId)
            val user = MyApplication.sInstance.defaultUser
            val resource = ZallaviaResources.getInstance().hookResource()
            resource.deleteHook(user.serverId.toLong(), hookId).enqueue()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Mlog.e("HookController", "Failed to setInactive. Hook id: $hookId", e)
        }
    }

    suspend fun inactiveCurrentHook() {
        // Returns without doing anything when no hook has been tried yet.
        setInactive(currentHook?.id ?: return)
    }

    private fun sendErrorEvent(type: ErrorType) {
        // The event is dropped when no hook has been tried.
        val hook = currentHook ?: return
        val errorParams = mutableListOf(
            EventParams.ErrorResult.property to type.value,
            EventParams.Key.property to trigger,
            EventParams.Intervention.property to "${hook.intervention}",
            EventParams.EventAction.property to "${hook.action}"
        )

        val task = currentHookTask?.hook
        // A hook whose action text contains templateFlow also gets a flow source of hook: followed
        // by the trigger.
        if (task?.action?.contains("templateFlow") == true) {
            errorParams.add(EventParams.FlowSource.property to "hook:$trigger")
        }
        eventsRecorder.postEvent(UserEvent.HOOK_ERROR, errorParams)
    }

    fun sendTriggeredEvent() {
        // Sends the same parameters as the error event minus the error result, and applies the
        // same templateFlow rule.
        val hook = currentHook ?: return
        val errorParams = mutableListOf(
            EventParams.Key.property to trigger,
            EventParams.Intervention.property to "${hook.intervention}",
            EventParams.EventAction.property to "${hook.action}"
        )
        val task = currentHookTask?.hook
        if (task?.action?.contains("templateFlow") == true) {
            errorParams.add(EventParams.FlowSource.property to "hook:$trigger")
        }
        eventsRecorder.postEvent(UserEvent.HOOK_TRIGGERED, errorParams)
    }
}
