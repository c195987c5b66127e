/*
 * Holds the title, text and optional positive and negative buttons used by
 * ScreenModel.cancelPopup.
 */
package com.zallavia.onboarding.model

import java.io.Serializable

class CancelPopupModel : Serializable {
    var title: String? = null
    var text: String? = null
    var positiveButton: ButtonModel? = null
    var negativeButton: ButtonModel? = null
}
