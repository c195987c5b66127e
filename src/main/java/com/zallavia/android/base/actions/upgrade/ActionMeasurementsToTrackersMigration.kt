/*
 * Converts legacy measurement readings into tracker items and groups, in one batch per user server
 * id. start runs only the dry run, which reads all measurements and maps each one owned by a user
 * with a non-zero server id into an MpMeasurementDto. It then runs MeasurementsToTrackersMigration
 * for each user and logs the source and results as JSON without saving them. runMigration does the
 * same mapping, but it saves each result and deletes the converted readings; once none remain, it
 * clears the run preference and notifies the server. Both paths use getGroupUuid, which keeps one
 * group uuid per server id and measurement type, both in memory and in the migration table.
 */
package com.zallavia.android.base.actions.upgrade

import android.content.Context
import com.bugsnag.android.Bugsnag
import com.fasterxml.jackson.databind.ObjectMapper
import com.zallavia.android.base.actions.ActionUserLogs
import com.zallavia.android.base.actions.BaseAction
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.managerobjects.ClientInteropInstance
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.di.AppComponent
import com.zallavia.android.maestrolink.di.AppComponentProvider
import com.zallavia.common.Mlog
import com.zallavia.common.entities_helper.MeasurementType
import com.zallavia.model.dataobject.MeasurementReading
import com.zallavia.model.room_db.entity.MeasurementMigrationEntity
import com.zallavia.multiplatform.trackers.NotesTrackerFactory
import com.zallavia.multiplatform.trackers.TrackersUpgradeManager
import com.zallavia.multiplatform.trackers.measurements.MeasurementsToTrackersMigration
import com.zallavia.multiplatform.trackers.measurements.MpMeasurementDto
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.dt.ClientInputDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.runBlocking
import java.io.Serializable
import java.util.UUID

private const val SHOULD_RUN_MIGRATION_PREFERENCE = "SHOULD_RUN_MEASUREMENTS_MIGRATION"

private val TAG = "MEASUREMENTS-UPGRADE"

class ActionMeasurementsToTrackersMigration : BaseAction(), Serializable {

    companion object {
        /**
         * Reads the same preference key that runMigration deletes when no readings exist or none
         * are left after deletion.
         */
        fun shouldRun(context: Context): Boolean {
            return Config.loadBooleanPref("SHOULD_RUN_MEASUREMENTS_MIGRATION", context)
        }
    }

    /**
     * Wraps any dry-run failure so it is reported under one exception type, with the original
     * failure as its cause.
     */
    class MeasurementsDryRunException(msg: Throwable) : Exception(msg)

    override fun start(context: Context) {
        runDryRun(context)
    }

    private fun runDryRun(context: Context) {
        // Logs, monitors and reports the wrapped failure, then runs ActionUserLogs; any exception
        // from that last step is swallowed, so the handler itself does not throw.
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            val dryRunException = MeasurementsDryRunException(exception)
            Mlog.e(TAG, dryRunException.message.toString(), dryRunException, true)
            Mlog.monitor("$TAG Exception: ${exception.message}")
            Bugsnag.notify(dryRunException)
            try {
                ActionUserLogs(false, false).start(context)
            } catch (ignored: Exception) {}
        }

        // runBlocking keeps start synchronous: the caller's thread waits while the dry run
        // executes on the IO dispatcher.
        runBlocking(exceptionHandler + Dispatchers.IO) {
            try {
                Mlog.monitor("$TAG Migration started")
                runMigrationDryRun(context)
                Mlog.monitor("$TAG Migration finished")
            } catch (e: Exception) {
                // runBlocking rethrows failures from its block rather than passing them to a
                // CoroutineExceptionHandler, so this catch is what routes errors to the handler
                // instead of letting them escape start.
                exceptionHandler.handleException(coroutineContext, e)
            }
        }
    }

    private suspend fun runMigrationDryRun(context: Context) {
        Mlog.monitor("$TAG *******************************************************************")
        Mlog.monitor("$TAG *******************************************************************")
        Mlog.monitor("$TAG *******************************************************************")


        // Get the current measurements.
        val appComponent = (context.applicationContext as AppComponentProvider).appComponent
        // A null list from the DAO is treated the same as an empty one.
        val measurements = appComponent.measurementDao.allMeasurements ?: emptyList()
        if (measurements.isEmpty()) {
            Mlog.monitor("$TAG No measurements to migrate")
            return
        }

        // Users are grouped by local id so each reading's userClientId can be looked up; a null
        // user list ends the run.
        val mineUsers = appComponent.userDao.mineUsers?.groupBy { it.id } ?: run {
            Mlog.monitor("$TAG No mine users found")
            return
        }

        // Convert the old measurement objects into the new ones.
        val mpMeasurements = measurements.mapNotNull {
            val user = mineUsers[it.userClientId]?.firstOrNull()
            // A reading whose user has serverId 0 is logged as not initialized and dropped; a
            // reading whose user is not found is dropped without a log.
            if (user != null && user.serverId != 0) {
                MpMeasurementDto(
                    user.serverId.toLong(),
                    it.timestamp,
                    it.type.name, // Measurement type should be the name of the enum value
                    it.notes,
                    it.unit?.name,
                    it.firstValue,
                    it.secondValue,
                    getGroupUuid(appComponent, user.serverId, it.type)
                )
            } else {
                if (user != null) Mlog.monitor("$TAG User is not initialized")
                null
            }
        }

        Mlog.monitor("$TAG legacy measurements count: ${mpMeasurements.size}")

        val mapper = ObjectMapper()

        // Migrate in batches since measurements belong to different user
        val measurementsGroupByUser = mpMeasurements.groupBy { it.userId }
        val migrationResults: MutableMap<Long, TrackersUpgradeManager.Result> = mutableMapOf()


        measurementsGroupByUser.entries.forEach {
            val userId = it.key
            Mlog.monitor("$TAG **************************** OLD MEASUREMENTS ****************************")

            // Serializes the whole map entry, meaning the user id together with its batch, for the
            // monitor log.
            Mlog.monitor("$TAG measurements source: ${mapper.writeValueAsString(it)}")

            val migrationResult =
                MeasurementsToTrackersMigration(ClientInteropInstance).migrate(it.value)

            Mlog.monitor("$TAG **************************** ITEMS ****************************")

            // Items
            migrationResult.items?.forEach {
                Mlog.monitor("$TAG Tracker item migrated! : ${mapper.writeValueAsString(it)}")
            }

            Mlog.monitor("$TAG **************************** GROUPS ****************************")

            // Groups
            migrationResult.groups?.forEach {
                Mlog.monitor("$TAG Tracker group migrated! : ${mapper.writeValueAsString(it)}")
            }


            // Results are collected here but never saved in the dry run.
            migrationResults[userId] = migrationResult
        }
        Mlog.monitor("$TAG SUCCESS!")
        Mlog.monitor("$TAG *******************************************************************")
        Mlog.monitor("$TAG *******************************************************************")
        Mlog.monitor("$TAG *******************************************************************")
    }

    private suspend fun runMigration(context: Context) {
        // Get the current measurements.
        val appComponent = (context.applicationContext as AppComponentProvider).appComponent
        val datasource = appComponent.measurementDao
        val measurements = datasource.allMeasurements ?: emptyList()
        // With nothing to migrate, the preference is cleared at once, so shouldRun returns false
        // afterwards.
        if (measurements.isEmpty()) {
            Mlog.monitor("$TAG No measurements to migrate")
            Config.deletePref("SHOULD_RUN_MEASUREMENTS_MIGRATION", context)
            return
        }

        // Unlike the empty-readings case, this return leaves the preference set.
        val mineUsers = appComponent.userDao.mineUsers?.groupBy { it.id } ?: run {
            Mlog.monitor("$TAG No mine users found")
            return
        }

        // Convert the old measurement objects into the new ones.

        val initializedMeasurements = mutableListOf<MeasurementReading>()

        val mpMeasurements = measurements.mapNotNull {

            val user = mineUsers[it.userClientId]?.firstOrNull()

            if (user != null && user.serverId != 0) {
                // Only converted readings are remembered, so only they are deleted later; readings
                // of uninitialized users stay in the table.
                initializedMeasurements.add(it)

                MpMeasurementDto(
                    user.serverId.toLong(),
                    it.timestamp,
                    it.type.name, // Measurement type should be the name of the enum value
                    it.notes,
                    it.unit?.name,
                    it.firstValue,
                    it.secondValue,
                    getGroupUuid(appComponent, user.serverId, it.type)
                )
            } else {
                if (user != null) Mlog.monitor("$TAG User is not initialized")
                null
            }
        }

        // Migrate in batches since measurements belong to different user
        val measurementsGroupByUser = mpMeasurements.groupBy { it.userId }
        val migrationResults: MutableMap<Long, TrackersUpgradeManager.Result> = mutableMapOf()



        measurementsGroupByUser.entries.forEach {
            val userId = it.key
            Mlog.monitor("$TAG Converting ${it.value.size} measurements for user ${it.key}")
            val migrationResult =
                MeasurementsToTrackersMigration(ClientInteropInstance).migrate(it.value)

            migrationResults[userId] = migrationResult
        }

        // Save into DB
        migrationResults.forEach { (userId, result) ->
            // Make sure an active tracker group exists before saving
            ensureNotesTrackerExist(userId, appComponent)

            // saveResult writes the items in one bulk call for this server id, and then saves each
            // group separately.
            saveResult(result, userId)
            Mlog.monitor("$TAG Result saved for user $userId")
        }

        // Clean the old measurements from the DB
        Mlog.monitor("$TAG Removing measurements")
        // Deletion starts only after every user's result is saved, so an exception while saving
        // leaves all legacy readings in place.
        initializedMeasurements.forEach { datasource.deleteMeasurement(it) }


        // Leftover readings, such as those of uninitialized users, keep the preference set; only
        // an empty table clears it and notifies the server.
        val isAnyMeasurementExist = datasource.isAnyExist()

        if (isAnyMeasurementExist) {
            Mlog.monitor("$TAG Some measurements still exist")
        } else {
            Mlog.monitor("$TAG Success. There are no measurements left!")
            Config.deletePref("SHOULD_RUN_MEASUREMENTS_MIGRATION", context)
            sendMigrationDoneInfoToServer()
        }
    }

    // the key is the combination of "serverId" and "type"
    private val groupUuidCache: MutableMap<String, String> = mutableMapOf()

    /**
     * Looks in the in-memory cache, then in the migration table, and otherwise creates a random
     * uuid and stores it with updateReplace. Repeated calls for the same server id and type
     * therefore return the same uuid, within a run and across runs.
     */
    private suspend fun getGroupUuid(appComponent: AppComponent, serverId: Int, type: MeasurementType): String {

        val uniqueGroupKey = "$serverId${type.name}"

        val cachedGroupUuid = groupUuidCache[uniqueGroupKey]

        if (cachedGroupUuid != null) return cachedGroupUuid

        val dao = appComponent.measurementMigrationDao
        val model = dao.getTrackerGroupUuid(serverId, type.name)

        return if (model != null) {
            groupUuidCache[uniqueGroupKey] = model

            model
        } else {
            val newUuid = UUID.randomUUID().toString()
            val migrationModel = MeasurementMigrationEntity(serverId, type.name, newUuid)
            dao.updateReplace(migrationModel)

            groupUuidCache[uniqueGroupKey] = newUuid

            newUuid
        }
    }

    private suspend fun ensureNotesTrackerExist(userId: Long, appComponent: AppComponent) {
        // hasAnyActive takes no user, so any active group counts, whoever owns it; a null or false
        // result both lead to creating a notes tracker for userId.
        val hasGroup = appComponent.trackerGroupModelDao.hasAnyActive()
        if (hasGroup == true) return

        val notesTracker =
            NotesTrackerFactory().create(userId.toInt(), ClientInteropInstance)

        appComponent.trackerDataManager.saveTrackerGroup(false, notesTracker)
    }

    private fun sendMigrationDoneInfoToServer() {
        val serverId = MyApplication.sInstance.defaultUser.serverId
        // No request is sent when the default user has no server id.
        if (serverId == 0) return

        val dto = ClientInputDto.createMeasurementsMigrationDoneDto()

        ZallaviaResources.getInstance().userResource().sendClientInput(serverId.toLong(), dto).enqueue()
    }

    private suspend fun saveResult(result: TrackersUpgradeManager.Result, userServerId: Long) {
        result.items?.let {
            val trackerDataManager = MyApplication.sInstance.appComponent.trackerDataManager
            trackerDataManager.saveTrackerItemBulk(userServerId, it as List<Map<String, Any>>, false)
        }

        result.groups?.forEach {
            val trackerDataManager = MyApplication.sInstance.appComponent.trackerDataManager
            trackerDataManager.saveTrackerGroup(false, it as Map<String, Any>)
        }
    }
}
