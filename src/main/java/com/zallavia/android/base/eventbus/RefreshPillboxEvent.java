package com.zallavia.android.base.eventbus;

/**
 * Asks the screens that show the day's items to load them again; the type itself is the signal.
 */
public class RefreshPillboxEvent {
}
