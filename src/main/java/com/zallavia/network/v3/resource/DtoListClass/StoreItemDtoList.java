/*
 * A concrete list type whose superclass signature keeps StoreItemDto as its element type at
 * runtime.
 */
package com.zallavia.network.v3.resource.DtoListClass;

import com.zallavia.network.v3.dt.StoreItemDto;

import java.util.ArrayList;
import java.util.List;

public class StoreItemDtoList extends ArrayList<StoreItemDto> implements List<StoreItemDto> {
}
