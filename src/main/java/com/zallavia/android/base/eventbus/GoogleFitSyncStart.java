package com.zallavia.android.base.eventbus;

/**
 * Posted when a Google Fit sync starts; the type itself is the signal.
 */
public class GoogleFitSyncStart {
}
