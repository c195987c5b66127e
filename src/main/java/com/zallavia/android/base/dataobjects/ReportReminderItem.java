/*
 * Reminder entry in a report, pairing a long value with a quantity.
 */
package com.zallavia.android.base.dataobjects;

import com.google.gson.annotations.Expose;

public class ReportReminderItem {


	@Expose
	public long h;

	@Expose
	public float q;


}
