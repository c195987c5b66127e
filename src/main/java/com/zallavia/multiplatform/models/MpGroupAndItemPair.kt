/*
 * Bundles one item DTO and one group DTO into a single value.
 */
package com.zallavia.multiplatform.models

class MpGroupAndItemPair(
    val itemDto: MpItemDto,
    val groupDto: MpGroupDto
)
