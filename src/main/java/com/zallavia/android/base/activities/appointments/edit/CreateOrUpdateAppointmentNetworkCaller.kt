/*
 * Saves, updates or deletes an appointment on the device first, then sends the change to the
 * server and sets or clears its alarms. Each public method wraps its work in a Single, so nothing
 * runs until someone subscribes. The server request is first run at once with execute(). If it
 * throws or the response is unsuccessful, the same request is passed to enqueue() instead. Alarms
 * are handled whatever the server outcome, so local state and alarms do not depend on the network.
 */
package com.zallavia.android.base.activities.appointments.edit

import android.content.Context
import com.google.zxing.client.android.AlarmService
import com.zallavia.android.base.utils.AppointmentUtils
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.converters.AppointmentToAppointmentDtoConverter
import com.zallavia.model.dataobject.Appointment
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.dt.AppointmentDto
import io.reactivex.Single
import retrofit2.Response

interface CreateOrUpdateAppointmentNetworkCaller {
    fun addAppointment(appointment: Appointment): Single<Unit>
    fun updateAppointment(appointment: Appointment): Single<Unit>
    fun deleteAppointment(appointment: Appointment): Single<Unit>
    /**
     * Default implementation; the Context is used for alarm requests and for saving locally.
     */
    class Impl(val context: Context): CreateOrUpdateAppointmentNetworkCaller {

        // Read once at construction from the application component, so MyApplication.sInstance
        // must already be set up when Impl is created.
        private val appointmentDao = MyApplication.sInstance.appComponent.appointmentDao

        override fun deleteAppointment(appointment: Appointment): Single<Unit> {
            // Anything thrown outside the try below, such as by the DAO or alarm calls, reaches
            // the subscriber as a Single error.
            return Single.fromCallable {
                // The local delete and the alarm removal come before the server call, so both take
                // effect even when the server cannot be reached.
                appointmentDao.deleteAppointment(appointment)
                AlarmService.deleteAppointmentAlarmRequest(appointment, context)
                try {
                    val succeed = ZallaviaResources.getInstance().appointmentResource()
                            .delete(appointment.userServerId, appointment.id)
                            .execute().isSuccessful
                    // Turning an unsuccessful response into an exception sends it to the same
                    // catch as a network failure, so both cases end in enqueueDeleteAppointment.
                    if (!succeed) {
                        throw Exception("Delete appointment request is not successful")
                    }
                } catch (e: Exception) {
                    Mlog.e("CreateOrUpdateAppointmentNetworkCaller", "DeleteAppointment error", e)
                    // This call is outside the try, so if it throws, the error goes to the
                    // subscriber.
                    enqueueDeleteAppointment(appointment.userServerId, appointment)
                }
            }
        }

        override fun addAppointment(appointment: Appointment): Single<Unit> {
            return Single.fromCallable {
                AppointmentUtils.saveAppointment(appointment, context)
                // The DTO is built once and reused by both the direct request and any enqueued
                // retry.
                val appointmentDto = AppointmentToAppointmentDtoConverter.toDto(appointment, appointment.userServerId)

                // This is declared without a value; the catch block always returns, so the
                // compiler knows it is assigned after the try.
                val apiResponse: Response<Void>
                try {
                    apiResponse = ZallaviaResources.getInstance().appointmentResource()
                            .create(appointment.userServerId, appointmentDto)
                            .execute()
                } catch (e: Exception) {
                    Mlog.e("CreateOrUpdateAppointmentNetworkCaller", "network error", e)
                    enqueueAddAppointment(appointment.userServerId, appointmentDto)
                    // The alarm is set here too, because the early return skips the set at the
                    // end.
                    AlarmService.setAppointmentAlarmRequest(appointment, context)
                    return@fromCallable
                }

                // A completed call with a non-2xx status is enqueued again but still falls through
                // to set the alarm.
                if (!apiResponse.isSuccessful) {
                    enqueueAddAppointment(appointment.userServerId, appointmentDto)
                }
                AlarmService.setAppointmentAlarmRequest(appointment, context)
            }
        }

        override fun updateAppointment(appointment: Appointment): Single<Unit> {
            return Single.fromCallable {
                appointmentDao.updateAppointment(appointment)
                val appointmentDto = AppointmentToAppointmentDtoConverter.toDto(appointment, appointment.userServerId)

                val apiResponse: Response<Void>
                try {
                    apiResponse = ZallaviaResources.getInstance().appointmentResource()
                            .update(appointment.userServerId, appointmentDto.id, appointmentDto)
                            .execute()
                } catch (e: Exception) {
                    Mlog.e("CreateOrUpdateAppointmentNetworkCaller", "network error", e)
                    enqueueEditAppointment(appointment.userServerId, appointmentDto)
                    // Removing the old alarm before setting the new one replaces an alarm that may
                    // have been made for the earlier time.
                    AlarmService.deleteAppointmentAlarmRequest(appointment, context)
                    AlarmService.setAppointmentAlarmRequest(appointment, context)
                    return@fromCallable
                }

                if (!apiResponse.isSuccessful) {
                    enqueueEditAppointment(appointment.userServerId, appointmentDto)
                }
                AlarmService.deleteAppointmentAlarmRequest(appointment, context)
                AlarmService.setAppointmentAlarmRequest(appointment, context)
            }
        }

        // Each enqueue helper rebuilds the same call the public method made and passes it to
        // enqueue() instead of execute(); nothing here reads the result.
        private fun enqueueAddAppointment(userServerId: Long, dto: AppointmentDto) {
            ZallaviaResources.getInstance()
                    .appointmentResource()
                    .create(userServerId, dto)
                    .enqueue()
        }

        private fun enqueueDeleteAppointment(userServerId: Long, appointment: Appointment) {
            ZallaviaResources.getInstance()
                    .appointmentResource()
                    .delete(userServerId, appointment.id)
                    .enqueue()
        }

        private fun enqueueEditAppointment(userServerId: Long, dto: AppointmentDto) {
            ZallaviaResources.getInstance()
                    .appointmentResource()
                    .update(userServerId, dto.id, dto)
                    .enqueue()
        }
    }
}
