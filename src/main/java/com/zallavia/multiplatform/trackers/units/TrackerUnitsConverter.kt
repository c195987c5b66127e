/*
 * Converts tracker readings between units and rewrites the entries of an item's "result" map
 * between user-chosen units and default template units. convert holds every rule as a nested when
 * on source and target unit. convertForMustache looks units up by name and formats the result.
 * normalizeToDefault converts each entry from "unit" to "base_unit". restoreUserUnits converts
 * from "unit" to the group-setting unit and records the old unit as "base_unit", which lets
 * normalizeToDefault undo it.
 */
package com.zallavia.multiplatform.trackers.units

import com.zallavia.multiplatform.common.MpUtils
import com.zallavia.multiplatform.helper.MesTemplateFlowHelper
import com.zallavia.multiplatform.scheduler.ClientInterop
import kotlin.math.floor
import kotlin.math.round

/**
 * Units converter
 *
 */
public object TrackerUnitsConverter {
    /**
     * Paired factors are near reciprocals (2.2046225 × 0.4535924 ≈ 1); FACTOR_ST_TO_LB (14) also
     * serves as the carry limit when pounds reach a whole stone.
     */
    private const val FACTOR_KG_TO_LB: Float = 2.2046225f
    private const val FACTOR_KG_TO_ST: Float = 0.15747304f
    private const val FACTOR_LB_TO_KG: Float = 0.4535924f
    private const val FACTOR_LB_TO_ST: Float = 0.071428575f
    private const val FACTOR_ST_TO_KG: Float = 6.350293f
    private const val FACTOR_ST_TO_LB: Float = 14.0f
    private const val FACTOR_INCH_TO_CM: Float = 2.54f
    private const val FACTOR_CM_TO_INCH: Float = 0.39370078f
    private const val FACTOR_CM_TO_FEET: Float = 0.0328084f
    private const val FACTOR_FEET_TO_CM: Float = 30.48f
    private const val FACTOR_HIV_COPIES_TO_IU: Float = 1.74f
    private const val FACTOR_ACR_MG_G_TO_MG_MMOL: Float = 0.113f
    private const val FACTOR_CREATININE_MGDL_TO_MMOL: Float = 88.4f
    private const val FACTOR_CREATININE_MMOLL_TO_MGDL: Float = 0.011312217f
    private const val FACTOR_GLUCOSE_MGDL_TO_MMOLL: Float = 0.0555f
    private const val FACTOR_GLUCOSE_MMOLL_TO_MGDL: Float = 18.018019f
    private const val FACTOR_L_H_DL_MGDL_TO_MMOLL: Float = 0.0259f;
    private const val FACTOR_L_H_DL_MMOLL_TO_MGDL: Float = 38.61004f
    private const val FACTOR_TRIGLYCERIDES_MGDL_TO_MMOLL: Float = 0.0113f
    private const val FACTOR_TRIGLYCERIDES_MMOLL_TO_MGDL: Float = 88.495575f

    /**
     * Returns a Float for single units and a two-Float List for the compound ST_LB and FT_IN
     * units, which also take a two-element list as input. Wrong input types throw
     * ClassCastException. Any pair without a rule, including from equal to to, returns the input
     * object unchanged.
     */
    public fun convert(from: TrackerUnits, to: TrackerUnits, value: Any): Any {
        when (from) {
            TrackerUnits.KG -> {
                when (to) {
                    TrackerUnits.LB -> return (value as Number).toFloat() * FACTOR_KG_TO_LB
                    TrackerUnits.ST_LB -> {
                        val v = (value as Number).toFloat()

                        // Stones are floored and the leftover kilograms become rounded pounds: 76
                        // kg gives floor(11.97) = 11 st, leftover 76 − 69.85 = 6.15 kg ≈ 13.55 lb,
                        // rounded to 14.
                        var st = floor(v * FACTOR_KG_TO_ST)
                        var lb = round((v - (st * FACTOR_ST_TO_KG)) * FACTOR_KG_TO_LB)
                        // Rounding can reach a full stone, so 14 lb carries over: the 76 kg
                        // example returns [12, 0] rather than [11, 14].
                        if (lb >= FACTOR_ST_TO_LB) {
                            st += 1
                            lb -= FACTOR_ST_TO_LB
                        }
                        return listOf(st, lb)
                    }
                    else -> {}
                }
            }
            TrackerUnits.LB -> {
                when (to) {
                    TrackerUnits.KG -> return (value as Number).toFloat() * FACTOR_LB_TO_KG
                    TrackerUnits.ST_LB -> {
                        val v = (value as Number).toFloat()
                        // The pound remainder is not rounded here: 20 lb gives floor(1.43) = 1 st
                        // and 20 − 14 = 6, so [1.0, 6.0].
                        val st = floor(v * FACTOR_LB_TO_ST)
                        return listOf(st, v - (st * FACTOR_ST_TO_LB))
                    }
                    else -> {}
                }
            }
            TrackerUnits.ST_LB -> {
                when (to) {
                    TrackerUnits.KG -> {
                        val list = value as List<Number>
                        // Missing elements count as 0 and extra elements are ignored, so [11]
                        // gives about 69.85 kg.
                        return (list.firstOrNull()?.toFloat() ?: 0f) * FACTOR_ST_TO_KG + (list.getOrNull(1)?.toFloat() ?: 0f) * FACTOR_LB_TO_KG
                    }
                    TrackerUnits.LB -> {
                        val list = value as List<Number>
                        return (list.firstOrNull()?.toFloat() ?: 0f) * FACTOR_ST_TO_LB + (list.getOrNull(1)?.toFloat() ?: 0f)
                    }
                    else -> {}
                }
            }
            TrackerUnits.CM -> {
                when (to) {
                    TrackerUnits.INCH -> return (value as Number).toFloat() * FACTOR_CM_TO_INCH
                    TrackerUnits.FT_IN -> {
                        val v = (value as Number).toFloat()
                        // Same floor-then-round split: 182 cm gives floor(5.97) = 5 ft, leftover
                        // 182 − 152.4 = 29.6 cm ≈ 11.65 in, rounded to 12.
                        var ft = floor(v * FACTOR_CM_TO_FEET)
                        var inch = round((v - (ft * FACTOR_FEET_TO_CM)) * FACTOR_CM_TO_INCH)
                        // Rounded inches can reach 12 and carry into feet, so the 182 cm example
                        // returns [6, 0].
                        if (inch >= 12f) {
                            ft += 1
                            inch -= 12f
                        }
                        return listOf(ft, inch)
                    }
                    else -> {}
                }
            }
            TrackerUnits.INCH -> {
                when (to) {
                    TrackerUnits.CM -> return (value as Number).toFloat() * FACTOR_INCH_TO_CM
                    else -> {}
                }
            }
            TrackerUnits.FT_IN -> {
                when (to) {
                    TrackerUnits.CM -> {
                        val list = value as List<Number>
                        return (list.firstOrNull()?.toFloat() ?: 0f) * FACTOR_FEET_TO_CM + (list.getOrNull(1)?.toFloat() ?: 0f) * FACTOR_INCH_TO_CM
                    }
                    else -> {}
                }
            }
            TrackerUnits.C -> {
                when (to) {
                    // 37 °C gives 37 × 1.8 + 32 = 98.6; F and K convert only to and from C.
                    TrackerUnits.F -> return (value as Number).toFloat() * 1.8f + 32
                    TrackerUnits.K -> return (value as Number).toFloat() + 273.15f
                    else -> {}
                }
            }
            TrackerUnits.F -> {
                when (to) {
                    TrackerUnits.C -> return ((value as Number).toFloat() - 32) * (5f / 9)
                    else -> {}
                }
            }
            TrackerUnits.K -> {
                when (to) {
                    TrackerUnits.C -> return (value as Number).toFloat() - 273.15f
                    else -> {}
                }
            }
            TrackerUnits.A1C_PERCENTAGE -> {
                when (to) {
                    // 7 % gives (7 − 2.15) / 0.0915 ≈ 53 mmol/mol; the reverse rule maps 53 back
                    // to about 7.
                    TrackerUnits.A1C_MMOL_MOL -> return ((value as Number).toFloat() - 2.15f) / 0.0915f
                    else -> {}
                }
            }
            TrackerUnits.A1C_MMOL_MOL -> {
                when (to) {
                    // The 2.15 literal is a Double, so this branch returns a Double, not a Float.
                    TrackerUnits.A1C_PERCENTAGE -> return (value as Number).toFloat() * 0.0915f + 2.15
                    else -> {}
                }
            }
            TrackerUnits.HIV_IU_ML -> {
                when (to) {
                    TrackerUnits.HIV_COPIES_ML -> return (value as Number).toFloat() / FACTOR_HIV_COPIES_TO_IU
                    else -> {}
                }
            }
            TrackerUnits.HIV_COPIES_ML -> {
                when (to) {
                    TrackerUnits.HIV_IU_ML -> return (value as Number).toFloat() * FACTOR_HIV_COPIES_TO_IU
                    else -> {}
                }
            }
            TrackerUnits.ACR_MG_G -> {
                when (to) {
                    TrackerUnits.ACR_MG_MMOL -> return (value as Number).toFloat() * FACTOR_ACR_MG_G_TO_MG_MMOL
                    else -> {}
                }
            }
            TrackerUnits.ACR_MG_MMOL -> {
                when (to) {
                    TrackerUnits.ACR_MG_G -> return (value as Number).toFloat() / FACTOR_ACR_MG_G_TO_MG_MMOL
                    else -> {}
                }
            }
            TrackerUnits.CRE_MMOL_L -> {
                when (to) {
                    TrackerUnits.CRE_MG_DL -> return (value as Number).toFloat() * FACTOR_CREATININE_MMOLL_TO_MGDL
                    else -> {}
                }
            }
            TrackerUnits.CRE_MG_DL -> {
                when (to) {
                    TrackerUnits.CRE_MMOL_L -> return (value as Number).toFloat() * FACTOR_CREATININE_MGDL_TO_MMOL
                    else -> {}
                }
            }

            TrackerUnits.GLU_MMOL_L -> {
                when (to) {
                    // 5.5 mmol/L × 18.018019 ≈ 99.1 mg/dL; the reverse factor 0.0555 is its
                    // reciprocal.
                    TrackerUnits.GLU_MG_DL -> return (value as Number).toFloat() * FACTOR_GLUCOSE_MMOLL_TO_MGDL
                    else -> {}
                }
            }

            TrackerUnits.GLU_MG_DL -> {
                when (to) {
                    TrackerUnits.GLU_MMOL_L -> return (value as Number).toFloat() * FACTOR_GLUCOSE_MGDL_TO_MMOLL
                    else -> {}
                }
            }

            TrackerUnits.TRI_MMOL_L -> {
                when (to) {
                    TrackerUnits.TRI_MG_DL -> return (value as Number).toFloat() * FACTOR_TRIGLYCERIDES_MMOLL_TO_MGDL
                    else -> {}
                }
            }

            TrackerUnits.TRI_MG_DL -> {
                when (to) {
                    TrackerUnits.TRI_MMOL_L -> return (value as Number).toFloat() * FACTOR_TRIGLYCERIDES_MGDL_TO_MMOLL
                    else -> {}
                }
            }
            // Either lipid in mmol/L maps to either mg/dL unit with one shared factor, so source
            // and target lipid are not matched. Example: 2.6 × 38.61004 ≈ 100.4.
            TrackerUnits.LDL_MMOL_L, TrackerUnits.HDL_MMOL_L -> {
                when (to) {
                    TrackerUnits.LDL_MG_DL, TrackerUnits.HDL_MG_DL -> return (value as Number).toFloat() * FACTOR_L_H_DL_MMOLL_TO_MGDL
                    else -> {}
                }
            }
            TrackerUnits.LDL_MG_DL, TrackerUnits.HDL_MG_DL -> {
                when (to) {
                    TrackerUnits.LDL_MMOL_L, TrackerUnits.HDL_MMOL_L -> return (value as Number).toFloat() * FACTOR_L_H_DL_MGDL_TO_MMOLL
                    else -> {}
                }
            }

            else -> {}
        }

        // Return original value if no conversion rule applies.
        return value
    }

    /**
     * A null value gives null. If either unit name is null or unknown, conversion is skipped but
     * formatting still applies. With fractionDigits null, the unformatted result of convert is
     * returned; otherwise numbers become strings.
     */
    public fun convertForMustache(from: String?, to: String?, value: Any?, fractionDigits: Int? = null): Any? {
        if (value == null) return null

        val fromTrackerUnit = from?.toTrackerUnits()
        val toTrackerUnit = to?.toTrackerUnits()

        return if (fromTrackerUnit != null && toTrackerUnit != null) {
            val converted = convert(fromTrackerUnit, toTrackerUnit, value)
            formatToString(converted, fractionDigits)
        } else {
            formatToString(value, fractionDigits)
        }
    }

    private fun String.toTrackerUnits(): TrackerUnits? {
        // Linear, case-insensitive scan over the enum names, so "kg" and "KG" both find KG; no
        // match gives null.
        return TrackerUnits.values().firstOrNull { it.name.equals(this, ignoreCase = true) }
    }

    /**
     * Lists are formatted element by element with nulls kept, and non-numeric values become their
     * toString.
     */
    private fun formatToString(value: Any, fractionDigits: Int?): Any {
        // In the else branch fractionDigits is smart-cast to Int, so the Number case calls the
        // (Number, Int) overload below instead of recursing here.
        return if (fractionDigits == null) value
        else when (value) {
            is List<*> -> value.map { item -> item?.let { formatToString(it, fractionDigits) } }
            is Number -> formatToString(value, fractionDigits)
            else -> value.toString()
        }
    }

    private fun formatToString(value: Number, fractionDigits: Int): String {
        // The value is narrowed to Float first, so Double and Long inputs are formatted at Float
        // precision.
        return MpUtils().formatFloat(value.toFloat(), fractionDigits)
    }

    /**
     * Converts item data with values saved in user selected units
     * to units that are expected by templates (default units).
     */
    public fun normalizeToDefault(item: MutableMap<String, Any?>): Map<String, Any?> {
        // A missing or non-map "result" returns the item untouched. Entries that are not maps,
        // lack a value, or name an unknown unit are kept as they were.
        val result = item["result"] as? Map<Any?, Any?> ?: return item
        val convertedResult = result.mapValues { (_, value) ->
            val tracker = value as? Map<String, Any?> ?: return@mapValues value

            // Return value as is if it does not match tracker structure.
            val trackerValue = tracker["value"] ?: return@mapValues value
            val baseUnit = (tracker["base_unit"] as? String)?.toTrackerUnits() ?: return@mapValues value
            val unit = (tracker["unit"] as? String)?.toTrackerUnits() ?: return@mapValues value

            // The rebuilt entry drops base_unit and any other keys: {"value": 150, "unit": "lb",
            // "base_unit": "kg"} becomes {"value": ≈68.04, "unit": "kg"}.
            mapOf(
                "value" to convert(unit, baseUnit, trackerValue),
                "unit" to baseUnit.name.lowercase(),
            )
        }
        // The caller's map is mutated in place and the same instance is returned.
        item["result"] = convertedResult
        return item
    }

    /**
     * Converts item data that was normalized for templates with default units
     * back to user unit type saved in group settings under values.[valueType].unit.
     */
    internal fun restoreUserUnits(
        item: MutableMap<String, Any?>,
        groupMap: Map<String, Any?>,
        clientInterop: ClientInterop,
    ): Map<String, Any?> {
        val result = item["result"] as? Map<Any?, Any?> ?: return item
        val mesTemplateFlowHelper = MesTemplateFlowHelper(clientInterop)
        val convertedResult = result.mapValues { (valueType, value) ->
            val tracker = value as? Map<String, Any?> ?: return@mapValues value

            // Return value as is if it does not match tracker structure.
            val trackerValue = tracker["value"] ?: return@mapValues value
            val unit = (tracker["unit"] as? String)?.toTrackerUnits() ?: return@mapValues value

            // The result key picks the settings path, so key "weight" reads "values.weight.unit".
            // A non-string or unknown unit leaves the entry unchanged.
            val userUnit = (mesTemplateFlowHelper.getPropertyValue(groupMap, "values.$valueType.unit") as? String)?.toTrackerUnits()
                ?: return@mapValues value

            // {"value": 68.04, "unit": "kg"} with an "lb" setting becomes {"value": ≈150, "unit":
            // "lb", "base_unit": "kg"}.
            mapOf(
                "value" to convert(unit, userUnit, trackerValue),
                "unit" to userUnit.name.lowercase(),
                "base_unit" to unit.name.lowercase(),
            )
        }
        item["result"] = convertedResult
        return item
    }
}
