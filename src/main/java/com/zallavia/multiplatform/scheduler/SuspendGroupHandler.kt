/*
 * Fills the new group's items with changeCurrentItemToDeleted copies of each previous item dated
 * after now whose status is neither taken nor deleted.
 */
package com.zallavia.multiplatform.scheduler

object SuspendGroupHandler {

    fun handleSuspendedGroup(previousGroupWithItems: MesGroup, now: Long, newGroup: MesGroup) {
        val futureNonTakenExistingItems =
            previousGroupWithItems.items.filter {
                it.originalDate > now &&
                        it.status != MesItemStatus.taken &&
                        it.status != MesItemStatus.deleted
            }

        val futureDeletedItems =
            futureNonTakenExistingItems.map {
                ItemHelper.changeCurrentItemToDeleted(it, now)
            }

        // This assignment replaces, rather than extends, whatever items newGroup already held.
        newGroup.items = futureDeletedItems
    }

}
