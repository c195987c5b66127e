/*
 * Inputs for a report fetch: the user, the period in days, and an optional medicine filter.
 */
package com.zallavia.android.base.activities.report

import com.zallavia.model.dataobject.Medicine
import com.zallavia.model.dataobject.User

data class FetchReportListParams(val user: User,
                                 val timePeriod: Int,
                                 val med: Medicine?)
