/*
 * Moves measurement readings between the app's models and the database. Reads that return readings
 * fetch entities from DatabaseManager and turn them into MeasurementReading models with
 * MeasurementReadingConverter and the injected Cryptographer. Writes convert each model to an
 * entity before passing it to the database. The cryptographer is the only field the class keeps;
 * the database handle is looked up on each use. The single-item save copies the entity's id back
 * onto the caller's model, and the list save methods reuse that same path.
 */
package com.zallavia.db.security.dao

import com.zallavia.common.entities_helper.MeasurementType
import com.zallavia.db.base.dao.MeasurementReadingDao
import com.zallavia.db.converters.MeasurementReadingConverter
import com.zallavia.db.security.cipher.Cryptographer
import com.zallavia.model.dataobject.MeasurementReading
import com.zallavia.orm.db.DatabaseManager
import java.util.Calendar

class MeasurementDaoImpl constructor(private val cryptographer: Cryptographer?) : MeasurementReadingDao {

    /**
     * This is resolved through DatabaseManager.getInstance() on every access instead of being
     * stored in a field.
     */
    val db: DatabaseManager
        get() = DatabaseManager.getInstance()

    override fun getUserType(type: MeasurementType, userClientId: Int): List<MeasurementReading>? {
        // If the database returns null, this returns null. If it returns an empty list, this
        // returns an empty list.
        val entities = db.getUserMeasurementsReadingsByType(type, userClientId) ?: return null
        // One converter is shared by every element of the list.
        val converter = MeasurementReadingConverter()
        return entities.map { measurement -> converter.toModel(measurement, cryptographer) }
    }

    override fun getMeasurementsNullUnitByType(type: MeasurementType, userClientId: Int): List<MeasurementReading>? {
        val entities = db.getAllMeasurementsReadingsNullUnitByType(type, userClientId) ?: return null
        val converter = MeasurementReadingConverter()
        return entities.map { measurement -> converter.toModel(measurement, cryptographer) }
    }

    override fun getFirstMeasurementNullUnitByType(type: MeasurementType, userClientId: Int): MeasurementReading? {
        val entity = db.getFirstMeasurementsReadingsWIthNullUnitByType(type, userClientId) ?: return null
        return MeasurementReadingConverter().toModel(entity, cryptographer)
    }

    override fun getMeasurementById(id: String): MeasurementReading? {
        val entity = db.getMeasurementReadingEntity(id) ?: return null
        return MeasurementReadingConverter().toModel(entity, cryptographer)
    }

    override fun getUserMeasurementsByTypeAndDate(
        type: MeasurementType,
        start: Long,
        end: Long,
        userClientId: Int
    ): List<MeasurementReading>? {
        // The start and end values are passed through unchanged, so their unit and whether they
        // are inclusive are decided by the database layer.
        val measurements = db.getMeasurementItemsByTypeAndDate(type, start, end, userClientId)
        val converter = MeasurementReadingConverter()
        return measurements
            .map { measurementEntity -> converter.toModel(measurementEntity, cryptographer) }
    }

    override fun createOrUpdateMeasurement(measurement: MeasurementReading) {
        val measurementReadingEntity = MeasurementReadingConverter().toEntity(measurement, cryptographer)
        db.saveMeasurementReading(measurementReadingEntity)
        // The id the entity holds after the save is written back to the caller's model, so the
        // caller can read it once this returns.
        measurement.id = measurementReadingEntity.id
    }

    override fun createOrUpdateMeasurementList(measurementList: List<MeasurementReading>) {
        // Each item is saved separately through the single-item save, so every model gets its id
        // written back.
        measurementList.forEach { measurement ->
            createOrUpdateMeasurement(measurement)
        }
    }

    /**
     * This uses the same per-item path as createOrUpdateMeasurementList, including writing the id
     * back.
     */
    override fun createMeasurementList(measurementList: List<MeasurementReading>) {
        measurementList.forEach { measurement ->
            createOrUpdateMeasurement(measurement)
        }
    }

    override fun updateMeasurementList(measurementList: List<MeasurementReading>) {
        // All items are converted and then updated in one database call. Unlike the single-item
        // save, no ids are copied back onto the models.
        val list = measurementList.map { measurement -> MeasurementReadingConverter().toEntity(measurement, cryptographer) }
        db.updateMeasurementItems(list)
    }

    override fun deleteMeasurement(measurement: MeasurementReading): Boolean {
        // The model is converted first because the database delete takes an entity. The Boolean
        // returned is whatever the database reports.
        val measurementReadingEntity = MeasurementReadingConverter().toEntity(measurement, cryptographer)
        return db.deleteMeasurementReading(measurementReadingEntity)
    }

    override fun deleteGoogleFilMeasurements(type: MeasurementType, startDate: Calendar, endDate: Calendar) {
        // The type and the calendar range go straight to the database with no conversion or
        // encryption step.
        return db.deleteGoogleFitMeasurements(type, startDate, endDate)
    }

    override fun getAllUserMeasurementTypes(): List<MeasurementReading>? {
        // If the database returns null, this returns null. A new converter is created for each
        // element.
        return db
            .getAllUserMeasurementTypes()
            ?.map { measurement -> MeasurementReadingConverter().toModel(measurement, cryptographer) }
    }

    override val allMeasurements: List<MeasurementReading>?
        get() {
        val converter = MeasurementReadingConverter()
        return db
            .getAllMeasurements()
            ?.map { measurementEntity -> converter.toModel(measurementEntity, cryptographer) }
    }

    override fun isAnyExist(): Boolean {
        // This asks the database directly and does not load or convert any reading.
        return db.isAnyMeasurementExist()
    }
}
