/*
 * Holds a screen's optional body content: title, text, image, error text, title icon and two
 * alignment codes.
 */
package com.zallavia.onboarding.model

import java.io.Serializable

class BodyModel : Serializable {
    var title: String? = null
    var text: String? = null
    var image: String? = null
    val error: String? = null
    var titleIcon: String? = null
    var titleAlignment: Int? = null
    var bodyTextAlignment: Int? = null
}
