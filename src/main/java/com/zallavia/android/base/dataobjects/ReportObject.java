/*
 * Top-level report payload: the date range, time zone, format code, user, and the medication and
 * measurement sections.
 */
package com.zallavia.android.base.dataobjects;

import com.google.gson.annotations.Expose;
import com.zallavia.model.dataobject.ScheduleGroup;

import java.util.List;

public class ReportObject {


	@Expose
	public long reportStartDate;

	@Expose
	public long reportEndDate;

	@Expose
	public String timeZone;

	@Expose
	public int format;

	@Expose
	public int userId;

	@Expose
	public String userName;

	@Expose
	public List<ReportGroup> medications;

	@Expose
	public List<ReportMeasurement> measurements;



	public List<ScheduleGroup> groups;
}
