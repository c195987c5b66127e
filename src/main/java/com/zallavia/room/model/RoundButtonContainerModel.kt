/*
 * Groups round button models under an optional key and lets callers look one up by index.
 */
package com.zallavia.room.model

import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto

class RoundButtonContainerModel(val key: String?,
                                val actions: MutableList<RoundButtonModel>?) : Model {

    /**
     * getOrNull returns null for a null list or an index out of range, such as -1 or size.
     */
    fun getButtonModel(index: Int): RoundButtonModel? = this.actions?.getOrNull(index)
    fun getActionButtonData(index: Int): ActionButtonDto? = this.actions?.getOrNull(index)?.btnData
}
