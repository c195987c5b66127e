package com.zallavia.android.base.eventbus;

/**
 * Posted when many items changed at once, so their listeners load them again; the type itself is the signal.
 */
public class MultipleItemsChangedEvent {
}
