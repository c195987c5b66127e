/*
 * Declares storage for schedule groups: adding, single and batch updates, deletes, existence
 * checks, counts, and filtered reads by user, doctor, tag, ext id, or the mine, active, deleted
 * and scheduled sets. A group can be addressed by a String id, an Int client id, a Long server id
 * or a uuid String, so callers must pass the key type each method names.
 */
package com.zallavia.db.base.dao

import com.zallavia.model.dataobject.Doctor
import com.zallavia.model.dataobject.ScheduleGroup
import com.zallavia.model.dataobject.User

import java.sql.SQLException

interface ScheduleGroupDao {

    fun addScheduleGroup(scheduleGroup: ScheduleGroup)

    /**
     * This is read through a property rather than a function. Its nullable result means callers
     * must handle null as well as an empty list.
     */
    val allGroups: List<ScheduleGroup>?

    fun getDeletedGroups(): List<ScheduleGroup>?

    fun getMineGroupByTag(groupTag: String): ScheduleGroup?

    fun getNotDeletedGroupForTag(tag: String, user: User): ScheduleGroup?

    @Throws(SQLException::class)
    fun getAllMineGroups(): List<ScheduleGroup>?

    fun getAllUserGroups(user: User): List<ScheduleGroup>?

    fun getAllNotDeletedUserGroups(user: User): List<ScheduleGroup>?

    fun getGroupsForUpgrade(user: User): List<ScheduleGroup>?

    fun getAllUserActiveGroups(user: User): List<ScheduleGroup>?

    fun getAllMineNonDeletedGroups(): List<ScheduleGroup>?

    val allMineActiveGroups: List<ScheduleGroup>?

    fun isGroupExist(groupId: String): Boolean

    fun isTaggedGroupExists(tag: String): Boolean

    fun isAnyGroupExist(): Boolean

    /**
     * Takes the group id as an Int, while isGroupExist above takes it as a String.
     */
    fun getActiveScheduleGroupById(groupId: Int): ScheduleGroup?

    @Throws(GroupUpdateFailedException::class)
    fun updateScheduleGroup(scheduleGroup: ScheduleGroup, shouldResetVersion: Boolean): ScheduleGroup?

    fun updateScheduleGroups(scheduleGroups: List<ScheduleGroup>, shouldResetVersion: Boolean)

    @Throws(SQLException::class)
    fun getScheduleGroupByClientId(clientId: Int): ScheduleGroup?

    @Throws(SQLException::class)
    fun getScheduleGroupByServerId(serverId: Long): ScheduleGroup?

    @Throws(SQLException::class)
    fun getScheduleGroupByUuid(uuid: String): ScheduleGroup?

    fun getAllMineScheduledGroups(): List<ScheduleGroup>?

    fun getAllMineScheduledActiveGroups(): List<ScheduleGroup>?

    fun getMineFirstScheduledActiveGroup(): ScheduleGroup?

    fun getAllDoctorGroups(doctor: Doctor): List<ScheduleGroup>?

    @Throws(SQLException::class)
    fun deleteScheduleGroup(scheduleGroup: ScheduleGroup)

    @Throws(SQLException::class)
    fun deleteExternalUserScheduleGroupAndItems(scheduleGroup: ScheduleGroup)

    /**
     * Returns a list, so the signature allows several groups to share one ext id.
     */
    fun getGroupsByExtId(extId: String): List<ScheduleGroup>?

    fun isAnyActiveUserGroupExist(userId: Int): Boolean

    fun isPastItemsExist(group: ScheduleGroup): Boolean

    fun getUserGroupsForPdfReport(user: User): List<ScheduleGroup>?

    fun getUserExistingGroupsCount(user: User): Int

    fun getGroupCount(): Int

    /**
     * This is the declared failure of updateScheduleGroup and carries only a message.
     * updateScheduleGroups declares no such exception, so batch callers get no typed failure.
     */
    class GroupUpdateFailedException(message: String) : Exception(message)
}
