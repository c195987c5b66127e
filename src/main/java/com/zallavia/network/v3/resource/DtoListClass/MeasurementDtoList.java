/*
 * A named subclass of ArrayList, so reflection can read MeasurementDto as its element type despite
 * erasure.
 */
package com.zallavia.network.v3.resource.DtoListClass;

import com.zallavia.network.v3.dt.MeasurementDto;

import java.util.ArrayList;
import java.util.List;

public class MeasurementDtoList extends ArrayList<MeasurementDto> implements List<MeasurementDto> {
}
