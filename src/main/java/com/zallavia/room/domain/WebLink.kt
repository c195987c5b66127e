/*
 * Asynchronous room action that carries only a page key.
 */
package com.zallavia.room.domain

class WebLink(val pageKey: String) : RoomAction(), AsyncAction
