/*
 * Room action with no data; every reference is the same instance.
 */
package com.zallavia.room.domain

object TerminateAction : RoomAction()
