/*
 * Declares user storage: upserts keyed by email, id or server id, and lookups by account, id,
 * invite code or server id. It also covers fixed user sets exposed as properties, batch updates
 * and deletes.
 */
package com.zallavia.db.base.dao

import com.zallavia.model.dataobject.User

interface UserDao {
    fun getUserByAccount(account: String): User?

    fun addUserOrUpdateByEmail(user: User)

    /**
     * Returns the user model generated
     */
    fun addUserOrUpdateById(user: User): User

    /**
     * Of the three upserts, only addUserOrUpdateById returns the resulting User; the email and
     * server-id forms return Unit.
     */
    fun addUserOrUpdateByServerId(user: User)

    val medFriendsUsers: List<User>?

    fun getUserById(id: Int): User?

    val default: User?

    val defaultSyncToUsers: List<User>?

    val defaultAndInternalUsers: List<User>?

    val mineUsers: List<User>?

    val allUsers: List<User>?

    val allNonDefaultUsers: List<User>?

    fun getUserByInviteCode(inviteCode: String?): User?

    fun getUserByServerId(serverId: Long): User?

    fun hasUserByServerId(serverId: Long): Boolean

    fun updateUser(user: User)

    fun updateUsers(users: List<User>)

    fun delete(user: User)

    fun deleteAllUsers()

    val isMedfriendExist: Boolean

    val nonDefaultInternalUsers: List<User>?

    fun refreshUserData(user: User): User
}
