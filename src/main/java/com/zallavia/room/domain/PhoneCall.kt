package com.zallavia.room.domain

/**
 * Open default dialer in a Receiver mode (or with a phone number)
 */
class PhoneCall(val phoneNumber: String) : RoomAction()
