/*
 * Maps doctor records between Doctor models and database entities for the DoctorDao interface,
 * converting with DoctorConverter and the optional cryptographer and delegating storage to the
 * shared DatabaseManager instance.
 */
package com.zallavia.db.security.dao

import com.zallavia.db.base.dao.DoctorDao
import com.zallavia.db.converters.DoctorConverter
import com.zallavia.db.security.cipher.Cryptographer
import com.zallavia.model.dataobject.Doctor
import com.zallavia.model.dataobject.User
import com.zallavia.orm.db.DatabaseManager

internal class DoctorDaoImpl(private val cryptographer: Cryptographer?) : DoctorDao {

    override fun getDoctorById(id: String) : Doctor? {
        val converter = DoctorConverter()
        val doctorEntity = db.getDoctorById(id)
        return doctorEntity?.let { converter.toModel(it, cryptographer) }
    }

    override fun deleteDoctor(doctor: Doctor) =
        db.deleteDoctor(DoctorConverter().toEntity(doctor, cryptographer))

    override fun updateDoctor(doctor: Doctor) =
        db.updateDoctor(DoctorConverter().toEntity(doctor, cryptographer))

    override fun addDoctor(doctor: Doctor) {
        val doctorEntity = DoctorConverter().toEntity(doctor, cryptographer)
        db.addDoctor(doctorEntity)
        // Writes the entity's id back into the passed model after the add.
        doctor.id = doctorEntity.id
    }

    override fun getAllUserDoctors(user: User) =
        db.getAllUserDoctors(user.serverId).map {
            DoctorConverter().toModel(it, cryptographer)
        }


    override val allDoctors
        get() = db.allDoctors?.map { DoctorConverter().toModel(it, cryptographer) }

    override fun getFirstDoctor() =
            db.firstDoctor?.let { DoctorConverter().toModel(it, cryptographer) }

    /**
     * Fetched from getInstance on each access.
     */
    val db: DatabaseManager
        get() = DatabaseManager.getInstance()
}
