/*
 * Seven statuses an item can hold, with lowercase constant names.
 */
package com.zallavia.multiplatform.scheduler

enum class MesItemStatus {
    pending, snooze, sms, taken, dismissed, missed, deleted
}
