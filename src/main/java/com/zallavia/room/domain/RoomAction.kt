/*
 * Sealed base type for the actions that RoomActionResolver returns.
 */
package com.zallavia.room.domain

sealed class RoomAction
