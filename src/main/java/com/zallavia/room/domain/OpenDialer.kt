package com.zallavia.room.domain

/**
 * Open default dialer without a phone number
 */
object OpenDialer : RoomAction()
