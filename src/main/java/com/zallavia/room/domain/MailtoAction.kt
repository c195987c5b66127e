/*
 * RoomAction holding one uri string as a read-only property.
 */
package com.zallavia.room.domain

class MailtoAction(val uri: String) : RoomAction()
