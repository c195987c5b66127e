package com.zallavia.room.model

import com.zallavia.common.dto.roomprojectdata.enums.Alignment

/**
 *  Header model that helps build the header views.
 * @param image Optional image.
 * @param icon Optional icon.
 * @param title The main header title.
 * @param alignment Optional alignment for the header content.
 * @param endButton Optional action button displayed at the end of the header.
 * @param selectionModeEndTitle Optional selection mode header end title.
 * @param mustacheContext Processed mustache context.
 */
class HeaderModel(
    val image: String?,
    val icon: String?,
    val title: String?,
    val alignment: Alignment?,
    val endButton: ActionButtonModel?,
    val selectionModeEndTitle: String? = null,
    val mustacheContext: Map<String, Any?> = HashMap()
) : Model
