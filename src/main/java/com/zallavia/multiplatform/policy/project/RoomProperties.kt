/*
 * Navigation bar icons and title for a room; defaults open page main with no theme.
 */
package com.zallavia.multiplatform.policy.project

interface RoomProperties {
    val navigationBarIconInactive : String
    val navigationBarIconActive : String
    val navigationBarTitle : String
    val initialPage : String
        get() = "main"
    val theme : String?
        get() = null
}
