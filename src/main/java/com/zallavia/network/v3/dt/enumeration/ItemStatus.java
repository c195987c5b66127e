/*
 * Item states that Jackson writes as their exact constant names through getValue.
 */
package com.zallavia.network.v3.dt.enumeration;

import com.fasterxml.jackson.annotation.JsonValue;

public enum ItemStatus {
	pending,snooze,sms,taken,dismissed,missed,deleted;

	@JsonValue
	String getValue(){
		return this.name();
	}

}
