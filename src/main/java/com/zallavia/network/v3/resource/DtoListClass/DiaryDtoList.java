/*
 * A concrete list type whose superclass signature keeps DiaryDto as its element type at runtime.
 */
package com.zallavia.network.v3.resource.DtoListClass;

import com.zallavia.network.v3.dt.DiaryDto;

import java.util.ArrayList;
import java.util.List;

public class DiaryDtoList extends ArrayList<DiaryDto> implements List<DiaryDto> {
}
