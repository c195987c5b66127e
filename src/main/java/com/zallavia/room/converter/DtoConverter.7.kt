package com.zallavia.room.converter

import android.content.Context
import com.zallavia.common.dto.roomprojectdata.SectionDto
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.dto.roomprojectdata.component.BaseComponentDto
import com.zallavia.common.dto.roomprojectdata.component.ButtonContainerDto
import com.zallavia.common.dto.roomprojectdata.component.CardContainerDto
import com.zallavia.common.dto.roomprojectdata.component.CollapsibleCardDto
import com.zallavia.common.dto.roomprojectdata.component.ContentCardDto
import com.zallavia.common.dto.roomprojectdata.component.FooterDto
import com.zallavia.common.dto.roomprojectdata.component.IsiDto
import com.zallavia.common.dto.roomprojectdata.component.SimpleCardDto
import com.zallavia.common.dto.roomprojectdata.component.StepContainerDto
import com.zallavia.common.dto.roomprojectdata.component.StepDto
import com.zallavia.common.dto.roomprojectdata.component.TodoDto
import com.zallavia.common.dto.roomprojectdata.component.WebCardDto
import com.zallavia.common.dto.roomprojectdata.component.graph.ChartCardDto
import com.zallavia.common.dto.roomprojectdata.component.inputcontrollers.BaseInputControllerDto
import com.zallavia.common.dto.roomprojectdata.component.inputcontrollers.DateControllerDto
import com.zallavia.common.dto.roomprojectdata.component.inputcontrollers.GalleryCardDto
import com.zallavia.common.dto.roomprojectdata.component.inputcontrollers.ImageControllerDto
import com.zallavia.common.dto.roomprojectdata.component.inputcontrollers.InputCardDto
import com.zallavia.common.dto.roomprojectdata.component.inputcontrollers.NotesControllerDto
import com.zallavia.common.dto.roomprojectdata.component.inputcontrollers.NumberControllerDto
import com.zallavia.common.dto.roomprojectdata.component.inputcontrollers.SelectionControllerDto
import com.zallavia.common.dto.roomprojectdata.component.inputcontrollers.SliderControllerDto
import com.zallavia.room.helpers.JsonParser
import com.zallavia.room.model.ActionButtonModel
import com.zallavia.room.model.BigSquareButtonModel
import com.zallavia.room.model.BorderlessButtonModel
import com.zallavia.room.model.CardContainerModel
import com.zallavia.room.model.CardModel
import com.zallavia.room.model.ContentCardModel
import com.zallavia.room.model.CopayCardModel
import com.zallavia.room.model.CtaButtonAndTitleModel
import com.zallavia.room.model.FooterModel
import com.zallavia.room.model.InputControllerModel
import com.zallavia.room.model.IsiModel
import com.zallavia.room.model.LinkButtonCardModel
import com.zallavia.room.model.LinkFilledButtonModel
import com.zallavia.room.model.Model
import com.zallavia.room.model.RectButtonModel
import com.zallavia.room.model.RoundButtonContainerModel
import com.zallavia.room.model.StepModel
import com.zallavia.room.model.StepsCardModel
import com.zallavia.room.model.TipCardModel

class DtoConverter {

    interface RoomDtoConverter<S, T> {
        fun convert(source: S, context: Context, section: String?): T
    }

    companion object {
        /**
         * Fallback slide duration, used when a gallery DTO gives none. The unit is not stated
         * here, and it is assumed to match the DTO's duration.
         */
        const val defaultSlideInterval: Int = 3000
    }

    /* Cards and containers converters */

    /**
     * Converts SectionDto from client provides to SectionModel.
     */
    class SectionDtoConverterTypeRef : RoomDtoConverter<SectionDto, SectionModel> {
        /**
         * The model always starts unexpanded (the false flag) with an empty, mutable child list.
         * Children are filled in by other code.
         */
        override fun convert(source: SectionDto, context: Context, section: String?): SectionModel {
            return SectionModel(source.key,
                    source.title,
                    source.style,
                    false,
                    source.timestamp,
                    source.backgroundColor,
                    source.category,
                    mutableListOf())
        }
    }

    /**
     * Converts TodoDto to TodoModel.
     */
    class TodoDtoConverter : RoomDtoConverter<TodoDto, TodoModel> {
        override fun convert(source: TodoDto, context: Context, section: String?): TodoModel {
            val backgroundImage = source.media?.image
            val detailsText = source.details?.text
            val title = source.title ?: source.ctaButton?.title
            val mustache = source.mustache
            return TodoModel(id = source.key,
                    image = backgroundImage,
                    icon = source.icon,
                    details = detailsText,
                    title = title,
                    category = source.category,
                    mustacheContext = JsonParser.buildMustacheContext(mustache, context),
                    section = section,
                    footerText = source.footer?.text)
        }
    }

    class CollapsibleVideoDtoConverter : RoomDtoConverter<CollapsibleCardDto, CollapsibleVideoModel> {
        override fun convert(source: CollapsibleCardDto, context: Context, section: String?): CollapsibleVideoModel {
            return CollapsibleVideoModel(
                    key = source.key,
                    image = source.media?.image,
                    video = source.media?.video,
                    icon = source.icon,
                    title = source.title,
                    body = source.body,
                    category = source.category,
                    mustache = source.mustache,
                    section = section
            )
        }
    }

    /**
     * This is an inner class because it builds nested converters from the outer instance.
     */
    inner class ButtonContainerDtoConverter : RoomDtoConverter<ButtonContainerDto, ButtonContainerModel> {
        override fun convert(source: ButtonContainerDto, context: Context, section: String?): ButtonContainerModel {
            return ButtonContainerModel(
                    key = source?.key,
                    buttons = source?.buttons?.map {
                        // Every button in the container is rendered as a filled link button,
                        // whatever its own style.
                        LinkFilledButtonModelConverter().convert(it, context, section)
                    }
            )
        }
    }

    /**
     * Generic Card Container which stores other RectButton(s) for multi-choice selection
     */
    class CategoriesContainerDtoConverter : RoomDtoConverter<ButtonContainerDto, CategoriesModel> {
        override fun convert(source: ButtonContainerDto, context: Context, section: String?): CategoriesModel {
            return CategoriesModel(
                    key = source?.key,
                    timestamp = source?.timestamp,
                    categories = source?.buttons?.map {
                        // Each button becomes a category button. Selection state is carried over
                        // from the DTO.
                        CategoryButtonConverter().convert(it, context, section)
                    }
            )
        }
    }

    class TilesWithTextDtoConverter : RoomDtoConverter<ButtonContainerDto, TilesWithTextModel> {
        override fun convert(source: ButtonContainerDto, context: Context, section: String?): TilesWithTextModel {
            return TilesWithTextModel(
                    key = source?.key,
                    title = source?.title,
                    category = source?.category,
                    footer = source?.footer?.body,
                    timestamp = source?.timestamp,
                    style = source?.style ?: "",
                    tiles = source?.buttons?.map {
                        TileModel(id = it.key,
                                style = it.style,
                                image = source.media!!.image,
                                timestamp = source.timestamp,
                                title = it.title,
                                buttonCtaTitle = it.onSuccess!!.action!!.params!!.title!!)
                    },
                    mustacheContext = JsonParser.getMustacheValuesAsMap(source?.mustache, context))
        }
    }

    inner class LinkButtonConverter : RoomDtoConverter<ActionButtonDto, LinkButtonModel> {
        override fun convert(source: ActionButtonDto, context: Context, section: String?): LinkButtonModel {

            // The plain title wins, and the mustache title text is used only when it is null.
            val title = source.title ?: let {
                source.mustache?.title?.text
            }

            return LinkButtonModel(
                    icon = source.icon,
                    title = title,
                    onError = source.onError,
                    dto = source)
        }
    }

    class LinkPlusButtonConverter : RoomDtoConverter<ActionButtonDto, LinkPlusButtonModel> {
        override fun convert(source: ActionButtonDto, context: Context, section: String?): LinkPlusButtonModel {

            val title = source.title ?: let {
                source.mustache?.title?.text
            }

            return LinkPlusButtonModel(
                    icon = source.icon,
                    title = title,
                    onError = source.onError,
                    dto = source)
        }
    }

    class LinkCheckButtonConverter : RoomDtoConverter<ActionButtonDto, LinkCheckButtonModel> {
        override fun convert(source: ActionButtonDto, context: Context, section: String?): LinkCheckButtonModel {

            val title = source.title ?: let {
                source.mustache?.title?.text
            }

            return LinkCheckButtonModel(
                    key = source.key,
                    icon = source.icon,
                    title = title,
                    style = source.style,
                    timestamp = source.timestamp,
                    onError = source.onError,
                    dto = source)
        }
    }

    class LinkButtonCenteredConverter : RoomDtoConverter<ActionButtonDto, LinkButtonCenteredModel> {
        override fun convert(source: ActionButtonDto, context: Context, section: String?): LinkButtonCenteredModel {

            val title = source.title ?: let {
                source.mustache?.title?.text
            }

            return LinkButtonCenteredModel(
                    key = source.key,
                    icon = source.icon,
                    title = title,
                    style = source.style,
                    timestamp = source.timestamp,
                    onError = source.onError,
                    dto = source)
        }
    }

    class InvertedButtonConverter : RoomDtoConverter<ActionButtonDto, InvertedButtonModel> {
        override fun convert(source: ActionButtonDto, context: Context, section: String?): InvertedButtonModel {

            // Same fallback as the link converters: plain title first, then the mustache title.
            val title = source.title ?: source.mustache?.title?.text

            return InvertedButtonModel(title = title,
                    key = source.key,
                    icon = source.icon,
                    style = source.style,
                    onError = source.onError, dto = source)
        }
    }

    inner class BorderlessButtonConverter : RoomDtoConverter<ActionButtonDto, BorderlessButtonModel> {
        override fun convert(source: ActionButtonDto, context: Context, section: String?): BorderlessButtonModel {

            val title = source.title ?: let {
                source.mustache?.title?.text
            }

            return BorderlessButtonModel(title, source.onError, source)
        }
    }

    class CategoryButtonConverter : RoomDtoConverter<ActionButtonDto, CategoryButtonModel> {
        override fun convert(source: ActionButtonDto, context: Context, section: String?): CategoryButtonModel {

            // isSlider is always false here.
            return CategoryButtonModel(
                    key = source.key,
                    icon = source.icon,
                    title = source.title,
                    style = source.style,
                    category = source.category,
                    isSelected = source.selected,
                    onSelect = source.onSelect,
                    onDeselect = source.onDeselect,
                    isSlider = false,
                    dto = source)
        }
    }

    inner class BottomSheetHeaderCardConverter : RoomDtoConverter<SimpleCardDto, BottomSheetHeaderCardModel> {
        override fun convert(source: SimpleCardDto, context: Context, section: String?): BottomSheetHeaderCardModel {

            // TODO: Paged models should be distinguished by page_type and converted differently!
            return BottomSheetHeaderCardModel(
                    key = source.key,
                    style = source.style,
                    body = source.body,
                    title = source.title,
                    footer = source.footer?.toModel(),
                    media = source.media,
                    category = source.category,
                    icon = source.icon
            )
        }
    }

    class TransparentCardConverter : RoomDtoConverter<ContentCardDto, TransparentCardModel> {
        override fun convert(source: ContentCardDto, context: Context, section: String?): TransparentCardModel {

            // TODO: Paged models should be distinguished by page_type and converted differently!
            return TransparentCardModel(
                    key = source.key,
                    style = source.style,
                    image = source.media?.image,
                    video = source.media?.video,
                    icon = source.icon,
                    body = source.body,
                    timestamp = source.timestamp,
                    footerText = source.footer?.text,
                    category = source.category,
                    title = source.title,
                    mustacheContext = JsonParser.buildMustacheContext(source.mustache, context),
                    section = section
            )
        }
    }

    class TitleCardConverter : RoomDtoConverter<SimpleCardDto, TitleCardModel> {
        override fun convert(source: SimpleCardDto, context: Context, section: String?): TitleCardModel {

            return TitleCardModel(
                    key = source.key,
                    style = source.style,
                    body = source.body,
                    title = source.title,
                    category = source.category,
                    icon = source.icon
            )
        }
    }

    class BigSquareButtonModelConverter : RoomDtoConverter<ActionButtonDto, BigSquareButtonModel> {
        override fun convert(source: ActionButtonDto, context: Context, section: String?): BigSquareButtonModel {

            return BigSquareButtonModel(
                    icon = source.icon,
                    title = source.title,
                    onError = source.onError,
                    dto = source
            )
        }
    }

    class RectButtonModelConverter : RoomDtoConverter<ActionButtonDto, RectButtonModel> {
        override fun convert(source: ActionButtonDto, context: Context, section: String?): RectButtonModel {

            return RectButtonModel(
                    icon = source.icon,
                    title = source.title,
                    onError = source.onError,
                    dto = source
            )
        }
    }

    class LinkFilledButtonModelConverter : RoomDtoConverter<ActionButtonDto, LinkFilledButtonModel> {
        override fun convert(source: ActionButtonDto, context: Context, section: String?): LinkFilledButtonModel {

            return LinkFilledButtonModel(
                    icon = source.icon,
                    title = source.title,
                    onError = source.onError,
                    dto = source)
        }
    }

    inner class CopayCardConverter : RoomDtoConverter<ContentCardDto, CopayCardModel> {
        override fun convert(source: ContentCardDto, context: Context, section: String?): CopayCardModel {

            // Arguments are positional, so order must match the CopayCardModel constructor. The
            // footer uses body, not text.
            return CopayCardModel(
                    source.key,
                    source.media?.image,
                    source.icon,
                    source.body,
                    source.timestamp,
                    source.footer?.body,
                    source.category,
                    source.title,
                    JsonParser.buildMustacheContext(source.mustache, context),
                    section)
        }
    }

    class RoundButtonContainerDtoConverter : RoomDtoConverter<ButtonContainerDto, RoundButtonContainerModel> {
        override fun convert(source: ButtonContainerDto, context: Context, section: String?): RoundButtonContainerModel {

            return RoundButtonContainerModel(
                    source.key,
                    source.buttons?.map {
                        // Each button is converted as a round button, regardless of its own style.
                        RoundButtonConverter().convert(it, context, section)
                    })
        }
    }

    inner class StepDtoConverter : RoomDtoConverter<StepDto, StepModel> {
        override fun convert(source: StepDto, context: Context, section: String?): StepModel {

            // The step title doubles as the button title, and the step DTO itself is the button's
            // DTO.
            return StepModel(
                    source.title,
                    source.body,
                    source.state,
                    ActionButtonModel(source.icon, source.title, source.onError, source),
                    JsonParser.buildMustacheContext(source.mustache, context))
        }
    }

    class WebCardConverter : RoomDtoConverter<WebCardDto, WebCardModel> {
        override fun convert(source: WebCardDto, context: Context, section: String?): WebCardModel {
            return WebCardModel(
                    id = source?.id,
                    key = source?.key,
                    title = source?.title,
                    style = source?.style,
                    category = source?.category,
                    ttl = source?.ttl,
                    timestamp = source?.timestamp,
                    source = source?.source,
                    isAnalyticsEnabled = source?.isAnalyticEnabled,
                    isPreloaded = source?.isPreloaded
            )
        }
    }

    /**
     * A missing image list yields an empty slide list, not null.
     */
    class GalleryCardConverter : RoomDtoConverter<GalleryCardDto, GalleryCardModel> {
        override fun convert(source: GalleryCardDto, context: Context, section: String?): GalleryCardModel {

            // TODO: Paged models should be distinguished by page_type and converted differently!
            return GalleryCardModel(
                    key = source.key,
                    style = source.style,
                    duration = source.duration ?: defaultSlideInterval,
                    category = source.category,
                    media = source.media?.images?.map {
                        GalleryCardModel.Slide(
                                image = it.image,
                                key = it.key,
                                title = it.title,
                                video = it.video
                        )
                    } ?: listOf()
            )
        }
    }

    inner class ChartCardConverter : RoomDtoConverter<ChartCardDto, ChartCardModel> {
        override fun convert(source: ChartCardDto, context: Context, section: String?): ChartCardModel {
            return ChartCardModel(
                    key = source.key,
                    style = source.style,
                    image = source.media?.image,
                    video = source.media?.video,
                    size = source.size,
                    category = source.category,
                    title = source.title,
                    mustacheContext = JsonParser.buildMustacheContext(source.mustache, context)
            )
        }
    }

    inner class InputCardConverter : RoomDtoConverter<InputCardDto, InputCardModel> {
        override fun convert(source: InputCardDto, context: Context, section: String?): InputCardModel {

            val model = InputCardModel(
                    key = source.key,
                    style = source.style,
                    image = source.media?.image,
                    video = source.media?.video,
                    title = source.title,
                    body = source.body,
                    category = source.category,
                    mustacheContext = JsonParser.buildMustacheContext(source.mustache, context),
                    ctaButton = ActionButtonModel(source.ctaButton?.icon, source.ctaButton?.title, source.ctaButton?.onError, dto = source.ctaButton),
                    inputControllers = source.inputControllers?.mapNotNull {
                        convertInputController(it, context, null)
                    } ?: listOf()
            )

            return model
        }
    }

    inner class FloatingInputCardConverter : RoomDtoConverter<InputCardDto, FloatingInputActionCardModel> {
        override fun convert(source: InputCardDto, context: Context, section: String?): FloatingInputActionCardModel {
            return FloatingInputActionCardModel(
                    key = source.key,
                    style = source.style,
                    image = source.media?.image,
                    video = source.media?.video,
                    title = source.title,
                    body = source.body,
                    category = source.category,
                    mustacheContext = JsonParser.buildMustacheContext(source.mustache, context),
                    ctaButton = ActionButtonModel(source.ctaButton?.icon, source.ctaButton?.title, source.ctaButton?.onError, source.ctaButton),
                    inputControllers = source.inputControllers?.mapNotNull {
                        convertInputController(it, context, null)
                    } ?: listOf(),
                    floatingCta = ActionButtonModel(source.ctaButton?.icon, source.ctaButton?.title, source.ctaButton?.onError, source.ctaButton)
            )
        }
    }


    /* Controllers converters */

    class NotesInputConverter : RoomDtoConverter<NotesControllerDto, NotesInputControllerModel> {
        override fun convert(source: NotesControllerDto, context: Context, section: String?): NotesInputControllerModel {

            return NotesInputControllerModel(
                    type = source.type,
                    section = section,
                    key = source.key,
                    id = source.id,
                    savePrevious = source.savePrevious ?: false
            )
        }
    }

    class SliderInputConverter : RoomDtoConverter<SliderControllerDto, SliderInputControllerModel> {
        override fun convert(source: SliderControllerDto, context: Context, section: String?): SliderInputControllerModel {

            return SliderInputControllerModel(
                    type = source.type,
                    id = source.id,
                    savePrevious = source.savePrevious ?: false,
                    section = section,
                    key = source.key,
                    step = source.step,
                    initialValue = source.initialValue,
                    payload = source.payload?.let {
                        // Payload is null when the DTO has none. A present payload always gets a
                        // Units object, even when its fields are null.
                        SliderInputControllerModel.Payload(
                                min = it.min,
                                max = it.max,
                                units = SliderInputControllerModel.Payload.Units(
                                        singular = it.units?.singular,
                                        plural = it.units?.plural
                                )
                        )
                    }
            )
        }
    }

    class ImageInputConverter : RoomDtoConverter<ImageControllerDto, ImageInputControllerModel> {
        override fun convert(source: ImageControllerDto, context: Context, section: String?): ImageInputControllerModel {

            val model = ImageInputControllerModel(
                    type = source.type,
                    key = source.key,
                    section = section,
                    id = source.id,
                    savePrevious = source.savePrevious ?: false,
                    itemsThreshold = source.itemsThreshold
            )

            return model
        }
    }

    class NumberInputConverter : RoomDtoConverter<NumberControllerDto, NumberInputControllerModel> {
        override fun convert(source: NumberControllerDto, context: Context, section: String?): NumberInputControllerModel {
            return NumberInputControllerModel(
                    type = source?.type?.name,
                    id = source?.id,
                    savePrevious = source?.savePrevious ?: false,
                    section = section,
                    key = source?.key,
                    initialValue = source?.initialValue,
                    payload = NumberInputControllerModel.Payload(
                            source?.payload?.units,
                            source?.payload?.separator,
                            source?.payload?.decimalOffset
                    )
            )
        }
    }

    class DateInputConverter : RoomDtoConverter<DateControllerDto, DateInputControllerModel> {
        override fun convert(source: DateControllerDto, context: Context, section: String?): DateInputControllerModel {

            return DateInputControllerModel(
                    type = source.type,
                    key = source.key,
                    section = section,
                    id = source.id,
                    savePrevious = source.savePrevious ?: false,
                    selectionMask = source.selectionMask,
                    dateFormat = source.dateFormat,
                    minDate = source.minDate,
                    maxDate = source.maxDate
            )
        }
    }

    open class SelectionButtonsConverter : RoomDtoConverter<SelectionControllerDto, SelectionButtonsControllerModel> {
        override fun convert(source: SelectionControllerDto, context: Context, section: String?): SelectionButtonsControllerModel {

            return SelectionButtonsControllerModel(
                    type = source.type,
                    key = source.key,
                    id = source.id,
                    savePrevious = source.savePrevious ?: false,
                    components = source.buttons?.mapNotNull { buttonDto ->
                        val buttonModel = when (ViewStyle.getEnumValue(buttonDto.style)) {
                            ViewStyle.FLOATING_MINIMIZED_CARD_BUTTON ->
                                BigSquareButtonModelConverter().convert(buttonDto, context, section)
                            ViewStyle.FLOATING_MINIMIZED_CARD_BUTTON_CHECK ->
                                LinkCheckButtonConverter().convert(buttonDto, context, null)
                            else -> LinkFilledButtonModelConverter().convert(buttonDto, context, section)
                        }?.apply {
                            // Selection is copied after conversion, onto whichever model was
                            // built.
                            isSelected = buttonDto.selected
                        }
                        buttonModel
                    }
            )
        }
    }

    class TodoDismissActionButtonConverter : RoomDtoConverter<ActionButtonDto, TodoDismissActionButtonModel> {
        override fun convert(source: ActionButtonDto, context: Context, section: String?): TodoDismissActionButtonModel {

            return TodoDismissActionButtonModel(
                    icon = source.icon,
                    title = source.title,
                    style = source.style,
                    onError = source.onError,
                    onSuccess = source.onSuccess,
                    dto = source
            )
        }
    }

    /**
     * Converts the section's controllers into models of the requested type [T].
     */
    inline fun <reified T : Model> SectionDto?.convertTo(context: Context): List<T> {
        // Always returns a list, never null. A null section or null controllers gives an empty
        // list.
        val list = mutableListOf<T>()
        if (this != null && controllers != null) {
            // Aggregate model types are matched by exact class, not by subtype. A subclass of one
            // of these models falls through to the per-controller branch at the end.
            if (T::class.java == CtaButtonAndTitleModel::class.java) {
                // first() throws NoSuchElementException when controllers is an empty list. Only
                // the first component is read, so any later controllers are ignored for this type.
                val firstComponent = controllers?.first()
                // The first component may be a container of buttons or a single button. Any other
                // component type adds nothing, and the result is an empty list.
                if (firstComponent is ButtonContainerDto) {
                    val buttons = mutableListOf<ActionButtonModel>()
                    firstComponent.buttons?.forEach {
                        // Each button is routed by its own style. A style that does not map to an
                        // ActionButtonModel fails this cast with ClassCastException.
                        buttons.add(createViewModelByStyle(it, context) as ActionButtonModel)
                    }
                    val model = CtaButtonAndTitleModel(firstComponent.key, title, category, timestamp,
                            firstComponent.style, buttons, null)
                    // The cast is unchecked because of erasure. It holds only because T was just
                    // compared to CtaButtonAndTitleModel.
                    list.add(model as T)
                } else if (firstComponent is ActionButtonDto) {
                    val button = createViewModelByStyle(firstComponent, context) as ActionButtonModel
                    val model = CtaButtonAndTitleModel(firstComponent.key, title, category, timestamp,
                            firstComponent.style, listOf(button), null)
                    list.add(model as T)
                }
            } else if (T::class.java == LinkButtonCardModel::class.java) {
                val buttons = mutableListOf<ActionButtonModel>()
                controllers?.forEach {
                    // Every controller must resolve to an ActionButtonModel, or this cast throws.
                    // The card takes key, style and title from the section itself, not from a
                    // controller.
                    buttons.add(createViewModelByStyle(it, context) as ActionButtonModel)
                }
                val model = LinkButtonCardModel(key, timestamp, style, buttons, title, category, null)
                list.add(model as T)
            } else if (T::class.java == StepsCardModel::class.java) {
                // Only the first StepContainerDto is used, and other controllers are skipped. With
                // no step container, nothing is added.
                val stepContainer = controllers?.filterIsInstance<StepContainerDto>()?.getOrNull(0)
                if (stepContainer != null) {
                    val steps = mutableListOf<StepModel>()
                    stepContainer.steps?.forEach {
                        // Steps get a null section, whatever the enclosing section is.
                        steps.add(StepDtoConverter().convert(it, context, null))
                    }
                    val model = StepsCardModel(stepContainer.key, steps, stepContainer.title,
                            stepContainer.timestamp, stepContainer.category, null)
                    list.add(model as T)
                }
            } else if (T::class.java == CardContainerModel::class.java) {
                val cards = controllers?.map {
                    // Every controller must map to a ContentCardModel by style, or the cast
                    // throws. A null controllers list cannot reach this point, because the outer
                    // check excludes it.
                    createViewModelByStyle(it, context) as ContentCardModel
                }
                val model = CardContainerModel(key, style, cards, timestamp, false, category, title, null)
                list.add(model as T)
            } else {
                controllers?.forEach {
                    // This is the default path, with one model per controller in controller order.
                    // The cast to T is unchecked, so a mismatch surfaces later, where the list
                    // element is used as T.
                    list.add(createViewModelByStyle(it, context) as T)
                }
            }
        }
        return list
    }

    /**
     * Dispatch is by style alone. The cast inside each branch assumes the DTO class agrees with
     * its style, and a mismatch throws ClassCastException.
     */
    fun createViewModelByStyle(component: BaseComponentDto,
                               context: Context,
                               section: String? = null): Model {

        // Style strings that ViewStyle does not map fall to the else branch, which throws
        // IllegalArgumentException.
        val tryConvert = ViewStyle.getEnumValue(component.style)
        val model = when (tryConvert) {
            ViewStyle.CONTAINER_ROUND_BUTTON_SIZE_SMALL -> {
                RoundButtonContainerDtoConverter().convert(component as ButtonContainerDto, context, section)
            }
            ViewStyle.CATEGORIES_CONTAINER_ROUND -> {
                CategoriesContainerDtoConverter().convert(component as ButtonContainerDto, context, section)
            }
            ViewStyle.TILE_REVERSED -> {
                TilesWithTextDtoConverter().convert(component as ButtonContainerDto, context, section)
            }
            ViewStyle.COLLAPSIBLE_VIDEO_CARD -> {
                CollapsibleVideoDtoConverter().convert(component as CollapsibleCardDto, context, section)
            }
            ViewStyle.MEDICATION_SUGGESTION_CARD,
            ViewStyle.MEDICATION_SUGGESTION_CARD_FULL -> {
                // These styles are cast to SimpleCardDto, while PILL_CARD below is cast to
                // ContentCardDto. The DTO class must match the branch.
                ContentCardConverter().convert(component as SimpleCardDto, context, section)
            }
            ViewStyle.CONTAINER_LIST_CARD,
            ViewStyle.CONTAINER_SLIDER_CARD -> {
                CardContainerConverter().convert(component as CardContainerDto, context, section)
            }
            ViewStyle.DISCOVER_FIRST_ARTICLE,
            ViewStyle.DISCOVER_SECOND_ARTICLE,
            ViewStyle.DISCOVER_THIRD_ARTICLE,
            ViewStyle.DISCOVER_FOURTH_ARTICLE -> {
                // These styles are recognised but always throw, so a section using them cannot be
                // converted.
                throw NotImplementedError()
            }
            ViewStyle.TING,
            ViewStyle.YOU -> {
                CategoryButtonConverter().convert(component as ActionButtonDto, context, section)
            }
            ViewStyle.LINK_FILLED_BUTTON -> {
                LinkFilledButtonModelConverter().convert(component as ActionButtonDto, context, section)
            }
            ViewStyle.TIP_CARD,
            ViewStyle.TIP_CARD_BUTTON_ALIGN_CENTER -> {
                TipCardConverter().convert(component as SimpleCardDto, context, section)
            }
            ViewStyle.BIG_SQUARE_BUTTON -> {
                BigSquareButtonModelConverter().convert(component as ActionButtonDto, context, section)
            }
            ViewStyle.RECTANGLE_BUTTON -> {
                RectButtonModelConverter().convert(component as ActionButtonDto, context, section)
            }
            ViewStyle.CTA_BUTTON -> {
                CtaButtonConverter().convert(component as ActionButtonDto, context, section)
            }
            ViewStyle.LINK_BUTTON,
            ViewStyle.LINK_BUTTON_LIGHT_ICON,
            ViewStyle.LINK_BUTTON_GRAY -> {
                LinkButtonConverter().convert(component as ActionButtonDto, context, section)
            }
            ViewStyle.TING_UPGRADE -> {
                LinkPlusButtonConverter().convert(component as ActionButtonDto, context, section)
            }
            ViewStyle.TING_CHECK -> {
                LinkCheckButtonConverter().convert(component as ActionButtonDto, context, section)
            }
            ViewStyle.LINK_BUTTON_CENTERED -> {
                LinkButtonCenteredConverter().convert(component as ActionButtonDto, context, section)
            }
            ViewStyle.INVERTED_BUTTON -> {
                InvertedButtonConverter().convert(component as ActionButtonDto, context, section)
            }
            ViewStyle.ROUND_LINK_BUTTON -> {
                RoundButtonConverter().convert(component as ActionButtonDto, context, section)
            }
            ViewStyle.BUTTON_LINK -> {
                // BUTTON_LINK shares its converter with the LINK_BUTTON styles.
                LinkButtonConverter().convert(component as ActionButtonDto, context, section)
            }
            ViewStyle.BORDERLESS_BUTTON -> {
                BorderlessButtonConverter().convert(component as ActionButtonDto, context, section)
            }
            ViewStyle.TAB_BUTTON,
            ViewStyle.TAB_BUTTON_LIGHT_BACKGROUND -> {
                TabButtonConverter().convert(component as ActionButtonDto, context, section)
            }
            ViewStyle.SELECTABLE_THUMB -> {
                SelectableThumbConverter().convert(component as ActionButtonDto, context, section)
            }
            ViewStyle.NO_IMAGE_CARD -> {
                ContentCardConverter().convert(component as SimpleCardDto, context, section)
            }
            ViewStyle.PILL_CARD,
            ViewStyle.MINIMIZED_PILL_CARD -> {
                ContentCardConverter().convert(component as ContentCardDto, context, section)
            }
            ViewStyle.TRANSPARENT_CARD -> {
                TransparentCardConverter().convert(component as ContentCardDto, context, section)
            }
            ViewStyle.COPAY_CARD -> {
                CopayCardConverter().convert(source = component as ContentCardDto, context = context, section = section)
            }
            ViewStyle.ANALYZING_RISK_CARD -> {
                BottomSheetHeaderCardConverter().convert(component as SimpleCardDto, context, section)
            }
            ViewStyle.SUCCESS_TITLE_CARD -> {
                TitleCardConverter().convert(component as SimpleCardDto, context, section)
            }
            ViewStyle.TODO_CARD -> {
                TodoDtoConverter().convert(component as TodoDto, context, section)
            }
            ViewStyle.CONTAINER_BUTTON_WRAP_PILL_CHIP,
            ViewStyle.CONTAINER_BUTTON_WRAP_SMALL_PILL_CHIP,
            ViewStyle.CONTAINER_BUTTON_WRAP_LONG_PILL_CHIP -> {
                ButtonContainerDtoConverter().convert(component as ButtonContainerDto, context, section)
            }
            ViewStyle.T_CONTAINER_TAB -> {
                TabContainerConverter().convert(component as ButtonContainerDto, context, section)
            }
            ViewStyle.T_CONTAINER_PAGING -> {
                PagingContainerConverter().convert(component as ButtonContainerDto, context, section)
            }
            ViewStyle.INPUT_CARD,
            ViewStyle.INPUT_CARD_ACTION -> {
                InputCardConverter().convert(component as InputCardDto, context, section)
            }
            ViewStyle.GALLERY_CARD_SMALL,
            ViewStyle.GALLERY_CARD_SMALL_CONTROLLED -> {
                GalleryCardConverter().convert(component as GalleryCardDto, context, section)
            }
            ViewStyle.FLOATING_INPUT_CARD -> {
                FloatingInputCardConverter().convert(component as InputCardDto, context, section)
            }
            ViewStyle.TT_CHART_CARD -> {
                ChartCardConverter().convert(component as ChartCardDto, context, section)
            }
            ViewStyle.WEB_CARD -> {
                WebCardConverter().convert(component as WebCardDto, context, section)
            }
            else -> {
                throw IllegalArgumentException("Not defined style: ${component.style}")
            }
        }

        // The extra mustache data is added after conversion, on the produced model. Models of
        // other kinds get nothing here.
        when (model) {
            is CardModel -> addAditionalDataToMustache(model.mustacheContext, context)
            is StepModel -> addAditionalDataToMustache(model.mustacheContext, context)
            is ActionButtonModel -> addAditionalDataToMustache(model.mustacheContext, context)
        }
        return model
    }

    /**
     * Returns null for controller types not listed. Callers use mapNotNull, so unknown controllers
     * are dropped rather than failing.
     */
    private fun convertInputController(dto: BaseInputControllerDto,
                                       context: Context,
                                       section: String?): InputControllerModel? {

        return when (dto) {
            is NotesControllerDto -> NotesInputConverter().convert(dto, context, section)
            is SliderControllerDto -> SliderInputConverter().convert(dto, context, section)
            is DateControllerDto -> DateInputConverter().convert(dto, context, section)
            is NumberControllerDto -> NumberInputConverter().convert(dto, context, section)
            is ImageControllerDto -> ImageInputConverter().convert(dto, context, section)
            is SelectionControllerDto -> SelectionButtonsConverter().convert(dto, context, section)
            else -> null
        }
    }

    /**
     * All three link fields become borderless buttons, each titled directly from its DTO's title.
     * A null link gives a null field.
     */
    fun IsiDto.toModel(context: Context): IsiModel =
            IsiModel(
                    type = this.type,
                    percentage = this.percentage,
                    initialPercentage = this.initialPercentage,
                    link1Title = this.link1?.let { BorderlessButtonModel(it.title, it.onError, it) },
                    link2Title = this.link2?.let { BorderlessButtonModel(it.title, it.onError, it) },
                    linkTitle = this.linkTitle?.let { BorderlessButtonModel(it.title, it.onError, it) },
                    title = this.title,
                    body = this.content
            ).apply { addAditionalDataToMustache(mustacheContext, context) }

    /**
     * Returns null when the footer has no body, so a footer with only text becomes no model.
     */
    fun FooterDto.toModel() = body?.let { FooterModel(it) }

    class TipCardConverter : RoomDtoConverter<SimpleCardDto, TipCardModel> {
        override fun convert(source: SimpleCardDto, context: Context, section: String?): TipCardModel {

            return TipCardModel(
                    source.key,
                    source.style,
                    source.title,
                    source.icon,
                    source.body,
                    source.timestamp,
                    false,
                    source.category,
                    section)
        }
    }
}
