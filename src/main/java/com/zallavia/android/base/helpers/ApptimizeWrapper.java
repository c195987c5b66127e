/*
 * Offers a static track(String) method whose body is empty, so calls do nothing.
 */
package com.zallavia.android.base.helpers;

public class ApptimizeWrapper {
	public static void track(String aTxt) {
	}
}
