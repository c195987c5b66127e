/*
 * Converts a measurement value between units, using a two-slot array so a stones-and-pounds weight
 * can carry its pounds in the second slot. The two public float overloads widen their input to
 * Double, call the private converter, and narrow the result back to Float, keeping the second slot
 * null when the converter leaves it empty. The private converter picks a branch by the pair of
 * units. Lab-value branches also check the measurement type. Equal units or an unsupported pair
 * hand the input back unchanged.
 */
package com.zallavia.core.helpers;

import com.zallavia.common.entities_helper.MeasurementType;
import com.zallavia.common.entities_helper.MeasurementUnit;

public class UnitsConverter {

    private static final double FACTOR_KG_TO_LB = 2.204622507095337;
    private static final double FACTOR_LB_TO_KG = 0.45359239361006665;
    /**
     * Exactly one fourteenth, so multiplying pounds by it gives stones; FACTOR_ST_TO_LB turns
     * whole stones back into pounds for the remainder.
     */
    private static final double FACTOR_LB_TO_ST = 1.0d / 14.0d;
    private static final double FACTOR_ST_TO_LB = 14.0d;
    private static final double FACTOR_ST_TO_KG = 6.350293159484863;
    private static final double FACTOR_CM_TO_INCH = 0.39370079331436747;
    private static final double FACTOR_INCH_TO_CM = 2.5399999618530273;

    /**
     * The glucose reverse factor is derived as 1/18 below, so the two directions are exact
     * inverses. The other lab pairs are stored as separate literals.
     */
    private static final double FACTOR_MMOL_L_TO_MG_DL_GLUCOSE = 18;
    private static final double FACTOR_MG_DL_TO_MMOL_L_GLUCOSE = 1d / FACTOR_MMOL_L_TO_MG_DL_GLUCOSE;
    private static final double FACTOR_MMOL_L_TO_MG_DL_CREATININE = 11.312216758728027;
    private static final double FACTOR_MG_DL_TO_MMOL_L_CREATININE = 0.08840000340591443;
    /**
     * HDL and LDL carry the same values but are separate constants, so each type's branch names
     * its own factor.
     */
    private static final double FACTOR_MMOL_L_TO_MG_DL_HDL = 38.669761657714844;
    private static final double FACTOR_MG_DL_TO_MMOL_L_HDL = 0.025859999056924474;
    private static final double FACTOR_MMOL_L_TO_MG_DL_LDL = 38.669761657714844;
    private static final double FACTOR_MG_DL_TO_MMOL_L_LDL = 0.025859999056924474;
    private static final double FACTOR_MMOL_L_TO_MG_DL_TRIGLYCERIDES = 88.57396d;
    private static final double FACTOR_MG_DL_TO_MMOL_L_TRIGLYCERIDES = 0.011289999905164001;


    /**
     * Wraps a single value with a null second slot, so the result is [converted, null] except for
     * a stones-and-pounds target, which fills both slots. Stones-and-pounds input needs the array
     * overload so the pounds part can be passed.
     */
    public static Float[] convert(float value, MeasurementType measurementType, MeasurementUnit currentMeasurmentUnit, MeasurementUnit newMeasurmentUnit) {
        Double[] values = {(double) value, null};
        values = convert(values, measurementType, currentMeasurmentUnit, newMeasurmentUnit);
        Float[] result = {values[0].floatValue(), (values[1] != null ? values[1].floatValue() : null)};
        return result;
    }

    public static Float[] convert(Float[] value, MeasurementType measurementType, MeasurementUnit currentMeasurmentUnit, MeasurementUnit newMeasurmentUnit) {
        // value[0] must be non-null. value[1] may be null and only matters when the current unit
        // is ST_LB.
        Double[] values = {value[0].doubleValue(), (value[1] != null ? value[1].doubleValue() : null)};
        values = convert(values, measurementType, currentMeasurmentUnit, newMeasurmentUnit);
        Float[] result = {values[0].floatValue(), (values[1] != null ? values[1].floatValue() : null)};
        return result;
    }

    /**
     * Returns either the caller's own array (no conversion) or a new array whose slot 1 is set
     * only for an ST_LB target.
     */
    private static Double[] convert(Double[] value, MeasurementType measurementType, MeasurementUnit currentMeasurmentUnit, MeasurementUnit newMeasurmentUnit) {

        Double[] res = new Double[2];

        // Checked before any type-specific branch, so identical units return at once whatever
        // measurementType is.
        if (currentMeasurmentUnit.equals(newMeasurmentUnit)) {
            return value;
        } else if (currentMeasurmentUnit.equals(MeasurementUnit.KG) && newMeasurmentUnit.equals(MeasurementUnit.LB)) {
            res[0] = FACTOR_KG_TO_LB * value[0];
        } else if (currentMeasurmentUnit.equals(MeasurementUnit.LB) && newMeasurmentUnit.equals(MeasurementUnit.KG)) {
            res[0] = FACTOR_LB_TO_KG * value[0];
        } else if (currentMeasurmentUnit.equals(MeasurementUnit.KG) && newMeasurmentUnit.equals(MeasurementUnit.ST_LB)) {
            // Example: 80 kg gives about 176.37 lb. 176.37 / 14 = 12.6, floored to 12 stones.
            // (int)176.37 = 176, and 176 - 12 * 14 = 8 pounds. Fractional pounds are truncated.
            double lbs = FACTOR_KG_TO_LB * value[0];
            res[0] = Math.floor(lbs * FACTOR_LB_TO_ST);
            res[1] = (int) (lbs) - res[0] * FACTOR_ST_TO_LB;
        } else if (currentMeasurmentUnit.equals(MeasurementUnit.ST_LB) && newMeasurmentUnit.equals(MeasurementUnit.KG)) {
            // Example: 12 st 8 lb gives 12 * 6.3503 + 8 * 0.45359 ≈ 76.20 + 3.63 = 79.83 kg.
            res[0] = value[0] * FACTOR_ST_TO_KG + value[1] * FACTOR_LB_TO_KG;
        } else if (currentMeasurmentUnit.equals(MeasurementUnit.ST_LB) && newMeasurmentUnit.equals(MeasurementUnit.LB)) {
            // Goes through kilograms and back to pounds instead of computing stones * 14 + pounds
            // directly.
            res[0] = (value[0] * FACTOR_ST_TO_KG + value[1] * FACTOR_LB_TO_KG) * FACTOR_KG_TO_LB;
        } else if (currentMeasurmentUnit.equals(MeasurementUnit.LB) && newMeasurmentUnit.equals(MeasurementUnit.ST_LB)) {
            // Uses the pounds as given, so no factor rounding is added before splitting into
            // stones.
            double lbs = value[0];
            // Example: 200 lb gives floor(14.29) = 14 stones and 200 - 196 = 4 pounds.
            res[0] = Math.floor(lbs * FACTOR_LB_TO_ST);
            res[1] = (int) (lbs) - res[0] * FACTOR_ST_TO_LB;
        } else if (currentMeasurmentUnit.equals(MeasurementUnit.CM) && newMeasurmentUnit.equals(MeasurementUnit.INCH)) {
            res[0] = FACTOR_CM_TO_INCH * value[0];
        } else if (MeasurementType.HDL_COL.equals(measurementType) && currentMeasurmentUnit.equals(MeasurementUnit.MMOL_L) && newMeasurmentUnit.equals(MeasurementUnit.MG_DL)) {
            res[0] = FACTOR_MMOL_L_TO_MG_DL_HDL * value[0];
        } else if (MeasurementType.HDL_COL.equals(measurementType) && currentMeasurmentUnit.equals(MeasurementUnit.MG_DL) && newMeasurmentUnit.equals(MeasurementUnit.MMOL_L)) {
            res[0] = FACTOR_MG_DL_TO_MMOL_L_HDL * value[0];
        } else if (MeasurementType.LDL_COL.equals(measurementType) && currentMeasurmentUnit.equals(MeasurementUnit.MMOL_L) && newMeasurmentUnit.equals(MeasurementUnit.MG_DL)) {
            res[0] = FACTOR_MMOL_L_TO_MG_DL_LDL * value[0];
        } else if (MeasurementType.LDL_COL.equals(measurementType) && currentMeasurmentUnit.equals(MeasurementUnit.MG_DL) && newMeasurmentUnit.equals(MeasurementUnit.MMOL_L)) {
            res[0] = FACTOR_MG_DL_TO_MMOL_L_LDL * value[0];
        } else if (MeasurementType.CREATININE.equals(measurementType) && currentMeasurmentUnit.equals(MeasurementUnit.MMOL_L) && newMeasurmentUnit.equals(MeasurementUnit.MG_DL)) {
            res[0] = FACTOR_MMOL_L_TO_MG_DL_CREATININE * value[0];
        } else if (MeasurementType.CREATININE.equals(measurementType) && currentMeasurmentUnit.equals(MeasurementUnit.MG_DL) && newMeasurmentUnit.equals(MeasurementUnit.MMOL_L)) {
            res[0] = FACTOR_MG_DL_TO_MMOL_L_CREATININE * value[0];
        } else if (MeasurementType.TRIGLYCERIDES.equals(measurementType) && currentMeasurmentUnit.equals(MeasurementUnit.MMOL_L) && newMeasurmentUnit.equals(MeasurementUnit.MG_DL)) {
            res[0] = FACTOR_MMOL_L_TO_MG_DL_TRIGLYCERIDES * value[0];
        } else if (MeasurementType.TRIGLYCERIDES.equals(measurementType) && currentMeasurmentUnit.equals(MeasurementUnit.MG_DL) && newMeasurmentUnit.equals(MeasurementUnit.MMOL_L)) {
            res[0] = FACTOR_MG_DL_TO_MMOL_L_TRIGLYCERIDES * value[0];
        } else if (MeasurementType.GLUCOSE_LEVEL.equals(measurementType) && currentMeasurmentUnit.equals(MeasurementUnit.MMOL_L) && newMeasurmentUnit.equals(MeasurementUnit.MG_DL)) {
            // Example: 5.5 mmol/L * 18 = 99 mg/dL.
            res[0] = FACTOR_MMOL_L_TO_MG_DL_GLUCOSE * value[0];
        } else if (MeasurementType.GLUCOSE_LEVEL.equals(measurementType) && currentMeasurmentUnit.equals(MeasurementUnit.MG_DL) && newMeasurmentUnit.equals(MeasurementUnit.MMOL_L)) {
            res[0] = FACTOR_MG_DL_TO_MMOL_L_GLUCOSE * value[0];
        } else if (currentMeasurmentUnit.equals(MeasurementUnit.INCH) && newMeasurmentUnit.equals(MeasurementUnit.CM)) {
            res[0] = FACTOR_INCH_TO_CM * value[0];
        } else if (currentMeasurmentUnit.equals(MeasurementUnit.CM) && newMeasurmentUnit.equals(MeasurementUnit.INCH)) {
            res[0] = FACTOR_CM_TO_INCH * value[0];
        } else if (currentMeasurmentUnit.equals(MeasurementUnit.C) && newMeasurmentUnit.equals(MeasurementUnit.F)) {
            // Example: 37 C gives 37 * 1.8 + 32 = 98.6 F.
            res[0] = value[0] * 1.8f + 32;
        } else if (currentMeasurmentUnit.equals(MeasurementUnit.F) && newMeasurmentUnit.equals(MeasurementUnit.C)) {
            // Example: 98.6 F gives (98.6 - 32) * 5/9 = 37 C.
            res[0] = (value[0] - 32) * 0.555555555555555555555555555555555f;
        } else {
            // Any pair with no branch, such as a lab unit with a type that has no branch here,
            // returns the input as-is rather than failing.
            return value;
        }

        return res;

    }
}
