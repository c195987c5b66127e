/*
 * Picks the Strategy for a single group by asking a fixed, ordered list of implementations, all
 * built with the same ClientInterop, whether they match.
 */
package com.zallavia.multiplatform.scheduler.strategy

import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.scheduler.MesGroup

class StrategyPicker(private val clientInterop: ClientInterop, private val group: MesGroup) {
    /**
     * Returns the first strategy, in the listed order, that matches the group, or null if none does
     */
    fun pickStrategy(): Strategy? {
        // The list is built again on each call. Its order sets priority: a group that several
        // strategies accept gets the earliest one, so DaysOfWeek and EveryXDays are chosen only
        // when no strategy listed before them matches.
        val strategies = listOf<Strategy>(
            MayzentStrategyLogic(clientInterop),
            KesimptaStrategyLogic(clientInterop),
            DupixentStrategyStrategyLogic(clientInterop),
            AdbryStrategyLogic(clientInterop),
            CosentyxBrStrategyLogic(clientInterop),
            DaysOfWeekStrategyLogic(clientInterop),
            EveryXDaysStrategyLogic(clientInterop)
        )
        for (strategy in strategies) {
            if (strategy.isCorrectStrategy(group)){
                return strategy
            }
        }
        return null

    }
}
