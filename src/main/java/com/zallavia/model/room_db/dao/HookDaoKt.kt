@file:JvmName("HookDaoKt")

package com.zallavia.model.room_db.dao

import com.zallavia.model.room_db.entity.HookEntity

suspend inline fun HookDao.getActiveCount(trigger: String): Int {
    // Wraps the trigger in % so any trigger containing it matches; for trigger "open" this matches
    // "app_open_screen". Any % or _ in the trigger also act as wildcards.
    return getActiveCountByPattern("%$trigger%")
}

suspend inline fun HookDao.getAllActive(trigger: String): List<HookEntity> {
    return getAllActiveByPattern("%$trigger%")
}
