package com.zallavia.room.ui.custom_views.input_card.controllers

import com.zallavia.room.model.DateTimeControllerModel
import com.zallavia.room.model.ImageControllerModel
import com.zallavia.room.model.InputControllerModel
import com.zallavia.room.model.NotesControllerModel
import com.zallavia.room.model.NumberControllerModel
import com.zallavia.room.model.SliderControllerModel
import java.lang.ref.WeakReference
import java.util.LinkedList
import kotlin.reflect.KClass

/**
 * Singleton to hold a cache of input controllers.
 */
internal class InputControllerCache private constructor() {
    private val items = LinkedList<InputController>()

    /**
     * Returns the first cached controller made for the given model class and removes it.
     */
    fun get(kClass: KClass<out InputControllerModel>): InputController? {
        // Maps the model class to the controller class that InputControllerFactory creates for it.
        // A selection model is left out, since its controller depends on the model's style.
        val controllerClass = when (kClass) {
            NotesControllerModel::class -> NotesInputController::class
            SliderControllerModel::class -> SliderInputController::class
            NumberControllerModel::class -> NumberInputController::class
            DateTimeControllerModel::class -> DateTimeInputController::class
            ImageControllerModel::class -> ImageInputController::class
            else -> return null
        }
        val viewToReturn = items.firstOrNull { it::class == controllerClass }
        if (viewToReturn != null) {
            // Removal keeps one controller from being handed out twice.
            items.remove(viewToReturn)
        }
        return viewToReturn
    }

    fun add(item: InputController) {
        items.add(item)
    }


    companion object {
        /**
         * Weakly held, so the cache and its controllers can be collected once no caller holds the
         * instance. The next getInstance call then starts empty.
         */
        private var reference: WeakReference<InputControllerCache>? = null

        /**
         * Returns the singleton instance
         */
        fun getInstance(): InputControllerCache {
            // No locking is used, so this is meant for single-thread use such as the main thread.
            return reference?.get() ?: let {
                val newCache = InputControllerCache()
                reference = WeakReference(newCache)
                newCache
            }
        }
    }
}
