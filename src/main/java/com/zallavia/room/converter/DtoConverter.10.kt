package com.zallavia.room.converter

import android.content.Context
import com.zallavia.common.dto.roomprojectdata.component.inputcontrollers.DateControllerDto
import com.zallavia.common.dto.roomprojectdata.component.inputcontrollers.ImageControllerDto
import com.zallavia.common.dto.roomprojectdata.component.inputcontrollers.NotesControllerDto
import com.zallavia.common.dto.roomprojectdata.component.inputcontrollers.NumberControllerDto
import com.zallavia.common.dto.roomprojectdata.component.inputcontrollers.SelectionControllerDto
import com.zallavia.common.dto.roomprojectdata.component.inputcontrollers.SliderControllerDto
import com.zallavia.model.dataobject.User
import com.zallavia.room.model.ActionButtonModel
import com.zallavia.room.model.DateTimeControllerModel
import com.zallavia.room.model.ImageControllerModel
import com.zallavia.room.model.NotesControllerModel
import com.zallavia.room.model.NumberControllerInputModel
import com.zallavia.room.model.NumberControllerModel
import com.zallavia.room.model.SelectionControllerModel
import com.zallavia.room.model.SliderControllerModel

/**
 * Converts dtos containing layout information to their room models.
 */
class DtoConverter(
    private val user: User
) {

    /**
     * Implementations map a source dto to a room model T. The section argument is only forwarded
     * here by ImageInputConverter to nested button conversion.
     */
    interface RoomDtoConverter<S, T> {
        fun convert(source: S, context: Context, section: String?): T
    }

    /**
     * This converter is an inner class because it reads user.serverId from the enclosing
     * converter, so it needs a DtoConverter instance while the other converters do not.
     */
    inner class ImageInputConverter : RoomDtoConverter<ImageControllerDto, ImageControllerModel> {
        override fun convert(
            source: ImageControllerDto,
            context: Context,
            section: String?
        ): ImageControllerModel {
            return ImageControllerModel(
                isRequired = source.required ?: false,
                isEnabled = source.enabled ?: true,
                targetValueProperty = source.targetValueProperty,
                isHideActionsIfImageExists = source.isHideActionsIfImageExists,
                height = source.image?.croppedHeight,
                cornerRadius = source.image?.cornerRadius ?: 0,
                pagePropertyActionButton = source.image?.button?.let {
                    // The cast assumes the style mapping for an image button returns an
                    // ActionButtonModel, and any other model type throws ClassCastException.
                    createViewModelByStyle(it, context) as ActionButtonModel
                },
                pagePropertyActionsButtons = source.actions?.let {
                    ButtonContainerDtoConverter().convert(it, context, section)
                },
                zallaviaProjectId = user.serverId
            ).apply {
               // The value is set after construction rather than passed in, so it is applied on
               // top of whatever the constructor initialises.
               value = source.initialValue
            }
        }
    }

    class NumberInputConverter : RoomDtoConverter<NumberControllerDto, NumberControllerModel> {
        override fun convert(
            source: NumberControllerDto, context: Context, section: String?
        ): NumberControllerModel {
            return NumberControllerModel(
                isRequired = source.required ?: false,
                isEnabled = source.enabled ?: true,
                targetValueProperty = source.globalValidations?.firstOrNull()?.targetValueProperty,
                inputs = source.inputs?.map {
                    NumberControllerInputModel(
                        title = it.title,
                        targetValueProperty = it.targetValueProperty,
                        initialValue = it.initialValue,
                        watermark = it.watermark,
                        fractionDigits = it.fractionDigits,
                        isIncludeMax = it.includeMax ?: false,
                        isIncludeMin = it.includeMin ?: false,
                        max = it.max,
                        min = it.min,
                        errorFooter = it.errorFooter,
                        isRequired = it.required ?: false,
                        isEnabled = it.enabled ?: true
                    )
                } ?: emptyList(),
                numberSuffix = source.units,
                isEnableGlobalValidation = source.globalValidations?.firstOrNull()?.includeMax
                    ?: false,
                isEnableGlobalValidationMin = source.globalValidations?.firstOrNull()?.includeMin
                    ?: false,
                globalValidationMax = source.globalValidations?.firstOrNull()?.max,
                globalValidationMin = source.globalValidations?.firstOrNull()?.min,
                errorFooter = source.globalValidations?.firstOrNull()?.errorFooter
            )
        }
    }

    class DateInputConverter : RoomDtoConverter<DateControllerDto, DateTimeControllerModel> {
        override fun convert(
            source: DateControllerDto, context: Context, section: String?
        ): DateTimeControllerModel {
            return DateTimeControllerModel(
                isRequired = source.required ?: false,
                isEnabled = source.enabled ?: true,
                targetValueProperty = source.targetValueProperty,
                header = source.label,
                initialValue = source.initialValue,
                yearsRange = source.allowSecAfterNow,
                yearsRangeBefore = source.allowSecBeforeNow
            )
        }
    }

    class NotesInputConverter : RoomDtoConverter<NotesControllerDto, NotesControllerModel> {
        override fun convert(
            source: NotesControllerDto, context: Context, section: String?
        ): NotesControllerModel {
            return NotesControllerModel(
                isRequired = source.required ?: false,
                isEnabled = source.enabled ?: true,
                targetValueProperty = source.targetValueProperty,
                defaultValue = source.initialValue,
                watermark = source.watermark,
                startCollapsed = source.startCollapsed ?: false,
                hideWhenBlank = source.collapseWhenEmpty ?: false,
                collapsedTitle = source.collapsedTitle,
                maxCharacters = source.maxCharacters ?: Int.MAX_VALUE
            )
        }
    }

    class SelectionButtonsConverter : RoomDtoConverter<SelectionControllerDto,
            SelectionControllerModel> {
        override fun convert(
            source: SelectionControllerDto,
            context: Context,
            section: String?
        ): SelectionControllerModel {
            // Only the first global validation is used, and any further entries in the list are
            // ignored.
            val globalValidation = source.globalValidations?.firstOrNull()
            return SelectionControllerModel(
                isRequired = source.required ?: false,
                isEnabled = source.enabled ?: true,
                targetValueProperty = source.targetValueProperty,
                style = source.style,
                description = source.description,
                maxSelection = globalValidation?.max ?: Int.MAX_VALUE,
                minSelection = globalValidation?.min ?: Int.MIN_VALUE,
                selections = source.toggles?.map {
                    SelectionControllerModel.Toggle(
                        icon = it.icon,
                        text = it.text,
                        value = it.value,
                        it.targetValueProperty
                    )
                } ?: emptyList(),
                errorFooter = globalValidation?.errorFooter
            )
        }
    }

    class SliderInputConverter: RoomDtoConverter<SliderControllerDto, SliderControllerModel> {
        override fun convert(
            source: SliderControllerDto,
            context: Context,
            section: String?
        ): SliderControllerModel = SliderControllerModel(
            isRequired = source.required ?: false,
            isEnabled = source.enabled ?: true,
            targetValueProperty = source.targetValueProperty,
            initialValue = source.initialValue,
            fractionDigits = source.fractionDigits,
            maxValue = source.max!!,
            minValue = source.min!!,
            steps = source.steps,
            isContinues = source.continues ?: true,
            color = SliderControllerModel.Color(
                from = source.color?.get("from") as String,
                to = source.color?.get("to") as String,
                dot = source.color?.get("dot") as String
            ),
            titleFormatter = source.title,
            minFormatter = source.labelMin,
            maxFormatter = source.labelMax
        )
    }
}
