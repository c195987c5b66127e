/*
 * Action button whose icon, text, error text and non-null button data go straight to
 * ActionButtonModel.
 */
package com.zallavia.room.model

import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto

class CategoryButtonModel(
    icon: String?,
    buttonText: String?,
    onError: String?,
    btnData: ActionButtonDto,
) : ActionButtonModel(icon, buttonText, onError, btnData)
