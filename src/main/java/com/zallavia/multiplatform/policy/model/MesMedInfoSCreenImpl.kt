/*
 * Data-class implementation of MesMedInfoScreen. medThemeColor defaults to null, so a caller
 * passing only five arguments, as one policy does, gets no theme color.
 */
package com.zallavia.multiplatform.policy.model

public data class MesMedInfoSCreenImpl(
    override val title: MesMedInfoTitle,
    override val hiddenCellOptions: List<MesMedInfoHiddenCellOption>?,
    override val verticalButtonsOptions: List<MesMedInfoVerticalButtonsOption>?,
    override val links: List<MesMedInfoLink>?,
    override val texts: MesMedInfoTexts?,
    override val medThemeColor: String? = null
) : MesMedInfoScreen
