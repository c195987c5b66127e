/*
 * Plain holder for a purchase's SKU name, token and nullable expiration value.
 */
package com.zallavia.network.v3.dt;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PurchaseDto {
	private String skuName;
	private String purchaseToken;
	private Long expirationDate;
}
