package com.alvizo.easyscan;

/**
 * Log prefix definition.
 */
public class AppLog {

	/**
	 * Symbolic constant defining the Log Prefix. 
	 */
	public static final String TAG = "ImageSDK";

}
