/*
 * Exposes a DatabaseManager store of UserEntity rows as a UserDao. User objects are turned into
 * entities on the way in and back into users on the way out with UserConverter, and the optional
 * cryptographer is passed to every conversion. The add-or-update methods copy the entity's id back
 * onto the caller's User. Several single-user lookups turn any failure into null or false, but
 * always rethrow SecurityException.
 */
package com.zallavia.db.security.dao

import com.zallavia.db.base.dao.UserDao
import com.zallavia.db.converters.UserConverter
import com.zallavia.db.security.cipher.Cryptographer
import com.zallavia.model.dataobject.User
import com.zallavia.orm.db.DatabaseManager
import com.zallavia.orm.entities.UserEntity

/**
 * The cryptographer may be null; this class never checks it and hands it unchanged to each
 * UserConverter call.
 */
class UserDaoImpl(private val cryptographer: Cryptographer?) : UserDao {

    /**
     * Resolved from DatabaseManager.getInstance() on every access rather than stored, so each call
     * uses whatever instance the singleton returns at that moment.
     */
    val db: DatabaseManager
        get() = DatabaseManager.getInstance()

    /**
     * Null input gives null and an empty list gives an empty list; one converter is shared by all
     * entities of the call.
     */
    private fun toModel(entities: List<UserEntity>?): List<User>? {
        if (entities == null) return null
        val converter = UserConverter()
        return entities.map { converter.toModel(it, cryptographer) }
    }

    override val isMedfriendExist: Boolean
        get() = db.isMedFriendExist

    override val allNonDefaultUsers: List<User>?
        get() = toModel(db.allNonDefaultUsers)

    override val nonDefaultInternalUsers: List<User>?
        get() = toModel(db.nonDefaultInternalUsers)

    override val medFriendsUsers: List<User>?
        get() = toModel(db.medFriendsUsers)

    override fun updateUser(user: User) {
        db.updateUser(UserConverter().toEntity(user, cryptographer))
    }

    override fun updateUsers(users: List<User>) {
        val converter = UserConverter()
        db.updateUsers(users.map { converter.toEntity(it, cryptographer) })
    }

    /**
     * The id is read from the entity after the database call, so an id set on the entity during
     * the write ends up on the same user object that is returned.
     */
    override fun addUserOrUpdateById(user: User): User {
        val userEntity = UserConverter().toEntity(user, cryptographer)
        db.addUserOrUpdateById(userEntity)
        user.id = userEntity.id
        return user
    }

    override val allUsers: List<User>?
        get() = toModel(db.allUsers)

    override val mineUsers: List<User>?
        get() = toModel(db.mineUsers)

    /**
     * The result is built from the entity the database returns, not from the passed user.
     */
    override fun refreshUserData(user: User): User {
        val converter = UserConverter()
        val entity = converter.toEntity(user, cryptographer)
        return converter.toModel(db.refreshUserData(entity), cryptographer)
    }

    /**
     * Any exception other than SecurityException, from the lookup or from conversion, ends as
     * null, the same result as no match.
     */
    override fun getUserByServerId(serverId: Long): User? {
        var user: User? = null
        try {
            val userEntity = db.getUserByServerId(serverId)
            user = UserConverter().toModel(userEntity, cryptographer)
        } catch (ex: Exception) {
            if (ex is SecurityException)
                throw ex
        }
        return user
    }

    override fun hasUserByServerId(serverId: Long): Boolean {
        try {
            return db.hasUserByServerId(serverId)
        } catch (ex: Exception) {
            if (ex is SecurityException)
                throw ex
        }
        return false
    }

    override val default: User?
        get() {
            // This read sits outside the try, so only a conversion failure is swallowed here; an
            // error from db.defaultUser propagates.
            val defaultUser = db.defaultUser
            var user: User? = null
            try {
                user = UserConverter().toModel(defaultUser, cryptographer)
            } catch (ex: Exception) {
                if (ex is SecurityException)
                    throw ex
            }
            return user
        }

    override fun delete(user: User) {
        db.deleteUser(UserConverter().toEntity(user, cryptographer))
    }

    override val defaultAndInternalUsers: List<User>?
        get() = toModel(db.defaultAndInternalUsers)

    override fun deleteAllUsers() {
        db.deleteAllUsers()
    }

    override fun getUserById(id: Int): User? {
        var user: User? = null
        try {
            user = db.getUserById(id)?.let { UserConverter().toModel(it, cryptographer) }
        } catch (ex: Exception) {
            if (ex is SecurityException)
                throw ex
        }
        return user
    }

    override fun addUserOrUpdateByServerId(user: User) {
        val userEntity = UserConverter().toEntity(user, cryptographer)
        db.addUserOrUpdateByServerId(userEntity)
        user.id = userEntity.id
    }

    override fun getUserByInviteCode(inviteCode: String?): User? {
        if (null == inviteCode)
            return null
        val result = db.getUserByInviteCode(inviteCode)
        return result?.let { UserConverter().toModel(it, cryptographer) }
    }

    override fun addUserOrUpdateByEmail(user: User) {
        val userEntity = UserConverter().toEntity(user, cryptographer)
        db.addUserOrUpdateByEmail(userEntity)
        user.id = userEntity.id
    }

    override val defaultSyncToUsers: List<User>?
        get() {
            // A non-security failure returns null, which callers cannot tell apart from the store
            // returning a null list.
            return try {
                toModel(db.defaultSyncToUsers)
            } catch (ex: Exception) {
                if (ex is SecurityException)
                    throw ex
                null
            }
        }

    /**
     * Unlike the other single-user lookups, this one has no try, so any exception from the store
     * or the converter propagates.
     */
    override fun getUserByAccount(account: String): User? {
        return db.getUserByAccount(account)?.let { UserConverter().toModel(it, cryptographer) }
    }

}
