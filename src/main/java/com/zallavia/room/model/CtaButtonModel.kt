/*
 * Open call-to-action button that always has a null icon and uses text as buttonText, so
 * subclasses such as CtaInvertedButtonModel inherit that.
 */
package com.zallavia.room.model

import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto

open class CtaButtonModel(
    text: String?,
    onError: String?,
    btnData: ActionButtonDto?
) : ActionButtonModel(btnIcon = null, buttonText = text, onError = onError, btnData = btnData)
