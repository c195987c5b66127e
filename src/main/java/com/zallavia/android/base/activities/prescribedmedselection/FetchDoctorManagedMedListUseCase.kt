/*
 * Loads the user's schedule groups that are not deleted, using the DAO from the application
 * component. It sorts them by trimmed medicine name, ignoring case, and keeps only the groups that
 * have no doctor or the given doctor. A null DAO result gives an empty list.
 */
package com.zallavia.android.base.activities.prescribedmedselection

import com.zallavia.android.base.usecase.UseCase
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.db.base.dao.ScheduleGroupDao
import com.zallavia.model.dataobject.Doctor
import com.zallavia.model.dataobject.ScheduleGroup
import com.zallavia.model.dataobject.User
import java.util.Collections

class FetchDoctorManagedMedListUseCase(val user: User) : UseCase<Doctor, List<ScheduleGroup>>() {

    private val scheduleGroupDao: ScheduleGroupDao = MyApplication.sInstance.appComponent.scheduleGroupDao

    override fun execute(doctor: Doctor): List<ScheduleGroup> {
        val result = scheduleGroupDao.getAllNotDeletedUserGroups(user)
        result ?: return emptyList()
        Collections.sort(result, AlphabeticalGroupComparator())
        // keep groups that have no doctor or are linked to this doctor
        val interestingList = result.filter {
            it.doctor == null || it.doctor == doctor
        }
        return interestingList
    }

    class AlphabeticalGroupComparator: Comparator<ScheduleGroup> {
        override fun compare(lhs: ScheduleGroup, rhs: ScheduleGroup): Int {
            // A null name counts as empty and sorts first, and surrounding spaces are ignored, so
            // " aspirin" and "Aspirin" compare equal.
            return lhs.medicine.name.orEmpty().trim().compareTo(rhs.medicine.name.orEmpty().trim(), true)
        }

    }
}
