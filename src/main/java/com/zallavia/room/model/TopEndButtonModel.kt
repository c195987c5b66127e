/*
 * Action button variant that adds a style string and forwards icon, text, onError and the button
 * DTO to ActionButtonModel.
 */
package com.zallavia.room.model

import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto

class TopEndButtonModel(icon: String?, buttonText: String?, val style: String?, onError: String?,
                        btnData: ActionButtonDto?)
    :ActionButtonModel(icon, buttonText, onError, btnData)
