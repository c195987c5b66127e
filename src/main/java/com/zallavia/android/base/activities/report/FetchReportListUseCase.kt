/*
 * Builds report data for one user. It loads the schedule items before now and filters them by
 * medicine name, user and period. It then turns them into list rows, with a separator row before
 * each new day. The filtered items, the rows and a flag for whether the user has an active
 * schedule group are returned together.
 */
package com.zallavia.android.base.activities.report

import com.zallavia.android.base.usecase.UseCase
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.helpers.TimeHelper
import com.zallavia.core.helpers.AdheranceHelper
import com.zallavia.db.base.dao.ScheduleGroupDao
import com.zallavia.db.base.dao.ScheduleItemDao
import java.util.Calendar
import java.util.Date

class FetchReportListUseCase : UseCase<FetchReportListParams, FetchReportItems>() {

    private val adHelper = AdheranceHelper()
    private val scheduleGroupDao: ScheduleGroupDao = MyApplication.sInstance.appComponent.scheduleGroupDao
    private val scheduleItemDao: ScheduleItemDao = MyApplication.sInstance.appComponent.scheduleItemDao

    override fun execute(params: FetchReportListParams): FetchReportItems {
        val scheduledPeriodItems = scheduleItemDao.getScheduleBeforeDateByOriginalDate(Date())

        // A medicine with id -1 means no medicine filter
        val medName = params.med?.takeIf { it.id != -1 }?.let { it.name } ?: ""
        val scheduledPeriodItems2 = adHelper.getFilteredListByOriginalTime(
            scheduledPeriodItems,
            medName,
            params.user,
            params.timePeriod
        )

        val uiAdaptedItems = mutableListOf<ReportItemsListFragment.ItemsListAdapterLine>()
        if (scheduledPeriodItems2.isNotEmpty()) {
            // Starting one day before the first item makes that item fail the same-day check, so
            // the list always opens with a separator row.
            val realFirstDate = with(Calendar.getInstance()) {
                time = scheduledPeriodItems2[0].actualDateTime
                add(Calendar.DAY_OF_MONTH, -1)
                time
            }
            var spanFirstDate: Date = realFirstDate
            for (item in scheduledPeriodItems2) {
                val uiItem = ReportItemsListFragment.ItemsListAdapterLine()
                val spanLastDate = item.actualDateTime
                // Separator rows carry type 1 and the new day's date, and consecutive items on one
                // day share a separator. Example: items on the 3rd, 3rd and 4th give separator,
                // item, item, separator, item.
                if (!TimeHelper.isSameDay(spanFirstDate, spanLastDate)) {
                    val spanLine = ReportItemsListFragment.ItemsListAdapterLine()
                    uiAdaptedItems.add(spanLine)
                    spanLine.type = 1
                    spanLine.date = spanLastDate
                    spanFirstDate = spanLastDate
                }

                uiItem.item = item
                uiAdaptedItems.add(uiItem)
            }
        }
        // The flag comes from active groups, not from the filtered list, so it can be true while
        // the period is empty.
        val groups = scheduleGroupDao.isAnyActiveUserGroupExist(params.user.id)
        return FetchReportItems(scheduledPeriodItems2, uiAdaptedItems, groups)
    }
}
