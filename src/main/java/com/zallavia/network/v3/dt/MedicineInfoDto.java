/*
 * Holds medicine product details read from JSON by Jackson, with Lombok generating the accessors,
 * equals, hashCode and toString; unknown JSON properties are skipped instead of failing the read.
 */
package com.zallavia.network.v3.dt;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
public class MedicineInfoDto {

	private String productId;

	private String productNameLong;

	private String productNameShort;

	private String itemNameLong;

	private String pillDescription;

	private String ndc9;

	private String ndc10;

	private String ndc11;

	private String form;

	private String shape;

	private String color;

	private String drugDescription;

	private float doseValue;

	private int doseType;

	private int counter;

	private String shortestName;

	private String videoThumbnailImg;

	private String vucaNdc;

	private Boolean hasLeaflet;

	private String leafletId;

	private String includeCountries;

	private String excludeCountries;

	/**
	 * Returns a value derived from leafletId, not from the stored hasLeaflet field: a null or
	 * empty leafletId gives false, and any other gives true.
	 */
	public Boolean hasLeaflet() {
		return !TextUtils.isEmpty(leafletId);
	}

}
