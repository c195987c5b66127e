/*
 * Sealed base for every onboarding screen. The JSON "template" property selects one of four
 * subclasses, and all of them share the screen and template keys, project code, patient id, cancel
 * popup and back-navigation flag. Each subclass supplies its own title.
 */
package com.zallavia.onboarding.model

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import java.io.Serializable

/**
 * For example, "template": "user_info" builds a UserInfoScreenModel. An unlisted name read through
 * JsonParser's mapper yields null instead of an exception.
 */
@JsonTypeInfo(property = "template", use = JsonTypeInfo.Id.NAME, visible = true)
@JsonSubTypes(
    JsonSubTypes.Type(name = "introduction", value = IntroductionScreenModel::class),
    JsonSubTypes.Type(name = "user_info", value = UserInfoScreenModel::class),
    JsonSubTypes.Type(name = "verification_code", value = VerificationScreenModel::class),
    JsonSubTypes.Type(name = "full_screen_message", value = MessageScreenModel::class),
)
sealed class ScreenModel : Serializable {

    var screenKey: String? = null
    var templateKey: String? = null
    /**
     * This is lateinit, so reading it before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var projectCode: String
    var patientId: String? = null

    val cancelPopup: CancelPopupModel? = null

    val blockBackNavigation: Boolean? = null

    abstract fun getContentTitle(): String?

}
