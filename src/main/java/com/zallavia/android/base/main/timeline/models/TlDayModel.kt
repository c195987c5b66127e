/*
 * Holds one day of timeline items as buckets sorted by timestamp, each bucket holding per-type
 * groups. Callers set startTime first, which fixes the day's end and whether it is today, and then
 * add, update or remove items. The sorted list's own callbacks do nothing, so every change is
 * reported back through OnItemResult with the affected bucket position. Buckets are matched by
 * exact timestamp, groups by type and items by key.
 */
package com.zallavia.android.base.main.timeline.models

import android.text.format.DateUtils
import androidx.recyclerview.widget.SortedList
import com.zallavia.model.dataobject.ScheduleItem
import kotlin.math.abs

class TlDayModel {

    var startTime: Long = 0
        set(value) {
            field = value
            // The day spans start plus 86,399,999 ms, one millisecond short of 24 hours, so
            // endTime is the day's last millisecond.
            endTime = value + 86399999L
            isToday = DateUtils.isToday(field)
        }

    var endTime: Long = 0
        private set

    var isToday: Boolean = false
        private set

    /**
     * Buckets are kept in ascending timeStamp order; two buckets with the same timestamp count as
     * the same item.
     */
    val buckets = SortedList(TlBucket::class.java, object : SortedList.Callback<TlBucket>() {
        override fun compare(o1: TlBucket, o2: TlBucket): Int = (o1.timeStamp - o2.timeStamp).toInt()

        override fun areContentsTheSame(oldItem: TlBucket, newItem: TlBucket): Boolean = oldItem.timeStamp == newItem.timeStamp

        override fun areItemsTheSame(item1: TlBucket, item2: TlBucket): Boolean = item1.timeStamp == item2.timeStamp

        override fun onChanged(position: Int, count: Int) {
            // not implemented
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            // not implemented
        }

        override fun onInserted(position: Int, count: Int) {
            // not implemented
        }

        override fun onRemoved(position: Int, count: Int) {
            // not implemented
        }
    })


    val isEmpty: Boolean
        get() = buckets.size() == 0


    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other == null || TlDayModel::class.java != other.javaClass) return false

        val tlDayModel = other as TlDayModel

        // Two day models are equal when they start at the same time, whatever buckets they hold.
        return startTime == tlDayModel.startTime
    }


    fun addItem(itemModel: TLItemModel, onItemBundleResult: OnItemResult?) {
        // An item joins an existing bucket only when its timestamp matches exactly; a group of the
        // same type then takes the item and the bucket is reported as changed.
        val bucket: TlBucket? = findBucketByTime(itemModel.timeStamp)

        if(bucket != null) {
            val g: TLTypeGroupModel? = findGroup(bucket, itemModel.type)

            if (g != null) {
                addItemToGroup(g, itemModel)
                onItemBundleResult?.onBucketChanged(buckets.indexOf(bucket))
                return
            }
        }

        // create new group and add item into it
        val type: TlType = itemModel.type
        // When no group matches, a new one is built with the action and priority derived from the
        // item's type.
        val action = ActionFactory.createGroupActionByType(itemModel.type)
        val priority: TLTypeGroupModel.Priority = TLTypeGroupModel.Priority.getPriorityByType(itemModel.type)
        val g = TLTypeGroupModel(action, type, priority)
        addItemToGroup(g, itemModel)

        // A new bucket is reported as added at its sorted position; an existing bucket that gained
        // a group is reported as changed.
        if (bucket == null) {
            val newBucket = TlBucket(itemModel.timeStamp).apply {
                addGroup(g)
            }
            buckets.add(newBucket)
            onItemBundleResult?.onBucketAdded(buckets.indexOf(newBucket))
        } else {
            bucket.addGroup(g)
            onItemBundleResult?.onBucketChanged(buckets.indexOf(bucket))
        }
    }

    private fun addItemToGroup(g: TLTypeGroupModel, itemModel: TLItemModel) {
        g.addItem(itemModel)

        // A group that has no action gets one created from the item's type.
        if (g.groupAction == null) {
            g.groupAction = ActionFactory.createGroupActionByType(itemModel.type)
        }
    }


    fun remove(tlItemModel: TLItemModel, onItemResult: OnItemResult) {
        // find bucket
        val bucket: TlBucket = findBucketByTime(tlItemModel.timeStamp) ?: return
        // A bucket holding one item in all is dropped whole. Its index is read before removal
        // because indexOf no longer finds it afterwards.
        if (bucket.itemsCount() == 1) {
            // if only one item in bucket, remove the bucket itself
            val bIndex = buckets.indexOf(bucket)
            buckets.remove(bucket)
            onItemResult.onBucketRemoved(bIndex)
            return
        }

        // find group
        val g: TLTypeGroupModel = findGroup(bucket, tlItemModel.type) ?: return
        // Likewise, a group with a single item is removed from the bucket, which stays and is
        // reported as changed.
        if (g.itemModels.size == 1) {
            bucket.typeGroups.remove(g)
            onItemResult.onBucketChanged(buckets.indexOf(bucket))
            return
        }

        // find item and remove it
        val itemByKey: TLItemModel = g.findItemByKey(tlItemModel.key) ?: return
        g.itemModels.remove(itemByKey)
        onItemResult.onBucketChanged(buckets.indexOf(bucket))
    }

    private fun findGroup(bucket: TlBucket, type: TlType): TLTypeGroupModel? =
        bucket.typeGroups.firstOrNull { p: TLTypeGroupModel -> p.type == type }

    /**
     * Linear search by exact timestamp; returns null when no bucket matches.
     */
    private fun findBucketByTime(time: Long): TlBucket? {
        for (i in 0 until buckets.size()) {
            val b = buckets[i]
            if (b.timeStamp == time) {
                return b
            }
        }
        return null
    }

    fun update(tlItemModel: TLItemModel, onItemResult: OnItemResult) {
        // find bucket
        val bucket: TlBucket = findBucketByTime(tlItemModel.timeStamp) ?: return

        // find group
        val g: TLTypeGroupModel = findGroup(bucket, tlItemModel.type) ?: return

        // find item and update it
        val itemIndex = g.itemModels.indexOfFirst { it.key == tlItemModel.key }
        if (itemIndex < 0) return

        // Only schedule items can carry the deleted status; any other item data casts to null, so
        // that item is replaced in place.
        val scheduleItem: ScheduleItem? = tlItemModel.itemData as? ScheduleItem
        if (scheduleItem?.status == "deleted") {
            remove(tlItemModel, onItemResult)
        } else {
            g.itemModels[itemIndex] = tlItemModel
            onItemResult.onBucketChanged(buckets.indexOf(bucket))
        }
    }

    interface OnItemResult {
        fun onBucketRemoved(position: Int)
        fun onBucketAdded(position: Int)
        fun onBucketChanged(position: Int)
    }

    /**
     * Scans linearly for the bucket whose timestamp is nearest. The strict less-than keeps the
     * earlier index on ties, so buckets at 1000 and 3000 with a time of 2000 give 0. An empty day
     * returns -1.
     */
    fun getClosestBucket(timeInMs: Long): Int {
        if (this.isEmpty) return -1

        var index = 0
        var diff = abs(buckets[0].timeStamp - timeInMs)
        for (i in 1 until buckets.size()) {
            val newDiff = abs(buckets[i].timeStamp - timeInMs)
            if (newDiff < diff) {
                diff = newDiff
                index = i
            }
        }

        return index
    }

    companion object {
        val TAG: String = TlDayModel::class.java.simpleName
    }
}
