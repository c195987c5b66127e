/*
 * Stateless helpers for scheduled items: one marks an item deleted, the others decide whether a
 * new item matches an existing one by comparing group, original date, dosage, strength, scheduled
 * flag and metadata.
 */
package com.zallavia.multiplatform.scheduler

object ItemHelper {

    /**
     * Mutates and returns the same instance rather than a copy; now becomes its
     * clientEntityVersion.
     */
    fun changeCurrentItemToDeleted(cur: MesItem, now: Long): MesItem {
        cur.status = MesItemStatus.deleted
        cur.clientEntityVersion = now
        return cur
    }

    fun isItemMatch(currentItem: MesItem, newItem: MesItem): Boolean {
        return (currentItem.groupUuid == newItem.groupUuid
                && currentItem.originalDate == newItem.originalDate
                && currentItem.dosageValue == newItem.dosageValue
                && currentItem.dosageUnit == newItem.dosageUnit
                && currentItem.strengthUnit == newItem.strengthUnit
                && currentItem.strengthValue == newItem.strengthValue
                && currentItem.scheduled == newItem.scheduled
                && isMetadataMatch(currentItem.metadata, newItem.metadata))
    }

    /**
     * Two null maps match, one null and one non-null never match, otherwise map equality decides.
     */
    fun isMetadataMatch(currentMetadata: Map<String, Any>?, newMetadata: Map<String, Any>?): Boolean {
        if (currentMetadata == null && newMetadata == null) {
            return true
        }
        return currentMetadata?.equals(newMetadata) == true
    }
}
