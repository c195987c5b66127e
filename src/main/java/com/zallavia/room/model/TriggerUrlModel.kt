/*
 * Model pairing a non-null URL with non-null ActionButtonDto action data.
 */
package com.zallavia.room.model

import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto

class TriggerUrlModel(val key: String?, val url: String, val actionData: ActionButtonDto) : Model
