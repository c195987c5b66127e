/*
 * Call-to-action button variant carrying an optional, mutable drawable resource id for its
 * background, null by default; text, error and data go to CtaButtonModel.
 */
package com.zallavia.room.model

import androidx.annotation.DrawableRes

import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto

class CtaInvertedButtonModel(
    text: String?,
    onError: String?,
    btnData: ActionButtonDto?,
    @DrawableRes var backgroundResource: Int? = null
) : CtaButtonModel(text = text, onError = onError, btnData = btnData)
