/*
 * Action button whose button data must be non-null; it always gets a fresh mustache context.
 */
package com.zallavia.room.model

import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto

class BigSquareButtonModel(
    icon: String?, buttonText: String?, onError: String?,
    btnData: ActionButtonDto
) : ActionButtonModel(icon, buttonText, onError, btnData)
