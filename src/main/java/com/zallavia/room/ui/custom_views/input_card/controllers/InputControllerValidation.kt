/*
 * Contract for checking whether a given controller model holds valid input.
 */
package com.zallavia.room.ui.custom_views.input_card.controllers

import com.zallavia.room.model.InputControllerModel

interface InputControllerValidation<M : InputControllerModel> {
    fun isValid(model: M): Boolean
}
