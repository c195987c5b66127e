package com.zallavia.android.base.eventbus;

/**
 * Asks the screen on top to show its progress indicator; the type itself is the signal.
 */
public class ShowProgressEvent {
}
