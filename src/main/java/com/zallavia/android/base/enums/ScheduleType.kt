/*
 * Gives each schedule kind a type string equal to its constant name, for example Cycle to "Cycle".
 */
package com.zallavia.android.base.enums

enum class ScheduleType(val type : String?)
{
    AsNeeded("AsNeeded"),
    Cycle("Cycle"),
    FourWeeksPattern("FourWeeksPattern"),
    EveryXDays("EveryXDays"),
    DaysOfWeek("DaysOfWeek"),
    CustomSchedule("CustomSchedule")
}
