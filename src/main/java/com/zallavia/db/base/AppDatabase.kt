/*
 * Gathers one accessor for each of the eleven data-access interfaces, plus a reset hook, so
 * callers reach every table's operations through one database object. A concrete subclass decides
 * how each accessor and the reset are built.
 */
package com.zallavia.db.base

import android.app.Application

import com.zallavia.db.base.dao.AppointmentDao
import com.zallavia.db.base.dao.DoctorDao
import com.zallavia.db.base.dao.FeedCardStateDao
import com.zallavia.db.base.dao.FeedDao
import com.zallavia.db.base.dao.MeasurementReadingDao
import com.zallavia.db.base.dao.MedicineDao
import com.zallavia.db.base.dao.NoteDao
import com.zallavia.db.base.dao.RefillDao
import com.zallavia.db.base.dao.ScheduleGroupDao
import com.zallavia.db.base.dao.ScheduleItemDao
import com.zallavia.db.base.dao.UserDao

abstract class AppDatabase {
    abstract fun userDao(): UserDao
    abstract fun appointmentDao(): AppointmentDao
    abstract fun scheduleItemDao(): ScheduleItemDao
    abstract fun scheduleGroupDao(): ScheduleGroupDao
    abstract fun doctorDao(): DoctorDao
    abstract fun refillDao(): RefillDao
    abstract fun noteDao(): NoteDao
    abstract fun medicineDao(): MedicineDao
    abstract fun feedDao(): FeedDao
    abstract fun feedCardStateDao(): FeedCardStateDao
    abstract fun measurementDao(): MeasurementReadingDao
    /**
     * Takes the Application rather than any Context and returns Unit, so no result value tells the
     * caller whether the reset succeeded.
     */
    abstract fun resetDb(context: Application)
}
