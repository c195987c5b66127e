/*
 * Stateless singleton RoomAction, so every use shares one instance.
 */
package com.zallavia.room.domain

object EmptyAction : RoomAction()
