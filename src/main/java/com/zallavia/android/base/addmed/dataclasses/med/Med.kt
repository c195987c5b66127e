/*
 * Describes one medication and copies it in depth, calling each part's deepCopy or copy() and
 * rebuilding the dosing-time list and the start date.
 */
package com.zallavia.android.base.addmed.dataclasses.med

import java.util.Calendar

data class Med(var identity: Identity = Identity(),
               var material: Material = Material(),
               var instructions: Instructions = Instructions(),
               var dosingTimes: MutableList<DosingTime> = mutableListOf(),
               var schedule: Schedule = Schedule()) {
    fun deepCopy() : Med {
        return Med().also {
            it.identity = this.identity.deepCopy()
            it.material = this.material.deepCopy()
            it.instructions = this.instructions.copy()
            // Builds a new list, so adding or removing times on the copy leaves this list
            // unchanged.
            it.dosingTimes = mutableListOf<DosingTime>().also { list ->
                this.dosingTimes.forEach { list.add(it.copy(time = it.time.copy(), dosage = it.dosage.copy())) }
            }
            // Calendar is mutable, so the date is cloned; a null start date stays null through the
            // nullable cast.
            it.schedule = this.schedule.copy(startDate = this.schedule.startDate?.clone() as Calendar?)
        }
    }
}
