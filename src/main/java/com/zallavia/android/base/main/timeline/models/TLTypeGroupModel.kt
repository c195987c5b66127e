/*
 * Holds the timeline items of one type under a priority and an optional group action, keeping the
 * list sorted by title as items are added.
 */
package com.zallavia.android.base.main.timeline.models

data class TLTypeGroupModel(var groupAction: TLGroupAction?,
                            val type: TlType,
                            val priority: Priority) {
    val itemModels = ArrayList<TLItemModel>()

    fun addItem(item: TLItemModel) {
        itemModels.add(item)

        // Each add re-sorts the whole list; the sort is stable, so adding "B" then "A" gives [A,
        // B] and equal titles keep insertion order.
        if (itemModels.size > 1) {
            val sortedList = itemModels.sortedWith(compareBy({ it.title }))
            itemModels.apply {
                clear()
                addAll(sortedList)
            }
        }
    }

    /**
     * Duplicate keys are allowed; only the first match is returned, or null.
     */
    fun findItemByKey(itemKey: String): TLItemModel? {
        return itemModels.firstOrNull { itemKey == it.key }
    }

    /*
    * priority values in ascending order -
    * Schedule,
    * Appointment,
    * Trackers,
    * * */
    enum class Priority(val priValue: Int) {
        SCHEDULE(1),APPOINTMENT(2), TRACKERS(3);

        companion object {
            /**
             * With no else branch, this when must cover every TlType, so a new type needs a case
             * here.
             */
            fun getPriorityByType(type: TlType): Priority {
                return when (type) {
                    TlType.SCHEDULE_ITEM -> SCHEDULE
                    TlType.APPOINTMENT -> APPOINTMENT
                    TlType.TRACKERS -> TRACKERS
                }
            }
        }
    }
}
