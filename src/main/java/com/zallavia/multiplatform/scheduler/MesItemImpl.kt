/*
 * Holds one item's dates, time zone, status, dosage and strength values, scheduling flag and
 * optional metadata as a data class implementing MesItem.
 */
package com.zallavia.multiplatform.scheduler

/**
 * Equality and hashCode cover every constructor property, including the four var ones, so mutating
 * status or dosageValue changes hashCode.
 */
data class MesItemImpl(
    override val id: Int?,
    override val groupUuid: String?,
    override val originalDate: Long,
    override val actualDate: Long?,
    override val timeZone: String,
    override var status: MesItemStatus,
    override var dosageValue: Double?,
    override val dosageUnit: String?,
    override val strengthUnit: String?,
    override val strengthValue: String?,
    override val scheduled: Boolean,
    override var clientEntityVersion: Long?,
    override var metadata: Map<String, Any>? = null
) : MesItem {

    override fun toString(): String =
        "MesItemImpl(id=$id, groupUuid=$groupUuid, originalDate=$originalDate, actualDate=$actualDate, timeZone='$timeZone', status=$status, dosageValue=$dosageValue, dosageUnit=$dosageUnit, strengthUnit=$strengthUnit, strengthValue=$strengthValue, scheduled=$scheduled, clientEntityVersion=$clientEntityVersion, metadata=$metadata)"
}
