/*
 * Common base for the controllers that an InputCardDto lists. Jackson picks the concrete subclass
 * from each object's input_type, and every subclass adds its own fields to enabled, required and
 * target_value_prop.
 */
package com.zallavia.common.dto.roomprojectdata.component.inputcontrollers

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import java.io.Serializable

/**
 * Two entries use literal names instead of a COMPONENT_TYPE constant, so those names must be kept
 * in step with their subclasses by hand.
 */
@JsonSubTypes(
    value = [JsonSubTypes.Type(name = DateControllerDto.COMPONENT_TYPE, value = DateControllerDto::class),
    JsonSubTypes.Type(name = NotesControllerDto.COMPONENT_TYPE, value = NotesControllerDto::class),
    JsonSubTypes.Type(name = NumberControllerDto.COMPONENT_TYPE, value = NumberControllerDto::class),
    JsonSubTypes.Type(name = "slider", value = SliderControllerDto::class),
    JsonSubTypes.Type(name = ImageControllerDto.COMPONENT_TYPE, value = ImageControllerDto::class),
    JsonSubTypes.Type(name = "selection", value = SelectionControllerDto::class)
]
)
/**
 * With visible = true, input_type is still passed on to the chosen subclass after it has been used
 * to pick that class.
 */
@JsonTypeInfo(
    property = "input_type",
    use = JsonTypeInfo.Id.NAME,
    visible = true
)
abstract class BaseInputControllerDto: Serializable {

    abstract val componentType: String

    @get:JvmName("getEnabled")
    var enabled: Boolean? = null
        private set

    @get:JvmName("getRequired")
    var required: Boolean? = null
        private set

    /**
     * The target data key for the data the card represents.
     */
    @get:JvmName("getTargetValueProperty")
    @JsonProperty("target_value_prop")
    var targetValueProperty: String? = null
        private set

}
