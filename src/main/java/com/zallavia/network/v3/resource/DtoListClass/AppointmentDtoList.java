/*
 * A named subclass of ArrayList, so reflection can read AppointmentDto as its element type despite
 * erasure.
 */
package com.zallavia.network.v3.resource.DtoListClass;

import com.zallavia.network.v3.dt.AppointmentDto;

import java.util.ArrayList;
import java.util.List;

public class AppointmentDtoList extends ArrayList<AppointmentDto> implements List<AppointmentDto> {
}
