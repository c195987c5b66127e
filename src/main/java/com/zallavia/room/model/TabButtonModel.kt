/*
 * Action button for a tab that adds a style string and always passes a null icon to its parent.
 */
package com.zallavia.room.model

import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto

class TabButtonModel(
    buttonText: String?,
    onError: String?,
    val style: String?,
    btnData: ActionButtonDto?
): ActionButtonModel(btnIcon = null, buttonText = buttonText, onError = onError, btnData = btnData)
