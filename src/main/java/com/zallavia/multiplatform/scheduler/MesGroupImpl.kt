/*
 * Data class implementing MesGroup that bundles a group's schedule settings, dosage and refill
 * fields, status and its generated MesItem list. Being a data class, it gets equals, hashCode,
 * toString and copy from every constructor property.
 */
package com.zallavia.multiplatform.scheduler

/**
 * Only schedulingStartDate, everyXDays, items and metadata are var, so only those four can change
 * after construction. androidClientId is the only parameter with a default, which is null.
 */
data class MesGroupImpl(
    override val groupUuid: String?,
    override val extId: String?,
    override val medName: String?,
    override val tags: String?,
    override val startDate: Long?, //todo why not non nullable
    override var schedulingStartDate: Long?, //todo why not non nullable
    override val timeZone: String,
    override val customScheduleType: String?,
    override val cycleData: MesCycleData?,
    override val fourWeeksPattern: Int?, //todo to change to boolean
    override var everyXDays: Int?,
    override val daysToTake: Int?,
    override val consumptionHours: String?,
    override val daysOfWeek: Int?,
    override val dosageValue: String?,
    override val dosageUnit: String?,
    override val strengthUnit: String?,
    override val strengthValue: String?,
    override var items: List<MesItem>,
    override val continuous: Boolean,
    override val status: MesGroupStatus,
    override var metadata: Map<String, Any>?,
    override val currentPills: Double?,
    override val defaultPills: Int?,
    override val refillReminderTime: String?,
    override val clientEntityVersion: Long?,
    override val scheduled: Boolean, //todo make sure not null from wild
    override val condition: String?,
    override val androidClientId: Int? = null,
) : MesGroup
