/*
 * One dated measurement reading with a list of float values and a note.
 */
package com.zallavia.android.base.dataobjects;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ReportMeasurementItem {


	@Expose
	public long dt;

	@Expose
	public List<Float> v;

	@Expose
	public String note;

}
