/*
 * A concrete list type whose superclass signature keeps ItemDto as its element type at runtime.
 */
package com.zallavia.network.v3.resource.DtoListClass;

import com.zallavia.network.v3.dt.ItemDto;

import java.util.ArrayList;
import java.util.List;

public class ItemDtoList extends ArrayList<ItemDto> implements List<ItemDto> {
}
