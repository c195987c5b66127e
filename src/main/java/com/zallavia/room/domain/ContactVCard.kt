package com.zallavia.room.domain

/**
 * @param vCardLink linkage to vCard
 */
class ContactVCard(
    val vCard: String?,
    val vCardLink: String?
) : RoomAction(), AsyncAction
