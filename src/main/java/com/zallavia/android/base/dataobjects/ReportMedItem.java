/*
 * One dated adherence record for a medication, with an optional quantity and notes.
 */
package com.zallavia.android.base.dataobjects;

import com.google.gson.annotations.Expose;

public class ReportMedItem {

	@Expose
	public long dt;

	@Expose
	public int st;

	@Expose
	public int sc;

	@Expose
	public Float q;

	@Expose
	public String notes;


}
