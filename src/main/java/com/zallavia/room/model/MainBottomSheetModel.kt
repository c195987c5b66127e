/*
 * Groups a bottom sheet's optional pieces (four round buttons, four action buttons, categories, a
 * link-button card and a footer) alongside required screen identifiers.
 */
package com.zallavia.room.model

import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto

class MainBottomSheetModel(
    val firstRoundButtonData: RoundButtonModel?,
    val secondRoundButtonData: RoundButtonModel?,
    val thirdRoundButtonData: RoundButtonModel?,
    val fourthRoundButtonData: RoundButtonModel?,
    val firstActionButtonData: ActionButtonDto?,
    val secondActionButtonData: ActionButtonDto?,
    val thirdActionButtonData: ActionButtonDto?,
    val fourthActionButtonData: ActionButtonDto?,
    val categoryData: List<ActionButtonModel>?,
    val linkButtonData: LinkButtonCardModel?,
    val footerModel: FooterModel?,
    val screenType: String,
    val screenKey: String
) : Model {

    /**
     * True only when every optional field is null and categoryData is null or empty; screenType
     * and screenKey never affect it, so a sheet holding just an empty category list still counts
     * as empty.
     */
    fun isEmpty(): Boolean {
        return firstRoundButtonData == null
                && secondRoundButtonData == null
                && thirdRoundButtonData == null
                && fourthRoundButtonData == null
                && firstActionButtonData == null
                && secondActionButtonData == null
                && thirdActionButtonData == null
                && fourthActionButtonData == null
                && (categoryData == null || categoryData.isEmpty())
                && linkButtonData == null
                && footerModel == null
    }

}
