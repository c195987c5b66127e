package com.zallavia.multiplatform.local_hooks

import com.zallavia.multiplatform.local_hooks.hooks.HookStrategy
import com.zallavia.multiplatform.local_hooks.hooks.SiteHookImpl
import com.zallavia.multiplatform.models.MpGroupAndItemPair
import com.zallavia.multiplatform.scheduler.ClientInterop

/**
 * Picks the local hook that applies to items the user just marked and builds its flow.
 */
class MPLocalHookFactory(
    private val clientInterop: ClientInterop,
    private val country: String?,
    private val language: String?
) {

    /**
     * The first strategy that applies gives the result; NOT_SUPPORTED when none does, or when the
     * items were marked on the watch, where no flow can be shown.
     */
    fun getHookForMarkedItems(
        markedItems: List<MpGroupAndItemPair>,
        source: Source,
        projectCode: String?
    ): MesHookResult {
        clientInterop.mesLogger?.debug("local hook: source=$source project=$projectCode country=$country language=$language items=${markedItems.size}")
        if (source == Source.WATCH || markedItems.isEmpty()) {
            return MesHookResult(MesHookResult.Result.NOT_SUPPORTED)
        }
        val strategies: List<HookStrategy> = listOf(
            SiteHookImpl(clientInterop, markedItems, DEFAULT_THEME)
        )
        val strategy = strategies.firstOrNull { it.isHookStrategyApplied() }
            ?: return MesHookResult(MesHookResult.Result.NOT_SUPPORTED)
        return strategy.createFlow()
    }

    private companion object {
        const val DEFAULT_THEME = "default"
    }
}
