/*
 * Adds nothing to ActionButtonModel except that its constructor requires a non-null btnData.
 */
package com.zallavia.room.model

import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto

class RectButtonModel(
    icon: String?,
    buttonText: String?,
    onError: String?,
    btnData: ActionButtonDto,
) : ActionButtonModel(icon, buttonText, onError, btnData)
