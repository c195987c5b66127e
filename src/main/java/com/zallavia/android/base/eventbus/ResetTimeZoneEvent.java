package com.zallavia.android.base.eventbus;

/**
 * Posted when every group was moved to a new time zone; the type itself is the signal.
 */
public class ResetTimeZoneEvent {
}
