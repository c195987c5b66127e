/*
 * Implements the multiplatform MesDbProvider by reading schedule groups and items through the DAOs
 * and converting each row to a multiplatform DTO. Every lookup returns null when the row, group or
 * client id is missing. Times arrive from the multiplatform side in seconds and are multiplied by
 * 1000 to build millisecond java.util.Date values.
 */
package com.zallavia.android.base.managerobjects

import com.zallavia.converters.ScheduleGroupConverter
import com.zallavia.converters.ScheduleItemConverter
import com.zallavia.db.base.dao.ScheduleGroupDao
import com.zallavia.db.base.dao.ScheduleItemDao
import com.zallavia.multiplatform.models.MpGroupDto
import com.zallavia.multiplatform.models.MpItemDto
import com.zallavia.multiplatform.services.MesDbProvider
import java.sql.SQLException
import java.util.Date

class MesDbProviderImpl(val itemDao: ScheduleItemDao, val groupDao: ScheduleGroupDao) : MesDbProvider {
    @Throws(SQLException::class)
    override fun getGroup(uuid: String): MpGroupDto? {
        val scheduleGroup = groupDao.getScheduleGroupByUuid(uuid)
        return if (scheduleGroup == null) {
            null
        } else {
            ScheduleGroupConverter.toDto(scheduleGroup)
        }
    }

    override fun getItem(
        groupUuid: String,
        itemOriginalTime: Long,
        creationDate: Long?,
        itemScheduleType: MesDbProvider.ItemScheduleType
    ): MpItemDto? {
        val scheduleItem = itemDao.getItem(
            groupUuid,
            Date(itemOriginalTime * 1000),
            creationDate?.let { Date(it * 1000) },
            ScheduleItemDao.ItemSchedule.valueOf(itemScheduleType.name)
        )

        return if(scheduleItem != null) {
            ScheduleItemConverter.toDto(scheduleItem)
        } else {
            null
        }
    }

    override fun getLastTakenItemByGroup(group: MpGroupDto): MpItemDto? {
        // A group without a client id returns null before any query runs.
        val groupId = group.mpGroupClientId() ?: return null
        val scheduleItem = itemDao.getLastTakenScheduleItemById(groupId.toInt())
        return if(scheduleItem != null) ScheduleItemConverter.toDto(scheduleItem) else null
    }

    override fun getTakenItemsBetweenDates(
        group: MpGroupDto,
        start: Long,
        end: Long,
        desc: Boolean
    ): List<MpItemDto>? {
        val itemsList = itemDao.getTakenItemsBetweenDates(
            (group.mpGroupClientId() ?: return null).toInt(),
            Date(start * 1000),
            Date(end * 1000),
            desc
        )
        // A null list from the DAO stays null, and an empty list stays empty.
        return itemsList?.map { ScheduleItemConverter.toDto(it) }
    }
}
