/*
 * Navigation action to a page, with optional tab, card and payload.
 */
package com.zallavia.room.domain

class RouterAction(val pageKey: String, val tabKey: String?, val cardKey: String?, backStack: String?, val payload: Map<String, Any>? = null) : RoomAction(), ScreenChangeAction, AsyncAction {
    /**
     * True only for the exact string "replace"; null or any other value gives false.
     */
    val isReplaceBackStack: Boolean = backStack == "replace"
}
