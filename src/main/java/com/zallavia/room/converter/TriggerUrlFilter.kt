/*
 * Predicate that keeps only trigger-url DTOs whose url and action are both non-null.
 */
package com.zallavia.room.converter

import com.zallavia.common.dto.roomprojectdata.page.TriggerUrlDto

internal object TriggerUrlFilter : (TriggerUrlDto) -> Boolean {
    override fun invoke(dto: TriggerUrlDto) =
        dto.url != null && dto.action != null
}
