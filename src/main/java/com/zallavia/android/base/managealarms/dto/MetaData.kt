/*
 * Holds scheduling metadata: a set of scheduled item ids, an optional event string and an optional
 * list of per-item details. toString renders only the ids.
 */
package com.zallavia.android.base.managealarms.dto

import java.io.Serializable

class MetaData {
    var currentScheduledItemIds: HashSet<Int> = HashSet<Int>()
    var neuraEvent: String? = null
    var lastItemData: ArrayList<ItemData>? = null


    /**
     * Each id is on its own line after a leading newline; for ids {3, 7} the result is
     * "scheduledItemIds \n3\n7\n ".
     */
    override fun toString(): String {
        var itemsList: String ="\n"
        currentScheduledItemIds.forEach {
            itemsList += it.toString() + "\n"
        }

        return "scheduledItemIds $itemsList "

    }

    data class ItemData(
        val name: String,
        val dosage: Float,
        val dosageUnit: String,
        val itemId: Int
    ) : Serializable

}
