/*
 * Builds an ActionButtonModel, passing null where the sibling link buttons pass their icon.
 */
package com.zallavia.room.model

import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto

class LinkButtonCenteredModel(
    buttonText: String?,
    onError: String?,
    btnData: ActionButtonDto
) : ActionButtonModel(
    null,
    buttonText,
    onError,
    btnData
)
