/*
 * Returns, in stored order, every user from UserDao whose isMedFriendRelation is true, for the
 * friend sync dialog.
 */
package com.zallavia.android.base.client.fragments.friendsync

import com.zallavia.android.base.usecase.UseCase
import com.zallavia.db.base.dao.UserDao
import com.zallavia.model.dataobject.User

class FetchFriendListUseCase(val userDao: UserDao) : UseCase<Unit, List<User>>() {

    override fun execute(parameters: Unit): List<User> {
        // A null allUsers throws here; an empty list yields an empty result.
        val friendsList = userDao.allUsers!!
        val medFriends: MutableList<User> = mutableListOf()

        friendsList.forEach { friend ->
            if (friend.isMedFriendRelation) {
                medFriends.add(friend)
            }
        }

        return medFriends
    }
}
