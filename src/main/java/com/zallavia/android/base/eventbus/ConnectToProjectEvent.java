package com.zallavia.android.base.eventbus;

/**
 * Result of connecting to a project with a promo code: status 0 offline, 1 connected, 2 invalid
 * code.
 */
public class ConnectToProjectEvent {

	public int status;
	public boolean isCoBranding;
	public String code;

	public ConnectToProjectEvent(int status, boolean isCoBranding, String code) {
		this.status = status;
		this.isCoBranding = isCoBranding;
		this.code = code;
	}
}
