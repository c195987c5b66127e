/*
 * Lookup tables from ReminderProblem.ProblemType to the analytics command sent when that problem
 * is shown or tapped. Both maps cover the same six problem types.
 */
package com.zallavia.android.base.reminderproblem.events

import com.zallavia.android.base.reminderproblem.model.ReminderProblem

import java.util.HashMap

/**
 * Shown events use EventSourceCommand, so the caller must pass a Mode to send. A problem type
 * missing from the map looks up as null. The map is a shared, mutable top-level HashMap, so any
 * change to it is seen by every caller.
 */
val shownEventsMap : HashMap<ReminderProblem.ProblemType, EventSourceCommand> = hashMapOf(
    ReminderProblem.ProblemType.BATTERY_OPTIMIZATION to EventSourceCommand(TroubleshootingEvent.BATTERY_OPTIMIZATION_SHOWN),
    ReminderProblem.ProblemType.ALLOW_NOTIFICATION to EventSourceCommand(TroubleshootingEvent.ALLOW_NOTIFICATION_SHOWN),
    ReminderProblem.ProblemType.ADVANCED_BATTERY to EventSourceCommand(TroubleshootingEvent.ADVANCED_BATTERY_SHOWN),
    ReminderProblem.ProblemType.INCLUDE_PROTECTED_APP to EventSourceCommand(TroubleshootingEvent.PROTECTED_APPS_SHOWN),
    ReminderProblem.ProblemType.NOTIFICATION_SOUND to EventSourceCommand(TroubleshootingEvent.NO_SOUND_SHOWN),
    ReminderProblem.ProblemType.AUTO_START to EventSourceCommand(TroubleshootingEvent.AUTOSTART_SHOWN)
)

/**
 * Tapped events use EventCommand and carry no source attribute, unlike the shown events above.
 */
val tappedEventsMap : HashMap<ReminderProblem.ProblemType, EventCommand> = hashMapOf(
    ReminderProblem.ProblemType.BATTERY_OPTIMIZATION to EventCommand(TroubleshootingEvent.BATTERY_OPTIMIZATION_TAPPED),
    ReminderProblem.ProblemType.ALLOW_NOTIFICATION to EventCommand(TroubleshootingEvent.ALLOW_NOTIFICATION_TAPPED),
    ReminderProblem.ProblemType.ADVANCED_BATTERY to EventCommand(TroubleshootingEvent.ADVANCED_BATTERY_TAPPED),
    ReminderProblem.ProblemType.INCLUDE_PROTECTED_APP to EventCommand(TroubleshootingEvent.PROTECTED_APPS_TAPPED),
    ReminderProblem.ProblemType.NOTIFICATION_SOUND to EventCommand(TroubleshootingEvent.NO_SOUND_TAPPED),
    ReminderProblem.ProblemType.AUTO_START to EventCommand(TroubleshootingEvent.AUTOSTART_TAPPED)
)
