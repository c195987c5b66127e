package com.zallavia.room.ui.custom_views.input_card.controllers

/**
 * Represents an input element inside and input card
 */
interface InputController {
    /**
     * Returns the value of the controller
     */
    val value: Any?

    /**
     * The type of the controller.
     */
    val type: String

    /**
     * Indicates that the validity of the value has been changed.
     */
    var validationUpdateListener: (() -> Unit)?

    /**
     * Mustache context to be injected to the rendering of the controller.
     */
    var mustacheContext: Map<String, Any>?

    /**
     * The key of the root template that contains the controller.
     */
    var templateKey: String?

    var componentKey: String?


    /**
     * Is the value of the controller valid:
     */
    fun isValid(): Boolean

    /**
     * Validates the controller by checking whether its value is valid.
     */
    fun validate(): Boolean {
        // Default validation is just the isValid check. Implementers may override it to add side
        // effects.
        return isValid()
    }
}
