package com.zallavia.multiplatform.local_hooks

/**
 * The screen or device on which items were marked, which decides whether a local hook can be
 * shown after the action.
 */
enum class Source {
    DAY_PART,
    WATCH,
    TAKE_DIALOG,
    DEEP_LINK,
    BULK_SCREEN,
    REMINDER_SCREEN
}
