/*
 * Groups schedule items that share one reminder time, which is taken from the first item, and
 * keeps them sorted by medicine name. Items are replaced or removed by matching id. Removing the
 * last item marks the bulk as deleted, and the bundle then skips it when navigating or counting.
 */
package com.zallavia.android.base.modules.reminder

import com.zallavia.model.dataobject.ScheduleItem
import java.util.Date

class ReminderBulk(val mItems: MutableList<ScheduleItem>) {

    /**
     * Initialized before the init block runs, and the list must not be empty, or this throws.
     */
    val mDate = mItems[0].actualDateTime

    init {
        mItems.sortWith(compareBy({ it.group.medicine.name }, { it.group.medicine.name }))
    }

    var isDeleted: Boolean = false

    fun size() : Int = mItems.size

    fun isEmpty(): Boolean {
        return mItems.isEmpty()
    }

    /**
     * Removes the first item with the same id and returns it, and throws NullPointerException when
     * no id matches.
     */
    @Throws(NullPointerException::class)
    fun removeItem(item: ScheduleItem): ScheduleItem {
        for (i in 0..mItems.lastIndex) {
            if (item.id == mItems[i].id) {
                val tmp: ScheduleItem = mItems.removeAt(i)
                if (mItems.isEmpty()) {
                    isDeleted = true
                }
                return tmp
            }
        }
        throw NullPointerException("cant remove item doesn't exist")
    }

    /**
     * Stops at the first missing item with that exception, and items removed before it stay
     * removed.
     */
    fun removeItems(items: List<ScheduleItem>): List<ScheduleItem> {
        val results =  mutableListOf<ScheduleItem>()
        items.forEach { results.add(this.removeItem(it)) }
        return results
    }

    fun isInRange(): Boolean {
        val current = System.currentTimeMillis()
        val hour: Long = 1000 * 60 * 60
        val bulkTime = mDate.time
        // Inclusive window of one hour (3,600,000 ms) either side of now, so a bulk due exactly 60
        // minutes ago still counts.
        return current - hour <= bulkTime && bulkTime <= current + hour
    }

    @Throws(RuntimeException::class)
    fun updateItem(item: ScheduleItem) {
        for (i in 0..mItems.lastIndex) {
            if (item.id == mItems[i].id) {
                mItems[i] = item
                return
            }
        }

        throw RuntimeException("Cannot find item with id " + item.id)
    }

    fun updateItems(items: List<ScheduleItem>) {
        items.forEach { this.updateItem(it) }
    }
}
