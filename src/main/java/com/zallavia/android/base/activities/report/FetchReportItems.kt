/*
 * Report fetch result: the filtered schedule items, list rows with day separators, and an
 * active-group flag.
 */
package com.zallavia.android.base.activities.report

import com.zallavia.model.dataobject.ScheduleItem

data class FetchReportItems(val scheduledPeriodItems: List<ScheduleItem>,
                            val uiAdaptedItems: List<ReportItemsListFragment.ItemsListAdapterLine>,
                            val hasScheduledItems: Boolean)
