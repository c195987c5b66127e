/*
 * A named subclass of ArrayList, so reflection can read ScheduleGroupDto as its element type
 * despite erasure.
 */
package com.zallavia.network.v3.resource.DtoListClass;

import com.zallavia.network.v3.dt.ScheduleGroupDto;

import java.util.ArrayList;
import java.util.List;

public class ScheduleGroupDtoList extends ArrayList<ScheduleGroupDto> implements List<ScheduleGroupDto> {
}
