/*
 * Call-to-action button for a bottom sheet; it always passes a null icon and uses text as
 * buttonText.
 */
package com.zallavia.room.model

import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto

class CtaBottomSheetButtonModel(
    text: String?,
    onError: String?,
    btnData: ActionButtonDto?
) : ActionButtonModel(btnIcon = null, buttonText = text, onError = onError, btnData = btnData)
