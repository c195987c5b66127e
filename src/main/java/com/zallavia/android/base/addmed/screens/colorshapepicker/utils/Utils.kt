/*
 * Reads a typed-array resource into a list of strings or resource ids, in array order.
 */
package com.zallavia.android.base.addmed.screens.colorshapepicker.utils

import android.content.res.Resources

fun <T> Resources.typedArrayToListOf(typedArrayRes: Int, clazz: Class<T>): List<T>{
    val typedArray = obtainTypedArray(typedArrayRes)
    val result = mutableListOf<T>()
    val size = typedArray.length()
    var counter = 0
    if(size > 0) {
        while (counter < size) {
            // Only String and Int are handled; for any other class nothing is added, so the list
            // comes back empty.
            if (clazz == String::class.java) {
                result.add(typedArray.getString(counter) as T)
            } else if (clazz == Int::class.java) {
                // An entry that is not a resource reference becomes -1.
                result.add(typedArray.getResourceId(counter, -1) as T)
            }
            counter++
        }
    }

    // The array is recycled after reading and must not be used after this point.
    typedArray.recycle()
    return result
}
