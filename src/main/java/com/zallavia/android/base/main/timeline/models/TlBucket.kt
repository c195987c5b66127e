/*
 * Groups timeline items that share one exact timestamp into per-type groups, kept in ascending
 * priority order. It answers questions over those groups: the total item count, nearness to the
 * current time, schedule-item states and lookup by key.
 */
package com.zallavia.android.base.main.timeline.models

import com.zallavia.model.dataobject.ScheduleItem

data class TlBucket(val timeStamp: Long) {

    val typeGroups: MutableList<TLTypeGroupModel> = mutableListOf()

    fun addGroup(group: TLTypeGroupModel) {
        typeGroups.add(group)

        // The groups are re-sorted by priority value after each add so they stay in ascending
        // priValue order; sortedBy is stable, so groups with equal priority keep their insertion
        // order.
        if(typeGroups.size > 1) {
            typeGroups.sortedBy { it.priority.priValue }
                .let {
                    typeGroups.clear()
                    typeGroups.addAll(it)
                }
        }
    }

    fun itemsCount(): Int = typeGroups.sumOf { it.itemModels.size }

    fun isInRange(): Boolean {
        val now = System.currentTimeMillis()

        // In range means within one hour (3,600,000 ms) either side of now, with both ends
        // inclusive; a bucket 59 minutes ahead counts, one 61 minutes ahead does not.
        return now - 60 * 60 * 1000 <= timeStamp && timeStamp <= now + 60 * 60 * 1000
    }

    fun hasUnmarkedScheduleItems(): Boolean =
        typeGroups.filter { it.type == TlType.SCHEDULE_ITEM }
            .any { group ->
                group.itemModels.any {
                    // Only SCHEDULE_ITEM groups reach here, and their item data is cast to
                    // ScheduleItem; an item counts only while its group is active.
                    it.itemData.let { item ->
                        (item as ScheduleItem).group.isActive && (item.isPending || item.isMissed)
                    }
                }
            }

    fun hasSnoozedScheduleItems(): Boolean =
        typeGroups.filter { it.type == TlType.SCHEDULE_ITEM }
            .any { group ->
                group.itemModels.any {
                    it.itemData.let { item ->
                        (item as ScheduleItem).group.isActive && item.isSnoozed
                    }
                }
            }

    fun findItemByKey(itemKey: String): TLItemModel? =
        typeGroups.firstNotNullOfOrNull { it.findItemByKey(itemKey) }
}
