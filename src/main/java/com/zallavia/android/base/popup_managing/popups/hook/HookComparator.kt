/*
 * Orders hook entities by checking nulls, then priority, then persistence, with
 * serverEntityCreatedOn breaking ties within a group.
 */
package com.zallavia.android.base.popup_managing.popups.hook

import com.zallavia.model.room_db.entity.HookEntity
import java.util.Comparator

// HIGH priority hooks come first (newest first); otherwise one-time hooks precede persisted ones (oldest first)
class HookComparator : Comparator<HookEntity> {
    override fun compare(h1: HookEntity?, h2: HookEntity?): Int {
        // A null entity sorts before any non-null one.
        if (h1 == null && h2 == null) return 0
        if(h1 != null && h2 == null) return 1
        if(h1 == null && h2 != null) return -1

        // Only an exact HIGH versus NORMAL pair decides here; any other priority value falls
        // through to persistence.
        if (h1!!.priority == "HIGH" && h2!!.priority == "NORMAL") return -1
        if (h1.priority == "NORMAL" && h2!!.priority == "HIGH") return 1

        // Combinations not matched below, such as an unknown persistence value, return 0.
        return when {
            // The arguments are swapped, so a larger creation value sorts first, for example 200
            // before 100.
            h1.priority == "HIGH" && h2!!.priority == "HIGH" ->
                h2.serverEntityCreatedOn.compareTo(h1.serverEntityCreatedOn)

            h1.persistence == "ONE_TIME" && h2!!.persistence == "PERSISTED" -> -1
            h1.persistence == "PERSISTED" && h2!!.persistence == "ONE_TIME" -> 1

            h1.persistence == "ONE_TIME" && h2!!.persistence == "ONE_TIME" ->
                h1.serverEntityCreatedOn.compareTo(h2.serverEntityCreatedOn)

            h1.persistence == "PERSISTED" && h2!!.persistence == "PERSISTED" ->
                h1.serverEntityCreatedOn.compareTo(h2.serverEntityCreatedOn)

            else -> 0
        }
    }
}
