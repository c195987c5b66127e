/*
 * Loads the doctors stored for one user through the application's DoctorDao and returns them
 * sorted by Doctor.DoctorsComparator; the Unit parameter carries no input.
 */
package com.zallavia.android.base.activities.doctors

import com.zallavia.android.base.usecase.UseCase
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.db.base.dao.DoctorDao
import com.zallavia.model.dataobject.Doctor
import com.zallavia.model.dataobject.User
import java.util.Collections

class FetchDoctorsUseCase(val user: User) : UseCase<Unit, List<Doctor>>() {

    /**
     * Taken from the application component once, when the use case is built.
     */
    private val doctorDao: DoctorDao =
        MyApplication.sInstance.appComponent.doctorDao

    override fun execute(parameters: Unit): List<Doctor> {
        val userDoctors = doctorDao.getAllUserDoctors(user)
        Collections.sort(userDoctors, Doctor.DoctorsComparator())
        return userDoctors ?: emptyList()
    }
}
