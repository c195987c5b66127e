/*
 * Header content: title, back icon, image and an optional skip button, all nullable.
 */
package com.zallavia.onboarding.model

import java.io.Serializable

class HeaderModel : Serializable {
    var title: String? = null
    var backIcon: String? = null
    var image: String? = null
    val skipButton: ButtonModel? = null
}
