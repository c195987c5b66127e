package com.zallavia.android.base.eventbus;

/**
 * Posted by ConnectivityChangeReceiver when the network connectivity changed; the type itself is the signal.
 */
public class ConnectivityChangedEvent {
}
