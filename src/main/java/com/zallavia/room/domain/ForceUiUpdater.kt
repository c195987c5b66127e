/*
 * Posts a new UpdateEvent to observers on each updateUi call, unless locked is set.
 */
package com.zallavia.room.domain

import androidx.lifecycle.MutableLiveData

class ForceUiUpdater {
    val forceUpdateLiveData: MutableLiveData<UpdateEvent> = MutableLiveData()
    var locked: Boolean = false

    fun updateUi() {
        if (!locked) forceUpdateLiveData.postValue(UpdateEvent())
    }
}
