/*
 * Loads one user's refills from the refill DAO of the application component and returns them
 * newest first. A null DAO result gives an empty list. An exception while loading is printed and
 * also gives an empty list. A failure while sorting is printed and the list is returned as it
 * stands.
 */
package com.zallavia.android.base.activities.refill

import com.zallavia.android.base.usecase.UseCase
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.db.base.dao.RefillDao
import com.zallavia.model.dataobject.Refill
import java.util.Collections
import java.util.Comparator

class FetchRefillListUseCase(val userId: Int) : UseCase<Unit, List<Refill>>() {
    private val refillDao: RefillDao = MyApplication.sInstance.appComponent.refillDao

    override fun execute(parameters: Unit) : List<Refill> {
        var result: MutableList<Refill> = ArrayList()
        try {
            result = refillDao.getRefillListByUserId(userId)?.toMutableList()?: return emptyList()

            // sort list from last
            try {
                Collections.sort(result, RefillComparator())
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    private inner class RefillComparator : Comparator<Refill> {

        override fun compare(r1: Refill, r2: Refill): Int {
            // Negating the date comparison sorts in descending order: a refill dated the 5th comes
            // before one dated the 3rd.
            return -(r1.date.compareTo(r2.date))
        }
    }
}
