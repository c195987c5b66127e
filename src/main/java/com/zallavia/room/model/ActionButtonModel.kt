/*
 * Holds a button's icon, text, onError mode and button data. Each instance gets its own new
 * mutable mustache context map unless one is passed in.
 */
package com.zallavia.room.model

import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto

/**
 * Model for configurable action buttons.
 */
open class ActionButtonModel(
        val btnIcon: String?,
        val buttonText: String?,
        val onError: String?,
        val btnData: ActionButtonDto?,
        val mustacheContext: MutableMap<String, Any> = HashMap()
) : Model {
    companion object {
        const val ON_ERROR_DISABLE = "disable"
        const val ON_ERROR_HIGHLIGHT = "highlight"
        const val ON_ERROR_ALWAYS = "always_disable"
    }

}
