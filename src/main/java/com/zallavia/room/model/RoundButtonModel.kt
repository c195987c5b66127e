/*
 * Same shape as RectButtonModel, except that btnData may be null here.
 */
package com.zallavia.room.model

import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto

class RoundButtonModel(
    icon: String?,
    text: String?,
    onError: String?,
    btnData: ActionButtonDto?,
) : ActionButtonModel(icon, text, onError, btnData)
