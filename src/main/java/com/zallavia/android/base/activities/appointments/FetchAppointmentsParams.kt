/*
 * Bundles the list type, the user and an optional doctor id for one fetch.
 */
package com.zallavia.android.base.activities.appointments

import com.zallavia.model.dataobject.User

class FetchAppointmentsParams (
    val appointmentsType: Int,
    val user: User,
    val doctorId: String? = null
)
