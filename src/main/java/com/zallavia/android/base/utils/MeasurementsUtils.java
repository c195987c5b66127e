/*
 * Turns measurement units, types and categories into localized display strings, and moves a user's
 * older readings that have no unit onto the unit the user picks. needUpgrade checks whether such
 * readings exist for a type, and upgradeMeasurementReadingsUnit then rewrites them. The rewrite
 * first saves the type's default unit, then patches the readings in memory, stores them in the
 * local database and finally queues one server update per reading. A DAO held statically and the
 * application's current user are shared by these steps. Another routine adds a fixed set of lab
 * types to a client's saved selection map.
 */
package com.zallavia.android.base.utils;

import android.content.Context;

import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.managerobjects.MeasurementsManager;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.MeasurementType;
import com.zallavia.common.entities_helper.MeasurementUnit;
import com.zallavia.converters.MeasurementConverter;
import com.zallavia.db.base.dao.MeasurementReadingDao;
import com.zallavia.model.dataobject.MeasurementReading;
import com.zallavia.model.dataobject.User;
import com.zallavia.model.enums.MeasurementCategory;
import com.zallavia.model.measurements.Measurement;
import com.zallavia.network.v3.ZallaviaResources;

import java.util.LinkedHashMap;
import java.util.List;

public class MeasurementsUtils {
    /**
     * Log tag for the warnings written when a server update cannot be built.
     */
    private final static String TAG = MeasurementsUtils.class.getSimpleName();

    /**
     * Resolved once, when the class is loaded, from the application singleton, so
     * MyApplication.sInstance and its component must already exist before any method here is first
     * called.
     */
    private static MeasurementReadingDao measurementDao=
            MyApplication.sInstance.getAppComponent().getMeasurementDao();

    /**
     * Each listed unit maps to one string resource read through ctx; a unit not listed reaches the
     * default branch and throws, and a null unit fails in the switch with a NullPointerException.
     */
    public static String getUnitLabel(Context ctx, MeasurementUnit unit){
        String unitLabelStr;
        switch (unit) {
            case KG:
                unitLabelStr = ctx.getString(R.string.vital_units_weight_kg);
                break;
            case LB:
                unitLabelStr = ctx.getString(R.string.vital_units_weight_pound);
                break;
            case ST_LB:
                unitLabelStr = ctx.getString(R.string.vital_units_weight_st_lb);
                break;
            case CELLS_MM3:
                unitLabelStr = ctx.getString(R.string.vital_units_cells_mm3);
                break;
            case COPIES_ML:
                unitLabelStr = ctx.getString(R.string.vital_units_copies_ml);
                break;
            case C:
                unitLabelStr = ctx.getString(R.string.vital_units_temperature_celsius);
                break;
            case F:
                unitLabelStr = ctx.getString(R.string.vital_units_temperature_farenheit);
                break;
            case MG_DL:
                unitLabelStr = ctx.getString(R.string.vital_units_mg_dl);
                break;
            case MMOL_L:
                unitLabelStr = ctx.getString(R.string.vital_units_mmol_l);
                break;
            case INCH:
                unitLabelStr = ctx.getString(R.string.vital_units_inch);
                break;
            case CM:
                unitLabelStr = ctx.getString(R.string.vital_units_cm);
                break;
            case MMHG:
                unitLabelStr = ctx.getString(R.string.vital_units_mmhg);
                break;
            case PERCENTAGE:
                unitLabelStr = ctx.getString(R.string.vital_units_percentage);
                break;
            case INR_LEVEL:
                unitLabelStr = ctx.getString(R.string.vital_units_inr);
                break;
            case MOOD:
                unitLabelStr = ctx.getString(R.string.vital_units_mood);
                break;
            case PAIN:
                unitLabelStr = ctx.getString(R.string.vital_units_pain_level);
                break;
            case LEVEL:
                unitLabelStr = ctx.getString(R.string.vital_units_level);
                break;
            case CALORIES:
                unitLabelStr = ctx.getString(R.string.vital_units_calories);
                break;
            case ML_MIN:
                unitLabelStr = ctx.getString(R.string.vital_units_ml_min);
                break;
            case L_MIN:
                unitLabelStr = ctx.getString(R.string.vital_units_l_min);
                break;
            case BPM:
                unitLabelStr = ctx.getString(R.string.vital_units_bpm);
                break;
            case STEPS:
                unitLabelStr = ctx.getString(R.string.vital_units_steps);
                break;
            case UNITS:
                unitLabelStr = ctx.getString(R.string.vital_units_units);
                break;
            default:
                throw new IllegalArgumentException("Unknown measurement unit");
        }

        return unitLabelStr;
    }

    /**
     * Same lookup scheme as getUnitLabel but for measurement types; types not listed, such as any
     * added later without a case, throw IllegalArgumentException rather than returning a fallback
     * label.
     */
    public static String getTypeLabel(Context ctx, MeasurementType type){
        String typeLabelStr;
        switch (type) {
            case GLUCOSE_LEVEL:
                typeLabelStr = ctx.getString(R.string.vital_name_blood_glucose);
                break;
            case CALORIES:
                typeLabelStr = ctx.getString(R.string.vital_name_calories_intake);
                break;
            case CALORIES_SPENT:
                typeLabelStr = ctx.getString(R.string.vital_name_calories_spent);
                break;
            case TEMPERATURE:
                typeLabelStr = ctx.getString(R.string.vital_name_temperature);
                break;
            case WEIGHT:
                typeLabelStr = ctx.getString(R.string.vital_name_weight);
                break;
            case BLOOD_PRESSURE:
                typeLabelStr = ctx.getString(R.string.vital_name_blood_pressure);
                break;
            case STEPS_COUNT:
                typeLabelStr = ctx.getString(R.string.vital_name_steps_count);
                break;
            case PAIN:
                typeLabelStr = ctx.getString(R.string.vital_name_pain_level);
                break;
            case PEAK:
                typeLabelStr = ctx.getString(R.string.vital_name_peak);
                break;
            case BODY_FAT:
                typeLabelStr = ctx.getString(R.string.vital_name_body_fat);
                break;
            case INR:
                typeLabelStr = ctx.getString(R.string.vital_name_inr);
                break;
            case A1C:
                typeLabelStr = ctx.getString(R.string.vital_name_a1c);
                break;
            case SPO2:
                typeLabelStr = ctx.getString(R.string.vital_name_spo2);
                break;
            case LDL_COL:
                typeLabelStr = ctx.getString(R.string.vital_name_ldl_col);
                break;
            case HDL_COL:
                typeLabelStr = ctx.getString(R.string.vital_name_hdl_col);
                break;
            case TRIGLYCERIDES:
                typeLabelStr = ctx.getString(R.string.vital_name_triglycerides);
                break;
            case MOOD:
                typeLabelStr = ctx.getString(R.string.vital_name_mood);
                break;
            case BOWEL_MOVEMENT_LEVEL:
                typeLabelStr = ctx.getString(R.string.vital_name_bowel);
                break;
            case PULSE:
                typeLabelStr = ctx.getString(R.string.vital_name_pulse);
                break;
            case CD4_CELL_COUNT:
                typeLabelStr = ctx.getString(R.string.vital_name_cd4_cell_count);
                break;
            case HIV_VIRAL_LOAD:
                typeLabelStr = ctx.getString(R.string.vital_name_hiv_viral_load);
                break;
            case CD4_PERCENTAGE:
                typeLabelStr = ctx.getString(R.string.vital_name_cd4_percentage);
                break;
            case CREATININE:
                typeLabelStr = ctx.getString(R.string.vital_name_creatinine);
                break;
            case T_SCORE:
                typeLabelStr = ctx.getString(R.string.vital_name_t_score);
                break;
            case EGFR:
                typeLabelStr = ctx.getString(R.string.vital_name_egfr);
                break;
            default:
                throw new IllegalArgumentException("Unknown measurement type");
        }

        return typeLabelStr;
    }

    /**
     * Category names follow the same pattern; every case must be covered or the caller gets
     * IllegalArgumentException.
     */
    public static String getCategoryLabel(Context ctx, MeasurementCategory category){
        String categoryLabelStr;
        switch (category) {
        case Glucose:
            categoryLabelStr = ctx.getString(R.string.measurement_category_glucose);
            break;
        case Fitness:
            categoryLabelStr = ctx.getString(R.string.measurement_category_fitness);
            break;
        case Vitals:
            categoryLabelStr = ctx.getString(R.string.measurement_category_vitals);
            break;
        case Cholesterol:
            categoryLabelStr = ctx.getString(R.string.measurement_category_cholesterol);
            break;
        case HIV:
            categoryLabelStr = ctx.getString(R.string.measurement_category_hiv);
            break;
        case Lab:
            categoryLabelStr = ctx.getString(R.string.measurement_category_lab);
            break;
        case Imaging:
            categoryLabelStr = ctx.getString(R.string.measurement_category_imaging);
            break;
        case Others:
            categoryLabelStr = ctx.getString(R.string.measurement_category_others);
            break;
        default:
            throw new IllegalArgumentException("Unknown measurement category");
        }

        return categoryLabelStr;
    }

    @Deprecated
    private static int getDiastolicBpValue(float fullBpValue) {
        // Reads the diastolic value from the three fractional digits of a packed reading, e.g.
        // 120.080 gives 80. The product is rounded, since 120.08f * 1000 may come out just below
        // 120080.
        return (Math.round(fullBpValue * 1000) % 1000);
    }

    /**
     * Keeps the integer part of a packed reading by truncating, so 120.080 gives 120; no rounding
     * is needed because float error never crosses the whole-number boundary for such values.
     */
    @Deprecated
    private static int getSystolicBpValue(float fullBpValue) {
        return (int) fullBpValue;
    }

    // find out whether the user has any old measurements
    public static boolean needUpgrade(MeasurementType type){
        // True when the DAO finds at least one reading of this type for the current user whose
        // unit is null; the current user must be set, or getId() fails.
        return measurementDao.getFirstMeasurementNullUnitByType(type, MyApplication.sInstance.getCurrentUser().getId()) != null;
    }

    /**
     * Upgrade the measurements with UNKNOWN units:
     * updates the measurement table and sets the unit for all measurements to be the new one selected by the user
     */
    public static void upgradeMeasurementReadingsUnit(final Context ctx, MeasurementsManager measurementsManager, Measurement measurement) {
        // the default unit for the measurement type is saved even if no measurements of this type exist
        measurementsManager.saveMeasurementTypeUnit(ctx, measurement.getType(), measurement.getSelectedUnit());

        // Only readings of this type with no unit, owned by the current user, are loaded; a null
        // result means nothing to change, but the default unit above is already saved by then.
        List<MeasurementReading> measurementReadings = measurementDao.getMeasurementsNullUnitByType(measurement.getType(), MyApplication.sInstance.getCurrentUser().getId());
        if(measurementReadings == null){
            return;
        }
        // old blood pressure readings keep both values packed in the first value; unpack them
        if (MeasurementType.BLOOD_PRESSURE.equals(measurement.getType()) && !measurementReadings.get(0).hasSecondValue()){
            // Both halves are read from the original first value before it is overwritten, e.g.
            // 120.080 becomes first 120 and second 80; swapping the set and get order would
            // compute the diastolic from the already-truncated value and lose it.
            for(MeasurementReading reading : measurementReadings){
                float nakedSystolic = getSystolicBpValue(reading.getFirstValue());
                float nakedDiastolic = getDiastolicBpValue(reading.getFirstValue());
                reading.setFirstValue(nakedSystolic);
                reading.setSecondValue(nakedDiastolic);
            }
        }

        // The unit is set before the weight check below, which reads the reading's unit back, so
        // the check sees the newly chosen unit rather than the old null.
        for(MeasurementReading reading : measurementReadings) {
            reading.setUnit(measurement.getSelectedUnit());
            // stone & pound weights always carry a second value
            if (MeasurementType.WEIGHT.equals(measurement.getType()) && MeasurementUnit.ST_LB.equals(reading.getUnit())
                    && !reading.hasSecondValue()) {
                // Stone-and-pound readings without a second value get 0 pounds, e.g. a reading of
                // 12 becomes 12 st 0 lb.
                reading.setSecondValue(0f);
            }
        }
        // The local rows are written before the server calls, and the same updated objects are
        // then sent, so the server receives the new unit and any split blood pressure values.
        measurementDao.updateMeasurementList(measurementReadings);

        // The application context is cast to MyApplication; when no user is signed in, the local
        // update stands and no server update is queued.
        User currentUser = ((MyApplication)ctx.getApplicationContext()).getCurrentUser();
        // Read once and passed to the converter for every reading, so all DTOs in this batch use
        // the same setting.
        boolean isHideMeasurements = ProjectCoBrandingManager.getInstance().isPreventAdverseEventsMeasurements();
        if (currentUser != null) {
            for (MeasurementReading mr : measurementReadings) {
                // Each reading gets its own update request keyed by its local id and the user's
                // server id, so a failure on one does not stop the others.
                try {
                    ZallaviaResources.getInstance().measurementResource()
                            .update(currentUser.getServerId(), MeasurementConverter.toDto(mr, currentUser.getServerId(), isHideMeasurements), mr.getId())
                            .enqueue();
                } catch (Exception ex) {
                    // A failure while building or queuing the request is only logged; the local
                    // row keeps its new unit even when the server copy is not updated.
                    Mlog.w(TAG, "Could not serialize request", ex);
                }
            }
        }
    }

    /**
     * Loads the client's saved map of selected measurement types, marks six lab types as selected
     * and writes the map back for that client.
     */
    public static void switchOnGileadMeasurement(Context context, int clientId){
        MeasurementsManager measurementsManager = new MeasurementsManager(context);
        LinkedHashMap<String, Boolean> measurementMap = measurementsManager.getSelectedMeasurementsMap(context, clientId);
        MeasurementType[] measurementsToSwitchOn = {MeasurementType.CD4_CELL_COUNT, MeasurementType.HIV_VIRAL_LOAD, MeasurementType.CD4_PERCENTAGE,
                MeasurementType.CREATININE, MeasurementType.T_SCORE, MeasurementType.EGFR};

        // Keys are enum names; an existing entry keeps its place in the LinkedHashMap and is set
        // to true, while a missing one is appended at the end, so earlier choices for other types
        // are kept.
        for(int i = 0; i < measurementsToSwitchOn.length; i++) {
            measurementMap.put(measurementsToSwitchOn[i].name(), true);
        }

        Config.saveMeasurementMapForUser(context, measurementMap, clientId);
    }
}
