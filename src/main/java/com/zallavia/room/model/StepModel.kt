/*
 * One step with title, body, mutable state, source button and mustache values.
 */
package com.zallavia.room.model

import com.zallavia.common.dto.roomprojectdata.enums.StepState

class StepModel(
    val title: String?,
    val body: String?,
    var state: StepState?,
    val source: ActionButtonModel,
    val mustacheContext: Map<String, Any>
) : Model
