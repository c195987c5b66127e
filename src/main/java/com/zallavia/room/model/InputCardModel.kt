package com.zallavia.room.model

import com.zallavia.common.dto.roomprojectdata.component.inputcontrollers.InputCardDto

/**
 * Represents a UI card designed to host one or more input controllers.
 *
 * @param key A unique identifier for the card.
 * @param style The visual style to be applied to the card.
 * @param title The title displayed in the card's header.
 * @param body A descriptive text body of the card.
 * @param icon Optional icon shown in the card.
 * @param timestamp The timestamp of the card.
 * @param visibleTimestamp The visible timestamp of the card.
 * @param topEndAction An optional model for an action button rendered at the top-end corner of the card.
 * @param buttonContainer An optional container holding one or more action buttons of the card.
 * @param footerBody Text to be displayed in the card's footer.
 * @param category The category tag of the card.
 * @param controllers The list of input controllers displayed within the card.
 * @param isCollapsed The collapsed state of the card.
 * @param originalDto The original DTO object from which this model was created.
 * @param mustacheContext A map of context variables used for Mustache template processing within the card.
 * @param withMargin Flag indicating whether the card should have margins applied.
 * @param section An optional identifier of the section this card belongs to.
 */
class InputCardModel(
    val key: String?,
    val style: String?,
    title: String?,
    var body: String?,
    var icon: String?,
    val timestamp: Long?,
    var visibleTimestamp: Long?,
    var buttonContainer: ButtonContainerModel?,
    var footerBody: String?,
    category: String?,
    var controllers: List<InputControllerModel>,
    var isCollapsed: Boolean,
    var topEndAction: TopEndButtonModel?,
    val originalDto: InputCardDto,
    mustacheContext: Map<String, Any>,
    var withMargin: Boolean = true,
    section: String?
) : CardModel(
    modelKey = key,
    timeStamp = timestamp,
    mustacheContext = mustacheContext,
    section = section,
    category = category,
    title = title
) {

    /**
     * Updates the current card model's properties with new values from a [cardModel] instance.
     * The value of each current controller is copied onto the new controller at the same index
     * when both are of the same class.
     * @param cardModel The new card data to merge with the current instance.
     */
    fun update(cardModel: InputCardModel) {
        // Key, style, timestamp, category, section and originalDto are not touched here, so the
        // card keeps its identity and source DTO after a merge.
        title = cardModel.title
        body = cardModel.body
        icon = cardModel.icon
        visibleTimestamp = cardModel.visibleTimestamp
        buttonContainer = cardModel.buttonContainer
        footerBody = cardModel.footerBody
        // This loop must run before controllers is reassigned below. Otherwise each new controller
        // would be paired with itself and the values entered on this card would be lost.
        controllers.forEachIndexed { index, model ->
            val newControllerInstance = cardModel.controllers.getOrNull(index)
            // Controllers are matched by position only. When the new list is shorter, the extra
            // old values are dropped. When it is longer, the extra new controllers keep their own
            // values. A controller whose class changed at the same index also keeps its own value,
            // so a value is never moved across types.
            if (newControllerInstance != null && newControllerInstance::class == model::class) {
                newControllerInstance.value = model.value
            }
        }
        controllers = cardModel.controllers
        isCollapsed = cardModel.isCollapsed
        topEndAction = cardModel.topEndAction
    }
}
