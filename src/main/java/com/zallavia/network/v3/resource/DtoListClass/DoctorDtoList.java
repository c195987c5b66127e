/*
 * A concrete list type whose superclass signature keeps DoctorDto as its element type at runtime.
 */
package com.zallavia.network.v3.resource.DtoListClass;

import com.zallavia.network.v3.dt.DoctorDto;

import java.util.ArrayList;
import java.util.List;

public class DoctorDtoList extends ArrayList<DoctorDto> implements List<DoctorDto> {
}
