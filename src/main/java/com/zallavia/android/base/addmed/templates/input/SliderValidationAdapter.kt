/*
 * Validates a slider through the controller's own validation and ignores input text completely.
 */
package com.zallavia.android.base.addmed.templates.input

import com.zallavia.room.model.SliderControllerModel
import com.zallavia.room.ui.custom_views.input_card.controllers.SliderInputController

class SliderValidationAdapter(required: Boolean) : Validation(required) {

    /**
     * Overriding validate skips the base blank-text check, so the required flag is never
     * consulted.
     */
    override fun validate(model: EditableModel): State {
        return calcValidationState(model)
    }

    val roomValidation: SliderInputController.Validation = SliderInputController.Validation()
    override fun calcValidationState(model: EditableModel): State {
        // The cast throws ClassCastException if this validation is attached to any model other
        // than SliderModel.
        val sliderModel: SliderControllerModel = (model as SliderModel).roomModel
        return if(roomValidation.isValid(sliderModel)){
            State.VALID
        }
        else {
            // A rejected null value becomes EMPTY; any other rejection becomes INVALID.
            return if (sliderModel.value == null) State.EMPTY else State.INVALID
        }
    }
}
