/*
 * Serves ScheduleGroupDao by delegating to the DatabaseManager singleton and converting between
 * ScheduleGroupEntity rows and ScheduleGroup models through GroupConverter. The optional
 * cryptographer is passed into every conversion. Queries that return groups map entities to models
 * with the private nullable extension helpers. Writes convert models to entities before handing
 * them to db. Counts and existence checks pass straight through without conversion. Tag lookups
 * instead load all of the current user's non-deleted groups and compare tags on the converted
 * models. Apart from the cryptographer, no state is held here.
 */
package com.zallavia.db.security.dao

import com.zallavia.db.base.dao.ScheduleGroupDao
import com.zallavia.db.converters.GroupConverter
import com.zallavia.db.security.cipher.Cryptographer
import com.zallavia.model.dataobject.Doctor
import com.zallavia.model.dataobject.ScheduleGroup
import com.zallavia.model.dataobject.User
import com.zallavia.orm.db.DatabaseManager
import com.zallavia.orm.entities.ScheduleGroupEntity
import java.sql.SQLException

/**
 * The cryptographer may be null, and GroupConverter receives it exactly as given.
 */
class ScheduleGroupDaoImpl(private val cryptographer: Cryptographer?) : ScheduleGroupDao {

    /**
     * No reference is cached: each access calls DatabaseManager.getInstance() again.
     */
    val db: DatabaseManager
        get() = DatabaseManager.getInstance()

    /**
     * A null list stays null rather than becoming empty, and each element gets its own new
     * GroupConverter.
     */
    private fun List<ScheduleGroupEntity>?.toModel(): List<ScheduleGroup>? {
        return this?.map { GroupConverter().toModel(it, this@ScheduleGroupDaoImpl.cryptographer) }
    }

    private fun List<ScheduleGroup>?.toEntity(): List<ScheduleGroupEntity>? {
        return this?.map { GroupConverter().toEntity(it, this@ScheduleGroupDaoImpl.cryptographer) }
    }

    /**
     * A null entity yields a null model, so single-group lookups that find nothing return null to
     * the caller.
     */
    private fun ScheduleGroupEntity?.toModel(): ScheduleGroup? {
        return this?.let { GroupConverter().toModel(it, this@ScheduleGroupDaoImpl.cryptographer) }
    }

    private fun ScheduleGroup?.toEntity(): ScheduleGroupEntity? {
        return this?.let { GroupConverter().toEntity(it, this@ScheduleGroupDaoImpl.cryptographer) }
    }

    override fun getGroupCount(): Int {
        return db.getGroupCount()
    }

    override fun isGroupExist(groupId: String): Boolean {
        return db.isGroupExist(groupId)
    }

    override fun isAnyGroupExist(): Boolean {
        return db.isAnyGroupExist()
    }

    override val allGroups: List<ScheduleGroup>?
        get() = db.getAllGroups().toModel()

    override fun isAnyActiveUserGroupExist(userId: Int): Boolean {
        return db.isAnyActiveUserGroupExist(userId)
    }

    override fun getAllMineScheduledGroups(): List<ScheduleGroup>? {
        return db.getAllMineScheduledGroups().toModel()
    }

    @Throws(SQLException::class)
    override fun getAllMineGroups(): List<ScheduleGroup>? {
        return db.getAllMineGroups().toModel()
    }

    override fun getAllMineScheduledActiveGroups(): List<ScheduleGroup>? {
        return db.getAllMineScheduledActiveGroups().toModel()
    }

    override fun getAllMineNonDeletedGroups(): List<ScheduleGroup>? {
        return db.getAllMineNonDeletedGroups().toModel()
    }

    override fun getMineFirstScheduledActiveGroup(): ScheduleGroup? {
        return db.getMineFirstScheduledActiveGroup().toModel()
    }

    override val allMineActiveGroups: List<ScheduleGroup>?
        get() = db.getAllMineActiveGroups().toModel()

    override fun getAllUserActiveGroups(user: User): List<ScheduleGroup>? {
        return db.getAllUserActiveGroups(user.id).toModel()
    }

    override fun getAllUserGroups(user: User): List<ScheduleGroup>? {
        return db.getAllUserGroups(user.id).toModel()
    }

    override fun getAllNotDeletedUserGroups(user: User): List<ScheduleGroup>? {
        return db.getAllNotDeletedUserGroups(user.id).toModel()
    }

    override fun getUserExistingGroupsCount(user: User): Int {
        return db.getUserExistingGroupsCount(user.id)
    }

    override fun getGroupsForUpgrade(user: User): List<ScheduleGroup>? {
        return db.getGroupsForUpgrade(user.id).toModel()
    }

    override fun getUserGroupsForPdfReport(user: User): List<ScheduleGroup>? {
        return db.getUserGroupsForPdfReport(user.id).toModel()
    }

    override fun getAllDoctorGroups(doctor: Doctor): List<ScheduleGroup>? {
        return db.getAllDoctorGroups(doctor.id).toModel()
    }

    /**
     * Only the group's id reaches the query; no other field of the model is used.
     */
    override fun isPastItemsExist(group: ScheduleGroup): Boolean {
        return db.isPastItemsExist(group.id)
    }

    override fun getDeletedGroups(): List<ScheduleGroup>? {
        return db.getDeletedGroups().toModel()
    }

    override fun getActiveScheduleGroupById(groupId: Int): ScheduleGroup? {
        return db.getActiveScheduleGroupById(groupId).toModel()
    }

    override fun getNotDeletedGroupForTag(tag: String, user: User): ScheduleGroup? {
        return db.getNotDeletedGroupForTag(tag, user.id).toModel()
    }

    override fun getGroupsByExtId(extId: String): List<ScheduleGroup>? {
        // Values are matched in their encrypted form, so the lookup key is encrypted with the same
        // cryptographer used for conversion; with no cryptographer the plain key is passed on.
        return db.getGroupsByExtId(this.cryptographer?.encrypt(extId) ?: extId).toModel()
    }

    override fun isTaggedGroupExists(tag: String): Boolean {
        // any stops at the first group whose tag matches, so groups after it are never converted.
        // An empty result gives false.
        return db.getAllMineNonDeletedGroups().any { GroupConverter().toModel(it, cryptographer).isTagExist(tag) }
    }

    /**
     * Tags are compared on the converted models, so every non-deleted group is converted first.
     */
    override fun getMineGroupByTag(groupTag: String): ScheduleGroup? {
        // Groups are checked in the order db returns them, and the first match wins. If nothing
        // matches, or the list is empty, the loop ends and null is returned.
        for (entity in db.getAllMineNonDeletedGroups()) {
            val group = GroupConverter().toModel(entity, cryptographer)
            if (group.isTagExist(groupTag)) {
                return group
            }
        }
        return null
    }

    @Throws(SQLException::class)
    override fun deleteScheduleGroup(scheduleGroup: ScheduleGroup) {
        db.deleteScheduleGroup(scheduleGroup.toEntity())
    }

    @Throws(SQLException::class)
    override fun deleteExternalUserScheduleGroupAndItems(scheduleGroup: ScheduleGroup) {
        db.deleteExternalUserScheduleGroupAndItems(scheduleGroup.toEntity())
    }

    override fun updateScheduleGroup(scheduleGroup: ScheduleGroup, shouldResetVersion: Boolean): ScheduleGroup? {
        // resetVersions changes the caller's model before conversion, so both the stored entity
        // and the returned object carry the reset versions.
        if (shouldResetVersion) {
            scheduleGroup.resetVersions()
        }
        db.updateScheduleGroup(scheduleGroup.toEntity())
        // The same instance passed in is returned, so this never returns null despite the nullable
        // type.
        return scheduleGroup
    }

    override fun updateScheduleGroups(scheduleGroups: List<ScheduleGroup>, shouldResetVersion: Boolean) {
        // Here the versions are reset on each converted entity after conversion, so unlike
        // updateScheduleGroup the caller's models keep their original versions.
        db.updateScheduleGroups(scheduleGroups.map { group ->
            group.toEntity()?.apply {
                if (shouldResetVersion) {
                    resetVersions()
                }
            }
        })
    }

    override fun addScheduleGroup(scheduleGroup: ScheduleGroup) {
        // The model is converted first because db stores the entity object.
        val group = scheduleGroup.toEntity()
        db.addScheduleGroup(group)
        // The entity's id, read after the insert, is copied back onto the caller's model so it can
        // be used for later lookups.
        scheduleGroup.id = group!!.id
    }

    @Throws(SQLException::class)
    override fun getScheduleGroupByClientId(clientId: Int): ScheduleGroup? {
        // The client id is looked up as the local id through getScheduleGroupById.
        return db.getScheduleGroupById(clientId).toModel()
    }

    @Throws(SQLException::class)
    override fun getScheduleGroupByServerId(serverId: Long): ScheduleGroup? {
        return db.getScheduleGroupByServerId(serverId).toModel()
    }

    @Throws(SQLException::class)
    override fun getScheduleGroupByUuid(uuid: String): ScheduleGroup? {
        return db.getScheduleGroupByUuid(uuid).toModel()
    }
}
