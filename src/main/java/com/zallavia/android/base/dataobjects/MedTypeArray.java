/*
 * MedTypeArray is a lazily created single instance holding a fixed table of 23 MedTypes, with
 * server ids 0 through 22. Lookups go either by server id or by the localized label.
 */
package com.zallavia.android.base.dataobjects;

import android.content.Context;

import com.zallavia.android.maestrolink.R;

import java.util.ArrayList;

public class MedTypeArray {
    private static MedTypeArray instance = null;
	
	private ArrayList<MedType> medArr;

	private MedTypeArray(){
		medArr = new ArrayList<MedType>();
		// Each entry's server id equals its list position. Eight types are countable: pill, drop,
		// piece, puff, units, teaspoon, tablespoon and patch. Pill is the only type with show
		// false; it ranges from 0.5 to 10 in steps of 0.5 with a default of 1.
		medArr.add(new MedType(0, R.string.label_dose_pill, 0.5F, 10, 0.5F, false, 1, false, true));
		medArr.add(new MedType(1, R.string.label_dose_cc, 0.25F, 1000, 0.25F, false, 100, true));
		medArr.add(new MedType(2, R.string.label_dose_ml, 0.25F, 1000, 0.25F, false, 100, true));
        medArr.add(new MedType(3,R.string.label_dose_gr, 0.001F, 1000, 1, true, 100, true));
        medArr.add(new MedType(4,R.string.label_dose_mg, 0.001F, 1000, 1, false, 100, true));
        medArr.add(new MedType(5,R.string.label_dose_drop, 1, 100, 1, true, 1, true, true));
        medArr.add(new MedType(6,R.string.label_dose_piece, 0.001F, 100, 1, false, 1, true, true));
		medArr.add(new MedType(7, R.string.label_dose_puff, 1, 10, 1, true, 1, true, true));
        medArr.add(new MedType(8, R.string.label_dose_units, 0.001F, 1000, 0.25F, false, 1, true, true));
        medArr.add(new MedType(9, R.string.label_dose_teaspoon, 0.001F, 1000, 0.25F, false, 1, true, true));
        medArr.add(new MedType(10, R.string.label_dose_tablespoon, 0.001F, 1000, 0.25F, false, 1, true, true));
        medArr.add(new MedType(11, R.string.label_dose_patch, 0.001F, 1000, 0.25F, false, 1, true, true));
        medArr.add(new MedType(12, R.string.label_dose_mcg, 0.001F, 1000, 0.25F, false, 100, true));
        medArr.add(new MedType(13, R.string.label_dose_iu, 0.001F, 1000, 0.25F, false, 100, true));
        medArr.add(new MedType(14, R.string.label_dose_meq, 0.001F, 1000, 0.25F, false, 100, true));
        medArr.add(new MedType(15, R.string.label_dose_carton, 1, 100, 1, true, 1, true));
        medArr.add(new MedType(16, R.string.label_dose_spray, 1, 100, 1, true, 1, true));
        medArr.add(new MedType(17, R.string.label_dose_mcg_hr, 1, 100, 1, true, 1, true));
        medArr.add(new MedType(18, R.string.label_dose_mcg_ml, 1, 100, 1, true, 1, true));
        medArr.add(new MedType(19, R.string.label_dose_mg_cm2, 1, 100, 1, true, 1, true));
        medArr.add(new MedType(20, R.string.label_dose_mg_g, 1, 100, 1, true, 1, true));
        medArr.add(new MedType(21, R.string.label_dose_mg_ml, 1, 100, 1, true, 1, true));
        medArr.add(new MedType(22, R.string.label_dose_percentage, 1, 100, 1, true, 1, true));
	}

    /**
     * Linear scan by server id; returns null when none matches, which hasDoseType relies on.
     */
    public MedType getByGroupTypeServerId(int type) {
        for (MedType medType : medArr) {
            if (type == medType.getServerId())
                return medType;
        }
        return null;
    }
	
	public static MedTypeArray getInstance(){
        // Created on the first call; every later call returns the same table.
        if (instance == null)
            instance = new MedTypeArray();

        return instance;
    }

    public boolean hasDoseType(int serverType) {
        return getByGroupTypeServerId(serverType) != null;
    }

    /**
     * Returns the server id of the first type whose label, resolved through ctx, equals doseType
     * exactly, or -1. The result therefore depends on the current locale's strings.
     */
    public int getDoseTypeIndex(String doseType, Context ctx) {
        for(MedType medType : medArr) {
            if (medType.getLabel(ctx).equals(doseType)) return medType.getServerId();
        }
        return -1;
    }
	
	public ArrayList<MedType> getMedArr() {
		// Returns the shared list itself, so changes made by a caller affect every user of the
		// single instance.
		return medArr;
	}
}
