/*
 * Callbacks for when an action button is chosen, whose dto may be null, or an error occurs.
 */
package com.zallavia.room.ui.screens.base

import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto

interface NavigationFragment {
    fun onComponentSelected(dto: ActionButtonDto?)
    fun onError(error: Throwable)
}
