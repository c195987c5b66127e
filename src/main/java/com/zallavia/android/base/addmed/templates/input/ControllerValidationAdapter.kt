/*
 * Lets a room InputControllerValidation judge template fields by unwrapping each model's
 * roomModel.
 */
package com.zallavia.android.base.addmed.templates.input

import com.zallavia.room.model.InputControllerModel
import com.zallavia.room.ui.custom_views.input_card.controllers.InputControllerValidation

class ControllerValidationAdapter <M : InputControllerModel> (
    required: Boolean,
    private val roomValidation: InputControllerValidation<M>
) : Validation(required) {
    override fun validate(model: EditableModel): State {
        return calcValidationState(model)
    }

    override fun calcValidationState(model: EditableModel): State {
        // The cast to the interface is checked, but M is not, so a model without
        // ControllerAdapterModel throws here.
        val roomModel = (model as ControllerAdapterModel<M>).roomModel
        // The order matters: if roomValidation accepts a null value, the result is VALID, not
        // EMPTY. EMPTY only comes from a failed check on a null value.
        return when {
            roomValidation.isValid(roomModel) -> State.VALID
            roomModel.value == null -> State.EMPTY
            else -> State.INVALID
        }
    }
}
