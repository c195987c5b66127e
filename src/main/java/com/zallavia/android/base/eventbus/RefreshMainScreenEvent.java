package com.zallavia.android.base.eventbus;

/**
 * Asks the main screen to load its content again; the type itself is the signal.
 */
public class RefreshMainScreenEvent {
}
