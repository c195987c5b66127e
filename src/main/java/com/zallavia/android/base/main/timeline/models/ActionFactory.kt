package com.zallavia.android.base.main.timeline.models

object ActionFactory {

    /*
    * get the group action per the TLType.
    * Note that the function doesn't check if the type already set.
    * */
    fun createGroupActionByType(type: TlType): TLGroupAction? {
        // Only schedule groups get a group action; every other type yields null, so callers must
        // handle a missing action.
        return when (type) {
            TlType.SCHEDULE_ITEM -> BulkAction
            else -> null
        }
    }
}
