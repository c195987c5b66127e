/*
 * Provides the app's DAO objects over the ORM-backed store, creating each DAO lazily on first
 * request and returning the same instance afterwards. The constructor initializes DatabaseManager
 * with the application before any DAO can be requested. Every DAO except the feed-card-state one
 * receives the shared Cryptographer, which may be null. resetDb hands off to the DatabaseManager
 * singleton.
 */
package com.zallavia.db.legacy

import android.app.Application
import com.zallavia.db.base.AppDatabase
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
import com.zallavia.db.security.cipher.Cryptographer
import com.zallavia.db.security.dao.AppointmentDaoImpl
import com.zallavia.db.security.dao.DoctorDaoImpl
import com.zallavia.db.security.dao.FeedCardStateDaoImpl
import com.zallavia.db.security.dao.FeedDaoImpl
import com.zallavia.db.security.dao.MeasurementDaoImpl
import com.zallavia.db.security.dao.MedicineDaoImpl
import com.zallavia.db.security.dao.NoteDaoImpl
import com.zallavia.db.security.dao.RefillDaoImpl
import com.zallavia.db.security.dao.ScheduleGroupDaoImpl
import com.zallavia.db.security.dao.ScheduleItemDaoImpl
import com.zallavia.db.security.dao.UserDaoImpl
import com.zallavia.orm.db.DatabaseManager

/**
 * The cryptographer is passed unchanged into each DAO that takes one, so a null value reaches
 * those DAO constructors as null.
 */
internal class DefaultDatabase(context: Application, private val cryptographer: Cryptographer?) : AppDatabase() {

    @Volatile
    private var userDao: UserDao? = null
    @Volatile
    private var scheduleItemDao: ScheduleItemDao? = null
    @Volatile
    private var measurementDao: MeasurementReadingDao? = null
    @Volatile
    private var appointmentDao: AppointmentDao? = null
    @Volatile
    private var feedDao: FeedDao? = null
    @Volatile
    private var doctorDao: DoctorDao? = null
    @Volatile
    private var medicineDao: MedicineDao? = null
    @Volatile
    private var scheduleGroupDao: ScheduleGroupDao? = null
    @Volatile
    private var refillDao: RefillDao? = null
    @Volatile
    private var noteDao: NoteDao? = null
    @Volatile
    private var feedCardStateDao: FeedCardStateDao? = null
    

    /**
     * Runs during construction, so DatabaseManager is initialized before any DAO getter can be
     * called on this instance.
     */
    init {
        DatabaseManager.initialize(context)
    }
    /**
     * Double-checked locking: the first read skips the lock once the field is set, and a null
     * field is read again inside synchronized(this). If threads A and B both see null on first
     * use, B waits for the lock, then finds and reuses the instance A stored instead of creating a
     * second UserDaoImpl.
     */
    override fun userDao(): UserDao  =
            userDao
                    ?: synchronized(this) {
                        userDao ?: UserDaoImpl(cryptographer).also {
                            userDao = it
                        }
                    }

    /**
     * Same lazy pattern as userDao; all getters lock on this instance, so first-time creation of
     * different DAOs is also serialized.
     */
    override fun scheduleItemDao(): ScheduleItemDao  =
            scheduleItemDao
                    ?: synchronized(this) {
                        scheduleItemDao ?: ScheduleItemDaoImpl(cryptographer).also {
                            scheduleItemDao = it
                        }
                    }

    override fun measurementDao(): MeasurementReadingDao  =
            measurementDao
                    ?: synchronized(this) {
                        measurementDao ?: MeasurementDaoImpl(cryptographer).also {
                            measurementDao = it
                        }
                    }

    override fun appointmentDao(): AppointmentDao  =
            appointmentDao
                    ?: synchronized(this) {
                        appointmentDao ?: AppointmentDaoImpl(cryptographer).also {
                            appointmentDao = it
                        }
                    }

    override fun feedDao(): FeedDao  =
            feedDao
                    ?: synchronized(this) {
                        feedDao ?: FeedDaoImpl(cryptographer).also {
                            feedDao = it
                        }
                    }

    override fun doctorDao(): DoctorDao  =
            doctorDao
                    ?: synchronized(this) {
                        doctorDao ?: DoctorDaoImpl(cryptographer).also {
                            doctorDao = it
                        }
                    }

    override fun medicineDao(): MedicineDao =
            medicineDao
                    ?: synchronized(this) {
                        medicineDao ?: MedicineDaoImpl(cryptographer).also {
                            medicineDao = it
                        }
                    }

    override fun scheduleGroupDao(): ScheduleGroupDao =
            scheduleGroupDao
                    ?: synchronized(this) {
                        scheduleGroupDao ?: ScheduleGroupDaoImpl(cryptographer).also {
                            scheduleGroupDao = it
                        }
                    }

    override fun refillDao(): RefillDao =
            refillDao
                    ?: synchronized(this) {
                        refillDao ?: RefillDaoImpl(cryptographer).also {
                            refillDao = it
                        }
                    }

    override fun noteDao(): NoteDao =
        noteDao
            ?: synchronized(this) {
                noteDao ?: NoteDaoImpl(cryptographer).also {
                    noteDao = it
                }
            }

    /**
     * Unlike the other getters, this DAO is built without the cryptographer.
     */
    override fun feedCardStateDao(): FeedCardStateDao =
        feedCardStateDao
            ?: synchronized(this) {
                feedCardStateDao ?: FeedCardStateDaoImpl().also {
                    feedCardStateDao = it
                }
            }
    /**
     * Delegates to the DatabaseManager singleton with the given application; the cached DAO fields
     * here are left as they are.
     */
    override fun resetDb(context: Application) {
        DatabaseManager.getInstance().resetDB(context)
    }
}
