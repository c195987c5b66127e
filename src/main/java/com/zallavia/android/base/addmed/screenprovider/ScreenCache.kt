/*
 * Stores screens by key in one mutable map, where updateMap merges new entries over existing ones.
 * Lookups read by key alone.
 */
package com.zallavia.android.base.addmed.screenprovider

import com.zallavia.network.v3.dt.screen.ScreenModel

class ScreenCache(private val screenMap: MutableMap<String, ScreenModel> = mutableMapOf()) {

    /**
     * Returns the live map, so edits by the caller change the cache.
     */
    fun getScreenMap(): MutableMap<String, ScreenModel> {
        return screenMap
    }
    fun updateMap(map: Map<String, ScreenModel>?) {
        map?.let { screenMap.putAll(it) }
    }

    fun getScreenByKey(screenModel: ScreenModel, key: String): ScreenModel? {
        return screenMap[key]
    }

    private fun getScreen(screenModel: ScreenModel, key: String): ScreenModel? {
        return screenModel.next?.get(key)
    }

}
