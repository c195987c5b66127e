/*
 * Serializable snapshot of one reminder card, held in read-only properties: the current user,
 * other users each paired with an Int, the items, optional next and previous times, and two mode
 * flags.
 */
package com.zallavia.android.base.modules.reminder

import com.zallavia.model.dataobject.ScheduleItem
import com.zallavia.model.dataobject.User
import java.io.Serializable
import java.util.Date
import kotlin.Pair

class ReminderViewModel(val currentUser: User, val otherUserPairs : List<Pair<User, Int>>, val items: List<ScheduleItem>,
        val nextTime: Date?, val previousTime: Date?, val isNeuraMode: Boolean, val isMissed: Boolean): Serializable {
    /**
     * Prints the list sizes instead of their contents, and leaves isMissed out.
     */
    override fun toString(): String {
        return "ReminderViewModel(currentUser=$currentUser, otherUserPairsSize=${otherUserPairs.size}," +
                " itemsSize=${items.size}, nextTime=$nextTime, previousTime=$previousTime, isNeuraMode=$isNeuraMode)"
    }
}
