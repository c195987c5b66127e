/*
 * Deep-copies nested maps and lists, such as Gson-parsed trees, so the copy can be changed without
 * altering the source. cloneMap and cloneList call each other for nested Map and List values, and
 * every other value is shared rather than copied.
 */
package com.zallavia.android.base.addmed.utils

import com.google.gson.internal.LinkedTreeMap

object GeneralUtils {

    /**
     * Every nested map, including LinkedTreeMap, becomes a HashMap, so the source's key order is
     * not kept.
     */
    fun <T, V> cloneMap(map: Map<T, V>): HashMap<T, V> {
        val clonedMap = HashMap<T, V>()
        for ((key, value) in map) {
            val valueClone: Any? = when (value) {
                is LinkedTreeMap<*, *> -> {
                    cloneMap(value as LinkedTreeMap<String, Any?>)
                }
                is Map<*, *> -> {
                    cloneMap(value as Map<String, Any?>)
                }
                is List<*> -> {
                    cloneList(value as List<Any?>)
                }
                else -> {
                    value
                }
            }

            clonedMap[key] = valueClone as V
        }
        return clonedMap
    }

    fun <T> cloneList(list: List<T>): List<T> {
        val clonedList = ArrayList<T>(list.size)
        for (item in list) {
            var clonedItem: Any? = item
            if(item is Map<*, *>) {
                // The nested map is first copied with toMap and then cloned recursively.
                clonedItem = cloneMap((item as Map<String, Any?>).toMap())
            } else if(item is List<*>) {
                clonedItem = cloneList(item as List<Any?>)
            }
            clonedList.add(clonedItem as T)
        }
        return clonedList
    }


}
