/*
 * Declares storage for measurement readings: single and list writes, deletion, and reads filtered
 * by id, MeasurementType, user client id, time range or missing unit. Time bounds are Long values
 * in getUserMeasurementsByTypeAndDate but Calendar values in deleteGoogleFilMeasurements, so
 * callers convert to each method's types.
 */
package com.zallavia.db.base.dao

import com.zallavia.common.entities_helper.MeasurementType
import com.zallavia.model.dataobject.MeasurementReading

import java.util.Calendar

interface MeasurementReadingDao {

    fun createOrUpdateMeasurement(measurement: MeasurementReading)

    /**
     * Only deletion reports an outcome, as a Boolean; every write method returns Unit.
     */
    fun deleteMeasurement(measurement: MeasurementReading): Boolean

    val allMeasurements: List<MeasurementReading>?

    fun getMeasurementById(id: String): MeasurementReading?

    fun getUserMeasurementsByTypeAndDate(type: MeasurementType, start: Long, end: Long, userClientId: Int): List<MeasurementReading>?

    fun createOrUpdateMeasurementList(measurementList: List<MeasurementReading>)

    /**
     * Unlike createOrUpdateMeasurementList, create and update are offered as separate list methods
     * here and on the next method.
     */
    fun createMeasurementList(measurementList: List<MeasurementReading>)

    fun updateMeasurementList(measurementList: List<MeasurementReading>)

    fun getUserType(type: MeasurementType, userClientId: Int): List<MeasurementReading>?

    fun deleteGoogleFilMeasurements(type: MeasurementType, startDate: Calendar, endDate: Calendar)

    fun getAllUserMeasurementTypes(): List<MeasurementReading>?

    fun getMeasurementsNullUnitByType(type: MeasurementType, userClientId: Int): List<MeasurementReading>?

    fun getFirstMeasurementNullUnitByType(type: MeasurementType, userClientId: Int): MeasurementReading?

    fun isAnyExist(): Boolean
}
