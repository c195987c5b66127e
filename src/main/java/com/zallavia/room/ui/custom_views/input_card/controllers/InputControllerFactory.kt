/*
 * Builds the input controller that matches a controller model's runtime type. For image models, it
 * also supplies a photo provider taken from the application object.
 */
package com.zallavia.room.ui.custom_views.input_card.controllers

import android.content.Context
import com.zallavia.room.domain.RoomPhotoManagerProvider
import com.zallavia.room.domain.RoomPhotoProvider
import com.zallavia.room.model.DateTimeControllerModel
import com.zallavia.room.model.ImageControllerModel
import com.zallavia.room.model.InputControllerModel
import com.zallavia.room.model.NotesControllerModel
import com.zallavia.room.model.NumberControllerModel
import com.zallavia.room.model.SelectionControllerModel
import com.zallavia.room.model.SliderControllerModel

class InputControllerFactory {

    fun create(context: Context, model: InputControllerModel): InputController? {
        // Branches are tested top to bottom and the first match wins. A selection model whose
        // style is not "list", or any other model type, yields null, so callers must handle a
        // missing controller.
        return when {
            model is NotesControllerModel -> NotesInputController(context)
            model is SliderControllerModel -> SliderInputController(context)
            model is NumberControllerModel -> NumberInputController(context)
            model is DateTimeControllerModel -> DateTimeInputController(context)
            model is ImageControllerModel -> ImageInputController(context).apply {
                photoProvider = getPhotoProvider(context)
            }
            model is SelectionControllerModel && model.style == "list" ->
                SelectionListInputController(context)

            else -> null
        }
    }

    fun getPhotoProvider(context: Context): RoomPhotoProvider {
        // This cast throws ClassCastException if the application class does not implement
        // RoomPhotoManagerProvider.
        val photoManagerProvider = context.applicationContext as RoomPhotoManagerProvider
        return photoManagerProvider.getRoomPhotoProvider()
    }


}
