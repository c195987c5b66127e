/*
 * Holds a user's reminder bulks in order, plus a cursor that starts at the last bulk. Bulks are
 * never taken out of the list: deleting only flags them, so the lookups walk outward from the
 * cursor and skip flagged bulks, and the item count sums only unflagged ones. Call
 * setCurrentBulkPosition before the previous and next lookups, because they, and the times derived
 * from them, are relative to the cursor.
 */
package com.zallavia.android.base.modules.reminder

import com.zallavia.model.dataobject.User
import java.util.Date

class ReminderBulkBundle(private val mReminderBulks: MutableList<ReminderBulk>, val user: User) {
    var mCurrentPosition: Int = mReminderBulks.lastIndex
    /**
     * Recomputed only at construction and in deleteBulk, so items removed directly from a bulk are
     * not reflected here until one of those runs.
     */
    var mItemsCount = 0
        private set

    val currentBulk: ReminderBulk
        get() = mReminderBulks[mCurrentPosition]

    init {
        setItemCount()
    }

    fun setCurrentBulkPosition(bulk: ReminderBulk) {
        mCurrentPosition = mReminderBulks.indexOf(bulk)
    }

    fun isEmpty(): Boolean {
        var isEmpty = true
        for (bulk in mReminderBulks)
            if (!bulk.isDeleted) {
                isEmpty = false
                break
            }
        return isEmpty
    }

    fun getLatestBulkIndex(): Int = mReminderBulks.lastIndex

    fun deleteBulk(bulk: ReminderBulk) {
        bulk.isDeleted = true
        setItemCount()
    }

    private fun setItemCount() {
        var countTmp = 0
        for (bulk in mReminderBulks)
            if (!bulk.isDeleted)
                countTmp += bulk.size()

        mItemsCount = countTmp
    }

    fun getLatestBulk(): ReminderBulk {
        return mReminderBulks[mReminderBulks.lastIndex]
    }

    /**
     * Searches forward from the cursor, cursor included, then backward. With bulks A, B (deleted)
     * and C and the cursor at 1, it returns C; if C is deleted too, it returns A. Returns null
     * only when every bulk is deleted.
     */
    fun getRelevantReminderBulk(): ReminderBulk? {
        val lastIndex = mReminderBulks.lastIndex
        if (mCurrentPosition <= lastIndex) {
            for (i in mCurrentPosition..lastIndex) {
                val bulkTmp = mReminderBulks[i]
                if (!bulkTmp.isDeleted) {
                    return bulkTmp
                }
            }
        }

        if (mCurrentPosition - 1 >= 0) {
            for (i in mCurrentPosition - 1 downTo 0) {
                val bulkTmp = mReminderBulks[i]
                if (!bulkTmp.isDeleted) {
                    return bulkTmp
                }
            }
        }
        return null
    }

    /**
     * Nearest unflagged bulk before the cursor, or null at index 0 or when all earlier bulks are
     * deleted.
     */
    fun getPreviousReminderBulk(): ReminderBulk? {

        if (mCurrentPosition == 0) {
            return null
        }

        if (mCurrentPosition - 1 >= 0) {
            for (i in mCurrentPosition - 1 downTo 0) {
                val bulkTmp = mReminderBulks[i]
                if (!bulkTmp.isDeleted) {
                    return bulkTmp
                }
            }
        }
        return null
    }

    /**
     * Nearest unflagged bulk after the cursor, or null at the last index or when all later bulks
     * are deleted.
     */
    fun getNextReminderBulk(): ReminderBulk? {

        if (mCurrentPosition == mReminderBulks.lastIndex) {
            return null
        }

        val lastIndex = mReminderBulks.lastIndex

        if (mCurrentPosition + 1 <= lastIndex) {
            for (i in mCurrentPosition + 1..lastIndex) {
                val bulkTmp = mReminderBulks[i]
                if (!bulkTmp.isDeleted) {
                    return bulkTmp
                }
            }
        }
        return null
    }

    fun getNextReminderBulkTime(): Date? = this.getNextReminderBulk()?.mDate

    fun getPreviousReminderBulkTime(): Date? = this.getPreviousReminderBulk()?.mDate

    /**
     * Needs an exact millisecond match on the bulk date, and deleted bulks can still be returned.
     */
    fun findBulkByTime(time: Long): ReminderBulk? {
        for(bulk in mReminderBulks) {
            if (time == bulk.mDate.time) {
                return bulk
            }
        }

        return null
    }
}
