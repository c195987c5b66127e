/*
 * A RoomException subtype that is built from a message only.
 */
package com.zallavia.common.exceptions

class RoomContentMissingException(message: String) : RoomException(message)
