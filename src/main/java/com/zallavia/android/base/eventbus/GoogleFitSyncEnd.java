package com.zallavia.android.base.eventbus;

/**
 * Posted when a Google Fit sync ends; the type itself is the signal.
 */
public class GoogleFitSyncEnd {
}
