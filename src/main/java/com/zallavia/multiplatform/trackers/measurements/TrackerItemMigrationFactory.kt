/*
 * Builds one tracker item map from a legacy measurement and its already-built tracker group. The
 * group supplies the UUID link and the result key, while the measurement decides the result's
 * shape. A null secondValue gives one value under the group's tracker_template key; blood pressure
 * splits into sys and dia entries; any other two-value type stores both numbers as a list. Each
 * value map also carries a type-specific unit and, when it differs from that unit, a base unit.
 */
package com.zallavia.multiplatform.trackers.measurements

class TrackerItemMigrationFactory() {
    fun create(measurement: MpMeasurementDto,
               mpTrackerGroup: Map<String, Any?>): Map<String, Any> {
        // The group map must hold a String under "uuid", and under "tracker_template" for non-BP
        // results; otherwise these casts throw.
        val groupUUID = mpTrackerGroup["uuid"] as String
        val result = createResultMap(measurement, mpTrackerGroup)

        // Integer division by 1000 drops the last three digits of the timestamp, e.g. 1234567
        // becomes 1234.
        val mpMeasurement = mutableMapOf(
            "user_id" to measurement.userId,
            "actual_datetime" to measurement.timestamp / 1000,
            "state" to "active",
            "tracker_group_uuid" to groupUUID,
            "result" to result,
            "version" to 1
        )

        // Blank or whitespace-only notes are treated like null, so the "notes" key is present only
        // when there is visible text.
        val notes = measurement.notes?.let { string ->
            string.takeIf { it.isNotBlank() }
        }
        notes?.let {
            mpMeasurement["notes"] = it
        }

        return mpMeasurement
    }

    private fun createResultMap(measurement: MpMeasurementDto,
                                mpTrackerGroup: Map<String, Any?>): Map<String, Any?> {
        measurement.secondValue?.let {
            // The check ignores case, so "blood_pressure" also produces sys/dia entries; that path
            // never reads the group's template key.
            val isBloodPressure: Boolean = measurement.type.uppercase() == "BLOOD_PRESSURE"
            if (isBloodPressure) {
                return createTwoInOneValuesResultMap(
                    measurement,
                    "sys",
                    "dia"
                )
            } else {
                return createComplexValueResultMap(measurement, mpTrackerGroup)
            }

        }

        return createOneValueResultMap(measurement, mpTrackerGroup)
    }

    private fun createOneValueResultMap(measurement: MpMeasurementDto,
                                        mpTrackerGroup: Map<String, Any?>): Map<String, Any?> {
        val values = createValueMapBase(measurement)
        values["value"] = measurement.firstValue

        val valueKey = getValueKey(mpTrackerGroup)
        return mapOf(Pair(valueKey, values))
    }

    /**
     * BP measurement: single DTO -> two trackers with one-value results
     */
    private fun createTwoInOneValuesResultMap(measurement: MpMeasurementDto,
                                              sysKey: String,
                                              diaKey: String): Map<String, Map<String, Any>> {
        val sysValueMap = createValueMapBase(measurement)
        // The copy is taken before either value is set, so both entries share unit and base_unit
        // but keep separate values, e.g. 120 and 80 give
        // {"sys":{…,"value":120.0},"dia":{…,"value":80.0}}.
        val diaValueMap = sysValueMap.toMutableMap()

        sysValueMap["value"] = measurement.firstValue
        // The !! holds because this method is only reached from the branch where secondValue is
        // non-null.
        diaValueMap["value"] = measurement.secondValue!!

        return mapOf(Pair(sysKey, sysValueMap), Pair(diaKey, diaValueMap))
    }

    private fun createComplexValueResultMap(measurement: MpMeasurementDto,
                                            mpTrackerGroup: Map<String, Any?>): Map<String, Any> {

        // Both readings go into one list under "value", e.g. [5.0, 7.5].
        val values: MutableList<Float?> = mutableListOf()
        values.add(measurement.firstValue)
        values.add(measurement.secondValue)

        val valuesMap = createValueMapBase(measurement)
        valuesMap["value"] = values

        return mapOf(Pair(getValueKey(mpTrackerGroup), valuesMap))
    }

    private fun getValueKey(mpTrackerGroup: Map<String, Any?>): String {
        return mpTrackerGroup["tracker_template"] as String
    }

    private fun createValueMapBase(measurement: MpMeasurementDto): MutableMap<String, Any> {
        val valuesMap = mutableMapOf<String, Any>()

        val unit = getUnit(measurement)
        // base_unit is omitted when it equals the unit, e.g. GLUCOSE_LEVEL in "MMOL_L" gives unit
        // glu_mmol_l and no base_unit, while "mg_dl" gives glu_mg_dl with base glu_mmol_l.
        val baseUnit = getBaseUnit(measurement.type)?.takeIf { it != unit }

        if (unit != null) valuesMap["unit"] = unit
        if (baseUnit != null) valuesMap["base_unit"] = baseUnit

        return valuesMap
    }

    private fun getUnit(measurement: MpMeasurementDto): String? {
        val unit: String? = measurement.unit?.lowercase()
        if (unit == null && measurement.type.uppercase() !in setOf("EGFR", "T_SCORE", "PAIN", "MOOD")) return null

        // Types match ignoring case; some get a type prefix on the lowercased unit, some get a
        // fixed unit whatever the input, and unlisted types keep the lowercased unit, with null
        // staying null.
        when (measurement.type.uppercase()) {
            "HIV_VIRAL_LOAD" -> {
                return "hiv_$unit"
            }
            "A1C" -> {
                return "a1c_$unit"
            }
            "LDL_COL" -> {
                return "ldl_$unit"
            }
            "HDL_COL" -> {
                return "hdl_$unit"
            }
            "TRIGLYCERIDES" -> {
                return "tri_$unit"
            }
            "CREATININE" -> {
                return "cre_$unit"
            }
            "ALBUMIN_TO_CREATININE" -> {
                return "acr_$unit"
            }
            "EGFR" -> {
                return "ml_min_1_73_m2"
            }
            "T_SCORE" -> {
                return "g_cm2"
            }
            "PAIN",
            "MOOD" -> {
                return "level"
            }
            "GLUCOSE_LEVEL" -> {
                return "glu_$unit"
            }
        }

        return unit
    }

    private fun getBaseUnit(measurementType: String) : String? {
        // Types without a listed base unit, such as PAIN or BLOOD_PRESSURE, yield null and so
        // never get a base_unit entry.
        return when (measurementType.uppercase()) {
            "GLUCOSE_LEVEL" -> "glu_mmol_l"
            "TEMPERATURE",
            "BASAL_BODY_TMP" -> "c"
            "WEIGHT",
            "WAIST_CIRCUMFERENCE" -> "kg"
            "HIV_VIRAL_LOAD" -> "hiv_iu_ml"
            "A1C" -> "a1c_mmol_mol"
            "LDL_COL" -> "ldl_mmol_l"
            "HDL_COL" -> "hdl_mmol_l"
            "TRIGLYCERIDES" -> "tri_mmol_l"
            "CREATININE" -> "cre_mmol_l"
            "ALBUMIN_TO_CREATININE" -> "acr_mg_mmol"
            else -> null
        }
    }
}
