/*
 * Read view of a schedule group: dosage and strength, recurrence settings, cycle data and time
 * zone. A few fields stay mutable: scheduling start, interval in days, items and metadata.
 */
package com.zallavia.multiplatform.scheduler

interface MesGroup {
    val groupUuid: String?
    val continuous: Boolean
    val medName: String?
    val extId: String?
    val condition: String?
    val clientEntityVersion: Long?
    val tags: String?
    val startDate: Long?
    val defaultPills: Int?
    val dosageValue: String?
    val dosageUnit: String?
    val strengthUnit: String?
    val strengthValue: String?
    val scheduled: Boolean
    /**
     * Non-null unlike most fields here, so every group carries a status.
     */
    val status: MesGroupStatus
    val customScheduleType : String?
    val fourWeeksPattern: Int?
    val consumptionHours: String?
    val androidClientId: Int?
    val refillReminderTime: String?
    val cycleData: MesCycleData?
    val daysToTake: Int?
    val daysOfWeek: Int?
    val currentPills: Double?

    var schedulingStartDate : Long?
    var everyXDays : Int?
    var items: List<MesItem>
    var metadata: Map<String, Any>?

    val timeZone : String
}
