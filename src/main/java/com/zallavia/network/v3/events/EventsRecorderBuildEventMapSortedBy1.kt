/*
 * Comparator that casts both arguments to Map.Entry, reads their keys, and always returns zero.
 */
package com.zallavia.network.v3.events

import kotlin.comparisons.compareValues

class EventsRecorderBuildEventMapSortedBy1<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        (a as Map.Entry<*, *>).key
        (b as Map.Entry<*, *>).key
        return compareValues<String>(null, null)
    }
}
