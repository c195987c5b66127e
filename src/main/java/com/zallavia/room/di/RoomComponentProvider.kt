/*
 * Lets a holder expose the single RoomComponent it was built with.
 */
package com.zallavia.room.di

import com.zallavia.room.di.room.RoomComponent

interface RoomComponentProvider {
    val component: RoomComponent
}
