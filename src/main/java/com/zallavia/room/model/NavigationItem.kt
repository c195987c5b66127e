/*
 * Sealed navigation request: a clicked button (Dto or Data), a screen key with scroll, back-stack
 * and payload options, or a stop-progress signal.
 */
package com.zallavia.room.model

import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto

sealed class NavigationItem {

    class Dto(val dto: ActionButtonDto) : NavigationItem()
    class Data(val dto: ActionButtonDto) : NavigationItem()
    class ScreenKey(
        val screenKey: String,
        val scrollData: ScrollData?,
        val isReplaceBackStack: Boolean,
        val payload: Map<String, Any>?
    ) : NavigationItem()
    object TerminateProgressAction : NavigationItem()

    /**
     * Null for ScreenKey and TerminateProgressAction.
     */
    fun getClickedButton(): ActionButtonDto? = when(this) {
        is Data -> dto
        is Dto -> dto
        else -> null
    }
}
