/*
 * Keeps the app's catalog of supported measurement types and decides which unit each one shows.
 * The constructor builds a fixed list and gives some types a default unit based on the user's
 * country. It then overrides each type with any unit saved in preferences under a per-type key.
 * Saving a unit writes that key and uploads the user settings. The types the user has readings for
 * are cached lazily from the reading DAO, and the remaining catalog entries are returned as the
 * other measurements. Per-user selection flags come from Config as a map from type name to
 * boolean.
 */
package com.zallavia.android.base.managerobjects;

import android.content.Context;
import android.text.TextUtils;

import com.zallavia.android.base.dataobjects.UserSettings;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.CountryPropertiesHelper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.MeasurementType;
import com.zallavia.common.entities_helper.MeasurementUnit;
import com.zallavia.db.base.dao.MeasurementReadingDao;
import com.zallavia.model.dataobject.MeasurementReading;
import com.zallavia.model.measurements.Measurement;
import com.zallavia.model.measurements.types.A1cMeasurement;
import com.zallavia.model.measurements.types.BloodGlucoseMeasurement;
import com.zallavia.model.measurements.types.BloodPressureMeasurement;
import com.zallavia.model.measurements.types.BodyFatMeasurement;
import com.zallavia.model.measurements.types.BowelMovementLevelMeasurement;
import com.zallavia.model.measurements.types.CD4CellCountMeasurement;
import com.zallavia.model.measurements.types.CD4PercenategMeasurement;
import com.zallavia.model.measurements.types.CaloriesMeasurement;
import com.zallavia.model.measurements.types.CaloriesSpentMeasurement;
import com.zallavia.model.measurements.types.CreatinieMeasurement;
import com.zallavia.model.measurements.types.EGFRMeasurement;
import com.zallavia.model.measurements.types.HdlColMeasurement;
import com.zallavia.model.measurements.types.HivViralLoadMeasurement;
import com.zallavia.model.measurements.types.InrMeasurement;
import com.zallavia.model.measurements.types.LdlColMeasurement;
import com.zallavia.model.measurements.types.MoodMeasurement;
import com.zallavia.model.measurements.types.PainMeasurement;
import com.zallavia.model.measurements.types.PeakMeasurement;
import com.zallavia.model.measurements.types.PulseMeasurement;
import com.zallavia.model.measurements.types.Spo2Measurement;
import com.zallavia.model.measurements.types.StepsCountMeasurement;
import com.zallavia.model.measurements.types.TScoreMeasurement;
import com.zallavia.model.measurements.types.TemperatureMeasurement;
import com.zallavia.model.measurements.types.TriglyceridesMeasurement;
import com.zallavia.model.measurements.types.WeightMeasurement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Deprecated
public class MeasurementsManager {
	
	private static final String TAG = MeasurementsManager.class.getSimpleName();
    private static final String KEY_PREFIX_MEASUREMENT_TYPE = "MEASUREMENT_TYPE";
    /**
     * Full catalog in construction order. Every lookup, map and list below walks this one list, so
     * changing its order changes their order too.
     */
    private List<Measurement> mMeasurements;
    /**
     * Cache of the catalog entries that stored readings use. An empty list means it is not loaded
     * yet, and the getters refill it on demand.
     */
    private List<Measurement> mUserMeasurements;
    private String mCountry;

    /**
     * Resolved once when the class loads, so MyApplication.sInstance and its component must exist
     * before this class is first touched.
     */
    private static MeasurementReadingDao measurementDao = MyApplication.sInstance.getAppComponent().getMeasurementDao();

    public MeasurementsManager(Context ctx) {
        // Must be set before any default-unit helper runs, because a String switch on a null
        // country throws NullPointerException.
        mCountry = CountryPropertiesHelper.getUserCountry(ctx);
        mMeasurements = new ArrayList<>();
        mUserMeasurements = new ArrayList<>();

	    mMeasurements.add(new HdlColMeasurement(getLdlHdlDefaultUnit()));
	    mMeasurements.add(new LdlColMeasurement(getLdlHdlDefaultUnit()));
	    mMeasurements.add(new TriglyceridesMeasurement(getTriglyceridesDefaultUnit()));
	    mMeasurements.add(new BodyFatMeasurement());

	    mMeasurements.add(new CaloriesMeasurement());
	    mMeasurements.add(new CaloriesSpentMeasurement());
	    mMeasurements.add(new StepsCountMeasurement());
	    mMeasurements.add(new WeightMeasurement(getWeightDefaultUnit()));
		mMeasurements.add(new A1cMeasurement());
		mMeasurements.add(new BloodGlucoseMeasurement(getBloodGlucoseDefaultUnit()));

	    mMeasurements.add(new CD4PercenategMeasurement());
	    mMeasurements.add(new CD4CellCountMeasurement());
	    mMeasurements.add(new HivViralLoadMeasurement());
	    mMeasurements.add(new TScoreMeasurement());

	    mMeasurements.add(new CreatinieMeasurement());
	    mMeasurements.add(new EGFRMeasurement());

	    mMeasurements.add(new BowelMovementLevelMeasurement());
		mMeasurements.add(new InrMeasurement());
		mMeasurements.add(new MoodMeasurement());
		mMeasurements.add(new PeakMeasurement());
		mMeasurements.add(new PainMeasurement());
	    mMeasurements.add(new Spo2Measurement());
		mMeasurements.add(new BloodPressureMeasurement());
		mMeasurements.add(new PulseMeasurement());
		mMeasurements.add(new TemperatureMeasurement(getTemperatureDefaultUnit()));


		// Replaces each constructor default with the saved unit, if there is one. An unsaved type
		// falls back to the same country default or keeps its current unit.
		for (Measurement measurement : mMeasurements) {
            measurement.setSelectedUnit(getMeasurementSelectedUnit(ctx, measurement));
        }

    }
    
    /**
     * Reloads the selected units and the user's measurement types.
     */
    public void refresh(Context ctx) {
        // Runs the same pass as the constructor, so units saved after construction, for example by
        // saveDefaultUnitsFromMap, take effect here.
        for (Measurement measurement : mMeasurements) {
            measurement.setSelectedUnit(getMeasurementSelectedUnit(ctx, measurement));
        }
        // Always clears and re-queries, unlike the getters, which load only while the cache is
        // empty.
        loadUserMeasurements();
    }

    public LinkedHashMap<String, Boolean> getSelectedMeasurementsMap(Context ctx, int clientUserId) {
        // A stored map is returned as is, even if it lacks keys for some catalog types; only a
        // missing map is replaced.
        LinkedHashMap<String, Boolean> selectedMeasurementsMap = Config.getSelectedMeasurementsMapByUserClientId(ctx, clientUserId);
        if (selectedMeasurementsMap == null) {
            // LinkedHashMap keeps catalog order, and every type starts unselected.
            selectedMeasurementsMap = new LinkedHashMap<>();
            for (Measurement measurement : mMeasurements) {
                selectedMeasurementsMap.put(measurement.getType().name(), false);
            }
        }
        return selectedMeasurementsMap;
    }

    /**
     * Simple and fast.  Return the list of supported objects, but it doesn't mean all users/patients actually use them.
     */
    public List<Measurement> getMeasurements() {
        return mMeasurements;
    }

    /**
     * Return the list of supported objects  sorted alphabetically
     */
    public List<Measurement> getAlphabeticallySortedMeasurements() {
        // Sorts the shared catalog in place by enum constant name. Afterwards getMeasurements, the
        // default selection map and the selected and user lists all follow alphabetical order.
        Collections.sort(mMeasurements, new Comparator<Measurement>() {
            public int compare(Measurement s1, Measurement s2) {
                return s1.getType().name().compareTo(s2.getType().name());
            }
        });

        return mMeasurements;
    }

    /**
     * Return the list of objects enabled by user.
     */
    public List<Measurement> getSelectedMeasurementsList(Context ctx, int clientUserId) {
        LinkedHashMap<String, Boolean> selectedMeasurementsMap = getSelectedMeasurementsMap(ctx, clientUserId);
        List<Measurement> selectedMeasurements = new ArrayList<>();
        for (Measurement measurement : mMeasurements) {
            // Boolean.TRUE.equals treats a missing key (null) the same as false, so either means
            // not selected. The result follows catalog order, not map order.
            if (Boolean.TRUE.equals(selectedMeasurementsMap.get(measurement.getType().name()))) {
                selectedMeasurements.add(measurement);
            }
        }
        return selectedMeasurements;
    }

    public Measurement getMeasurement(MeasurementType type) {
        // Linear scan that returns the first entry of the type, or null for a type not in the
        // catalog.
        for (int i = 0, size = mMeasurements.size() ; i < size ; i++) {
            if (mMeasurements.get(i).getType().equals(type)) {
                return mMeasurements.get(i);
            }
        }
        return null;
    }

    private MeasurementUnit getMeasurementSelectedUnit(Context ctx, Measurement measurement) {
        String unitValue = loadMeasurementTypeUnit(ctx, measurement.getType());
        // An empty or absent saved value falls through to the defaults. A non-empty value must be
        // an exact MeasurementUnit constant name, or valueOf throws IllegalArgumentException. For
        // example, with country GB and nothing saved, WEIGHT yields ST_LB; with "KG" saved, it
        // yields KG.
        if (!TextUtils.isEmpty(unitValue)) {
            return MeasurementUnit.valueOf(unitValue);
        } else {
            switch (measurement.getType()) {
                case LDL_COL:
                    return getLdlHdlDefaultUnit();
                case HDL_COL:
                    return getLdlHdlDefaultUnit();
	            case GLUCOSE_LEVEL:
					return getBloodGlucoseDefaultUnit();
                case TEMPERATURE:
                    return getTemperatureDefaultUnit();
                case TRIGLYCERIDES:
                    return getTriglyceridesDefaultUnit();
                case WEIGHT:
                    return getWeightDefaultUnit();
                // Types without a country-based unit keep whatever unit the measurement already
                // has.
                default:
                    return measurement.getSelectedUnit();
            }
        }
    }

    public String loadMeasurementTypeUnit(Context ctx, MeasurementType type) {
        return Config.loadStringPref(getTypeKey(type), ctx);
    }

    public void saveMeasurementTypeUnit(Context ctx, MeasurementType type, MeasurementUnit unit) {
        // The unit is stored as unit.toString() but read back with MeasurementUnit.valueOf, so
        // that text must be the constant's name. Every save also triggers a settings upload.
        Config.saveStringPref(getTypeKey(type), unit.toString(), ctx);
        UserSettings.uploadToServer(ctx);
    }

    private static String getTypeKey(MeasurementType type) {
        // For a type whose text is WEIGHT, the key is MEASUREMENT_TYPE_WEIGHT. Locale.US keeps the
        // format independent of the device locale.
        return String.format(Locale.US, "%s_%s", KEY_PREFIX_MEASUREMENT_TYPE, type.toString());
    }

    public Map<String, String> getDefaultUnitsMap(Context ctx) {
        Map<String, String> units = new HashMap<>();

        for (Measurement measurement : mMeasurements) {
            // Includes only types whose stored value is not null, keyed by type text and holding
            // the currently selected unit. Types never saved are left out.
            if (loadMeasurementTypeUnit(ctx, measurement.getType()) != null) {
                units.put(measurement.getType().toString(), measurement.getSelectedUnit().toString());
            }
        }

        return units;
    }

    public void saveDefaultUnitsFromMap(Context ctx, Map<String, String> units) {

        Iterator<Map.Entry<String, String>> it = units.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, String> pair = it.next();
            // Both strings must be exact constant names. An unknown name throws
            // IllegalArgumentException and leaves the entries not yet processed in the map. Each
            // saved entry uploads settings separately.
            saveMeasurementTypeUnit(ctx, MeasurementType.valueOf(pair.getKey().toString()),
		            MeasurementUnit.valueOf(pair.getValue().toString()));
            // Entries are removed from the caller's map as they are saved, so after a full run the
            // passed map is empty.
            it.remove();
        }
    }

    /**
     * Load from DB those Measurement types that are actually exist for the patient or user
     */
    private void loadUserMeasurements() {
        mUserMeasurements.clear();
        // The outer loop walks the catalog, so the result is in catalog order. A measurement is
        // added once for each reading of its type.
        List<MeasurementReading> readings = measurementDao.getAllUserMeasurementTypes();
	    for (Measurement measurement : mMeasurements) {
            for (MeasurementReading reading : readings) {
                if (measurement.getType().equals(reading.getType())) {
                    mUserMeasurements.add(measurement);
		            Mlog.d(TAG, measurement.toString() + " was added to user measurements");
                }
            }
        }
    }

    public List<Measurement> getUserMeasurements() {
        // An empty cache triggers a query, so for a user with no readings every call queries the
        // database.
        if (mUserMeasurements.isEmpty()) {
            loadUserMeasurements();
        }
        return mUserMeasurements;
    }

    public List<Measurement> getOtherMeasurements() {
        List<Measurement> list = new ArrayList<>();
        
        if (mUserMeasurements.isEmpty()) {
            loadUserMeasurements();
        }
	    for (Measurement measurement : mMeasurements) {
            // The cache holds the same instances as the catalog, so contains matches them by
            // equals and only the unused types are collected.
            if (!mUserMeasurements.contains(measurement)) {
                list.add(measurement);
            }
        }
        return list;
    }

    private MeasurementUnit getLdlHdlDefaultUnit() {
        // Country codes are compared case-sensitively. GB and CA get MMOL_L, and any other value,
        // including "gb", gets MG_DL.
        switch (mCountry) {
            case "GB":
		    case "CA":
                return MeasurementUnit.MMOL_L;
	        default:
                return MeasurementUnit.MG_DL;
        }
    }

    private MeasurementUnit getBloodGlucoseDefaultUnit() {
        // Uses the same GB and CA split as the cholesterol units.
        switch (mCountry) {
            case "GB":
		    case "CA":
                return MeasurementUnit.MMOL_L;
	        default:
                return MeasurementUnit.MG_DL;
        }
    }

    private MeasurementUnit getTemperatureDefaultUnit() {
        // Only US uses Fahrenheit; every other country, including CA, gets Celsius.
        switch (mCountry) {
            case "US":
                return MeasurementUnit.F;
	        default:
                return MeasurementUnit.C;
        }
    }

    private MeasurementUnit getTriglyceridesDefaultUnit() {
        switch (mCountry) {
            case "GB":
		    case "CA":
                return MeasurementUnit.MMOL_L;
	        default:
                return MeasurementUnit.MG_DL;
        }
    }

    private MeasurementUnit getWeightDefaultUnit() {
        // US gets LB; GB, AU and IE get ST_LB; anything else, for example DE, gets KG.
        switch (mCountry) {
            case "US":
                return MeasurementUnit.LB;
            case "GB":
            case "AU":
            case "IE":
                return MeasurementUnit.ST_LB;
            default:
                return MeasurementUnit.KG;
        }
    }
}
