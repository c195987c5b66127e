package com.zallavia.room.converter

import android.content.Context
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.dto.roomprojectdata.component.SimpleCardDto
import com.zallavia.common.dto.roomprojectdata.component.graph.ChartCardDto
import com.zallavia.common.dto.roomprojectdata.component.inputcontrollers.GalleryCardDto
import com.zallavia.common.dto.roomprojectdata.component.inputcontrollers.InputCardDto
import com.zallavia.room.helpers.JsonParser
import com.zallavia.room.model.AxisModel
import com.zallavia.room.model.BorderlessButtonModel
import com.zallavia.room.model.BottomSheetHeaderCardModel
import com.zallavia.room.model.CategoryButtonModel
import com.zallavia.room.model.ChartCardModel
import com.zallavia.room.model.ChartDataSetModel
import com.zallavia.room.model.CtaBottomSheetButtonModel
import com.zallavia.room.model.CtaInvertedButtonModel
import com.zallavia.room.model.FloatingInputCardModel
import com.zallavia.room.model.GalleryCardModel
import com.zallavia.room.model.InputCardModel
import com.zallavia.room.model.InputControllerModel
import com.zallavia.room.model.LabelModel
import com.zallavia.room.model.LinkButtonCenteredModel
import com.zallavia.room.model.LinkCheckButtonModel
import com.zallavia.room.model.LinkPlusButtonModel
import com.zallavia.room.model.PointModel
import com.zallavia.room.model.RoundButtonModel
import com.zallavia.room.model.SelectableThumbModel
import com.zallavia.room.model.TabButtonModel
import com.zallavia.room.model.TitleCardModel
import com.zallavia.room.model.TopEndButtonModel

// Converters for buttons, cards, input cards and charts, which map DTOs to their room models.
class DtoConverter {
    /**
     * Converts one DTO into its room model. The section is carried into the model's screen field
     * where the model has one. Converters that don't use the context or section still accept them
     * so that all converters share this signature.
     */
    interface RoomDtoConverter<S, T> {
        fun convert(source: S, context: Context, section: String?): T
    }

    /**
     * Declared inner, so an instance needs an enclosing DtoConverter, e.g.
     * DtoConverter().LinkPlusButtonConverter(). Each button model keeps the source DTO as its last
     * argument.
     */
    inner class LinkPlusButtonConverter : RoomDtoConverter<ActionButtonDto, LinkPlusButtonModel> {
        override fun convert(
            source: ActionButtonDto, context: Context, section: String?
        ): LinkPlusButtonModel {
            return LinkPlusButtonModel(source.icon, source.title, source.onError, source)
        }
    }

    inner class LinkCheckButtonConverter : RoomDtoConverter<ActionButtonDto, LinkCheckButtonModel> {
        override fun convert(
            source: ActionButtonDto, context: Context, section: String?
        ): LinkCheckButtonModel {
            return LinkCheckButtonModel(source.icon, source.title, source.onError, source)
        }
    }

    inner class LinkButtonCenteredConverter :
        RoomDtoConverter<ActionButtonDto, LinkButtonCenteredModel> {
        override fun convert(
            source: ActionButtonDto, context: Context, section: String?
        ): LinkButtonCenteredModel {
            return LinkButtonCenteredModel(source.title, source.onError, source)
        }
    }

    inner class BorderlessButtonConverter :
        RoomDtoConverter<ActionButtonDto, BorderlessButtonModel> {
        override fun convert(
            source: ActionButtonDto, context: Context, section: String?
        ): BorderlessButtonModel {
            return BorderlessButtonModel(source.title, source.onError, source)
        }
    }

    /**
     * A nested rather than inner class, so it can be built without a DtoConverter. It is the only
     * simple button that passes the DTO style on to its model.
     */
    class TabButtonConverter : RoomDtoConverter<ActionButtonDto, TabButtonModel> {
        override fun convert(
            source: ActionButtonDto, context: Context, section: String?
        ): TabButtonModel {
            return TabButtonModel(source.title, source.onError, source.style, source)
        }
    }

    /**
     * Unlike the other buttons, no error handler is passed on, only the icon, title and DTO.
     */
    class SelectableThumbConverter :
        RoomDtoConverter<ActionButtonDto, SelectableThumbModel> {
        override fun convert(
            source: ActionButtonDto, context: Context, section: String?
        ): SelectableThumbModel {
            return SelectableThumbModel(source.icon, source.title, source)
        }
    }

    inner class BottomSheetCtaButtonConverter :
        RoomDtoConverter<ActionButtonDto, CtaBottomSheetButtonModel> {
        override fun convert(
            source: ActionButtonDto, context: Context, section: String?
        ): CtaBottomSheetButtonModel {
            // The extra data is added to the mustache context after the model is built, so it
            // works on the context the constructor set up from the DTO.
            return CtaBottomSheetButtonModel(source.title, source.onError, source).apply {
                addAditionalDataToMustache(mustacheContext, context)
            }
        }
    }

    class CategoryButtonConverter :
        RoomDtoConverter<ActionButtonDto, CategoryButtonModel> {
        override fun convert(
            source: ActionButtonDto, context: Context, section: String?
        ): CategoryButtonModel {
            return CategoryButtonModel(source.icon, source.title, source.onError, source)
        }
    }

    inner class InvertedButtonConverter :
        RoomDtoConverter<ActionButtonDto, CtaInvertedButtonModel> {
        override fun convert(
            source: ActionButtonDto, context: Context, section: String?
        ): CtaInvertedButtonModel {
            return CtaInvertedButtonModel(source.title, source.onError, source)
        }
    }

    class RoundButtonConverter : RoomDtoConverter<ActionButtonDto, RoundButtonModel> {
        override fun convert(
            source: ActionButtonDto, context: Context, section: String?
        ): RoundButtonModel {
            return RoundButtonModel(source.icon, source.title, source.onError, source)
        }
    }

    inner class BottomSheetHeaderCardConverter :
        RoomDtoConverter<SimpleCardDto, BottomSheetHeaderCardModel> {
        override fun convert(
            source: SimpleCardDto, context: Context, section: String?
        ): BottomSheetHeaderCardModel {
            // The body and icon are copied, but no mustache context is built, unlike the title
            // card.
            return BottomSheetHeaderCardModel(
                key = source.key,
                title = source.title,
                body = source.body,
                icon = source.icon,
                timestamp = source.timestamp,
                category = source.category,
                screen = section
            )
        }
    }

    inner class TitleCardConverter :
        RoomDtoConverter<SimpleCardDto, TitleCardModel> {
        override fun convert(
            source: SimpleCardDto, context: Context, section: String?
        ): TitleCardModel {
            // Only the title is copied, so the DTO's body and icon do not reach this model.
            return TitleCardModel(
                key = source.key,
                title = source.title,
                timestamp = source.timestamp,
                category = source.category,
                mustacheContext = JsonParser.buildMustacheContext(source.mustache, context),
                screen = section
            )
        }
    }

    inner class InputCardConverter : RoomDtoConverter<InputCardDto, InputCardModel> {
        override fun convert(source: InputCardDto, context: Context, section: String?): InputCardModel {
            // Controllers that convert to null are dropped rather than kept as gaps, and a missing
            // controller list gives an empty list, so the model never holds null here.
            val controllers: List<InputControllerModel> = source.inputControllers
                ?.mapNotNull { dto -> convertInputController(dto, context, section) }
                ?: emptyList()

            // The collapsible flag defaults to true when the DTO leaves it unset. The DTO itself
            // is passed positionally after the top-end action, so its argument position must stay
            // fixed if parameters are reordered.
            return InputCardModel(
                key = source.key,
                style = source.style,
                title = source.title,
                body = source.body,
                icon = source.icon,
                timestamp = source.timestamp,
                visibleTimestamp = source.visibleTimestamp,
                actions = source.actions?.let { ButtonContainerDtoConverter().convert(it, context, section) },
                footer = source.footer?.body,
                category = source.category,
                inputControllers = controllers,
                isCollapsible = source.collapsed ?: true,
                topEndActionModel = source.topEndAction?.let {
                    // The top-end action's own DTO is passed as the last argument, next to its
                    // extracted fields, just as the simple buttons keep their DTO.
                    TopEndButtonModel(it.icon, it.title, it.style, it.onError, it)
                },
                source,
                mustacheContext = JsonParser.buildMustacheContext(source.mustache, context),
                screen = section,
            )
        }
    }

    /**
     * Gallery cards take no input controllers. Only the actions and the top-end button are
     * converted.
     */
    inner class GalleryCardConverter : RoomDtoConverter<GalleryCardDto, GalleryCardModel> {
        override fun convert(source: GalleryCardDto, context: Context, section: String?): GalleryCardModel {
            return GalleryCardModel(
                key = source.key,
                style = source.style,
                title = source.title,
                timestamp = source.timestamp,
                category = source.category,
                topEndActionModel = source.topEndAction?.let {
                    TopEndButtonModel(it.icon, it.title, it.style, it.onError, it)
                },
                actionsModel = source.actions?.let { ButtonContainerDtoConverter().convert(it, context, section) },
                mustacheContext = JsonParser.buildMustacheContext(source.mustache, context),
                screen = section
            )
        }
    }

    inner class FloatingInputCardConverter : RoomDtoConverter<InputCardDto, FloatingInputCardModel> {
        override fun convert(source: InputCardDto, context: Context, section: String?): FloatingInputCardModel {
            // Same rule as the inline input card: unconvertible controllers are dropped and a null
            // list becomes empty.
            val controllers: List<InputControllerModel> = source.inputControllers
                ?.mapNotNull { dto -> convertInputController(dto, context, section) }
                ?: emptyList()

            // The overlay's titles and bodies all stay null when there is no overlay action, but
            // collapse still defaults to true. The card's media, not its icon, fills the icon
            // slot, and its body becomes the subtitle.
            return FloatingInputCardModel(
                key = source.key,
                style = source.style,
                title = source.title,
                subtitle = source.body,
                icon = source.media,
                timestamp = source.timestamp,
                category = source.category,
                inputControllers = controllers,
                collapsedTitle = source.overlayAction?.title,
                expandedTitle = source.overlayAction?.hiddenTitle,
                collapsedSubtitle = source.overlayAction?.body,
                expandedSubtitle = source.overlayAction?.hiddenBody,
                // A card without an overlay always starts collapsed
                isCollapsed = source.overlayAction?.isStartCollapsed ?: true || source.overlayAction == null,
                mustacheContext = JsonParser.buildMustacheContext(source.mustache, context),
                screen = section
            )
        }
    }

    inner class ChartCardConverter : RoomDtoConverter<ChartCardDto, ChartCardModel> {
        /**
         * Every missing number becomes 0.0 and every missing list becomes empty. For example, a
         * data set with no y axis gets minValue 0.0 and maxValue 0.0, and a point with only y =
         * 5.0 lands at x 0.0.
         */
        override fun convert(source: ChartCardDto, context: Context, section: String?): ChartCardModel =
            ChartCardModel(
                key = source.key,
                timestamp = source.timestamp,
                title = source.title,
                style = source.style,
                chartData = source.chartData?.map { chartData ->
                    ChartDataSetModel(
                        chartType = chartData.chartType.orEmpty(),
                        yAxis = AxisModel(
                            minValue = chartData.yAxis?.minValue ?: 0.0,
                            maxValue = chartData.yAxis?.maxValue ?: 0.0,
                            label = chartData.yAxis?.labels?.map { label ->
                                LabelModel(
                                    text = label.text.orEmpty(),
                                    value = label.value ?: 0.0
                                )
                            } ?: emptyList()
                        ),
                        points = chartData.points?.map { point ->
                            PointModel(
                                x = point.x ?: 0.0,
                                y = point.y ?: 0.0,
                                label = point.label
                            )
                        } ?: emptyList()
                    )
                } ?: emptyList(),
                xAxis = AxisModel(
                    minValue = source.xAxis?.minValue ?: 0.0,
                    maxValue = source.xAxis?.maxValue ?: 0.0,
                    label = source.xAxis?.labels?.map { label ->
                        LabelModel(
                            text = label.text.orEmpty(),
                            value = label.value ?: 0.0
                        )
                    } ?: emptyList()
                )
            )
    }

}
