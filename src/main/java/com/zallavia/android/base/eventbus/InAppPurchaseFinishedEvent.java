package com.zallavia.android.base.eventbus;

/**
 * Posted when an in-app purchase flow finished; the type itself is the signal.
 */
public class InAppPurchaseFinishedEvent {
}
