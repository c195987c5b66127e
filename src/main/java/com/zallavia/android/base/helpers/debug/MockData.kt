/*
 * Seeds the database with sample medicines, schedule groups and pending dose items for debugging.
 * First, one medicine and one continuous 30-day group are saved per loop pass. Then each group
 * gets its own copy of one start calendar, set 30 days ahead at 08:00. createSchedules walks that
 * copy back one day per item and saves the batch.
 */
package com.zallavia.android.base.helpers.debug

import com.zallavia.android.base.enums.DosageUnit
import com.zallavia.db.base.dao.MedicineDao
import com.zallavia.db.base.dao.ScheduleGroupDao
import com.zallavia.db.base.dao.ScheduleItemDao
import com.zallavia.model.dataobject.Medicine
import com.zallavia.model.dataobject.ScheduleGroup
import com.zallavia.model.dataobject.ScheduleItem
import com.zallavia.model.dataobject.User
import java.util.Calendar
import java.util.Random

class MockData {

    fun createGroupsAndSchedule(
        groupNumber: Int,
        scheduleNumber: Int,
        user: User,
        itemDao: ScheduleItemDao,
        groupDao: ScheduleGroupDao,
        medicineDao: MedicineDao
    ) {
        val groups = createGroups(groupNumber, user, groupDao, medicineDao)

        // Base time is today at exactly 08:00:00.000, moved 30 days forward, which matches the
        // groups' "8:00" consumption hour.
        val cal = Calendar.getInstance()
        cal.set(Calendar.HOUR_OF_DAY, 8)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        cal.add(Calendar.DAY_OF_MONTH, 30)

        for (group in groups) {
            // Each group gets a clone because createSchedules moves its calendar backward in
            // place; with a shared instance, each later group would start where the previous one
            // stopped.
            createSchedules(scheduleNumber, group, cal.clone() as Calendar, itemDao)
        }
    }

    private fun createGroups(
        groupNumber: Int,
        user: User,
        groupDao: ScheduleGroupDao,
        medicineDao: MedicineDao
    ): List<ScheduleGroup> {
        val cal = Calendar.getInstance()
        cal.add(Calendar.YEAR, -1)
        val rnd = Random()
        val result = mutableListOf<ScheduleGroup>()

        // The range 0..groupNumber is inclusive, so a groupNumber of 3 yields 4 medicines and 4
        // groups, all with the same start date one year before now.
        for (i in 0..groupNumber) {

            val med = Medicine()
            // Only 100 suffixes exist, so names can repeat across medicines.
            med.name = "randomName: " + rnd.nextInt(100)
            med.shape = "tablet"
            med.color = "orange"
            medicineDao.addMedicine(med)

            val scheduleGroup = ScheduleGroup()
            scheduleGroup.medicine = med
            scheduleGroup.consumptionHoursString = "8:00"
            scheduleGroup.dosageUnit = DosageUnit.AMPULES.key
            scheduleGroup.dosageValue = (1.0F).toString()
            scheduleGroup.form = "pill"
            scheduleGroup.user = user
            scheduleGroup.daysToTake = 30
            scheduleGroup.startDate = cal.time
            scheduleGroup.isContinues = true
            groupDao.addScheduleGroup(scheduleGroup)

            result.add(scheduleGroup)
        }

        return result
    }

    private fun createSchedules(
        count: Int,
        group: ScheduleGroup,
        cal: Calendar,
        itemDao: ScheduleItemDao
    ): List<ScheduleItem> {
        val result = mutableListOf<ScheduleItem>()

        // The range is inclusive: a count of 2 makes three items dated day+30, day+29 and day+28
        // at 08:00, and each stores its epoch millis as clientEntityVersion.
        for (i in 0..count) {
            val item = ScheduleItem()
            item.dosageValue = 1.0F
            item.group = group
            item.dosageUnit = DosageUnit.AMPULES.key
            item.status = "pending"

            cal.time.let {
                item.actualDateTime = it
                item.originalDateTime = it
                item.clientEntityVersion = it.time
                item.creationDate = it
            }

            result.add(item)

            //minus one day
            cal.add(Calendar.DATE, -1)
        }

        // All items of one group are written in a single createOrUpdate call after the loop.
        itemDao.createOrUpdate(result)
        return result
    }

}
