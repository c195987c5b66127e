/*
 * Describes one scheduled occurrence tied to a group by groupUuid, with its planned date, resolved
 * date, dosage and status.
 */
package com.zallavia.multiplatform.scheduler

interface MesItem {
    val id: Int?
    val groupUuid: String?

    //for scheduler
    val originalDate: Long

    //if actual date was resolved or item was marked
    val actualDate: Long?
    val timeZone: String

    val scheduled: Boolean
    var status: MesItemStatus
    var dosageValue: Double?
    val dosageUnit: String?
    val strengthValue: String?
    val strengthUnit: String?
    var metadata: Map<String, Any>?
    var clientEntityVersion: Long?

    fun wasMarked() : Boolean {
        // Any status other than pending or missed counts as marked; the identity check behaves
        // like != for enum constants.
        return status != MesItemStatus.pending && status !== MesItemStatus.missed
    }
}
