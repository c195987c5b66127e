/*
 * MedType describes one dose unit: the string resource for its label, the allowed range and step,
 * a rounding flag, a default value, a visibility flag, a countable flag and a server id. Every
 * field except isCountable is set only in the constructor.
 */
package com.zallavia.android.base.dataobjects;

import android.content.Context;

/**
 * Dosage entries (min, max, interval, default value) are floats to allow partial pills.
 */
public class MedType {
	private int typeNameResId;
	private float min;
	private float max;
	private float interval;
	private boolean round;
	private float defaultVal;
	private boolean show;
    private int serverId;

	/**
	 * Public and mutable, unlike the other fields.
	 */
	public boolean isCountable;

	public MedType(int serverId, int rate, float min, float max, float interval, boolean round, float defaultVal, boolean show) {
		// The eight-argument form makes the type not countable.
		this(serverId, rate, min, max, interval, round, defaultVal, show, false);
	}

	public MedType(int serverId, int rate, float min, float max, float interval, boolean round, float defaultVal, boolean show, boolean isCountable) {
        // The rate argument is stored as the string resource id that getLabel resolves.
        this.typeNameResId = rate;
        this.min = min;
        this.max = max;
        this.interval = interval;
        this.round = round;
        this.defaultVal = defaultVal;
        this.show = show;
		this.isCountable = isCountable;
        this.serverId = serverId;
	}

	public String getLabel(Context ctx) {
        return ctx.getResources().getString(typeNameResId);
    }

	public float getMin() {
		return min;
	}

	public float getMax() {
		return max;
	}

	public float getInterval() {
		return interval;
	}

	public boolean isRound() {
		return round;
	}

	public float getDefaultVal() {
		return defaultVal;
	}

	public boolean isShow() {
		return show;
	}

    public int getServerId() {
        return serverId;
    }
}
