package com.zallavia.room.converter

import android.content.Context
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.dto.roomprojectdata.component.ButtonContainerDto
import com.zallavia.common.dto.roomprojectdata.component.CardContainerDto
import com.zallavia.common.dto.roomprojectdata.component.CollapsibleCardDto
import com.zallavia.common.dto.roomprojectdata.component.ContentCardDto
import com.zallavia.common.dto.roomprojectdata.component.MediaDto
import com.zallavia.common.dto.roomprojectdata.component.SimpleCardDto
import com.zallavia.common.dto.roomprojectdata.component.StepDto
import com.zallavia.common.dto.roomprojectdata.component.TodoDto
import com.zallavia.common.dto.roomprojectdata.component.WebCardDto
import com.zallavia.room.helpers.JsonParser
import com.zallavia.room.model.ActionButtonModel
import com.zallavia.room.model.BigSquareButtonModel
import com.zallavia.room.model.ButtonContainerModel
import com.zallavia.room.model.CardContainerModel
import com.zallavia.room.model.CategoriesModel
import com.zallavia.room.model.CategoryButtonModel
import com.zallavia.room.model.CollapsibleVideoCardModel
import com.zallavia.room.model.ContentCardModel
import com.zallavia.room.model.CopayCardModel
import com.zallavia.room.model.CtaButtonModel
import com.zallavia.room.model.LinkButtonModel
import com.zallavia.room.model.LinkFilledButtonModel
import com.zallavia.room.model.PagingContainerModel
import com.zallavia.room.model.RectButtonModel
import com.zallavia.room.model.RoundButtonContainerModel
import com.zallavia.room.model.RoundButtonModel
import com.zallavia.room.model.StepModel
import com.zallavia.room.model.TabContainerModel
import com.zallavia.room.model.TilesWithTextModel
import com.zallavia.room.model.ToDoCardModel
import com.zallavia.room.model.TransparentCardModel
import com.zallavia.room.model.WebCardModel

// Holds the converters that turn card, button, container, step and to-do DTOs into room view models.
class DtoConverter {

    /**
     * Common shape for all converters. The section is optional and is copied onto models that have
     * a section field.
     */
    interface RoomDtoConverter<S, T> {
        fun convert(source: S, context: Context, section: String?): T
    }

    /**
     * Maps a web card DTO, filling in default content size when none is given.
     */
    class WebCardConverter : RoomDtoConverter<WebCardDto, WebCardModel> {

        override fun convert(source: WebCardDto, context: Context, section: String?): WebCardModel = with(source) {
            WebCardModel(
                key = key,
                style = style,
                title = title,
                body = body,
                webContent = webContent!!,
                webContentType = webContentType!!,
                contentWidth = contentWidth ?: 300,
                contentHeight = contentHeight ?: 250,
                loadingImage = loadingImage,
                errorImage = errorImage,
                injectStyle = injectStyle,
                timestamp = timestamp,
                category = category,
                section = section
            )
        }
    }

    /**
     * Button converters below wrap an ActionButtonDto and keep the DTO itself as the model's
     * instance.
     */
    class CategoryButtonConverter : RoomDtoConverter<ActionButtonDto, CategoryButtonModel> {
        override fun convert(source: ActionButtonDto, context: Context, section: String?): CategoryButtonModel {
            return CategoryButtonModel(source.icon, source.title, source.onError, source)
        }
    }

    class RoundButtonConverter : RoomDtoConverter<ActionButtonDto, RoundButtonModel> {
        override fun convert(source: ActionButtonDto, context: Context, section: String?): RoundButtonModel {
            return RoundButtonModel(source.icon, source.title, source.onError, source)
        }
    }

    class LinkFilledButtonModelConverter : RoomDtoConverter<ActionButtonDto, LinkFilledButtonModel> {
        override fun convert(
            source: ActionButtonDto,
            context: Context,
            section: String?
        ): LinkFilledButtonModel {
            return LinkFilledButtonModel(source.icon, source.title, source.onError, source)
        }
    }

    class RectButtonModelConverter : RoomDtoConverter<ActionButtonDto, RectButtonModel> {
        override fun convert(
            source: ActionButtonDto,
            context: Context,
            section: String?
        ): RectButtonModel {
            return RectButtonModel(source.icon, source.title, source.onError, source)
        }
    }

    class BigSquareButtonModelConverter : RoomDtoConverter<ActionButtonDto, BigSquareButtonModel> {
        override fun convert(
            source: ActionButtonDto,
            context: Context,
            section: String?
        ): BigSquareButtonModel {
            return BigSquareButtonModel(source.icon, source.title, source.onError, source)
        }
    }

    /**
     * Inner so it can reach the enclosing converter's style-based factory.
     */
    inner class CardContainerConverter : RoomDtoConverter<CardContainerDto, CardContainerModel> {
        override fun convert(
            source: CardContainerDto,
            context: Context,
            section: String?
        ): CardContainerModel {
            // Each inner card is built by style and then cast, so an inner card whose style yields
            // anything other than a ContentCardModel throws ClassCastException. A null innerCards
            // list stays null instead of becoming an empty list.
            val innerCards = source.innerCards?.mapTo(ArrayList()) {
                createViewModelByStyle(it, context, section) as ContentCardModel
            }
            return CardContainerModel(
                key = source.key,
                style = source.style,
                cards = innerCards,
                timestamp = source.timestamp,
                category = source.category,
                title = source.title,
                section = section
            )
        }
    }

    /**
     * Builds a content card from either a plain or a content card DTO.
     */
    inner class ContentCardConverter : RoomDtoConverter<SimpleCardDto, ContentCardModel> {
        override fun convert(
            source: SimpleCardDto,
            context: Context,
            section: String?
        ): ContentCardModel {
            var media: MediaDto? = null
            var actions: ButtonContainerModel? = null
            var share: String? = null

            // Only a ContentCardDto carries media, actions and share. A plain SimpleCardDto leaves
            // all three null but still yields a clickable card.
            if (source is ContentCardDto) {
                media = source.media
                actions = source.actions?.let {
                    ButtonContainerDtoConverter().convert(
                        it,
                        context,
                        section
                    )
                }
                share = source.share
            }

            return ContentCardModel(
                key = source.key,
                style = source.style,
                title = source.title,
                body = source.body,
                icon = source.icon,
                media = media,
                timestamp = source.timestamp,
                visibleTimestamp = source.visibleTimestamp,
                actions = actions,
                category = source.category,
                isClickable = true,
                mustacheContext = JsonParser.buildMustacheContext(source.mustache, context),
                liked = if (source.isLikedShown == true) source.liked else null,
                likeCount = source.likeCount,
                share = share,
                footer = source.footer?.body,
                section = section
            )
        }
    }

    inner class TransparentCardConverter : RoomDtoConverter<SimpleCardDto, TransparentCardModel> {
        override fun convert(
            source: SimpleCardDto,
            context: Context,
            section: String?
        ): TransparentCardModel {
            // Actions exist only on ContentCardDto. Any other SimpleCardDto gives a transparent
            // card with no actions.
            val sourceDto = if (source is ContentCardDto) source else null
            val actions = sourceDto?.actions?.let {
                ButtonContainerDtoConverter().convert(it, context, section)
            }

            return TransparentCardModel(
                key = source.key,
                title = source.title,
                body = source.body,
                timestamp = source.timestamp,
                actions = actions,
                category = source.category,
                mustacheContext = JsonParser.buildMustacheContext(source.mustache, context),
                footer = source.footer?.body,
                section = section
            )
        }
    }

    inner class CopayCardConverter : RoomDtoConverter<ContentCardDto, CopayCardModel> {
        override fun convert(
            source: ContentCardDto,
            context: Context,
            section: String?
        ): CopayCardModel {
            // The image comes from media, so a card without media has a null image.
            val media: MediaDto? = source.media

            return CopayCardModel(
                key = source.key,
                image = media?.image,
                icon = source.icon,
                body = source.body,
                timestamp = source.timestamp,
                actions = source.footer?.body,
                category = source.category,
                title = source.title,
                mustacheContext = JsonParser.buildMustacheContext(source.mustache, context),
                section = section
            )
        }
    }

    /**
     * Converts each button by style and wraps them with the container's metadata.
     */
    inner class ButtonContainerDtoConverter : RoomDtoConverter<ButtonContainerDto, ButtonContainerModel> {
        override fun convert(
            source: ButtonContainerDto,
            context: Context,
            section: String?
        ): ButtonContainerModel {
            // This button lookup passes only the DTO and context, not the section, unlike the tab
            // container below. Every result must be an ActionButtonModel or the cast throws.
            val buttons = source.buttons?.mapTo(ArrayList()) {
                createViewModelByStyle(
                    it,
                    context
                ) as ActionButtonModel
            }

            return ButtonContainerModel(
                key = source.key,
                style = source.style,
                timestamp = source.timestamp,
                buttons = buttons,
                title = source.title,
                category = source.category,
                section = section
            ).apply { addAditionalDataToMustache(mustacheContext, context) }
        }
    }

    inner class TabContainerConverter : RoomDtoConverter<ButtonContainerDto, TabContainerModel> {
        override fun convert(
            source: ButtonContainerDto,
            context: Context,
            section: String?
        ): TabContainerModel {
            // Tabs are built with the section, so each tab model carries the same section as its
            // container.
            val buttons = source.buttons?.mapTo(ArrayList()) {
                createViewModelByStyle(it, context, section) as ActionButtonModel
            }
            return TabContainerModel(
                key = source.key,
                style = source.style,
                title = source.title,
                category = source.category,
                timestamp = source.timestamp,
                section = section,
                tabList = buttons
            )
        }
    }

    inner class PagingContainerConverter : RoomDtoConverter<ButtonContainerDto, PagingContainerModel> {
        override fun convert(
            source: ButtonContainerDto,
            context: Context,
            section: String?
        ): PagingContainerModel {
            // Pages are built from the container's buttons without the section argument. Any page
            // that is not an ActionButtonModel makes the cast throw.
            val buttons = source.buttons?.mapTo(ArrayList()) {
                createViewModelByStyle(it, context) as ActionButtonModel
            }


            return PagingContainerModel(
                key = source.key,
                style = source.style,
                timestamp = source.timestamp,
                title = source.title,
                category = source.category,
                pages = buttons,
                section = section
            )
        }
    }

    class RoundButtonContainerDtoConverter :
        RoomDtoConverter<ButtonContainerDto, RoundButtonContainerModel> {
        override fun convert(
            source: ButtonContainerDto,
            context: Context,
            section: String?
        ): RoundButtonContainerModel {
            // Each entry goes straight through RoundButtonConverter, with no style lookup. A null
            // button list stays null.
            val buttons = source.buttons?.mapTo(ArrayList()) {
                RoundButtonConverter().convert(it, context, section)
            }

            return RoundButtonContainerModel(
                key = source.key,
                roundButtons = buttons
            )
        }
    }

    class CategoriesContainerDtoConverter :
        RoomDtoConverter<ButtonContainerDto,CategoriesModel> {
        override fun convert(
            source: ButtonContainerDto,
            context: Context,
            section: String?
        ): CategoriesModel {
            // Every button becomes a CategoryButtonModel directly, whatever its own style.
            val buttons = source.buttons?.mapTo(ArrayList()) {
                CategoryButtonConverter().convert(it, context, section)
            }

            return CategoriesModel(
                key = source.key,
                buttons = buttons
            )
        }
    }

    class TilesWithTextDtoConverter :
        RoomDtoConverter<ButtonContainerDto,TilesWithTextModel> {
        override fun convert(
            source: ButtonContainerDto,
            context: Context,
            section: String?
        ): TilesWithTextModel {
            // Tiles reuse the category button conversion, so a tile and a category entry built
            // from the same button DTO look alike.
            val buttons = source.buttons?.mapTo(ArrayList()) {
                CategoryButtonConverter().convert(it, context, section)
            }

            return TilesWithTextModel(
                key = source.key,
                buttons = buttons
            )
        }
    }

    /**
     * Builds a to-do step together with the button that acts for it.
     */
    inner class StepDtoConverter : RoomDtoConverter<StepDto, StepModel> {
        override fun convert(source: StepDto, context: Context, section: String?): StepModel {
            return StepModel(
                title = source.title,
                body = source.body,
                state = source.state,
                actionButton = ActionButtonModel(
                    icon = source.icon,
                    title = source.title,
                    onError = source.onError,
                    instance = source
                ),
                mustacheContext = JsonParser.buildMustacheContext(source.mustache, context)
            )
        }
    }

    inner class TodoDtoConverter : RoomDtoConverter<TodoDto, ToDoCardModel> {
        override fun convert(source: TodoDto, context: Context, section: String?): ToDoCardModel {
            val steps = mutableListOf<StepModel>()
            // A null bullet list yields an empty steps list, not null, and the steps keep the
            // order of the bullets.
            source.bullets?.forEach {
                StepDtoConverter().convert(it, context, section).run {
                    steps.add(this)
                }
            }
            return ToDoCardModel(
                key = source.key,
                steps = steps,
                title = source.title,
                subtitle = source.subtitle,
                timestamp = source.timestamp,
                category = source.category,
                section = section,
                mustacheContext = JsonParser.buildMustacheContext(source.mustache, context)
            )
        }
    }

    inner class CollapsibleVideoDtoConverter :
        RoomDtoConverter<CollapsibleCardDto, CollapsibleVideoCardModel> {
        override fun convert(
            source: CollapsibleCardDto,
            context: Context,
            section: String?
        ): CollapsibleVideoCardModel {
            return CollapsibleVideoCardModel(
                collapsedTitle = source.title
                    ?: source.body,
                videoUrl = source.media?.video,
                videoThumbnailUrl = source.media?.image,
                iconUrl = source.collapsedIcon,
                titleVideo = source.collapsedTitle,
                isInitialyExpanded = source.isStartsCollapsed,
                key = source.key,
                category = source.category,
                timestamp = source.timestamp,
                section = section
            )
        }
    }

    /**
     * The CTA button takes no icon, only title, onError and the DTO.
     */
    inner class CtaButtonConverter : RoomDtoConverter<ActionButtonDto, CtaButtonModel> {
        override fun convert(source: ActionButtonDto, context: Context, section: String?): CtaButtonModel {
            return CtaButtonModel(source.title, source.onError, source)
        }
    }

    inner class LinkButtonConverter : RoomDtoConverter<ActionButtonDto, LinkButtonModel> {
        override fun convert(
            source: ActionButtonDto,
            context: Context,
            section: String?
        ): LinkButtonModel {
            return LinkButtonModel(source.icon, source.title, source.onError, source)
        }
    }

}
