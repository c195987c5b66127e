/*
 * Enumerates four bulk modes: FIRST, MIDDLE, LAST and SINGLE.
 */
package com.zallavia.android.base.modules.reminder

enum class ReminderBulkMode {
    FIRST, MIDDLE, LAST, SINGLE
}
