package com.zallavia.room.model

/**
 * Represents a model for a UI controller dedicated to displaying and managing an image.
 *
 * @param required Indicates if the input is mandatory.
 * @param enabled Indicates if the input is interactive or disabled.
 * @param targetPropertyValue The target property of this controller.
 * @param isHideActionsIfImageExists Determines if the actions should be hidden once an image is present.
 * @param croppedHeight Optional height of the cropped image.
 * @param cornerRadius Corner radius to apply to the image.
 * @param imageButton The primary action button model for the image.
 * @param actions An optional container for additional actions associated with the image.
 * @param userId An identifier of the associated user.
 */
class ImageControllerModel(
    required: Boolean,
    enabled: Boolean,
    targetPropertyValue: String?,
    val isHideActionsIfImageExists: Boolean,
    val croppedHeight: Int?,
    val cornerRadius: Int,
    val imageButton: ActionButtonModel?,
    val actions: ButtonContainerModel?,
    val userId: Int
) : InputControllerModel(required, enabled, targetPropertyValue)
