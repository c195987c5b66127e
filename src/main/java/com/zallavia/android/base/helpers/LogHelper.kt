/*
 * Builds a diagnostic export of local app data as text files in a folder under the app's files
 * directory. exportAppData wipes and recreates that folder, then asks each private builder for its
 * text and writes one file per non-null result. Each builder writes a header row and then one row
 * per record, and sends every field through addData. A null result means that file is skipped. The
 * three DAO fields are read from the application component when the object is constructed, so
 * MyApplication.sInstance must be ready before a LogHelper is created.
 */
package com.zallavia.android.base.helpers

import android.content.Context
import android.os.Build
import android.preference.PreferenceManager
import android.text.TextUtils
import android.text.format.Formatter

import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.logger.Logger
import com.zallavia.db.base.dao.ScheduleGroupDao
import com.zallavia.db.base.dao.ScheduleItemDao
import com.zallavia.db.base.dao.UserDao
import com.zallavia.model.dataobject.ScheduleGroup
import com.zallavia.model.dataobject.ScheduleItem
import com.zallavia.model.dataobject.User
import com.zallavia.network.v3.ZallaviaResources

import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class LogHelper {

    /**
     * These DAOs are taken once, at construction, and reused by every export made with this
     * instance.
     */
    private val scheduleGroupDao: ScheduleGroupDao = MyApplication.sInstance.appComponent.scheduleGroupDao
    private val scheduleItemDao: ScheduleItemDao = MyApplication.sInstance.appComponent.scheduleItemDao
    private val userDao: UserDao = MyApplication.sInstance.appComponent.userDao

    /**
     * This is appended after every field, including the last one, so each row ends with a trailing
     * comma.
     */
    private val separator: String = ","
    private val newLine: String = System.getProperty("line.separator")
    /**
     * Every date column in the item and group rows uses this pattern: year/month/day, an
     * underscore, then the time down to milliseconds. Locale.US keeps the output format the same
     * whatever the device locale is.
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy/MM/dd_HH:mm:ss.SSS", Locale.US)

    /**
     * Returns null below API 24, or when no file is over the size limit. Otherwise it writes a
     * PATH,SIZE header and then one row per file, with the size shown in short human-readable
     * form.
     */
    private fun createStorageInfoData(context: Context): String? {
        if (Build.VERSION.SDK_INT < 24) {
            return null
        }

        // The threshold is 3 * 1024 * 1024 = 3,145,728 bytes.
        val filesOver3mb = FileHelper.getAllFilesBiggerThen(context, 3 * 1024 * 1024L)
        if (filesOver3mb == null || filesOver3mb.isEmpty()) {
            return null
        }

        val sb: StringBuilder = StringBuilder()
        addData(sb, "PATH")
        addData(sb, "SIZE")
        sb.append(newLine)

        filesOver3mb.forEach {
            addData(sb, it.absolutePath)
            addData(sb, Formatter.formatShortFileSize(context, it.length()))
            sb.append(newLine)
        }

        return sb.toString()
    }

    /**
     * Returns null when the DAO gives null or an empty list, so no appointments file is written in
     * those cases.
     */
    private fun createAppointmentData(): String? {
        val appointments = MyApplication.sInstance.appComponent.appointmentDao.allAppointments
        if (appointments == null || appointments.isEmpty()) {
            return null
        }

        val sb: StringBuilder = StringBuilder()
        addData(sb, "id")
        addData(sb, "userId")
        addData(sb, "time")
        addData(sb, "title")
        sb.append(newLine)

        appointments.forEach { app ->
            addData(sb, app.id)
            addData(sb, app.userServerId)
            // The raw epoch milliseconds are written here, not passed through dateFormat like the
            // item and group dates.
            addData(sb, app.date.time)
            addData(sb, app.title)
            sb.append(newLine)
        }
        return sb.toString()
    }

    /**
     * Reads every entry of the network request queue. A null or empty queue gives null, and then
     * no requests file is written.
     */
    private fun createRequestsData(): String? {
        val requests = ZallaviaResources.getInstance().queueDatabase.requestQueueDao().requestData
        if (requests == null || requests.isEmpty()) {
            return null
        }

        val sb: StringBuilder = StringBuilder()
        addData(sb, "id")
        addData(sb, "url")
        addData(sb, "sts")
        addData(sb, "created_on")
        sb.append(newLine)

        requests.forEach { requestEntity ->
            addData(sb, requestEntity.requestId)
            addData(sb, requestEntity.url)
            addData(sb, requestEntity.status)
            addData(sb, requestEntity.createdOn)
            sb.append(newLine)
        }

        return sb.toString()
    }

    /**
     * Always returns the export folder. Files whose builder gave null are simply absent from it.
     */
    fun exportAppData(context: Context, includeStorageInfo: Boolean, includeRequests: Boolean): File? {
        val dbFolder = File("${context.filesDir.absolutePath}${Logger.ZALLAVIA_DB_PATH}")
        // Every writer below opens its file in append mode (the true argument), so the old folder
        // is deleted first. Otherwise rows from an earlier export would pile up in the same files.
        if (dbFolder.exists()) {
            FileHelper.deleteWholeDir(dbFolder)
        }

        dbFolder.mkdirs()

        createItemList()?.let {
            val filename = File(dbFolder, "db-items.csv")
            // use closes the writer even if appending throws. The flush happens before that close.
            FileWriter(filename, true).use { fw -> fw.append(it).also { fw.flush() } }
        }

        createGroupList()?.let {
            val filename = File(dbFolder, "db-groups.csv")
            FileWriter(filename, true).use { fw -> fw.append(it).also { fw.flush() } }
        }

        createUsersList()?.let {
            val filename = File(dbFolder, "db-users.csv")
            FileWriter(filename, true).use { fw -> fw.append(it).also { fw.flush() } }
        }

        // The storage and request sections are written only when the caller asks for them.
        // Appointments and preferences are always attempted.
        if (includeStorageInfo) {
            createStorageInfoData(context)?.let {
                val filename = File(dbFolder, "files-size.csv")
                FileWriter(filename, true).use { fw -> fw.append(it).also { fw.flush() } }
            }
        }

        if (includeRequests) {
            createRequestsData()?.let {
                val filename = File(dbFolder, "requests.csv")
                FileWriter(filename, true).use { fw -> fw.append(it).also { fw.flush() } }
            }
        }

        createAppointmentData()?.let {
            val filename = File(dbFolder, "appointments.csv")
            FileWriter(filename, true).use { fw -> fw.append(it).also { fw.flush() } }
        }

        // The preferences file is always written. Even with no preferences it holds the leading
        // newline from createPrefsFile.
        val content = createPrefsFile()
        val filename = File(dbFolder, "shared_prefs.csv")
        FileWriter(filename, true).use { fw -> fw.append(content).also { fw.flush() } }

        return dbFolder
    }

    /**
     * Unlike the other builders, this writes "key = value" lines and never calls addData, so
     * missing values show as "null" rather than "E".
     */
    private fun createPrefsFile(): String {
        val sb = StringBuilder()
        val prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.sContext)
        sb.append(newLine)
        prefs.all?.let {
            it.entries.forEach { entry ->
                sb.append("${entry.key} = ${entry.value}").append(newLine)
            }
        }

        return sb.toString()
    }

    private fun createUsersList(): String? {
        val sb: StringBuilder = StringBuilder()
        // Only a null list from the DAO skips the file. An empty list still gives the header row.
        val users: List<User> = userDao.allUsers ?: return null
        addData(sb, "id")
        addData(sb, "serverId")
        addData(sb, "isDefault")
        addData(sb, "relationType")
        sb.append(newLine)

        users.forEach {
            addData(sb, it.id)
            addData(sb, it.serverId)
            addData(sb, it.isDefaultUser)
            addData(sb, it.relationType.name)
            sb.append(newLine)
        }

        return sb.toString()
    }

    private fun createItemList(): String? {
        val cal = Calendar.getInstance()
        // Only items dated from two months before now are exported.
        cal.add(Calendar.MONTH, -2)
        val sb: StringBuilder = StringBuilder()
        val items: List<ScheduleItem> = scheduleItemDao.getItemsFromDateSortedById(cal.time) ?: return null

        addData(sb, "id")
        addData(sb, "groupId")
        addData(sb, "creationDate")
        addData(sb, "actualDateTime")
        addData(sb, "originalDateTime")
        addData(sb, "status")
        addData(sb, "isScheduled")
        addData(sb, "snoozeCounter")
        addData(sb, "serverId")
        addData(sb, "strengthUnit")
        addData(sb, "strengthValue")
        addData(sb, "dosageUnit")
        addData(sb, "dosageValue")
        addData(sb, "serverEntityVersion")
        addData(sb, "clientEntityVersion")
        addData(sb, "lastReminderAt")
        sb.append(newLine)

        items.forEach {
            addData(sb, it.id)
            addData(sb, it.group.id)
            addData(sb, dateFormat.format(it.creationDate))
            addData(sb, dateFormat.format(it.actualDateTime.time))
            addData(sb, dateFormat.format(it.originalDateTime.time))
            addData(sb, it.status)
            addData(sb, it.isScheduled)
            addData(sb, it.snoozeCounter)
            addData(sb, it.serverId)
            addData(sb, it.strengthUnit)
            addData(sb, it.strengthValue)
            addData(sb, it.dosageUnit)
            addData(sb, it.dosageValue)
            addData(sb, it.serverEntityVersion)
            addData(sb, it.clientEntityVersion)
            // A positive lastReminderAt is treated as epoch milliseconds and formatted. Zero, a
            // negative value or null writes an empty string, which addData turns into "E".
            it.lastReminderAt?.let { timeL ->
                if (timeL > 0) {
                    addData(sb, dateFormat.format(Date(timeL)))
                } else {
                    addData(sb, "") // empty for last reminder
                }
            } ?: run {
                addData(sb, "") // empty for last reminder
            }
            sb.append(newLine)
        }

        return sb.toString()
    }

    private fun createGroupList(): String? {
        val sb: StringBuilder = StringBuilder()
        // As with users, only a null list skips the groups file.
        val groups: List<ScheduleGroup> = scheduleGroupDao.allGroups ?: return null

        addData(sb, "id")
        addData(sb, "serverId")
        addData(sb, "uuid")
        addData(sb, "userId")
        addData(sb, "status")
        addData(sb, "created")
        addData(sb, "form")
        addData(sb, "dosageUnit")
        addData(sb, "fourWeeksPattern")
        addData(sb, "startConsumptionHourString")
        addData(sb, "consumptionHoursString")
        addData(sb, "everyXDays")
        addData(sb, "days")
        addData(sb, "isContinues")
        addData(sb, "defaultPills")
        addData(sb, "currentPills")
        addData(sb, "reminderNumber")
        addData(sb, "isScheduled")
        addData(sb, "cycleBreakDays")
        addData(sb, "cyclePillDays")
        addData(sb, "tag")
        addData(sb, "strengthValue")
        addData(sb, "strengthUnit")
        addData(sb, "extId")
        addData(sb, "color")
        addData(sb, "shape")
        addData(sb, "daysToTake")
        addData(sb, "startDate")
        addData(sb, "name")
        addData(sb, "clientEntityVersion")
        addData(sb, "serverEntityVersion")
        addData(sb, "itemCreatedAt")
        addData(sb, "encryptedVersion")
        sb.append(newLine)

        groups.forEach {
            addData(sb, it.id)
            addData(sb, it.serverId)
            addData(sb, it.uuid)
            addData(sb, it.user.id)
            addData(sb, it.status.name)
            addData(sb, dateFormat.format(it.created))
            addData(sb, it.form)
            addData(sb, it.dosageUnit)
            addData(sb, it.fourWeeksPattern)
            addData(sb, it.startConsumptionHourString)
            // The commas in this value are replaced with " | " so it stays in one column. For
            // example, "08:00,20:00" becomes "08:00 | 20:00".
            addData(sb, it.consumptionHoursString?.replace(",", " | "))
            addData(sb, it.everyXDays)
            addData(sb, it.days)
            addData(sb, it.isContinues)
            addData(sb, it.defaultPills)
            addData(sb, it.currentPills)
            addData(sb, it.reminderNumber)
            addData(sb, it.isScheduled)
            // When cycleData is null, both cycle columns become "E".
            addData(sb, it.cycleData?.breakDaysNum)
            addData(sb, it.cycleData?.pillDaysNum)
            addData(sb, it.tag)
            addData(sb, it.medicine.strengthValue)
            addData(sb, it.medicine.strengthUnit)
            addData(sb, it.medicine.extId)
            addData(sb, it.medicine.color)
            addData(sb, it.medicine.shape)
            addData(sb, it.daysToTake)
            // A missing start date writes an empty string, which addData records as "E".
            addData(sb, it.startDate?.let { dateFormat.format(it) } ?: "")
            // Only names longer than two characters are written, cut to their first three
            // characters; substring(0..2) takes indices 0 through 2. For example, "Abcdef" becomes
            // "Abc", while a two-letter or empty name writes null, which becomes "E".
            addData(sb, if (!TextUtils.isEmpty(it.medicine.name) && it.medicine.name.length > 2) it.medicine.name!!.substring(0..2) else null)
            addData(sb, it.clientEntityVersion)
            addData(sb, it.serverEntityVersion)
            addData(sb, if (it.itemsCreatedAt != null) dateFormat.format(it.itemsCreatedAt) else "")
            addData(sb, it.encryptedVersion)
            sb.append(newLine)

        }

        return sb.toString()
    }


    /**
     * Appends the value's toString() and then the separator. Null, or any value whose text is
     * empty, becomes "E" instead. For example, addData(sb, 5) appends "5," and addData(sb, null)
     * appends "E,".
     */
    private fun addData(sb: StringBuilder, v: Any?) {
        if (v == null || v.toString().isEmpty()) {
            sb.append("E").append(separator)

        } else {
            sb.append(v.toString()).append(separator)

        }
    }
}
