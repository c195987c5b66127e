/*
 * Declares the lookups needed from a medication database: one group by uuid, one item by group,
 * original time, optional creation date and schedule type, and a group's taken items, either the
 * last one or those within a date range.
 */
package com.zallavia.multiplatform.services

import com.zallavia.multiplatform.models.MpGroupDto
import com.zallavia.multiplatform.models.MpItemDto

import java.sql.SQLException

interface MesDbProvider {
    @Throws(SQLException::class)
    fun getGroup(uuid: String): MpGroupDto?
    fun getItem(groupUuid: String, itemOriginalTime: Long, creationDate: Long?, itemScheduleType: ItemScheduleType): MpItemDto?
    fun getLastTakenItemByGroup(group: MpGroupDto): MpItemDto?
    fun getTakenItemsBetweenDates(group: MpGroupDto, start: Long, end: Long, desc: Boolean): List<MpItemDto>?

    enum class ItemScheduleType {
        SCHEDULED, ASNEEDED, BOTH
    }
}
