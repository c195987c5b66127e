/*
 * Plain Lombok bean holding a medicine's leaflet flag, video thumbnail and extId.
 */
package com.zallavia.network.v3.dt;

import lombok.Data;

@Data
public class MedicineParamsDto {

	private boolean hasLeaflet;

	private String videoThumbnailImg;

	private String extId;
}
