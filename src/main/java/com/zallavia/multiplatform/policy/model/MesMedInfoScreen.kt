/*
 * Contract for a policy's info-screen settings. Every member except title is nullable, so
 * consumers must handle absent lists, texts and color.
 */
package com.zallavia.multiplatform.policy.model

public interface MesMedInfoScreen {
    public val title: MesMedInfoTitle
    public val hiddenCellOptions: List<MesMedInfoHiddenCellOption>?
    public val verticalButtonsOptions: List<MesMedInfoVerticalButtonsOption>?
    public val links: List<MesMedInfoLink>?
    public val texts: MesMedInfoTexts?
    public val medThemeColor: String?
}
