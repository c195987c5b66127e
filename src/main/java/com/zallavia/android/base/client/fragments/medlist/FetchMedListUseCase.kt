/*
 * Loads the user's schedule groups that are not marked deleted and returns them ordered by
 * medicine name, ignoring case and surrounding blanks.
 */
package com.zallavia.android.base.client.fragments.medlist

import com.zallavia.android.base.usecase.UseCase
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.db.base.dao.ScheduleGroupDao
import com.zallavia.model.dataobject.ScheduleGroup
import com.zallavia.model.dataobject.User
import java.util.Collections
import java.util.Comparator

class FetchMedListUseCase(val user: User) : UseCase<Unit, List<ScheduleGroup>>() {
    private val scheduleGroupDao: ScheduleGroupDao = MyApplication.sInstance.appComponent.scheduleGroupDao


    override fun execute(parameters: Unit): List<ScheduleGroup> {
        val groups = scheduleGroupDao.getAllNotDeletedUserGroups(user)
        // A null result from the DAO becomes an empty list; otherwise the DAO's own list is sorted
        // in place and that same list is returned.
        return if (groups == null) emptyList() else {
            Collections.sort(groups, AlphabeticalGroupComparator())
            groups
        }
    }

    /**
     * A comparator for sorting ScheduleGroup objects by their medicine name alphabetically.
     */
    class AlphabeticalGroupComparator : Comparator<ScheduleGroup> {
        override fun compare(lhs: ScheduleGroup, rhs: ScheduleGroup): Int {
            // Characters up to and including a space are trimmed from both ends, and a null name
            // is treated as empty, so unnamed medicines sort first; e.g. " aspirin" against
            // "Ibuprofen" compares "aspirin" with "Ibuprofen" case-insensitively, and aspirin
            // comes first.
            val lhsName = lhs.medicine.name?.trim { it <= ' ' } ?: ""
            val rhsName = rhs.medicine.name?.trim { it <= ' ' } ?: ""
            return lhsName.compareTo(rhsName, ignoreCase = true)
        }
    }
}
