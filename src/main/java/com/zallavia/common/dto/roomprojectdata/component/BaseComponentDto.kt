/*
 * Root of the component hierarchy, which Jackson reads polymorphically: the JSON type property
 * picks the concrete subclass from the names registered below. Each subclass returns its own name
 * through getComponentType.
 */
package com.zallavia.common.dto.roomprojectdata.component

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.zallavia.common.dto.roomprojectdata.ControllerBaseDto
import com.zallavia.common.dto.roomprojectdata.component.graph.ChartCardDto
import com.zallavia.common.dto.roomprojectdata.component.inputcontrollers.GalleryCardDto
import com.zallavia.common.dto.roomprojectdata.component.inputcontrollers.InputCardDto

import java.io.Serializable

/**
 * With visible = true, the type value stays in the input and is also stored in the inherited type
 * field. If the type is missing or unlisted, defaultImpl makes the entry an ActionButtonDto.
 */
@JsonTypeInfo(property = "type",
        defaultImpl = ActionButtonDto::class,
        use = JsonTypeInfo.Id.NAME,
        visible = true)
/**
 * Both button_container and selectable_item_container map to ButtonContainerDto. ButtonCard and
 * its bottom_sheet name are not listed, so JSON carrying bottom_sheet is read as an
 * ActionButtonDto.
 */
@JsonSubTypes(
        JsonSubTypes.Type(value = ActionButtonDto::class, name = ActionButtonDto.COMPONENT_TYPE),
        JsonSubTypes.Type(value = ButtonContainerDto::class, name = ButtonContainerDto.COMPONENT_TYPE),
        JsonSubTypes.Type(value = ButtonContainerDto::class, name = ButtonContainerDto.SELECTABLE_COMPONENT_TYPE),
        JsonSubTypes.Type(value = SimpleCardDto::class, name = "simple_card"),
        JsonSubTypes.Type(value = ContentCardDto::class, name = ContentCardDto.COMPONENT_TYPE),
        JsonSubTypes.Type(value = CollapsibleCardDto::class, name = CollapsibleCardDto.COMPONENT_TYPE),
        JsonSubTypes.Type(value = InputCardDto::class, name = "input_card"),
        JsonSubTypes.Type(value = CardContainerDto::class, name = CardContainerDto.COMPONENT_TYPE),
        JsonSubTypes.Type(value = TodoDto::class, name = "todo"),
        JsonSubTypes.Type(value = StepDto::class, name = "state_button"),
        JsonSubTypes.Type(value = StepContainerDto::class, name = "steps"),
        JsonSubTypes.Type(value = ChartCardDto::class, name = "graph_card"),
        JsonSubTypes.Type(value = WebCardDto::class, name = "web_card"),
        JsonSubTypes.Type(value = GalleryCardDto::class, name = "gallery_card")
)
abstract class BaseComponentDto: ControllerBaseDto(), Serializable {

   /**
    * Returns the name under which the subclass is registered in the list above.
    */
   internal abstract fun getComponentType(): String
}
