/*
 * Picks which appointment list to load for a user, choosing from the requested appointments type,
 * and returns it as adapter lines through the UseCase execute contract.
 */
package com.zallavia.android.base.activities.appointments

import com.zallavia.android.base.managerobjects.AppointmentsManager
import com.zallavia.android.base.usecase.UseCase

class FetchAppointmentsUseCase : UseCase<FetchAppointmentsParams, List<AppointmentsManager.AppointmentListAdapterLine>>() {
    override fun execute(params: FetchAppointmentsParams): List<AppointmentsManager.AppointmentListAdapterLine> {
        // Any type other than APPOINTMENTS_ACTIVITY takes the doctor-specific list filtered by
        // params.doctorId.
        return if (AppointmentsListFragment.APPOINTMENTS_ACTIVITY == params.appointmentsType) {
            AppointmentsManager.getAppointmentsList(params.user)
        } else {
            AppointmentsManager.getDoctorAppointmentsList(params.user, params.doctorId)
        }
    }
}
