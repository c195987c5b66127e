package com.zallavia.android.base.eventbus;

/**
 * Asks the screen on top to show the Google Fit connect dialog; the type itself is the signal.
 */
public class LaunchGoogleFitConnectDialog {
}
