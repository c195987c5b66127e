/*
 * Input controller that offers a list of toggles with min and max limits, a style, description and
 * error footer, and each toggle tracks its own selection.
 */
package com.zallavia.room.model

open class SelectionControllerModel(
    required: Boolean,
    enabled: Boolean,
    targetPropertyValue: String?,
    val style: String?,
    val description: String?,
    val max: Int,
    val min: Int,
    val toggles: MutableList<Toggle>,
    val errorFooter: String?
): InputControllerModel(required, enabled, targetPropertyValue){
    class Toggle(
        val icon: String?,
        val text: String?,
        val value: Any?,
        val targetPropertyValue: String?
    ): Model {
        /**
         * Set outside the constructor and starts false, so callers must update it as toggles
         * change.
         */
        var isSelected = false
    }
}
