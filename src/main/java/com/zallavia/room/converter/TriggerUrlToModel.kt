/*
 * Maps a trigger-url DTO to its model. url and action must be non-null, as TriggerUrlFilter
 * checks, or the conversion throws.
 */
package com.zallavia.room.converter

import com.zallavia.common.dto.roomprojectdata.page.TriggerUrlDto
import com.zallavia.room.model.TriggerUrlModel

internal object TriggerUrlToModel: (TriggerUrlDto) -> TriggerUrlModel {
    override fun invoke(dto: TriggerUrlDto) =
        TriggerUrlModel(
            key = dto.key,
            url = dto.url!!,
            actionData = dto.action!!
        )
}
