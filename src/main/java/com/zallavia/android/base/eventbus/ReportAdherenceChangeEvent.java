package com.zallavia.android.base.eventbus;

/**
 * The adherence of the report period: a percentage, or -1 when nothing was scheduled.
 * firstTimeLoad is true for the first result after the report opens.
 */
public class ReportAdherenceChangeEvent {

	public int percent;
	public boolean firstTimeLoad;

	public ReportAdherenceChangeEvent() {
	}
}
