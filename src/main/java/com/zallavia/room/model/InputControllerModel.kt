package com.zallavia.room.model

/**
 * An open base class for all models that represent a UI widget capable of holding a value.
 *
 * This class defines common properties shared by all controller models.
 *
 * @property isRequired Indicates if a value for this input control must be provided.
 * @property isEnabled Determines if the control is interactive or disabled for user input.
 * @property targetPropertyValue An optional target property of this controller.
 */
open class InputControllerModel(

	val isRequired: Boolean,
	val isEnabled: Boolean,
	val targetPropertyValue: String?
) : Model {

	/**
	 * The current value associated with the input controller. The value type depends on the specific
	 * controller subclass.
	 * It is `null` if no value has been set.
	 */
	var value: Any? = null
}
