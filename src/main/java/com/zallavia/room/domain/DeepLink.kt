/*
 * Room action carrying a link, optional button data, and a modal flag that defaults to false.
 */
package com.zallavia.room.domain

import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto

class DeepLink(
    val link: String,
    val btnData: ActionButtonDto? = null,
    val isModal: Boolean = false,
) : RoomAction()
