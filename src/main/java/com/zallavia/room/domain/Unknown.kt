/*
 * Room action that holds an ActionValidationException for callers to inspect.
 */
package com.zallavia.room.domain

import com.zallavia.room.exception.ActionValidationException

class Unknown(val exception: ActionValidationException) : RoomAction() {
}
