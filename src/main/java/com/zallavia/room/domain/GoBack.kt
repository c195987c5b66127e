/*
 * Singleton RoomAction that is also marked as a ScreenChangeAction.
 */
package com.zallavia.room.domain

object GoBack : RoomAction(), ScreenChangeAction
