/*
 * Five monitor kinds, declared as plain constants without fields or methods.
 */
package com.zallavia.network.v3.dt.enumeration;

public enum MonitorType {
	CONTINUES,
	REMINDERS,
	NETWORK_REQUEST,
	UPGRADE_SERVICE,
	USER_NOT_AUTHORIZED
}
