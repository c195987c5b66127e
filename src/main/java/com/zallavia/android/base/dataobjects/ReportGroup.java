/*
 * Gson-mapped medication entry in a report, carrying how the medication looks, its name and
 * dosage, adherence records and reminder items.
 */
package com.zallavia.android.base.dataobjects;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ReportGroup {

	@Expose
	public String shape;
	@Expose
	public String color;
	@Expose
	public boolean doctor;
	@Expose
	public String name;
	@Expose
	public String dosage;
	@Expose
	public List<ReportMedItem> adherence;
	@Expose
	public String mt;
	@Expose
	public List<ReportReminderItem> reminders;
	@Expose
	public String color2;

}
