/*
 * Lets blocking callers save remote tracker groups and items through an injected
 * TrackerDataManager. Each method runs one manager call inside runBlocking, so the calling thread
 * waits until it returns.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers

import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.room.domain.TrackerDataManager
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

class TrackerDataResponseHandler {

    @Inject
    lateinit var trackerDataManager: TrackerDataManager

    @Throws(InterruptedException::class)
    fun saveTrackerGroupListBlocking(groupList :List<Map<String,Any>>?) {
        runBlocking {
            trackerDataManager.saveRemoteTrackerGroupList(groupList)
        }
    }

    @Throws(InterruptedException::class)
    fun saveTrackerItemListBlocking(itemList :List<Map<String,Any>>?) {
        runBlocking {
            trackerDataManager.saveRemoteTrackerItemList(itemList)
        }
    }

    /**
     * Injection runs during construction, before either save method can be called.
     */
    init {
        MyApplication.sInstance.appComponent.inject(this)
    }
}
