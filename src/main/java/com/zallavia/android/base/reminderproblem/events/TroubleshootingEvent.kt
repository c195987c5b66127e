/*
 * Lists the troubleshooting analytics events. The eventName string is the exact name passed to
 * EventsHelper, so renaming a constant leaves the reports unchanged, while editing the string
 * changes the name that gets reported.
 */
package com.zallavia.android.base.reminderproblem.events

enum class TroubleshootingEvent(public val eventName: String) {
    REMINDER_SETTING_TAPPED("Troubleshooting: reminder troubleshooting setting tapped"),
    /**
     * The six problem types have matching _SHOWN and _TAPPED constants, and the maps in
     * Reminder_event_helper refer to them.
     */
    BATTERY_OPTIMIZATION_SHOWN("Troubleshooting: battery optimization shown"),
    BATTERY_OPTIMIZATION_TAPPED("Troubleshooting: battery optimization tapped"),
    BATTERY_OPTIMIZATION_OPENED("Troubleshooting: battery optimization opened"),
    BATTERY_OPTIMIZATION_SYSTEM_POP_UP_TAPPED("Troubleshooting: battery optimization system popup tapped"),
    ADVANCED_BATTERY_SHOWN("Troubleshooting: advanced battery shown"),
    ADVANCED_BATTERY_TAPPED("Troubleshooting: advanced battery tapped"),
    ALLOW_NOTIFICATION_SHOWN("Troubleshooting: allow notification shown"),
    ALLOW_NOTIFICATION_TAPPED("Troubleshooting: allow notifications tapped"),
    PROTECTED_APPS_SHOWN("Troubleshooting: protected apps shown"),
    PROTECTED_APPS_TAPPED("Troubleshooting: protected apps tapped"),
    AUTOSTART_SHOWN("Troubleshooting: autostart shown"),
    NO_SOUND_SHOWN("Troubleshooting: no sound shown"),
    AUTOSTART_TAPPED("Troubleshooting: autostart tapped"),
    NO_SOUND_TAPPED("Troubleshooting: no sound tapped"),
    EDIT_INSTRUCTION_OS("Troubleshooting: edit instructions os"),
    CONTACT_SUPPORT_TAPPED("Troubleshooting: contact support tapped"),
    /**
     * Sent by NoReminderCheckingAction when it finds an item that ItemHelper flags.
     */
    NO_REMINDER_DETECTED("Troubleshooting: no reminder detected"),
    DETECT_NO_REMINDER_POP_UP_SHOWN("Troubleshooting: detect no reminder popup shown"),
    DETECT_NO_REMINDER_POP_UP_TAPPED("Troubleshooting: detect no reminder popup tapped"),
    X_TAPPED("Troubleshooting: x tapped"),
    LEAVE_WITHOUT_COMPLETING_SHOWN("Troubleshooting: Leave without completing shown"),
    LEAVE_WITHOUT_COMPLETING_TAPPED("Troubleshooting: Leave without completing tapped"),
    ALL_SET_NOW_CONFIRMATION("Troubleshooting: all set now confirmation"),
    REMINDERS_MAY_BE_AT_RISK_SHOWN("Troubleshooting: reminders may be at risk shown"),
    REMINDERS_MAY_BE_AT_RISK_TAPPED("Troubleshooting: reminders may be at risk tapped"),
    /**
     * This name has no "Troubleshooting:" prefix, unlike every other name in this enum.
     */
    ALLOW_POPUP_REMINDERS_SHOWN("Allow popup reminders shown")
}
