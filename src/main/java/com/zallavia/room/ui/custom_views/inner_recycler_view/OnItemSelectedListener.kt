/*
 * Single-method callback that takes an action button DTO, which may be null.
 */
package com.zallavia.room.ui.custom_views.inner_recycler_view

import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto

fun interface OnItemSelectedListener {
    fun onItemSelected(dto: ActionButtonDto?)
}
