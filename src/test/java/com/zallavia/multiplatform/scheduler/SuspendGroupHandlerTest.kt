/*
 * Checks that handleSuspendedGroup fills the suspended group with copies of those doses of the
 * previous group that lie after now and are neither taken nor already deleted. Each copy must be
 * marked deleted, with its clientEntityVersion set to now.
 */
package com.zallavia.multiplatform.scheduler

import org.junit.Assert.assertEquals
import org.junit.Test

/** Suspending a medication: its future, untaken doses are deleted; past, taken and deleted ones are dropped. */
class SuspendGroupHandlerTest {

    private fun item(id: Int, at: Long, status: MesItemStatus) =
        MesItemImpl(id, "g1", at, null, "UTC", status, 1.0, "pill", null, null, true, 1L)

    private fun group(items: List<MesItem>) = MesGroupImpl(
        "g1", null, "Aspirin", null, 0L, 0L, "UTC", null, null, null, null, null, "08:00", null,
        "1", "pill", null, null, items, true, MesGroupStatus.SUSPENDED, null, null, null, null, 1L, true, null
    )

    @Test
    fun futureUntakenDosesBecomeDeleted() {
        val now = 1_000L
        // With now = 1000, item 1 (500) is past, item 3 is taken and item 4 is already deleted.
        // That leaves items 2 and 5, so a missed dose counts as untaken.
        val previous = group(
            listOf(
                item(1, 500, MesItemStatus.pending),   // past
                item(2, 2_000, MesItemStatus.pending), // future
                item(3, 3_000, MesItemStatus.taken),   // future but taken
                item(4, 4_000, MesItemStatus.deleted), // already deleted
                item(5, 5_000, MesItemStatus.missed)   // future
            )
        )
        // The group starts with no items, so the list checked afterwards holds only what the
        // handler put there.
        val suspended = group(emptyList())

        SuspendGroupHandler.handleSuspendedGroup(previous, now, suspended)

        assertEquals(listOf(2, 5), suspended.items.map { it.id })
        suspended.items.forEach {
            assertEquals(MesItemStatus.deleted, it.status)
            assertEquals(now, it.clientEntityVersion)
        }
    }
}
