/*
 * Shares one process-wide Boolean LiveData through a singleton object.
 */
package com.zallavia.android.base.main

import androidx.lifecycle.MutableLiveData

object MainRepository {
    /**
     * Starts with no value, so observers fire only once something sets it.
     */
    val profileRefresh = MutableLiveData<Boolean>()
}
