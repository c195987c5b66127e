/*
 * Forwards icon, text, onError and btnData unchanged to ActionButtonModel; the subclass type alone
 * distinguishes it.
 */
package com.zallavia.room.model

import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto

class LinkFilledButtonModel(
    icon: String?,
    buttonText: String?,
    onError: String?,
    btnData: ActionButtonDto
) : ActionButtonModel(
    icon,
    buttonText,
    onError,
    btnData
)
