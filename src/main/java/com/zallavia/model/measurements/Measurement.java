/*
 * Abstract base for a measurement kind: it holds the allowed units, the selected unit, a category,
 * a selection flag, and the processor and rounder that turn readings into graph points and labels.
 * Subclasses supply the type and the validity check for readings. The constructor requires the
 * default unit to be among the allowed ones, while the setters afterwards change state without
 * that check.
 */
package com.zallavia.model.measurements;

import com.zallavia.common.entities_helper.MeasurementType;
import com.zallavia.common.entities_helper.MeasurementUnit;
import com.zallavia.model.dataobject.MeasurementReading;
import com.zallavia.model.enums.MeasurementCategory;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public abstract class Measurement implements Serializable {
	private MeasurementUnit[] mUnits;

    private MeasurementUnit mSelectedUnit;

	private MeasurementDataProcessor mDataProcessor;

	private MeasurementDataGraphRounder mGraphRounder;

	private boolean mIsSelected;

    private MeasurementCategory mMeasurementCategory;
	
	public Measurement(MeasurementUnit[] units, MeasurementUnit defaultSelectedUnit, MeasurementDataProcessor dataProcessor, MeasurementDataGraphRounder dataGraphRounder, MeasurementCategory category){
		List<MeasurementUnit> unitsList = Arrays.asList(units);
        // Throws IllegalArgumentException when the default unit is not in the list, and a null
        // units array already fails inside Arrays.asList.
        if (unitsList.contains(defaultSelectedUnit) == false){
        	throw new IllegalArgumentException("Default unit must be one of the supplied units");
        }
		// The array is stored as given, and getUnits returns this same reference.
		mUnits = units;
        // set default unit
        mSelectedUnit = defaultSelectedUnit;
        mDataProcessor = dataProcessor;
        mGraphRounder = dataGraphRounder;
        mMeasurementCategory = category;
	}
	
	public abstract MeasurementType getType();

	public MeasurementUnit[] getUnits(){
		return mUnits;
	}
	
	public MeasurementUnit getSelectedUnit() {
		return mSelectedUnit;
	}
	
	public void setSelectedUnit(MeasurementUnit selectedUnit){
		this.mSelectedUnit = selectedUnit;
	}

    /**
     *
     * @param selectedUnit - should be the unit.toString()! not unit.name()!
     */
	public void setSelectedUnit(String selectedUnit) {
        // Matches by toString() across every MeasurementUnit, not only those in mUnits; the first
        // match wins, and no match leaves the selection unchanged.
        for (MeasurementUnit unit: MeasurementUnit.values()){
            if (unit.toString().equals(selectedUnit)) {
                mSelectedUnit = unit;
                break;
            }
        }
	}
	
	public int getSelectedUnitPos(){
		// Returns -1 when the selected unit is not in mUnits.
		return Arrays.asList(mUnits).indexOf(mSelectedUnit);
	}
	
	public int getUnitPos(MeasurementUnit unit){
		// Index of the unit in mUnits, or -1 if it is absent.
		return Arrays.asList(mUnits).indexOf(unit);
	}


	public abstract boolean isValidReading(MeasurementReading reading);


	public MeasurementDataProcessor getDataProcessor() {
		return mDataProcessor;
	}


	public void setDataProcessor(MeasurementDataProcessor mDataProcessor) {
		this.mDataProcessor = mDataProcessor;
	}


	public MeasurementDataGraphRounder getGraphRounder() {
		return mGraphRounder;
	}


	public void setGraphRounder(MeasurementDataGraphRounder mGraphRounder) {
		this.mGraphRounder = mGraphRounder;
	}


	public void setSelected(boolean isSelected) {
		this.mIsSelected = isSelected;
	}

	public boolean isSelected() {
		return mIsSelected;
	}

    public MeasurementCategory getMeasurementCategory() {
        return mMeasurementCategory;
    }

    public void setMeasurementCategory(MeasurementCategory mMeasurementCategory) {
        this.mMeasurementCategory = mMeasurementCategory;
    }

}
