/*
 * Stand-in for com.appnexus.opensdk.NativeAdResponse (appnexus-sdk, not served): the app names it
 * only as a listener parameter type.
 */
package com.appnexus.opensdk;

public interface NativeAdResponse {
}
