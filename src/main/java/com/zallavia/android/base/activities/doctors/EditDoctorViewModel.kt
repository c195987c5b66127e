/*
 * Saves a doctor to the local DAO and then queues the matching create or update request on the
 * doctor resource. The outcome is reported once through doctorSaved.
 */
package com.zallavia.android.base.activities.doctors

import androidx.lifecycle.ViewModel
import com.zallavia.common.Mlog
import com.zallavia.common.SingleLiveEvent
import com.zallavia.converters.DoctorToDoctorDtoConverter
import com.zallavia.db.base.dao.DoctorDao
import com.zallavia.model.dataobject.Doctor
import com.zallavia.network.v3.ZallaviaResources

class EditDoctorViewModel(private val doctorDao: DoctorDao) : ViewModel() {

    val doctorSaved: SingleLiveEvent<Boolean> = SingleLiveEvent<Boolean>()

    fun saveDoctor(doctor: Doctor, isNew: Boolean) {
        try {
            // The DTO is built before any write, so a conversion failure stores nothing locally.
            val dto = DoctorToDoctorDtoConverter.toDto(doctor)
            if (isNew) {
                doctorDao.addDoctor(doctor)
                ZallaviaResources.getInstance().doctorResource().create(doctor.userServerId, dto).enqueue()
            } else {
                doctorDao.updateDoctor(doctor)
                // An update targets the existing record by the DTO's id under the doctor's user
                // server id.
                ZallaviaResources.getInstance().doctorResource().update(doctor.userServerId, dto, dto.id).enqueue()
            }
            doctorSaved.value = true
        } catch (e: Exception) {
            // Any exception from conversion, the DAO or building the request reports false. True
            // is reported only after the request has been enqueued.
            Mlog.e("EditDoctorViewModel", "Error on saveDoctor() ${e.message}")
            doctorSaved.value = false
        }
    }
}
