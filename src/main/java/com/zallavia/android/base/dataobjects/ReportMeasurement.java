/*
 * Gson-mapped measurement entry in a report: a name, its units and dated readings.
 */
package com.zallavia.android.base.dataobjects;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ReportMeasurement {


	@Expose
	public List<ReportMeasurementItem> items;

	@Expose
	public List<String> units;

	@Expose
	public String name;



}
