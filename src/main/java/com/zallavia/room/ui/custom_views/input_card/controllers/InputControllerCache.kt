package com.zallavia.room.ui.custom_views.input_card.controllers

import com.zallavia.room.model.InputControllerModel
import java.lang.ref.WeakReference
import java.util.LinkedList
import kotlin.reflect.KClass

/**
 * Singleton to hold a cache of input controllers.
 */
internal class InputControllerCache private constructor() {
    private val items = LinkedList<InputController>()

    /**
     * Returns the first cached controller whose class matches the given class and removes it.
     */
    fun get(kClass: KClass<out InputControllerModel>): InputController? {
        // Compares the controller's own class with the given model class. A match needs a
        // controller whose runtime class equals that KClass.
        val viewToReturn = items.firstOrNull { it::class == kClass }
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
