/*
 * Marks a field model that wraps a room InputControllerModel, which ControllerValidationAdapter
 * unwraps.
 */
package com.zallavia.android.base.addmed.templates.input

import com.zallavia.room.model.InputControllerModel

interface ControllerAdapterModel<M : InputControllerModel> {
    val roomModel: M
}
