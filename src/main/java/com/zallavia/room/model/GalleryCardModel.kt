package com.zallavia.room.model

/**
 * Represents a card model for gallery screens.
 *
 * @param key A unique identifier for the card.
 * @param style The visual style to be applied to the card.
 * @param title The primary heading of the card.
 * @param timestamp The timestamp of the card.
 * @param category The category tag of the card.
 * @param topEndAction Optional model for an action button rendered at the top-end corner.
 * @param buttonContainer Optional container model for holding action buttons within the card.
 * @param mustacheContext A map of context variables for Mustache template processing.
 * @param section An optional identifier of the section this card belongs to.
 */
class GalleryCardModel(
    val key: String?,
    val style: String?,
    title: String?,
    val timestamp: Long?,
    category: String?,
    var topEndAction: TopEndButtonModel?,
    val buttonContainer: ButtonContainerModel?,
    mustacheContext: Map<String, Any>,
    section: String?
) : CardModel(
    modelKey = key,
    timeStamp = timestamp,
    mustacheContext = mustacheContext,
    section = section,
    category = category,
    title = title
)
