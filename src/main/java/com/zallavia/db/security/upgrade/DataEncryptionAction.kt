/*
 * Runs a one-pass encryption upgrade over the stored data. For each table it reads every row
 * through the AppDatabase DAOs and saves it straight back. It then rereads the table through
 * DatabaseManager and checks that no row has an encrypt version other than 1. execute runs the
 * table steps in a fixed order and combines their checks, and only when all pass does it mark the
 * upgrade as done through EncryptionHelper. Schedule items are re-saved in batches and are left
 * out of the combined check.
 */
package com.zallavia.db.security.upgrade

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.common.Mlog
import com.zallavia.db.base.AppDatabase
import com.zallavia.db.security.EncryptionHelper
import com.zallavia.orm.db.DatabaseManager

class DataEncryptionAction(private val db: AppDatabase) {

    companion object {
        const val TAG = "DataEncryptionActionV1"
    }

    /**
     * Kotlin's infix and does not short-circuit, so every table step runs even after an earlier
     * one fails, and a single failing step leaves operationSuccess false.
     */
    fun execute(context: Context) {
        try {
            val start = System.currentTimeMillis()
            var operationSuccess = encryptUsers()
            operationSuccess = operationSuccess and encryptMedicine()
            operationSuccess = operationSuccess and encryptGroups()
            operationSuccess = operationSuccess and encryptAppointment()
            operationSuccess = operationSuccess and encryptDoctors()
            operationSuccess = operationSuccess and encryptMeasurement()
            operationSuccess = operationSuccess and encryptNotes()
            // Its outcome is not combined, so schedule items never stop the upgrade from being
            // marked successful.
            encryptSchedules()
            // Returning here skips markOrmUpgradeAsSuccess, so the upgrade stays unmarked.
            if (!operationSuccess) {
                Mlog.w(TAG, "operation failed")
                FirebaseCrashlytics.getInstance().recordException(EncryptionUpgradeException("encryption upgrade failed"))
                return
            }
            EncryptionHelper.markOrmUpgradeAsSuccess(context)
            val finish = System.currentTimeMillis()
            val total = finish - start
            Mlog.monitor("Encryption upgrade finished within: $total ms")
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(EncryptionUpgradeException("encryption upgrade failed, ${e.message}"))
            Mlog.e(TAG, e.message.toString(), e)
        }
    }

    private fun encryptMeasurement(): Boolean {
        Mlog.monitor("$TAG encryptMeasurement")
        db.measurementDao().allMeasurements?.apply { db.measurementDao().updateMeasurementList(this) }
        // A null list gives null != true, which is true, and an empty list gives any == false, so
        // both count as encrypted; rows at versions 1, 1 and 0 make any true and the check false.
        val encryptedSuccess = DatabaseManager.getInstance().allMeasurements?.any { it.encryptVersion != 1 } !=true
        Mlog.monitor("$TAG all measurements table encrypted: $encryptedSuccess")
        return encryptedSuccess
    }


    private fun encryptNotes(): Boolean {
        Mlog.monitor("$TAG encryptNotes")
        db.noteDao().all?.apply { db.noteDao().saveNotes(this) }
        val encryptedSuccess = DatabaseManager.getInstance().allNotes?.any { it.encryptVersion != 1 } !=true
        Mlog.monitor("$TAG all notes table encrypted: $encryptedSuccess")
        return encryptedSuccess
    }


    private fun encryptDoctors(): Boolean {
        Mlog.monitor("$TAG encryptDoctors")
        // Doctors are saved with one call per row, while the other tables pass their whole list to
        // a single update.
        db.doctorDao().allDoctors?.forEach { db.doctorDao().updateDoctor(it) }
        val encryptedSuccess = DatabaseManager.getInstance().allDoctors?.any { it.encryptVersion != 1 } !=true
        Mlog.monitor("$TAG all doctors table encrypted: $encryptedSuccess")
        return encryptedSuccess
    }


    private fun encryptUsers(): Boolean {
        Mlog.monitor("$TAG encryptUsers")
        db.userDao().allUsers?.apply { db.userDao().updateUsers(this) }
        val encryptedSuccess = DatabaseManager.getInstance().allUsers?.any { it.encryptVersion != 1 } !=true
        Mlog.monitor("$TAG all users table encrypted: $encryptedSuccess")
        return encryptedSuccess
    }

    private fun encryptMedicine(): Boolean {
        Mlog.monitor("$TAG encryptMedicine")
        db.medicineDao().allMedicines?.apply { db.medicineDao().updateMedicines(this) }
        val encryptedSuccess = DatabaseManager.getInstance().allMedicines?.any { it.encryptVersion != 1 } !=true
        Mlog.monitor("$TAG all medicines table encrypted: $encryptedSuccess")
        return encryptedSuccess
    }

    private fun encryptGroups(): Boolean {
        Mlog.monitor("$TAG encryptGroups")
        db.scheduleGroupDao().allGroups?.apply { db.scheduleGroupDao().updateScheduleGroups(this, false) }
        val encryptedSuccess = DatabaseManager.getInstance().allGroups?.any { it.encryptVersion != 1 } !=true
        Mlog.monitor("$TAG all groups table encrypted: $encryptedSuccess")
        return encryptedSuccess
    }


    private fun encryptAppointment(): Boolean {
        Mlog.monitor("encryptAppointment")
        db.appointmentDao().allAppointments?.apply { db.appointmentDao().updateAppointments(this) }
        val encryptedSuccess = DatabaseManager.getInstance().allAppointments?.any { it.encryptVersion != 1 } !=true
        Mlog.monitor("all appointments table encrypted: $encryptedSuccess")
        return encryptedSuccess
    }

    private fun encryptSchedules() {
        Mlog.monitor("encryptSchedules")

        // Re-saves schedule items in batches of 400 until none with another encrypt version remain
        while (true) {
            // The loop ends only when this query returns an empty list, so updateScheduleItems
            // must leave each re-saved item at encrypt version 1, or the same batch is fetched
            // again.
            val scheduleItems = db.scheduleItemDao().getScheduledNotEqualsToEncryptedVersion(400, 1)
            if (scheduleItems.isEmpty()) return
            Mlog.monitor("schedules: ${scheduleItems?.size}")
            scheduleItems?.apply { db.scheduleItemDao().updateScheduleItems(this) }
        }
    }

    /**
     * In execute it is only built and passed to recordException, never thrown.
     */
    class EncryptionUpgradeException(msg: String) : Exception(msg)
}
