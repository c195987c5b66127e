package com.zallavia.multiplatform.local_hooks.hooks

import com.zallavia.multiplatform.local_hooks.MesHookResult
import com.zallavia.multiplatform.scheduler.ClientInterop

/**
 * One kind of local hook: it decides whether it applies to the marked items and then builds the
 * flow to open.
 */
abstract class HookStrategy(protected val clientInterop: ClientInterop) {

    abstract fun isHookStrategyApplied(): Boolean

    /**
     * Only valid after isHookStrategyApplied returned true.
     */
    abstract fun createFlow(): MesHookResult
}
