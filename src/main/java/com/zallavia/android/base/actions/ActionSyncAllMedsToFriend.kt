/*
 * Turns syncing of all medication schedule groups with one friend on or off. It gathers the groups
 * of the ME user and of every INTERNAL user, then adds the friend's serverId to, or removes it
 * from, each group's comma-separated syncAccounts. The groups are saved in one batch, the friend's
 * default-sync flag is stored, and then one server update is enqueued per group. Any exception
 * before the upload loop is sent to Crashlytics and logged. A failed upload for one group is only
 * logged, so the remaining groups still upload.
 */
package com.zallavia.android.base.actions

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.android.base.client.fragments.friendsync.Toggle
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.common.entities_helper.RELATION_TYPE
import com.zallavia.converters.ScheduleGroupConverter
import com.zallavia.db.base.dao.ScheduleGroupDao
import com.zallavia.db.base.dao.UserDao
import com.zallavia.model.dataobject.ScheduleGroup
import com.zallavia.model.dataobject.User
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.dt.ScheduleGroupDto

import java.io.Serializable

/**
 * Supplies the sync flag and the friend whose serverId is added or removed.
 */
class ActionSyncAllMedsToFriend(internal var parameters: Toggle) : BaseAction(), Serializable {

    private val scheduleGroupDao: ScheduleGroupDao
        get() = MyApplication.sInstance.appComponent.scheduleGroupDao

    private val userDao: UserDao
        get() = MyApplication.sInstance.appComponent.userDao


    override fun start(context: Context) {
        try {
            // This throws NoSuchElementException when there is no ME user; the outer catch reports
            // it and nothing is saved.
            val allGroupsToUpdate = getAllGroupsToUpdate()
            for (group in allGroupsToUpdate) {
                if (parameters.sync)
                    appendSyncServerId(group, parameters.friend)
                else
                    removeSyncServerId(group, parameters.friend)
            }
            scheduleGroupDao.updateScheduleGroups(allGroupsToUpdate, true)
            logUpdatedGroups(allGroupsToUpdate)
            updateFriendDefaultSync(parameters.friend, parameters.sync)

            // upload changes to the server
            for (group in allGroupsToUpdate) {
                val dto: ScheduleGroupDto = ScheduleGroupConverter.toDto(group)
                // Cleared only on the outgoing DTO; the stored group keeps its free instructions.
                dto.freeInstructions = null
                try {
                    // The owning user's serverId is converted to Long for the call. This catch
                    // only covers building and enqueuing the request.
                    ZallaviaResources.getInstance().groupResource().updateGroup(group.user.serverId.toLong(), dto, dto.groupUuid).enqueue()
                } catch (ex: Exception) {
                    Mlog.e(TAG, "Error uploading updated group to server", ex)
                }

            }

        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Mlog.e("ActionSyncAllMedsToMedFriend", "synAllMedsToUser", e)
        }

    }

    private fun updateFriendDefaultSync(friend: User, sync: Boolean) {
        friend.isDefaultSyncTo = sync
        userDao.updateUser(friend)
        Mlog.d(TAG, "Friend name: " + friend.name + " serverId: " + friend.serverId + " isDefaultSyncTo: " + friend.isDefaultSyncTo)
    }

    private fun getAllGroupsToUpdate(): List<ScheduleGroup> {
        val groups = ArrayList<ScheduleGroup>()
        // A null user list gives no groups and no error, unlike a missing ME user, which throws.
        val allUsers = userDao.allUsers ?: return emptyList()
        for (profile in allUsers) {
            // Only the first ME user is used, and the method returns inside this branch. Every
            // INTERNAL user's groups are included, whoever the friend is.
            if (profile.relationType == RELATION_TYPE.ME) {
                // create a list of all user groups
                val friends = ArrayList<User>()
                for (friend in allUsers) {
                    if (friend.relationType == RELATION_TYPE.INTERNAL) {
                        friends.add(friend)
                    }
                }

                val meGroups = scheduleGroupDao.getAllUserGroups(profile)
                groups.addAll(meGroups ?: emptyList())
                // for each user add all his groups
                for (user in friends) {
                    val friendGroups = scheduleGroupDao.getAllUserGroups(user)
                    groups.addAll(friendGroups ?: emptyList())
                }
                return groups
            }
        }
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }

    private fun appendSyncServerId(group: ScheduleGroup, friend: User) {
        val input = group.syncAccounts
        if (input == null) {
            group.syncAccounts = friend.serverId.toString()
        } else {
            // Entries are compared whole after trimming, so id 12 does not count as present in
            // "123".
            val containsFriend = input.split(",").any { it.trim() == friend.serverId.toString() }
            if (!containsFriend) {
                // An empty string gets the bare id with no leading separator. Otherwise the id is
                // appended after ", ", so "5" with friend 12 becomes "5, 12".
                if (input.isEmpty()) {
                    group.syncAccounts = friend.serverId.toString()
                } else {
                    group.syncAccounts = input + ", " + friend.serverId
                }
            }
        }
    }

    private fun removeSyncServerId(group: ScheduleGroup, friend: User) {
        val input = group.syncAccounts ?: return
        // This is a substring test, so "123,45" matches friend 12. The exact comparison below then
        // keeps every entry, and the string is still rebuilt as "123, 45".
        val containsFriend = input.contains(friend.serverId.toString(), true)
        if (containsFriend) {
            val accounts = input.splitToSequence(",")
                    .map { element ->
                        element.trim()
                    }
            val result = ArrayList<String>()
            for (account in accounts) {
                if (account != friend.serverId.toString()) {
                    result.add(account)
                }
            }

            // Rebuilds the list joined with ", ". If no entries remain, syncAccounts becomes an
            // empty string rather than null, which appendSyncServerId later handles through its
            // isEmpty branch.
            val builder = StringBuilder()
            if (result.size == 1) {
                builder.append(result[0])
            } else if (result.size > 0) {
                for (i in result.indices) {
                    builder.append(result[i])
                    if (i != result.size - 1) {
                        builder.append(", ")
                    }
                }
            }

            Mlog.d(TAG, "result $result")

            group.syncAccounts = builder.toString()
        }
    }

    private fun logUpdatedGroups(list: List<ScheduleGroup>) {
        for (group in list) {
            Mlog.d(TAG, "updated group id " + group.id + " syncAccounts: " + group.syncAccounts)
        }
    }

    companion object {
        private val TAG = ActionSyncAllMedsToFriend::class.java.simpleName
    }

}
