/*
 * Stand-in for com.appnexus.opensdk.ANClickThroughAction (appnexus-sdk, not served): where an ad
 * click goes.
 */
package com.appnexus.opensdk;

public enum ANClickThroughAction {
    OPEN_DEVICE_BROWSER,
    RETURN_URL
}
