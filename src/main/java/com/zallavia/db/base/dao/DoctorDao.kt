/*
 * Declares doctor storage: add, update, delete, lookup by string id or owning user, and a nullable
 * first-doctor read that callers must null-check.
 */
package com.zallavia.db.base.dao

import com.zallavia.model.dataobject.Doctor
import com.zallavia.model.dataobject.User

interface DoctorDao {

    fun addDoctor(doctor: Doctor)

    val allDoctors: List<Doctor>?

    fun getAllUserDoctors(user: User): List<Doctor>?

    fun getDoctorById(id: String): Doctor?

    fun updateDoctor(doctor: Doctor)

    fun deleteDoctor(doctor: Doctor)

    fun getFirstDoctor(): Doctor?

}
