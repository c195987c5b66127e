/*
 * Text-only action button: the icon is always passed up as null.
 */
package com.zallavia.room.model

import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto

class BorderlessButtonModel(buttonText: String?, onError: String?, btnData: ActionButtonDto?)
    : ActionButtonModel(null, buttonText, onError, btnData)
