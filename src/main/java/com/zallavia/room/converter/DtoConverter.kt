/*
 * Turns the server's page, section and component DTOs into the room UI models, one screen at a
 * time. Page entry points such as toDrawerMainScreenData and toInnerScreenData walk each section
 * in a fixed order and pass every component to createViewModelByStyle. That method maps the
 * component's style string through ViewStyle to one of the nested converters and casts the DTO to
 * the class that converter expects. Converters declared inner call back into the outer instance to
 * convert their children and to fill mustache contexts, while the plain nested ones only copy
 * fields. Headers, ISI models, button containers and every card, step or action button that comes
 * out of the dispatch get their mustache map extended in place with theme values, the user's name
 * and email, and the server localization map.
 */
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
import com.zallavia.common.dto.roomprojectdata.component.MediaDto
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
import com.zallavia.common.dto.roomprojectdata.page.BottomSheetPageDto
import com.zallavia.common.dto.roomprojectdata.page.DrawerMainPageDto
import com.zallavia.common.dto.roomprojectdata.page.InnerStandardPageDto
import com.zallavia.common.dto.roomprojectdata.page.PopupPageDto
import com.zallavia.common.dto.roomprojectdata.page.SelectionPageDto
import com.zallavia.common.dto.roomprojectdata.page.TabPageDto
import com.zallavia.common.dto.roomprojectdata.page.WebPageDto
import com.zallavia.common.dto.roomprojectdata.page.WebSurveyPageDto
import com.zallavia.common.helpers.StringHelper
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.parseThemeColor
import com.zallavia.common.ui.theme.toRgbaHexString
import com.zallavia.model.dataobject.User
import com.zallavia.room.domain.ServerLocalizationProvider
import com.zallavia.room.helpers.JsonParser
import com.zallavia.room.model.ActionButtonModel
import com.zallavia.room.model.AxisModel
import com.zallavia.room.model.BigSquareButtonModel
import com.zallavia.room.model.BorderlessButtonModel
import com.zallavia.room.model.BottomSheetHeaderCardModel
import com.zallavia.room.model.BottomSheetScreenData
import com.zallavia.room.model.ButtonContainerModel
import com.zallavia.room.model.CardContainerModel
import com.zallavia.room.model.CardModel
import com.zallavia.room.model.CategoriesModel
import com.zallavia.room.model.CategoryButtonModel
import com.zallavia.room.model.ChartCardModel
import com.zallavia.room.model.ChartDataSetModel
import com.zallavia.room.model.CollapsibleVideoCardModel
import com.zallavia.room.model.ContentCardModel
import com.zallavia.room.model.CopayCardModel
import com.zallavia.room.model.CtaBottomSheetButtonModel
import com.zallavia.room.model.CtaButtonAndTitleModel
import com.zallavia.room.model.CtaButtonModel
import com.zallavia.room.model.CtaInvertedButtonModel
import com.zallavia.room.model.DateTimeControllerModel
import com.zallavia.room.model.FloatingInputCardModel
import com.zallavia.room.model.FooterModel
import com.zallavia.room.model.GalleryCardModel
import com.zallavia.room.model.HeaderModel
import com.zallavia.room.model.ImageControllerModel
import com.zallavia.room.model.InnerScreenData
import com.zallavia.room.model.InputCardModel
import com.zallavia.room.model.InputControllerModel
import com.zallavia.room.model.IsiModel
import com.zallavia.room.model.LabelModel
import com.zallavia.room.model.LinkButtonCardModel
import com.zallavia.room.model.LinkButtonCenteredModel
import com.zallavia.room.model.LinkButtonModel
import com.zallavia.room.model.LinkCheckButtonModel
import com.zallavia.room.model.LinkFilledButtonModel
import com.zallavia.room.model.LinkPlusButtonModel
import com.zallavia.room.model.MainScreenData
import com.zallavia.room.model.Model
import com.zallavia.room.model.NotesControllerModel
import com.zallavia.room.model.NumberControllerInputModel
import com.zallavia.room.model.NumberControllerModel
import com.zallavia.room.model.PagingContainerModel
import com.zallavia.room.model.PointModel
import com.zallavia.room.model.PopupScreenData
import com.zallavia.room.model.RectButtonModel
import com.zallavia.room.model.RoundButtonContainerModel
import com.zallavia.room.model.RoundButtonModel
import com.zallavia.room.model.ScreenData
import com.zallavia.room.model.SelectableThumbModel
import com.zallavia.room.model.SelectionControllerModel
import com.zallavia.room.model.SelectionScreenData
import com.zallavia.room.model.SliderControllerModel
import com.zallavia.room.model.StepModel
import com.zallavia.room.model.StepsCardModel
import com.zallavia.room.model.SubHeaderModel
import com.zallavia.room.model.TabButtonModel
import com.zallavia.room.model.TabContainerModel
import com.zallavia.room.model.TabScreenData
import com.zallavia.room.model.TilesWithTextModel
import com.zallavia.room.model.TipCardModel
import com.zallavia.room.model.TitleCardModel
import com.zallavia.room.model.ToDoCardModel
import com.zallavia.room.model.TopEndButtonModel
import com.zallavia.room.model.TransparentCardModel
import com.zallavia.room.model.WebCardModel
import com.zallavia.room.model.WebPageScreenData
import com.zallavia.room.model.WebSurveyPageScreenData

/**
 * Holds the two collaborators that feed template data: user supplies first name, last name, email
 * and serverId, and serverLocalizationProvider supplies the localization map. Both are read only
 * when a mustache context is filled or an image controller is built, so one instance can convert
 * any number of pages for the same user. The instance also owns themeMustacheCache, which
 * addAditionalDataToMustache reads before it falls back to the live DynamicTheme values.
 */
class DtoConverter(
    private val user: User,
    private val serverLocalizationProvider: ServerLocalizationProvider
) {
    // Cached theme data for mustache rendering
    private var themeMustacheCache: Map<String, Any?>? = null

    /**
     * Contract shared by every converter below. context is passed through so that mustache
     * building and theme colour parsing can resolve resources. section is a free label taken from
     * the calling page section, such as "cards", "content" or "items", or null. Many converters
     * copy it into the model without reading it.
     */
    interface RoomDtoConverter<S, T> {
        fun convert(source: S, context: Context, section: String?): T
    }

    companion object {
        const val defaultSlideInterval: Int = 3000
    }

    /* Cards and containers converters */

    class WebCardConverter : RoomDtoConverter<WebCardDto, WebCardModel> {

        /**
         * webContent and webContentType are dereferenced with !!, so a web card DTO that lacks
         * either one throws NullPointerException here instead of producing a model. A missing
         * width becomes 300 and a missing height becomes 250. For example, a DTO with contentWidth
         * = null and contentHeight = 400 yields a 300 by 400 model.
         */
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
     * Declared as a plain nested class, so it can be created without a DtoConverter and never
     * touches mustache data itself. When it is reached through createViewModelByStyle, the
     * enrichment step after the dispatch fills the mustache context, but only if the resulting
     * model is one of the three types checked there. The full DTO is passed as the last argument
     * so the model keeps access to fields that are not copied out.
     */
    class CategoryButtonConverter : RoomDtoConverter<ActionButtonDto, CategoryButtonModel> {
        override fun convert(source: ActionButtonDto, context: Context, section: String?): CategoryButtonModel {
            return CategoryButtonModel(source.icon, source.title, source.onError, source)
        }
    }

    /**
     * Same four-argument shape as the category button: icon, title, onError and the whole DTO.
     * RoundButtonContainerDtoConverter also creates this converter directly for every button in a
     * round container, whatever style that button carries.
     */
    class RoundButtonConverter : RoomDtoConverter<ActionButtonDto, RoundButtonModel> {
        override fun convert(source: ActionButtonDto, context: Context, section: String?): RoundButtonModel {
            return RoundButtonModel(source.icon, source.title, source.onError, source)
        }
    }

    /**
     * Reached from the BTN_RECT_FILLED style. It differs from the neighbouring button converters
     * only in the model class it builds.
     */
    class LinkFilledButtonModelConverter : RoomDtoConverter<ActionButtonDto, LinkFilledButtonModel> {
        override fun convert(
            source: ActionButtonDto,
            context: Context,
            section: String?
        ): LinkFilledButtonModel {
            return LinkFilledButtonModel(source.icon, source.title, source.onError, source)
        }
    }

    /**
     * Reached from the BTN_RECT style and builds the model from the same four values as the other
     * icon buttons.
     */
    class RectButtonModelConverter : RoomDtoConverter<ActionButtonDto, RectButtonModel> {
        override fun convert(
            source: ActionButtonDto,
            context: Context,
            section: String?
        ): RectButtonModel {
            return RectButtonModel(source.icon, source.title, source.onError, source)
        }
    }

    /**
     * Reached from the BTN_BIG_SQUARE style. No field is defaulted or validated here, so null icon
     * or title values pass straight into the model.
     */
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
     * Inner because it converts each inner card recursively through createViewModelByStyle. That
     * dispatch picks the converter from the inner card's own style, and the result is then cast to
     * ContentCardModel. An inner card whose style leads to any other model type fails that cast
     * with ClassCastException and aborts the whole container.
     */
    inner class CardContainerConverter : RoomDtoConverter<CardContainerDto, CardContainerModel> {
        override fun convert(
            source: CardContainerDto,
            context: Context,
            section: String?
        ): CardContainerModel {
            // A null innerCards list leaves cardList null rather than empty. The container's
            // section label is passed down, so inner cards carry the same label as their
            // container.
            val innerCards = source.innerCards?.mapTo(ArrayList()) {
                createViewModelByStyle(it, context, section) as ContentCardModel
            }
            return CardContainerModel(
                key = source.key,
                style = source.style,
                cardList = innerCards,
                timestamp = source.timestamp,
                category = source.category,
                title = source.title,
                section = section
            )
        }
    }

    /**
     * Accepts the base SimpleCardDto so that both plain and complex card styles can share it. Only
     * a ContentCardDto contributes media, action buttons and a share link. For any other subclass
     * those three stay null, and the remaining fields are copied from the base type.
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

            // The is check smart-casts source, which makes media, actions and share readable
            // inside this block only.
            if (source is ContentCardDto) {
                media = source.media
                // The action container goes through ButtonContainerDtoConverter, which converts
                // each button by its own style and also fills the container's mustache context.
                actions = source.actions?.let {
                    ButtonContainerDtoConverter().convert(
                        it,
                        context,
                        section
                    )
                }
                share = source.share
            }

            // withMargin starts as true for every content card. handleContentController and
            // toPopupScreenData later switch it off for cards placed in content sections. isLiked
            // is kept only when isLikedShown is exactly true. For example, isLikedShown = null
            // with liked = true yields isLiked = null, so the like state is hidden.
            return ContentCardModel(
                key = source.key,
                style = source.style,
                title = source.title,
                body = source.body,
                icon = source.icon,
                mediaDto = media,
                timestamp = source.timestamp,
                visibleTimestamp = source.visibleTimestamp,
                buttonContainer = actions,
                category = source.category,
                withMargin = true,
                mustacheContext = JsonParser.buildMustacheContext(source.mustache, context),
                isLiked = if (source.isLikedShown == true) source.liked else null,
                likeCount = source.likeCount,
                shareLink = share,
                footerBody = source.footer?.body,
                section = section
            )
        }
    }

    /**
     * A transparent card keeps no icon or media. Its actions are read only when the DTO is a
     * ContentCardDto; for a plain SimpleCardDto, sourceDto is null and buttonContainer stays null.
     */
    inner class TransparentCardConverter : RoomDtoConverter<SimpleCardDto, TransparentCardModel> {
        override fun convert(
            source: SimpleCardDto,
            context: Context,
            section: String?
        ): TransparentCardModel {
            val sourceDto = if (source is ContentCardDto) source else null
            val actions = sourceDto?.actions?.let {
                ButtonContainerDtoConverter().convert(it, context, section)
            }

            return TransparentCardModel(
                key = source.key,
                title = source.title,
                body = source.body,
                timestamp = source.timestamp,
                buttonContainer = actions,
                category = source.category,
                mustacheContext = JsonParser.buildMustacheContext(source.mustache, context),
                footerBody = source.footer?.body,
                section = section
            )
        }
    }

    /**
     * Arguments are positional, so their order must match CopayCardModel's constructor exactly.
     * The image comes from the nested media object and is null when media is absent.
     * createViewModelByStyle only reaches this converter after casting the component to
     * ContentCardDto.
     */
    inner class CopayCardConverter : RoomDtoConverter<ContentCardDto, CopayCardModel> {
        override fun convert(source: ContentCardDto, context: Context, section: String?): CopayCardModel {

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

    /**
     * Converts each button through createViewModelByStyle without passing section. The buttons
     * therefore get a null section while the container keeps the caller's one. Every button must
     * come out as an ActionButtonModel, otherwise the cast throws ClassCastException. A null
     * buttons list leaves buttonList null.
     */
    inner class ButtonContainerDtoConverter : RoomDtoConverter<ButtonContainerDto, ButtonContainerModel> {
        override fun convert(
            source: ButtonContainerDto,
            context: Context,
            section: String?
        ): ButtonContainerModel {
            val buttons = source.buttons?.mapTo(ArrayList()) {
                createViewModelByStyle(
                    it,
                    context
                ) as ActionButtonModel
            }

            // The container's own mustache context is filled here because a container created
            // directly, for example by toBottomSheetScreenData or as a content card's actions, may
            // never pass through the enrichment step in createViewModelByStyle.
            return ButtonContainerModel(
                key = source.key,
                style = source.style,
                timestamp = source.timestamp,
                buttonList = buttons,
                title = source.title,
                category = source.category,
                section = section
            ).apply { addAditionalDataToMustache(mustacheContext, context) }
        }
    }

    /**
     * Unlike ButtonContainerDtoConverter, this passes the section label down to every tab button
     * and does not fill a mustache context for the container itself. Each tab button is still
     * enriched by createViewModelByStyle because the result must be an ActionButtonModel.
     */
    inner class TabContainerConverter : RoomDtoConverter<ButtonContainerDto, TabContainerModel> {
        override fun convert(
            source: ButtonContainerDto,
            context: Context,
            section: String?
        ): TabContainerModel {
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
                buttonList = buttons
            )
        }
    }

    /**
     * Buttons are converted with a null section, as in the plain button container. The container
     * model gets no mustache call here, and a null buttons list gives a null buttonList.
     */
    inner class PagingContainerConverter : RoomDtoConverter<ButtonContainerDto, PagingContainerModel> {
        override fun convert(
            source: ButtonContainerDto,
            context: Context,
            section: String?
        ): PagingContainerModel {
            val buttons = source.buttons?.mapTo(ArrayList()) {
                createViewModelByStyle(it, context) as ActionButtonModel
            }


            return PagingContainerModel(
                key = source.key,
                style = source.style,
                timestamp = source.timestamp,
                title = source.title,
                category = source.category,
                buttonList = buttons,
                section = section
            )
        }
    }

    /**
     * Every button is built with RoundButtonConverter directly, so each button's own style is
     * ignored and every entry becomes a RoundButtonModel. Because createViewModelByStyle is
     * bypassed for the buttons, none of them gets mustache enrichment. The container keeps only
     * its key and the button list, and drops title, category, timestamp and section.
     */
    class RoundButtonContainerDtoConverter :
        RoomDtoConverter<ButtonContainerDto, RoundButtonContainerModel> {
        override fun convert(
            source: ButtonContainerDto,
            context: Context,
            section: String?
        ): RoundButtonContainerModel {
            val buttons = source.buttons?.mapTo(ArrayList()) {
                RoundButtonConverter().convert(it, context, section)
            }

            return RoundButtonContainerModel(
                key = source.key,
                actions = buttons
            )
        }
    }

    /**
     * Uses map rather than mapTo, so the result is a read-only List, and a null buttons list gives
     * null. Each button becomes a category button whatever its own style is. The model keeps only
     * the key and the buttons.
     */
    class CategoriesContainerDtoConverter : RoomDtoConverter<ButtonContainerDto, CategoriesModel> {
        override fun convert(source: ButtonContainerDto, context: Context, section: String?): CategoriesModel {
            val buttons = source.buttons?.map { itemDto ->
                CategoryButtonConverter().convert(itemDto, context, section)
            }
            return CategoriesModel(source.key, buttons)
        }
    }

    /**
     * Builds its buttons exactly like the categories container, also through
     * CategoryButtonConverter. Only the resulting model class differs, which lets the UI lay out
     * the same buttons as vertical tiles.
     */
    class TilesWithTextDtoConverter : RoomDtoConverter<ButtonContainerDto, TilesWithTextModel> {
        override fun convert(source: ButtonContainerDto, context: Context, section: String?): TilesWithTextModel {
            val buttons = source.buttons?.map { itemDto ->
                CategoryButtonConverter().convert(itemDto, context, section)
            }
            return TilesWithTextModel(source.key, buttons)
        }
    }

    /**
     * A step is its own button: the ActionButtonModel is built from the step's icon, title and
     * onError, and the step DTO itself is passed as the source. The section argument is ignored.
     * The step's mustache context is built by JsonParser from the step's own mustache data, and
     * createViewModelByStyle's enrichment does not apply when this converter is called directly.
     */
    inner class StepDtoConverter : RoomDtoConverter<StepDto, StepModel> {
        override fun convert(source: StepDto, context: Context, section: String?): StepModel {

            return StepModel(
                    source.title,
                    source.body,
                    source.state,
                    ActionButtonModel(source.icon, source.title, source.onError, source),
                    JsonParser.buildMustacheContext(source.mustache, context))
        }
    }

    /**
     * Bullets are converted in order into a fresh mutable list. A null bullets list yields an
     * empty list rather than null, so the to-do card always has a list to show. The section is
     * forwarded to each step, but StepDtoConverter ignores it.
     */
    inner class TodoDtoConverter : RoomDtoConverter<TodoDto, ToDoCardModel> {
        override fun convert(source: TodoDto, context: Context, section: String?): ToDoCardModel {
            val steps = mutableListOf<StepModel>()
            source.bullets?.forEach {
                StepDtoConverter().convert(it, context, section).run {
                    steps.add(this)
                }
            }
            return ToDoCardModel(
                key = source.key,
                list = steps,
                title = source.title,
                subtitle = source.subtitle,
                timestamp = source.timestamp,
                category = source.category,
                section = section,
                mustacheContext = JsonParser.buildMustacheContext(source.mustache, context)
            )
        }
    }

    /**
     * The title falls back to the card body when title is null. For example, title = null and body
     * = "Watch" yield a model titled "Watch". Video and image both come from media and are null
     * when media is absent.
     */
    inner class CollapsibleVideoDtoConverter :
        RoomDtoConverter<CollapsibleCardDto, CollapsibleVideoCardModel> {
        override fun convert(
            source: CollapsibleCardDto,
            context: Context,
            section: String?
        ): CollapsibleVideoCardModel {
            return CollapsibleVideoCardModel(
                title = source.title
                    ?: source.body,
                video = source.media?.video,
                image = source.media?.image,
                collapsedIcon = source.collapsedIcon,
                collapsedTitle = source.collapsedTitle,
                isStartsCollapsed = source.isStartsCollapsed,
                cardkey = source.key,
                category = source.category,
                timestamp = source.timestamp,
                section = section
            )
        }
    }

    /**
     * Only the title is shown, so the icon on the DTO is not copied into the model.
     */
    inner class CtaButtonConverter : RoomDtoConverter<ActionButtonDto, CtaButtonModel> {
        override fun convert(source: ActionButtonDto, context: Context, section: String?): CtaButtonModel {
            return CtaButtonModel(source.title, source.onError, source)
        }
    }

    /**
     * Used for BTN_LINK, the previous and next circle styles, and BTN_BOTTOM_SHEET. All of those
     * styles therefore produce the same LinkButtonModel.
     */
    inner class LinkButtonConverter : RoomDtoConverter<ActionButtonDto, LinkButtonModel> {
        override fun convert(
            source: ActionButtonDto,
            context: Context,
            section: String?
        ): LinkButtonModel {
            return LinkButtonModel(source.icon, source.title, source.onError, source)
        }
    }

    /**
     * Reached only from BTN_LINK_PLUS. It keeps the icon and title like the plain link button.
     */
    inner class LinkPlusButtonConverter : RoomDtoConverter<ActionButtonDto, LinkPlusButtonModel> {
        override fun convert(
            source: ActionButtonDto, context: Context, section: String?
        ): LinkPlusButtonModel {
            return LinkPlusButtonModel(source.icon, source.title, source.onError, source)
        }
    }

    /**
     * Reached only from BTN_LINK_CHECK, with the same inputs as the other link buttons.
     */
    inner class LinkCheckButtonConverter : RoomDtoConverter<ActionButtonDto, LinkCheckButtonModel> {
        override fun convert(
            source: ActionButtonDto, context: Context, section: String?
        ): LinkCheckButtonModel {
            return LinkCheckButtonModel(source.icon, source.title, source.onError, source)
        }
    }

    /**
     * Centered link buttons carry no icon, only title, onError and the DTO.
     */
    inner class LinkButtonCenteredConverter :
        RoomDtoConverter<ActionButtonDto, LinkButtonCenteredModel> {
        override fun convert(
            source: ActionButtonDto, context: Context, section: String?
        ): LinkButtonCenteredModel {
            return LinkButtonCenteredModel(source.title, source.onError, source)
        }
    }

    /**
     * Also used by IsiDto.toModel, which builds BorderlessButtonModel directly for the ISI links
     * instead of coming through this converter.
     */
    inner class BorderlessButtonConverter :
        RoomDtoConverter<ActionButtonDto, BorderlessButtonModel> {
        override fun convert(
            source: ActionButtonDto, context: Context, section: String?
        ): BorderlessButtonModel {
            return BorderlessButtonModel(source.title, source.onError, source)
        }
    }

    /**
     * Both BTN_TAB and BTN_TAB_ACTIVE route here. The style string is copied into the model, which
     * keeps the active and inactive variants distinguishable after conversion.
     */
    class TabButtonConverter : RoomDtoConverter<ActionButtonDto, TabButtonModel> {
        override fun convert(
            source: ActionButtonDto, context: Context, section: String?
        ): TabButtonModel {
            return TabButtonModel(source.title, source.onError, source.style, source)
        }
    }

    /**
     * No onError is passed, unlike the other buttons. toSelectionScreenData requires every item
     * button to come out as this model.
     */
    class SelectableThumbConverter :
        RoomDtoConverter<ActionButtonDto, SelectableThumbModel> {
        override fun convert(
            source: ActionButtonDto, context: Context, section: String?
        ): SelectableThumbModel {
            return SelectableThumbModel(source.icon, source.title, source)
        }
    }

    /**
     * Called directly by toBottomSheetScreenData for buttons styled BTN_CTA, so it fills the
     * mustache context itself instead of relying on the step after the dispatch in
     * createViewModelByStyle.
     */
    inner class BottomSheetCtaButtonConverter : RoomDtoConverter<ActionButtonDto, CtaBottomSheetButtonModel> {
        override fun convert(
            source: ActionButtonDto,
            context: Context,
            section: String?
        ): CtaBottomSheetButtonModel {
            val model = CtaBottomSheetButtonModel(source.title,
                source.onError,
                source)

            // The model has to exist before enrichment because the map being filled is the model's
            // own mustacheContext.
            addAditionalDataToMustache(model.mustacheContext, context)
            return model
        }
    }

    /**
     * Maps BTN_INVERTED to its own model class with title, onError and the DTO.
     */
    inner class InvertedButtonConverter :
        RoomDtoConverter<ActionButtonDto, CtaInvertedButtonModel> {
        override fun convert(
            source: ActionButtonDto, context: Context, section: String?
        ): CtaInvertedButtonModel {
            return CtaInvertedButtonModel(source.title, source.onError, source)
        }
    }

    /**
     * No mustache data is built here. The model still receives the enrichment step if
     * createViewModelByStyle produced it and it is a CardModel.
     */
    inner class BottomSheetHeaderCardConverter :
        RoomDtoConverter<SimpleCardDto, BottomSheetHeaderCardModel> {
        override fun convert(
            source: SimpleCardDto, context: Context, section: String?
        ): BottomSheetHeaderCardModel {
            return BottomSheetHeaderCardModel(
                key = source.key,
                title = source.title,
                body = source.body,
                icon = source.icon,
                timestamp = source.timestamp,
                category = source.category,
                section = section
            )
        }
    }

    /**
     * Only the title and the card's mustache data are kept. The body and icon on the DTO are not
     * copied.
     */
    inner class TitleCardConverter :
        RoomDtoConverter<SimpleCardDto, TitleCardModel> {
        override fun convert(
            source: SimpleCardDto, context: Context, section: String?
        ): TitleCardModel {
            return TitleCardModel(
                key = source.key,
                title = source.title,
                timestamp = source.timestamp,
                category = source.category,
                mustacheContext = JsonParser.buildMustacheContext(source.mustache, context),
                section = section
            )
        }
    }

    /**
     * Each input controller DTO is converted by convertInputController. Any controller type it
     * does not recognise returns null and is removed by mapNotNull, and a null controller list
     * becomes an empty list. A missing collapsed flag makes the card start collapsed.
     */
    inner class InputCardConverter : RoomDtoConverter<InputCardDto, InputCardModel> {
        override fun convert(source: InputCardDto, context: Context, section: String?): InputCardModel {
            val controllers: List<InputControllerModel> = source.inputControllers
                ?.mapNotNull { dto -> convertInputController(dto, context, section) }
                ?: emptyList()

            return InputCardModel(
                key = source.key,
                style = source.style,
                title = source.title,
                body = source.body,
                icon = source.icon,
                timestamp = source.timestamp,
                visibleTimestamp = source.visibleTimestamp,
                buttonContainer = source.actions?.let { ButtonContainerDtoConverter().convert(it, context, section) },
                footerBody = source.footer?.body,
                category = source.category,
                controllers = controllers,
                isCollapsed = source.collapsed ?: true,
                topEndAction = source.topEndAction?.let {
                    // The top-end action is built straight into TopEndButtonModel from icon,
                    // title, style, onError and the DTO. Its own style therefore does not select a
                    // converter, and it receives no mustache enrichment.
                    TopEndButtonModel(it.icon, it.title, it.style, it.onError, it)
                },
                source,
                mustacheContext = JsonParser.buildMustacheContext(source.mustache, context),
                section = section,
            )
        }
    }

    /**
     * A gallery card carries no input controllers. It keeps an optional top-end action and an
     * optional action container, which is converted and enriched by ButtonContainerDtoConverter.
     */
    inner class GalleryCardConverter : RoomDtoConverter<GalleryCardDto, GalleryCardModel> {
        override fun convert(source: GalleryCardDto, context: Context, section: String?): GalleryCardModel {
            return GalleryCardModel(
                key = source.key,
                style = source.style,
                title = source.title,
                timestamp = source.timestamp,
                category = source.category,
                topEndAction = source.topEndAction?.let {
                    // Same direct construction as the input card's top-end action, so this button
                    // also skips the style dispatch.
                    TopEndButtonModel(it.icon, it.title, it.style, it.onError, it)
                },
                buttonContainer = source.actions?.let { ButtonContainerDtoConverter().convert(it, context, section) },
                mustacheContext = JsonParser.buildMustacheContext(source.mustache, context),
                section = section
            )
        }
    }

    /**
     * Shares controller conversion with InputCardConverter but reads its labels from
     * overlayAction. The overlay's title and hiddenTitle fill the end titles, and its body and
     * hiddenBody fill the start titles. Without an overlay all four are null and the card starts
     * collapsed.
     */
    inner class FloatingInputCardConverter : RoomDtoConverter<InputCardDto, FloatingInputCardModel> {
        override fun convert(source: InputCardDto, context: Context, section: String?): FloatingInputCardModel {
            val controllers: List<InputControllerModel> = source.inputControllers
                ?.mapNotNull { dto -> convertInputController(dto, context, section) }
                ?: emptyList()

            return FloatingInputCardModel(
                key = source.key,
                style = source.style,
                title = source.title,
                body = source.body,
                mediaDto = source.media,
                timestamp = source.timestamp,
                category = source.category,
                controllers = controllers,
                cardEndTitle = source.overlayAction?.title,
                cardEndHiddenTitle = source.overlayAction?.hiddenTitle,
                cardStartTitle = source.overlayAction?.body,
                cardStartHiddenTitle = source.overlayAction?.hiddenBody,
                // A card without an overlay always starts collapsed
                isCollapsed = source.overlayAction?.isStartCollapsed ?: true || source.overlayAction == null,
                mustacheContext = JsonParser.buildMustacheContext(source.mustache, context),
                section = section
            )
        }
    }

    /**
     * Every missing number becomes 0.0 and every missing label text becomes an empty string, so
     * the chart model never holds nulls for them. For example, a data set with no yAxis yields
     * AxisModel(0.0, 0.0, empty labels), and a point with only y = 5.0 becomes (0.0, 5.0). A null
     * chartData list gives no data sets, and the chart type defaults to "".
     */
    inner class ChartCardConverter : RoomDtoConverter<ChartCardDto, ChartCardModel> {
        override fun convert(source: ChartCardDto, context: Context, section: String?): ChartCardModel =
            ChartCardModel(
                key = source.key,
                timeStamp = source.timestamp,
                title = source.title,
                style = source.style,
                dataSetList = source.chartData?.map { chartData ->
                    ChartDataSetModel(
                        type = chartData.chartType.orEmpty(),
                        yAxis = AxisModel(
                            minValue = chartData.yAxis?.minValue ?: 0.0,
                            maxValue = chartData.yAxis?.maxValue ?: 0.0,
                            labels = chartData.yAxis?.labels?.map { label ->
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
                    labels = source.xAxis?.labels?.map { label ->
                        LabelModel(
                            text = label.text.orEmpty(),
                            value = label.value ?: 0.0
                        )
                    } ?: emptyList()
                )
            )
    }

    /* Controllers converters */

    inner class ImageInputConverter : RoomDtoConverter<ImageControllerDto, ImageControllerModel> {
        /**
         * Required defaults to false, enabled to true and cornerRadius to 0. The image button is
         * converted by style and must be an ActionButtonModel. userId is taken from the held
         * user's serverId, so each converted image controller is tied to the user this converter
         * was built for.
         */
        override fun convert(
            source: ImageControllerDto,
            context: Context,
            section: String?
        ): ImageControllerModel {
            return ImageControllerModel(
                required = source.required ?: false,
                enabled = source.enabled ?: true,
                targetPropertyValue = source.targetValueProperty,
                isHideActionsIfImageExists = source.isHideActionsIfImageExists,
                croppedHeight = source.image?.croppedHeight,
                cornerRadius = source.image?.cornerRadius ?: 0,
                imageButton = source.image?.button?.let {
                    // Converted with a null section, so the image button does not inherit the
                    // card's section label.
                    createViewModelByStyle(it, context) as ActionButtonModel
                },
                actions = source.actions?.let {
                    ButtonContainerDtoConverter().convert(it, context, section)
                },
                userId = user.serverId
            ).apply {
               // initialValue is assigned to value after construction instead of being passed to
               // the constructor, so the model starts with the server's stored value.
               value = source.initialValue
            }
        }
    }

    /**
     * Only the first entry of globalValidations is used for the whole-controller limits. Later
     * entries are ignored, and a null or empty list gives includeMax = false, includeMin = false
     * and null max, min and errorFooter. Each input keeps its own limits, converted separately
     * below.
     */
    class NumberInputConverter : RoomDtoConverter<NumberControllerDto, NumberControllerModel> {
        override fun convert(
            source: NumberControllerDto, context: Context, section: String?
        ): NumberControllerModel {
            return NumberControllerModel(
                required = source.required ?: false,
                enabled = source.enabled ?: true,
                targetPropertyValue = source.globalValidations?.firstOrNull()?.targetValueProperty,
                inputs = source.inputs?.map {
                    // Per-input defaults match the controller ones: includeMax and includeMin
                    // false, required false and enabled true. max and min stay null when missing,
                    // so no bound is applied for that input.
                    NumberControllerInputModel(
                        title = it.title,
                        targetPropertyValue = it.targetValueProperty,
                        initialValue = it.initialValue,
                        watermark = it.watermark,
                        fractionDigit = it.fractionDigits,
                        includeMax = it.includeMax ?: false,
                        includeMin = it.includeMin ?: false,
                        max = it.max,
                        min = it.min,
                        errorFooter = it.errorFooter,
                        required = it.required ?: false,
                        enabled = it.enabled ?: true
                    )
                } ?: emptyList(),
                units = source.units,
                includeMax = source.globalValidations?.firstOrNull()?.includeMax
                    ?: false,
                includeMin = source.globalValidations?.firstOrNull()?.includeMin
                    ?: false,
                max = source.globalValidations?.firstOrNull()?.max,
                min = source.globalValidations?.firstOrNull()?.min,
                errorFooter = source.globalValidations?.firstOrNull()?.errorFooter
            )
        }
    }

    /**
     * A direct field copy with the shared required and enabled defaults. allowSecAfterNow and
     * allowSecBeforeNow are passed through unchanged, including null.
     */
    class DateInputConverter : RoomDtoConverter<DateControllerDto, DateTimeControllerModel> {
        override fun convert(
            source: DateControllerDto, context: Context, section: String?
        ): DateTimeControllerModel {
            return DateTimeControllerModel(
                required = source.required ?: false,
                enabled = source.enabled ?: true,
                targetProperty = source.targetValueProperty,
                label = source.label,
                initialValue = source.initialValue,
                allowSecAfterNow = source.allowSecAfterNow,
                allowSecBeforeNow = source.allowSecBeforeNow
            )
        }
    }

    /**
     * A missing maxCharacters becomes Int.MAX_VALUE, which leaves the length effectively
     * unlimited. Both collapse flags default to false, so notes start expanded unless the DTO asks
     * otherwise.
     */
    class NotesInputConverter : RoomDtoConverter<NotesControllerDto, NotesControllerModel> {
        override fun convert(
            source: NotesControllerDto, context: Context, section: String?
        ): NotesControllerModel {
            return NotesControllerModel(
                required = source.required ?: false,
                enabled = source.enabled ?: true,
                targetProperty = source.targetValueProperty,
                initialValue = source.initialValue,
                watermark = source.watermark,
                isStartCollapsed = source.startCollapsed ?: false,
                isCollapseWhenEmpty = source.collapseWhenEmpty ?: false,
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
            // As with numbers, only the first global validation applies. Without one, max becomes
            // Int.MAX_VALUE and min becomes Int.MIN_VALUE, so any number of selected toggles
            // passes those limits. For example, validations [{max = 2}, {max = 5}] give max = 2
            // and min = Int.MIN_VALUE.
            val globalValidation = source.globalValidations?.firstOrNull()
            return SelectionControllerModel(
                required = source.required ?: false,
                enabled = source.enabled ?: true,
                targetPropertyValue = source.targetValueProperty,
                style = source.style,
                description = source.description,
                max = globalValidation?.max ?: Int.MAX_VALUE,
                min = globalValidation?.min ?: Int.MIN_VALUE,
                toggles = source.toggles?.mapTo(mutableListOf()) {
                    // targetValueProperty is passed positionally after named arguments, so it
                    // fills Toggle's fourth parameter. A null toggles list gives an empty mutable
                    // list.
                    SelectionControllerModel.Toggle(
                        icon = it.icon,
                        text = it.text,
                        value = it.value,
                        it.targetValueProperty
                    )
                } ?: mutableListOf(),
                errorFooter = globalValidation?.errorFooter
            )
        }
    }

    /**
     * max and min are required: either one missing throws NullPointerException from !!. Colour
     * entries are read from an untyped map and cast to String?. A missing key gives "", and a
     * non-string value throws ClassCastException. continues defaults to true.
     */
    class SliderInputConverter: RoomDtoConverter<SliderControllerDto, SliderControllerModel> {
        override fun convert(
            source: SliderControllerDto,
            context: Context,
            section: String?
        ): SliderControllerModel = SliderControllerModel(
            required = source.required ?: false,
            enabled = source.enabled ?: true,
            targetPropertyValue = source.targetValueProperty,
            initialValue = source.initialValue,
            fractionDigit = source.fractionDigits,
            max = source.max!!,
            min = source.min!!,
            stepSize = source.steps,
            isContinues = source.continues ?: true,
            color = SliderControllerModel.Color(
                from = (source.color?.get("from") as String?).orEmpty(),
                to = (source.color?.get("to") as String?).orEmpty(),
                dot = (source.color?.get("dot") as String?).orEmpty()
            ),
            title = source.title,
            labelMin = source.labelMin,
            labelMax = source.labelMax
        )
    }

    /**
     * Arguments are positional, including a fixed false in the seventh position, so they must
     * follow TipCardModel's constructor order. Both CARD_TIP and CARD_INNER_TIP come here.
     */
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

    /**
     * Converts the section's controllers into models of the requested type [T].
     */
    inline fun <reified T : Model> SectionDto?.convertTo(context: Context): List<T> {
        // Because the function is inline with a reified T, T's class can be compared at run time
        // to pick how the whole section is built. A null section or a null controllers list
        // returns an empty list, and no branch adds more than one model except the final one.
        val list = mutableListOf<T>()
        if (this != null && controllers != null) {
            // The branches compare T's class by identity, so a subclass of one of the listed
            // models does not match and falls to the generic branch below.
            if (T::class.java == CtaButtonAndTitleModel::class.java) {
                // An empty controllers list gives a null first component and so no model. Only
                // the first component is read, so any later controllers are ignored for this type.
                val firstComponent = controllers?.firstOrNull()
                // The card takes its key and style from the container and its title, category and
                // timestamp from the section. Each button inside is converted by its own style and
                // must be an ActionButtonModel.
                if (firstComponent is ButtonContainerDto) {
                    val buttons = mutableListOf<ActionButtonModel>()
                    firstComponent.buttons?.forEach {
                        buttons.add(createViewModelByStyle(it, context) as ActionButtonModel)
                    }
                    val model = CtaButtonAndTitleModel(firstComponent.key, title, category, timestamp,
                            firstComponent.style, buttons, null)
                    list.add(model as T)
                } else if (firstComponent is ActionButtonDto) {
                    // A lone action button is still wrapped in a one-element list, so the CTA card
                    // always holds a list of buttons.
                    val button = createViewModelByStyle(firstComponent, context) as ActionButtonModel
                    val model = CtaButtonAndTitleModel(firstComponent.key, title, category, timestamp,
                            firstComponent.style, listOf(button), null)
                    list.add(model as T)
                }
            } else if (T::class.java == LinkButtonCardModel::class.java) {
                // Every controller of the section becomes one button of a single card, and each
                // must convert to an ActionButtonModel. The card's key, style, title and category
                // come from the section itself.
                val buttons = mutableListOf<ActionButtonModel>()
                controllers?.forEach {
                    buttons.add(createViewModelByStyle(it, context) as ActionButtonModel)
                }
                val model = LinkButtonCardModel(key, timestamp, style, buttons, title, category, null)
                list.add(model as T)
            } else if (T::class.java == StepsCardModel::class.java) {
                // Only the first StepContainerDto anywhere in the list is used; earlier
                // controllers of other types are skipped and later step containers are ignored.
                // With no step container, no model is added and the list stays empty.
                val stepContainer = controllers?.filterIsInstance<StepContainerDto>()?.getOrNull(0)
                if (stepContainer != null) {
                    val steps = mutableListOf<StepModel>()
                    stepContainer.steps?.forEach {
                        // Each step entry is dereferenced with !!, so a null entry in the steps
                        // list throws NullPointerException. Steps are converted with a null
                        // section.
                        steps.add(StepDtoConverter().convert(it!!, context, null))
                    }
                    val model = StepsCardModel(stepContainer.key, steps, stepContainer.title,
                            stepContainer.timestamp, stepContainer.category, null)
                    list.add(model as T)
                }
            } else if (T::class.java == CardContainerModel::class.java) {
                // Every controller must convert to a ContentCardModel, otherwise the cast throws.
                // The container's key, style, title and category come from the section.
                val cards = controllers?.map {
                    createViewModelByStyle(it, context) as ContentCardModel
                }
                val model = CardContainerModel(key, style, cards, timestamp, false, category, title, null)
                list.add(model as T)
            } else {
                // For any other T, every controller becomes its own model. The cast to the reified
                // T is checked at run time, so a model of a different type throws
                // ClassCastException.
                controllers?.forEach {
                    list.add(createViewModelByStyle(it, context) as T)
                }
            }
        }
        return list
    }

    /**
     * The central dispatch for every component. The style string picks the converter, and the
     * component is cast to the DTO class that converter takes, so a style paired with the wrong
     * DTO class throws ClassCastException. A style not handled by any branch throws
     * IllegalArgumentException naming the style. Afterwards the result's mustache context is
     * extended with theme, user and localization data if it is a card, step or action button.
     */
    fun createViewModelByStyle(component: BaseComponentDto,
                               context: Context,
                               section: String? = null): Model {

        // getEnumValue turns the raw style string into a ViewStyle value, and the when below
        // branches on it.
        val tryConvert = ViewStyle.getEnumValue(component.style)
        val model = when (tryConvert) {
            // The three container styles here each pick a container converter whose buttons are
            // built by a fixed button converter, ignoring the buttons' own styles.
            ViewStyle.HORIZONTAL_SPACED -> {
                RoundButtonContainerDtoConverter().convert(component as ButtonContainerDto, context, section)
            }
            ViewStyle.HORIZONTAL_SCROLLABLE -> {
                CategoriesContainerDtoConverter().convert(component as ButtonContainerDto, context, section)
            }
            ViewStyle.VERTICAL_TILES -> {
                TilesWithTextDtoConverter().convert(component as ButtonContainerDto, context, section)
            }
            ViewStyle.CARD_TOP_CONTENT -> {
                CollapsibleVideoDtoConverter().convert(component as CollapsibleCardDto, context, section)
            }
            // Both styles share the content card converter, and the component only needs to be a
            // SimpleCardDto. A ContentCardDto still contributes its media, actions and share link.
            ViewStyle.CARD_CONTENT,
            ViewStyle.CARD_INNER -> {
                ContentCardConverter().convert(component as SimpleCardDto, context, section)
            }
            ViewStyle.CARD_CONTAINER_MAIN,
            ViewStyle.CARD_CONTAINER_INNER -> {
                CardContainerConverter().convert(component as CardContainerDto, context, section)
            }
            ViewStyle.TOP_CONTENT,
            ViewStyle.MORE_CONTAINER,
            ViewStyle.ADDITIONAL_CONTENT,
            ViewStyle.STATE_BTN_STEP -> {
                throw NotImplementedError()
            }
            // Image and gallery buttons both become category buttons.
            ViewStyle.BTN_IMAGE,
            ViewStyle.BTN_GALLERY -> {
                CategoryButtonConverter().convert(component as ActionButtonDto, context, section)
            }
            ViewStyle.BTN_RECT_FILLED -> {
                LinkFilledButtonModelConverter().convert(component as ActionButtonDto, context, section)
            }
            ViewStyle.CARD_TIP,
            ViewStyle.CARD_INNER_TIP -> {
                TipCardConverter().convert(component as SimpleCardDto, context, section)
            }
            ViewStyle.BTN_BIG_SQUARE -> {
                BigSquareButtonModelConverter().convert(component as ActionButtonDto, context, section)
            }
            ViewStyle.BTN_RECT -> {
                RectButtonModelConverter().convert(component as ActionButtonDto, context, section)
            }
            ViewStyle.BTN_CTA -> {
                CtaButtonConverter().convert(component as ActionButtonDto, context, section)
            }
            ViewStyle.BTN_LINK,
            ViewStyle.BTN_PREV_CIRCLE,
            ViewStyle.BTN_NEXT_CIRCLE -> {
                LinkButtonConverter().convert(component as ActionButtonDto, context, section)
            }
            ViewStyle.BTN_LINK_PLUS -> {
                LinkPlusButtonConverter().convert(component as ActionButtonDto, context, section)
            }
            ViewStyle.BTN_LINK_CHECK -> {
                LinkCheckButtonConverter().convert(component as ActionButtonDto, context, section)
            }
            ViewStyle.BTN_LINK_CENTERED -> {
                LinkButtonCenteredConverter().convert(component as ActionButtonDto, context, section)
            }
            ViewStyle.BTN_INVERTED -> {
                InvertedButtonConverter().convert(component as ActionButtonDto, context, section)
            }
            ViewStyle.BTN_ROUND -> {
                RoundButtonConverter().convert(component as ActionButtonDto, context, section)
            }
            // BTN_BOTTOM_SHEET produces the same LinkButtonModel as BTN_LINK here. The dedicated
            // bottom-sheet CTA converter is used only by toBottomSheetScreenData, and only for
            // BTN_CTA buttons.
            ViewStyle.BTN_BOTTOM_SHEET -> {
                LinkButtonConverter().convert(component as ActionButtonDto, context, section)
            }
            ViewStyle.BTN_SIMPLE_TEXT -> {
                BorderlessButtonConverter().convert(component as ActionButtonDto, context, section)
            }
            ViewStyle.BTN_TAB,
            ViewStyle.BTN_TAB_ACTIVE -> {
                TabButtonConverter().convert(component as ActionButtonDto, context, section)
            }
            ViewStyle.BTN_SELECTABLE_THUMB -> {
                SelectableThumbConverter().convert(component as ActionButtonDto, context, section)
            }
            // CARD needs only a SimpleCardDto, while CARD_MAIN and CARD_CONTENT_COMPLEX below cast
            // to ContentCardDto. A plain SimpleCardDto styled as CARD_MAIN therefore fails the
            // cast.
            ViewStyle.CARD -> {
                ContentCardConverter().convert(component as SimpleCardDto, context, section)
            }
            ViewStyle.CARD_MAIN,
            ViewStyle.CARD_CONTENT_COMPLEX -> {
                ContentCardConverter().convert(component as ContentCardDto, context, section)
            }
            // The transparent card converter accepts any SimpleCardDto, but this branch first
            // casts to ContentCardDto. A plain simple card with this style therefore throws
            // ClassCastException.
            ViewStyle.CARD_INNER_TRANSPARENT -> {
                TransparentCardConverter().convert(component as ContentCardDto, context, section)
            }
            ViewStyle.CARD_COPAY -> {
                CopayCardConverter().convert(source = component as ContentCardDto, context = context, section = section)
            }
            ViewStyle.CARD_BOTTOM -> {
                BottomSheetHeaderCardConverter().convert(component as SimpleCardDto, context, section)
            }
            ViewStyle.CARD_TITLE -> {
                TitleCardConverter().convert(component as SimpleCardDto, context, section)
            }
            ViewStyle.TODO -> {
                TodoDtoConverter().convert(component as TodoDto, context, section)
            }
            // Three container styles share ButtonContainerDtoConverter, whose buttons are
            // converted by their own styles.
            ViewStyle.BTN_HORIZONTAL_CONTAINER,
            ViewStyle.BTN_VERTICAL_CONTAINER,
            ViewStyle.SELECTABLE_ITEM_CONTAINER -> {
                ButtonContainerDtoConverter().convert(component as ButtonContainerDto, context, section)
            }
            ViewStyle.BTN_CONTAINER_TABS -> {
                TabContainerConverter().convert(component as ButtonContainerDto, context, section)
            }
            ViewStyle.BTN_CONTAINER_PAGING -> {
                PagingContainerConverter().convert(component as ButtonContainerDto, context, section)
            }
            // Inner and top-level input cards share one converter; only FLOATING_INPUT_CARD uses
            // the overlay variant.
            ViewStyle.INPUT_CARD,
            ViewStyle.INNER_INPUT_CARD -> {
                InputCardConverter().convert(component as InputCardDto, context, section)
            }
            ViewStyle.GALLERY_CARD,
            ViewStyle.INNER_GALLERY_CARD -> {
                GalleryCardConverter().convert(component as GalleryCardDto, context, section)
            }
            ViewStyle.FLOATING_INPUT_CARD -> {
                FloatingInputCardConverter().convert(component as InputCardDto, context, section)
            }
            ViewStyle.INNER_GRAPH_CARD -> {
                ChartCardConverter().convert(component as ChartCardDto, context, section)
            }
            ViewStyle.WEB_CARD -> {
                WebCardConverter().convert(component as WebCardDto, context, section)
            }
            else -> {
                // Reached for any ViewStyle value without a branch above.
                throw IllegalArgumentException("Not defined style: ${component.style}")
            }
        }

        // Enrichment runs after the dispatch so that plain nested converters, which cannot reach
        // the instance state, still get theme, user and localization data. Only models that are
        // CardModel, StepModel or ActionButtonModel are handled. Any other model is returned as
        // its converter left it.
        when (model) {
            is CardModel -> addAditionalDataToMustache(model.mustacheContext, context)
            is StepModel -> addAditionalDataToMustache(model.mustacheContext, context)
            is ActionButtonModel -> addAditionalDataToMustache(model.mustacheContext, context)
        }
        return model
    }

    /**
     * Chooses a controller converter by the DTO's runtime class. Any other subclass of
     * BaseInputControllerDto returns null, which the card converters then drop with mapNotNull
     * instead of failing.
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
     * A member extension, so it can be called only where a DtoConverter is the receiver in scope,
     * as in the page builders here. The three links are built directly as BorderlessButtonModel,
     * which ignores their own styles and skips button enrichment. Only the ISI model's own
     * mustache context is filled. Callers set screenType and screenKey afterwards.
     */
    fun IsiDto.toModel(context: Context): IsiModel =
            IsiModel(
                    type = this.type,
                    heightPercent = this.percentage,
                    initialHeightPercent = this.initialPercentage,
                    link1 = this.link1?.let { BorderlessButtonModel(it.title, it.onError, it) },
                    link2 = this.link2?.let { BorderlessButtonModel(it.title, it.onError, it) },
                    linkTitle = this.linkTitle?.let { BorderlessButtonModel(it.title, it.onError, it) },
                    title = this.title,
                    content = this.content
            ).apply { addAditionalDataToMustache(mustacheContext, context) }

    /**
     * A footer with a null body produces no model at all, so callers add it to their lists only
     * when this is not null.
     */
    fun FooterDto.toModel() = body?.let { FooterModel(it) }

    /**
     * Builds the drawer main screen from its header, action, card, more, main-more, content, ISI
     * and tab sections, in that order. page.key is dereferenced with !! when the result is built,
     * so a page without a key throws NullPointerException only after all sections have been
     * converted.
     */
    fun toDrawerMainScreenData(jsonKey: String, page: DrawerMainPageDto, context: Context): MainScreenData {

        // Read once so that the end button can be tested and converted without walking the header
        // twice.
        val dtoHeader= page.header?.endButton

        // The end button is converted by its own style and must come out as an ActionButtonModel;
        // without a header or end button it stays null.
        val header: HeaderModel = HeaderModel(
            image = page.header?.image,
            icon = page.header?.icon,
            title = page.header?.title,
            alignment = page.header?.alignment,
            endButton = if(page.header != null && dtoHeader!= null)
                createViewModelByStyle(dtoHeader, context) as ActionButtonModel
                else null
        )
        // HeaderModel is not produced by createViewModelByStyle, so its mustache context has to be
        // filled here explicitly.
        addAditionalDataToMustache(header.mustacheContext, context)

        // the section is built according to the model type it is collected into
        val actions : MutableList<RoundButtonModel> = mutableListOf<RoundButtonModel>().apply {
            // The when subject is the fixed class RoundButtonModel, so the branch taken depends
            // only on class identity and not on the data. Since RoundButtonModel is none of the
            // four listed classes, the else branch runs and each controller is converted by its
            // own style.
            page.actions?.also {section ->
                section.controllers?.also {controllers ->
                    when (RoundButtonModel::class.java) {
                        CtaButtonAndTitleModel::class.java -> {
                            controllers.first().let {
                                if(it is ButtonContainerDto){
                                    this.add(
                                        CtaButtonAndTitleModel(
                                            section = null,
                                            cardKey = it.key,
                                            title = section.title,
                                            category = section.category,
                                            timestamp = section.timestamp,
                                            style= it.style,
                                            buttonList = mutableListOf<ActionButtonModel>().apply {
                                                it.buttons?.map {
                                                    add(createViewModelByStyle(it, context) as ActionButtonModel)
                                                }
                                            }
                                        ) as RoundButtonModel
                                    )
                                }
                                else if(it is ActionButtonDto){
                                    this.add(
                                        CtaButtonAndTitleModel(
                                            section = null,
                                            cardKey = it.key,
                                            title = section.title,
                                            category = section.category,
                                            timestamp = section.timestamp,
                                            style= it.style,
                                            buttonList = mutableListOf(createViewModelByStyle(it, context) as ActionButtonModel)
                                        ) as RoundButtonModel
                                    )
                                }
                            }


                        }
                        LinkButtonCardModel::class.java -> {
                            this.add(
                                LinkButtonCardModel(
                                    section = null,
                                    cardKey = section.key,
                                    timestamp = section.timestamp,
                                    style= section.style,
                                    title = section.title,
                                    category = section.category,
                                    buttonList = mutableListOf<ActionButtonModel>().apply {
                                        section.controllers?.map {
                                            add(createViewModelByStyle(it, context) as ActionButtonModel)
                                        }
                                    }
                                ) as RoundButtonModel
                            )

                        }
                        StepsCardModel::class.java -> {
                            section.controllers?.let { controllers: List<BaseComponentDto> ->
                                controllers.filterIsInstance<StepContainerDto>().getOrNull(0)?.let {
                                    this.add(
                                        StepsCardModel(
                                            section = null,
                                            key = it.key,
                                            steps = mutableListOf<StepModel>().apply { it.steps?.map { add(
                                                StepDtoConverter().convert(it!!, context, null)
                                            )} },
                                            title = it.title,
                                            timestamp = it.timestamp,
                                            category = it.category,
                                        ) as RoundButtonModel
                                    )
                                }
                            }

                        }
                        CardContainerModel::class.java -> {
                            this.add(
                                CardContainerModel(
                                    section = null,
                                    key = section.key,
                                    style= section.style,
                                    cardList = section.controllers?.let { mutableListOf<ContentCardModel>().apply {
                                        it.map { add(createViewModelByStyle(it, context) as ContentCardModel) }
                                    }
                                    },
                                    timestamp = section.timestamp,
                                    title = section.title,
                                    category = section.category,
                                ) as RoundButtonModel
                            )

                        }
                        else -> {
                            // Each action controller must convert to a RoundButtonModel. A
                            // controller styled BTN_ROUND passes, while one whose style yields
                            // another model type fails the cast with ClassCastException.
                            controllers.map {
                                add(createViewModelByStyle(it, context) as RoundButtonModel)
                            }
                        }
                    }

                }
            }
        }

        // Cards are converted with the section label "cards". Any component that does not come out
        // as a CardModel stops the whole page with IllegalArgumentException, and the message
        // includes that model.
        val cards: MutableList<CardModel> = mutableListOf<CardModel>().apply {
            page.cards?.controllers?.let { controllers ->
                controllers.map {
                    val card = createViewModelByStyle(it, context, "cards")
                    if(card is CardModel) add(card)
                    else throw IllegalArgumentException("wrong model on card section: $card")
                }
            }
        }

        // The subject is the literal LinkButtonCardModel class, so the branch for that class is
        // the one taken. The whole more section becomes a single link-button card.
        val more= mutableListOf<LinkButtonCardModel>().apply {
            page.more?.also {section ->
                section.controllers?.also {controllers ->
                    when (LinkButtonCardModel::class.java) {
                        CtaButtonAndTitleModel::class.java -> {
                            controllers.first().let {
                                if(it is ButtonContainerDto){
                                    this.add(
                                        CtaButtonAndTitleModel(
                                            section = null,
                                            cardKey = it.key,
                                            title = section.title,
                                            category = section.category,
                                            timestamp = section.timestamp,
                                            style= it.style,
                                            buttonList = mutableListOf<ActionButtonModel>().apply {
                                                it.buttons?.map {
                                                    add(createViewModelByStyle(it, context) as ActionButtonModel)
                                                }
                                            }
                                        ) as LinkButtonCardModel
                                    )
                                }
                                else if(it is ActionButtonDto){
                                    this.add(
                                        CtaButtonAndTitleModel(
                                            section = null,
                                            cardKey = it.key,
                                            title = section.title,
                                            category = section.category,
                                            timestamp = section.timestamp,
                                            style= it.style,
                                            buttonList = mutableListOf(createViewModelByStyle(it, context) as ActionButtonModel)
                                        ) as LinkButtonCardModel
                                    )
                                }
                            }


                        }
                        // The card takes key, style, title and category from the section, and
                        // every controller must convert to an ActionButtonModel. Here the model is
                        // not cast because it already has the list's element type.
                        LinkButtonCardModel::class.java -> {
                            this.add(
                                LinkButtonCardModel(
                                    section = null,
                                    cardKey = section.key,
                                    timestamp = section.timestamp,
                                    style= section.style,
                                    title = section.title,
                                    category = section.category,
                                    buttonList = mutableListOf<ActionButtonModel>().apply {
                                        section.controllers?.map {
                                            add(createViewModelByStyle(it, context) as ActionButtonModel)
                                        }
                                    }
                                )
                            )

                        }
                        StepsCardModel::class.java -> {
                            section.controllers?.let { controllers: List<BaseComponentDto> ->
                                controllers.filterIsInstance<StepContainerDto>().getOrNull(0)?.let {
                                    this.add(
                                        StepsCardModel(
                                            section = null,
                                            key = it.key,
                                            steps = mutableListOf<StepModel>().apply { it.steps?.map { add(
                                                StepDtoConverter().convert(it!!, context, null)
                                            )} },
                                            title = it.title,
                                            timestamp = it.timestamp,
                                            category = it.category,
                                        ) as LinkButtonCardModel
                                    )
                                }
                            }

                        }
                        CardContainerModel::class.java -> {
                            this.add(
                                CardContainerModel(
                                    section = null,
                                    key = section.key,
                                    style= section.style,
                                    cardList = section.controllers?.let { mutableListOf<ContentCardModel>().apply {
                                        it.map { add(createViewModelByStyle(it, context) as ContentCardModel) }
                                    }
                                    },
                                    timestamp = section.timestamp,
                                    title = section.title,
                                    category = section.category,
                                ) as LinkButtonCardModel
                            )

                        }
                        else -> {
                            controllers.map {
                                add(createViewModelByStyle(it, context) as LinkButtonCardModel)
                            }
                        }
                    }

                }
            }
        }

        // Built exactly like more above, from the mainMore section. It yields at most one
        // LinkButtonCardModel, and none when the section or its controllers are null.
        val mainMore = mutableListOf<LinkButtonCardModel>().apply {
            page.mainMore?.also {section ->
                section.controllers?.also {controllers ->
                    when (LinkButtonCardModel::class.java) {
                        CtaButtonAndTitleModel::class.java -> {
                            controllers.first().let {
                                if(it is ButtonContainerDto){
                                    this.add(
                                        CtaButtonAndTitleModel(
                                            section = null,
                                            cardKey = it.key,
                                            title = section.title,
                                            category = section.category,
                                            timestamp = section.timestamp,
                                            style= it.style,
                                            buttonList = mutableListOf<ActionButtonModel>().apply {
                                                it.buttons?.map {
                                                    add(createViewModelByStyle(it, context) as ActionButtonModel)
                                                }
                                            }
                                        ) as LinkButtonCardModel
                                    )
                                }
                                else if(it is ActionButtonDto){
                                    this.add(
                                        CtaButtonAndTitleModel(
                                            section = null,
                                            cardKey = it.key,
                                            title = section.title,
                                            category = section.category,
                                            timestamp = section.timestamp,
                                            style= it.style,
                                            buttonList = mutableListOf(createViewModelByStyle(it, context) as ActionButtonModel)
                                        ) as LinkButtonCardModel
                                    )
                                }
                            }


                        }
                        // Again the branch matching the subject class: all controllers of mainMore
                        // become the buttons of one card.
                        LinkButtonCardModel::class.java -> {
                            this.add(
                                LinkButtonCardModel(
                                    section = null,
                                    cardKey = section.key,
                                    timestamp = section.timestamp,
                                    style= section.style,
                                    title = section.title,
                                    category = section.category,
                                    buttonList = mutableListOf<ActionButtonModel>().apply {
                                        section.controllers?.map {
                                            add(createViewModelByStyle(it, context) as ActionButtonModel)
                                        }
                                    }
                                )
                            )

                        }
                        StepsCardModel::class.java -> {
                            section.controllers?.let { controllers: List<BaseComponentDto> ->
                                controllers.filterIsInstance<StepContainerDto>().getOrNull(0)?.let {
                                    this.add(
                                        StepsCardModel(
                                            section = null,
                                            key = it.key,
                                            steps = mutableListOf<StepModel>().apply { it.steps?.map { add(
                                                StepDtoConverter().convert(it!!, context, null)
                                            )} },
                                            title = it.title,
                                            timestamp = it.timestamp,
                                            category = it.category,
                                        ) as LinkButtonCardModel
                                    )
                                }
                            }

                        }
                        CardContainerModel::class.java -> {
                            this.add(
                                CardContainerModel(
                                    section = null,
                                    key = section.key,
                                    style= section.style,
                                    cardList = section.controllers?.let { mutableListOf<ContentCardModel>().apply {
                                        it.map { add(createViewModelByStyle(it, context) as ContentCardModel) }
                                    }
                                    },
                                    timestamp = section.timestamp,
                                    title = section.title,
                                    category = section.category,
                                ) as LinkButtonCardModel
                            )

                        }
                        else -> {
                            controllers.map {
                                add(createViewModelByStyle(it, context) as LinkButtonCardModel)
                            }
                        }
                    }

                }
            }
        }

        // Each controller of the content section must convert to an ActionButtonModel. No section
        // label is passed, and a missing section leaves the list empty.
        val content= mutableListOf<ActionButtonModel>().apply {
            page.content?.also {
                it.controllers?.map {
                    add(createViewModelByStyle(it, context) as ActionButtonModel)
                }
            }
        }

        // screenType and screenKey are assigned after toModel because the ISI DTO does not carry
        // the page it belongs to.
        val isi= page.isi?.let {
            it.toModel(context).also { isiModel ->
                isiModel.apply {
                    screenType = page.pageType
                    screenKey = page.key
                }
            }
        }
        // The tab bar container is converted with a null section, and its buttons by their own
        // styles.
        val tabButtons: ButtonContainerModel? = page.tabButtons?.let { ButtonContainerDtoConverter().convert(it, context, null) }
        // Each map entry becomes one tab screen; the entry key is used as that tab's json key.
        val tabs = page.tabs?.run {
            this.entries.map {
                toTabScreenData(it.key, it.value, context)
            }
        }
        // more and mainMore hold at most one card each, so getOrNull(0) gives that card or null.
        // Footer and main footer become null when their DTO or its body is missing.
        return MainScreenData(
            screenJsonKey = jsonKey,  // this is the key of section in json
            screenKey= page.key!!,  // this is the key of page.
            screenType = page.pageType,
            header= header,
            contentCards = cards,
            actions= actions,
            content = content,
            more = more.getOrNull(0),
            isiModel = isi,
            footerModel = page.footer?.let { footer -> footer.toModel() },
            mainMore = mainMore.getOrNull(0),
            mainFooter = page.mainFooter?.let {  it.toModel() },
            screenCategory = page.category,
            screenContentTitle = page.title,
            screenTimestamp = page.timestamp,
            tabButtons = tabButtons,
            tabs= tabs
        )
    }

    /**
     * Builds the tab's model list in a fixed order: the content items, then the first card of the
     * more section, then the footer. keepIsi defaults to false, so the ISI is hidden unless the
     * settings ask for it.
     */
    private fun toTabScreenData(jsonKey: String, page: TabPageDto, context: Context): TabScreenData {
        val items = mutableListOf<Model>()
        page.content?.controllers?.forEach { itemDto ->
            // Button containers inside content cards get a dedicated converter chosen by their style
            val item: Model = when (ViewStyle.getEnumValue((itemDto as? ContentCardDto)?.actions?.style)) {
                // When a content card's actions have one of these three styles, the card itself is
                // replaced by just its action container, converted with the label "content". Its
                // title, body and other card fields are not kept. Other components go through the
                // normal style dispatch.
                ViewStyle.HORIZONTAL_SPACED -> RoundButtonContainerDtoConverter().convert((itemDto as ContentCardDto).actions!!, context, "content")
                ViewStyle.HORIZONTAL_SCROLLABLE -> CategoriesContainerDtoConverter().convert((itemDto as ContentCardDto).actions!!, context, "content")
                ViewStyle.VERTICAL_TILES -> TilesWithTextDtoConverter().convert((itemDto as ContentCardDto).actions!!, context, "content")
                else -> createViewModelByStyle(itemDto, context)
            }
            items.add(item)
        }
        // convertTo with LinkButtonCardModel turns the whole more section into at most one card,
        // so the firstOrNull below picks that card when it exists.
        val containers: List<LinkButtonCardModel> = page.more?.convertTo<LinkButtonCardModel>(context)
            ?: arrayListOf()

        // Only the first container of the "more" section is shown
        containers.firstOrNull()?.let { items.add(it) }

        // A footer DTO with a null body gives a null model and adds nothing.
        page.footer?.let {
            val footer: FooterModel? = it.toModel()
            footer?.let { items.add(it) }
        }

        val settings = page.settings

        // page.key.toString() turns a null key into the text "null" instead of throwing, unlike
        // the other screen builders that use !!.
        return TabScreenData(
            screenJsonKey = jsonKey,
            screenKey = page.key.toString(),
            screenType = page.pageType,
            screenCategory = page.category,
            screenTimestamp = page.timestamp,
            modelList = items,
            isIsiVisible = settings?.keepIsi ?: false
        )
    }

    /**
     * The header and sticky content are built separately from the scrolling list, which
     * createItemList assembles. The bottom CTA is the first model convertTo produces from the cta
     * section, or null.
     */
    fun toInnerScreenData(jsonKey: String, page: InnerStandardPageDto, context: Context): InnerScreenData {
        val type = page.pageType
        val headerModel = HeaderModel(
            image = page.header?.image,
            icon = page.header?.icon,
            title = page.header?.title,
            alignment = page.header?.alignment,
            endButton = page.header?.endButton?.let { createViewModelByStyle(it, context) as ActionButtonModel },
        )
        // As in the drawer screen, the header is not produced by the dispatch, so its template
        // data is filled here.
        addAditionalDataToMustache(headerModel.mustacheContext, context)

        // Sticky components are converted by their own styles with no section label. A missing
        // section gives null rather than an empty list.
        val stickyContent = page.stickyContent?.controllers?.map {
            createViewModelByStyle(it, context)
        }

        val items: List<Model> = createItemList(page, context)

        // convertTo reads only the first controller of the cta section for this type, so later
        // controllers never appear in the bottom CTA.
        val footer = page.cta?.convertTo<CtaButtonAndTitleModel>(context)

        // The page fields are set on the ISI model after conversion because the ISI DTO does not
        // hold them.
        val isi = page.isi?.toModel(context)?.apply {
            screenType = page.pageType
            screenKey = page.key
        }

        return InnerScreenData(
            screenJsonKey = jsonKey,
            screenKey = page.key!!,
            screenType = type,
            header = headerModel,
            isiModel = isi,
            stickyContent = stickyContent,
            list = items,
            bottomCta = footer?.firstOrNull(),
            screenCategory = page.category,
            screenContentTitle = page.title,
            screenTimestamp = page.timestamp
        )
    }

    fun toSelectionScreenData(
        jsonKey: String,
        page: SelectionPageDto,
        context: Context,
    ): SelectionScreenData {
        // Only an ActionButtonDto end button is converted; any other end button type leaves
        // endButton null. The !! dereferences hold because the when has just matched a non-null
        // ActionButtonDto.
        val actionButtonDtoToHeaderModel: ActionButtonModel? = when (page.header?.endButton) {
            is ActionButtonDto -> createViewModelByStyle(page.header!!.endButton!!, context) as ActionButtonModel
            else -> null
        }
        // selectionModeEndTitle is read from the end button DTO even when the button itself was
        // not converted, so the title is shown in selection mode whenever it is set.
        val headerModel = HeaderModel(
            image = page.header?.image,
            icon = page.header?.icon,
            title = page.header?.title,
            alignment = page.header?.alignment,
            endButton = actionButtonDtoToHeaderModel,
            selectionModeEndTitle = page.header?.endButton?.selectionModeTitle
        )
        addAditionalDataToMustache(headerModel.mustacheContext, context)
        // Only the first controller of the items section is read, and only if it is a
        // ButtonContainerDto. Otherwise the list is empty. Each of its buttons is converted with
        // the label "items" and must come out as a SelectableThumbModel, or the cast throws.
        val thumbsList = (
                (page.items?.controllers?.firstOrNull() as? ButtonContainerDto)?.buttons
                    ?: emptyList()
                ).map {
                createViewModelByStyle(it, context, "items") as SelectableThumbModel
            }
        val selection = page.selection
        // With no selection section or no controllers the list is empty, so selectionCta ends up
        // null.
        val cardList =
            if (selection != null && selection.controllers != null) {
                    // The card is built according to the expected card model type
                    if (CtaButtonAndTitleModel::class.java == CtaButtonAndTitleModel::class.java) {
                        // An empty controllers list yields no card; only the first controller
                        // builds the card, and any other controller type yields no card.
                        when (val dto = selection.controllers?.firstOrNull()) {
                            is ButtonContainerDto -> listOf(
                                CtaButtonAndTitleModel(
                                    section = null,
                                    cardKey = dto.key,
                                    title = selection.title,
                                    category = selection.category,
                                    timestamp = selection.timestamp,
                                    style = dto.style,
                                    buttonList = dto.buttons?.map {
                                        (createViewModelByStyle(it, context) as ActionButtonModel)
                                    } ?: emptyList(),
                                )
                            )
                            is ActionButtonDto -> listOf(
                                CtaButtonAndTitleModel(
                                    section = null,
                                    cardKey = dto.key,
                                    title = selection.title,
                                    category = selection.category,
                                    timestamp = selection.timestamp,
                                    style = dto.style,
                                    buttonList = listOf(
                                        (createViewModelByStyle(dto, context) as ActionButtonModel)
                                    ),
                                )
                            )
                            else -> emptyList()
                        }
                    } else if (CtaButtonAndTitleModel::class.java == LinkButtonCardModel::class.java) {
                        listOf(
                            LinkButtonCardModel(
                                section = null,
                                cardKey = selection.key,
                                timestamp = selection.timestamp,
                                buttonList = selection.controllers?.map {
                                    (createViewModelByStyle(it, context) as ActionButtonModel)
                                } ?: emptyList(),
                                title = selection.title,
                                category = selection.category,
                                style = selection.style,
                            )
                        )
                    } else if (CtaButtonAndTitleModel::class.java == StepsCardModel::class.java) {
                        val containerDto =
                            selection.controllers?.filterIsInstance<StepContainerDto>()
                                ?.getOrNull(0)
                        if (containerDto != null) {
                            listOf(
                                StepsCardModel(
                                    section = null,
                                    key = containerDto.key,
                                    steps = containerDto.steps?.map {
                                        StepDtoConverter().convert(
                                            it!!,
                                            context,
                                            null
                                        )
                                    }
                                        ?: emptyList(),
                                    title = containerDto.title,
                                    timestamp = containerDto.timestamp,
                                    category = containerDto.category,
                                )
                            )
                        } else {
                            emptyList()
                        }
                    } else if (CtaButtonAndTitleModel::class.java == CardContainerModel::class.java) {
                        listOf(
                            CardContainerModel(
                                section = null,
                                key = selection.key,
                                style = selection.style,
                                cardList = selection.controllers?.map {
                                    (createViewModelByStyle(
                                        it,
                                        context
                                    ) as ContentCardModel)
                                },
                                timestamp = selection.timestamp,
                                category = selection.category,
                                title = selection.title,
                            )
                        )
                    } else {
                        selection.controllers?.map {
                            createViewModelByStyle(it, context) as CtaButtonAndTitleModel
                        } ?: emptyList()
                    }
            } else {
                emptyList()
            }
        // selectionCta takes the first card or null, and the cast accepts null.
        return SelectionScreenData(
            screenJsonKey = jsonKey,
            screenKey = page.key!!,
            screenType = page.pageType,
            header = headerModel,
            items = thumbsList,
            selectionCta = cardList.firstOrNull() as CtaButtonAndTitleModel?,
            screenCategory = page.category,
            screenContentTitle = page.title,
            screenTimestamp = page.timestamp,
        )
    }

    /**
     * Appends models in display order: top content, content with margins cleared, cards labelled
     * "cards", the steps card, the more card, bottom content with margins cleared, and the footer
     * last. Each section is optional, and a missing one contributes nothing.
     */
    private fun createItemList(inputPage: InnerStandardPageDto, context: Context): List<Model> {
        val viewModelList = mutableListOf<Model>()

        // Top content is converted by style with no label, and margins stay as the converters set
        // them.
        inputPage.topContent?.controllers?.forEach { controller ->
            viewModelList.add(createViewModelByStyle(controller, context))
        }
        handleContentController(sectionContent = inputPage.content, context = context, viewModelList = viewModelList)

        // Cards here carry the "cards" label, which the other sections of this list do not get.
        inputPage.cards?.controllers?.forEach { controller ->
            viewModelList.add(createViewModelByStyle(controller, context, "cards"))
        }

        // A steps section with null controllers yields an empty list. Otherwise the branch
        // comparing StepsCardModel with itself is the one taken, so the section becomes at most
        // one steps card.
        val stepItems = inputPage.steps?.let {
            if (it.controllers == null) {
                listOf<StepsCardModel>()
            } else {
                val stepCategoryList = mutableListOf<StepsCardModel>()
                if (StepsCardModel::class.java == CtaButtonAndTitleModel::class.java) {
                    val firstController = it.controllers?.first()
                    when (firstController) {
                        is ButtonContainerDto -> {
                            val buttonList = mutableListOf<ActionButtonModel>()
                            firstController.buttons?.forEach { button ->
                                val buttonItem = createViewModelByStyle(button, context) as ActionButtonModel
                                buttonList.add(buttonItem)
                            }
                            stepCategoryList.add(
                                CtaButtonAndTitleModel(firstController.key,
                                    it.title,
                                    it.category,
                                    it.timestamp,
                                    firstController.style,
                                    buttonList,
                                    null) as StepsCardModel
                            )
                        }// case to catch actionButton
                        is ActionButtonDto -> {
                            val buttonItem = createViewModelByStyle(firstController, context) as ActionButtonModel
                            stepCategoryList.add(
                                CtaButtonAndTitleModel(firstController.key,
                                    it.title,
                                    it.category,
                                    it.timestamp,
                                    firstController.style,
                                    listOf(buttonItem),
                                    null) as StepsCardModel
                            )
                        }
                    }
                } else if (StepsCardModel::class.java == LinkButtonCardModel::class.java) {
                    val buttonList = mutableListOf<ActionButtonModel>()

                    it.controllers?.forEach { buttonViewModel ->
                        buttonList.add(createViewModelByStyle(buttonViewModel, context) as ActionButtonModel)
                    }
                    stepCategoryList += LinkButtonCardModel(it.key,
                        it.timestamp,
                        it.style,
                        buttonList,
                        it.title,
                        it.category,
                        null) as StepsCardModel
                } else if (StepsCardModel::class.java == StepsCardModel::class.java) {
                    // Only the first StepContainerDto in the section is used. With none,
                    // stepCategoryList stays empty and no steps card is added.
                    val stepsCardsContainer = it.controllers?.filterIsInstance(StepContainerDto::class.java)?.getOrNull(0)

                    stepsCardsContainer?.let {
                        val stepList = mutableListOf<StepModel>()
                        stepsCardsContainer.steps?.forEach { step ->
                            stepList.add(StepDtoConverter().convert(step!!, context, null))
                        }

                        // The card takes key, title, timestamp and category from the step
                        // container, not from the section around it.
                        stepCategoryList += StepsCardModel(it.key,
                            stepList,
                            it.title,
                            it.timestamp,
                            it.category,
                            null)
                    }
                } else if (StepsCardModel::class.java == CardContainerModel::class.java) {
                    val containerList = it.controllers?.map { container ->
                        createViewModelByStyle(container, context) as ContentCardModel
                    }
                    stepCategoryList += CardContainerModel(key = it.key,
                        style = it.style,
                        cardList = containerList,
                        timestamp = it.timestamp,
                        category = it.category,
                        title = it.title,
                        section = null) as StepsCardModel
                } else {
                    it.controllers?.forEach { card->
                        stepCategoryList += createViewModelByStyle(card, context) as StepsCardModel
                    }
                }

                stepCategoryList
            }
        }
        // The steps card, if any, is appended after the cards.
        stepItems?.let { viewModelList.addAll(it) }

        // A null more section or null controllers give an empty list through orEmpty. Otherwise
        // the branch comparing LinkButtonCardModel with itself runs, and the whole section becomes
        // one link-button card.
        val moreItems = inputPage.more?.let { categories ->
            categories.controllers?.let {
                val moreCategoryList = mutableListOf<LinkButtonCardModel>()

                if (LinkButtonCardModel::class.java == CtaButtonAndTitleModel::class.java) {
                    val firstController = categories.controllers?.first()

                    when (firstController) {
                        is ButtonContainerDto -> {
                            val buttonList = mutableListOf<ActionButtonModel>()
                            firstController.buttons?.forEach { button ->
                                val buttonItem = createViewModelByStyle(button, context) as ActionButtonModel
                                buttonList.add(buttonItem)
                            }
                            moreCategoryList += CtaButtonAndTitleModel(firstController.key,
                                categories.title,
                                categories.category,
                                categories.timestamp,
                                firstController.style,
                                buttonList,
                                null) as LinkButtonCardModel
                        }// case to catch actionButton
                        is ActionButtonDto -> {
                            val buttonItem = createViewModelByStyle(firstController, context) as ActionButtonModel
                            moreCategoryList += CtaButtonAndTitleModel(firstController.key,
                                categories.title,
                                categories.category,
                                categories.timestamp,
                                firstController.style,
                                listOf(buttonItem),
                                null) as LinkButtonCardModel
                        }
                    }
                } else if (LinkButtonCardModel::class.java == LinkButtonCardModel::class.java) {
                    // Every controller of the more section becomes one button of the card and must
                    // convert to an ActionButtonModel. Key, style, title and category come from
                    // the section.
                    val buttonList = mutableListOf<ActionButtonModel>()
                    categories.controllers?.forEach { button ->
                        buttonList.add(createViewModelByStyle(button, context) as ActionButtonModel)
                    }
                    moreCategoryList.add(
                        LinkButtonCardModel(categories.key,
                            categories.timestamp,
                            categories.style,
                            buttonList,
                            categories.title,
                            categories.category,
                            null)
                    )

                } else if (LinkButtonCardModel::class.java == StepsCardModel::class.java) {

                    val stepsCardsContainer = categories.controllers?.filterIsInstance(StepContainerDto::class.java)?.getOrNull(0)

                    stepsCardsContainer?.let {
                        val stepList = mutableListOf<StepModel>()
                        stepsCardsContainer.steps?.forEach { step ->
                            stepList.add(StepDtoConverter().convert(step!!, context, null))
                        }

                        moreCategoryList += StepsCardModel(it.key,
                            stepList,
                            it.title,
                            it.timestamp,
                            it.category,
                            null) as LinkButtonCardModel
                    }
                } else if (LinkButtonCardModel::class.java == CardContainerModel::class.java) {
                    val containerList = categories.controllers?.map { container ->
                        createViewModelByStyle(container, context) as ContentCardModel
                    }

                    moreCategoryList += CardContainerModel(key = categories.key,
                        style = categories.style,
                        cardList = containerList,
                        timestamp = categories.timestamp,
                        category = categories.category,
                        title = categories.title,
                        section = null) as LinkButtonCardModel
                } else {
                    categories.controllers?.forEach { card->
                        moreCategoryList += createViewModelByStyle(card, context) as LinkButtonCardModel
                    }
                }
                moreCategoryList
            }
        }.orEmpty()
        viewModelList.addAll(moreItems)

        // Bottom content goes through the same margin handling as the top content section, after
        // the steps and more cards.
        handleContentController(sectionContent = inputPage.bottomContent, context = context, viewModelList = viewModelList)

        // The footer is last and is skipped when its body is null.
        inputPage.footer?.let {
            it.toModel()?.let { footer -> viewModelList.add(footer) }
        }

        return viewModelList
    }

    /**
     * Converts each controller by style and switches withMargin off for content cards, card
     * containers, tip cards and input cards. Other models are appended unchanged. Models are added
     * to the caller's list in section order.
     */
    private fun handleContentController(
        sectionContent: SectionDto?,
        context: Context,
        viewModelList: MutableList<Model>
    ) {
        sectionContent?.let { section ->
            section.controllers?.forEach { controller ->
                val controllerModel = createViewModelByStyle(controller, context)
                when (controllerModel) {
                    is ContentCardModel -> {
                        controllerModel.withMargin = false
                    }
                    is CardContainerModel -> {
                        controllerModel.withMargin = false
                    }
                    is TipCardModel -> {
                        controllerModel.withMargin = false
                    }
                    is InputCardModel -> {
                        controllerModel.withMargin = false
                    }
                }
                viewModelList.add(controllerModel)
            }
        }
    }

    /**
     * Collects the bottom sheet's content components, all labelled "content", and renders the page
     * title through mustache. page.key is dereferenced with !!, so a page without a key throws.
     */
    fun toBottomSheetScreenData(jsonKey: String, page: BottomSheetPageDto, context: Context): BottomSheetScreenData {
        val itemsList = mutableListOf<Model>()

        page.content?.controllers?.forEach { controller ->
            if (controller is ButtonContainerDto) {
                // Button containers always go through ButtonContainerDtoConverter here, whatever
                // their style. A container styled HORIZONTAL_SPACED, for example, still becomes a
                // plain ButtonContainerModel instead of a round button container.
                itemsList.add(
                    ButtonContainerDtoConverter().convert(controller, context, section = "content")
                )
            } else if (controller is ActionButtonDto) {
                // Only buttons whose style string equals the BTN_CTA value get the bottom-sheet
                // CTA model; every other button goes through the normal dispatch.
                if (controller.style == ViewStyle.BTN_CTA.stringValue) {
                    itemsList.add(
                        BottomSheetCtaButtonConverter().convert(controller, context, section = "content")
                    )
                } else {
                    itemsList.add(createViewModelByStyle(controller, context,
                        section = "content"))
                }
            } else {
                itemsList.add(createViewModelByStyle(controller, context,
                    section = "content"))
            }
        }

        // A fresh map holding only theme, user and localization data is built for the title, since
        // the page has no mustache data of its own.
        val mustacheContext = HashMap<String, Any>()
        addAditionalDataToMustache(mustacheContext, context)

        // The rendered title is passed twice, in the positions BottomSheetScreenData uses for the
        // sheet title and the content title.
        val title = JsonParser.compileTemplateString(page.title, mustacheContext)

        return BottomSheetScreenData(jsonKey,
            page.key!!,
            page.pageType,
            title,
            itemsList,
            page.category,
            title,
            page.timestamp)
    }

    /**
     * The header end button is converted by style and must be an ActionButtonModel. page.url and
     * page.key are dereferenced with !!, so a page missing either one throws NullPointerException.
     */
    fun toWebPageScreenData(jsonKey: String, page: WebPageDto, context: Context): ScreenData {

        val rightButtonModel = page.header?.endButton?.let { actionButton ->
            this.createViewModelByStyle(actionButton, context) as ActionButtonModel
        }

        // HeaderModel is built positionally here: image, icon, title, alignment, end button.
        val headerModel = HeaderModel(page.header?.image,
            page.header?.icon,
            page.header?.title,
            page.header?.alignment,
            rightButtonModel)

        addAditionalDataToMustache(headerModel.mustacheContext, context)

        val url = page.url!!

        // Trigger entries without a url or an action are dropped. A null triggerUrls list stays
        // null instead of becoming empty.
        val triggerUrls = page.triggerUrls
            ?.asSequence()
            ?.filter(TriggerUrlFilter)
            ?.map(TriggerUrlToModel)
            ?.toList()

        // page.share and the filtered trigger list are passed through as they are.
        return WebPageScreenData(jsonKey,
            page.key!!,
            page.pageType,
            headerModel,
            url,
            triggerUrls,
            page.category,
            page.title,
            page.timestamp,
            page.share)
    }

    /**
     * Needs no Context because nothing is converted or rendered; the DTO fields are copied. key
     * and url are both required through !!.
     */
    fun toWebSurveyPageScreenData(jsonKey: String, page: WebSurveyPageDto): ScreenData {
        return WebSurveyPageScreenData(jsonKey,
            page.key!!,
            page.pageType,
            page.successToast,
            page.isAsync,
            page.clientRemove,
            page.url!!,
            page.category,
            page.title,
            page.timestamp
        )
    }

    /**
     * The popup has no separate json key, so page.key is used for both screenJsonKey and
     * screenKey, and a missing key throws. Content, CTA, cards and ISI are each built
     * independently from their own sections.
     */
    fun toPopupScreenData(
        page: PopupPageDto,
        context: Context
    ): PopupScreenData {

        val pageType = page.pageType
        val headerModel = HeaderModel(
            image = page.header?.image,
            icon = page.header?.icon,
            title = page.header?.title,
            alignment = page.header?.alignment,
            endButton = page.header?.endButton?.let {
                // The end button must come out as an ActionButtonModel; the nullable cast also
                // lets a null result pass.
                createViewModelByStyle(it, context) as ActionButtonModel?
            }
        ).apply {
            addAditionalDataToMustache(mustacheContext, context)
        }

        // The sub-header keeps only image and title, and is null when the page has none.
        val subHeaderModel: SubHeaderModel? = page.subHeader?.let { stateOptionsDto ->
            SubHeaderModel(
                image = stateOptionsDto.image,
                title = stateOptionsDto.title
            )
        }

        val controllers: MutableList<Model> = mutableListOf()

        // Content is converted by style with no label. Only ContentCardModel has its margin
        // cleared here, whereas handleContentController also clears card containers, tip cards and
        // input cards.
        page.content?.controllers?.forEach {
            createViewModelByStyle(it, context).apply {
                if (this is ContentCardModel) {
                    this.withMargin = false
                }
            }.let {
                controllers.add(it)
            }
        }

        // For the CTA type, createCardModels reads only the first controller of the cta section,
        // so at most one card exists and getOrNull(0) takes it or null.
        val cardContainerPage = createCardModels<CtaButtonAndTitleModel>(page.cta, context)
        val ctaCard: CtaButtonAndTitleModel? = cardContainerPage.getOrNull(0)

        // T is inferred as ContentCardModel from the declared type, which matches none of the
        // listed classes. The generic branch therefore runs and every controller of the cards
        // section must convert to a ContentCardModel, or the checked cast throws.
        val contentCards: MutableList<ContentCardModel> = createCardModels(page.cards, context)

        // Popup ISI models get the page's type and key after conversion, like the other screens.
        var isiCard: IsiModel? = page.isi?.let {
            val isiModel = it.toModel(context)
            isiModel.screenType = page.pageType
            isiModel.screenKey = page.key
            isiModel
        }

        return PopupScreenData(
                screenJsonKey = page.key!!,
                screenKey = page.key!!,
                screenType = pageType,
                header = headerModel,
                subHeaderModel = subHeaderModel,
                list = controllers,
                bottomCta = ctaCard,
                screenCategory = page.category,
                screenContentTitle = page.title,
                screenTimestamp = page.timestamp,
                cards = contentCards,
                isiModel = isiCard
            )
    }

    /**
     * The map passed in must really be mutable at run time. A read-only map passes the cast but
     * throws on the first put. Existing "theme", "user" and "localization" entries are overwritten
     * each time this runs.
     */
    private fun addAditionalDataToMustache(mustacheMap: Map<String, Any?>, context: Context) {
        // Every model hands in the HashMap it was built with, so the entries are added in place.
        @Suppress("UNCHECKED_CAST")
        val mustacheContext = mustacheMap as MutableMap<String, Any?>
        // When themeMustacheCache is null, the theme values are rebuilt from
        // DynamicTheme.Room.theme on each call. The three text colour names are replaced with the
        // colour parseThemeColor resolves, written as an RGBA hex string, and left null when
        // parsing fails. Every other value is copied unchanged, and no theme at all leaves
        // themeCache null.
        val themeCache: Map<String, Any?>? = themeMustacheCache ?: DynamicTheme.Room.theme?.mapValues { (_, value) ->
            val dynamicValue = when (value) {
                "zallavia_primary_text_color",
                "zallavia_secondary_text_color",
                "zallavia_tertiary_text_color" ->
                    parseThemeColor(context, value, DynamicTheme.Room.key)
                        ?.let {
                            it.toRgbaHexString()
                        }

                else -> value
            }
            dynamicValue
        }

        // The "theme" key is set only when some theme data exists, so templates see no theme
        // object otherwise.
        themeCache?.let {
            mustacheContext["theme"] = it
        }

        // Only the fields the user actually has are added. The email goes in as "account" only
        // when StringHelper.validateEmail accepts it.
        val userMustache = HashMap<String, String>()

        user.firstName?.let { userMustache["firstname"] = it }
        user.lastName?.let { userMustache["lastname"] = it }
        if (StringHelper.validateEmail(user.email))
            userMustache["account"] = user.email

        // A user with no names and no valid email adds no "user" key at all, rather than an empty
        // map.
        if (userMustache.isNotEmpty())
            mustacheContext["user"] = userMustache

        // Localization is added only when the provider returns a map, so a null result leaves any
        // earlier "localization" entry in place.
        serverLocalizationProvider.getMap()
            ?.let { mustacheContext["localization"] = it }
    }

    // Builds the section's controllers into models of the requested card type
    private inline fun <reified T : Any> createCardModels(
        section: SectionDto?,
        context: Context
    ): MutableList<T> {
        // Same class-based choice as convertTo, but returns a mutable list typed by the caller. A
        // null section or null controllers return an empty list.
        val models: MutableList<T> = mutableListOf()
        if (section != null && section.controllers != null) {
            when (T::class.java) {
                // The card's key and style come from the first controller, and title, category and
                // timestamp from the section.
                CtaButtonAndTitleModel::class.java -> {
                    // This reads only the first controller, so any further controllers in a CTA
                    // section are dropped. A controller list that is present but empty, or a
                    // first controller that is neither a ButtonContainerDto nor an ActionButtonDto,
                    // leaves the list empty.
                    when (val first = section.controllers?.firstOrNull()) {
                        is ButtonContainerDto -> {
                            val buttons: MutableList<ActionButtonModel?> = mutableListOf()
                            first.buttons?.forEach {
                                buttons.add(createViewModelByStyle(it, context) as ActionButtonModel?)
                            }
                            models.add(
                                CtaButtonAndTitleModel(
                                    first.key,
                                    section.title,
                                    section.category,
                                    section.timestamp,
                                    first.style,
                                    buttons.filterNotNull(),
                                    null
                                ) as T
                            )
                        }
                        is ActionButtonDto -> {
                            val button = createViewModelByStyle(first, context) as ActionButtonModel?
                            models.add(
                                CtaButtonAndTitleModel(
                                    first.key,
                                    section.title,
                                    section.category,
                                    section.timestamp,
                                    first.style,
                                    listOfNotNull(button),
                                    null
                                ) as T
                            )
                        }
                    }
                }
                // Every controller becomes one button of a single link-button card whose key,
                // style, title and category come from the section.
                LinkButtonCardModel::class.java -> {
                    val buttons: MutableList<ActionButtonModel?> = mutableListOf()
                    section.controllers?.forEach {
                        buttons.add(createViewModelByStyle(it, context) as ActionButtonModel?)
                    }
                    models.add(
                        LinkButtonCardModel(
                            section.key,
                            section.timestamp,
                            section.style,
                            buttons.filterNotNull(),
                            section.title,
                            section.category,
                            null
                        ) as T
                    )
                }
                // Only the first step container is used, its steps are dereferenced with !!, and
                // without a container nothing is added.
                StepsCardModel::class.java -> {
                    section.controllers?.filterIsInstance<StepContainerDto>()?.getOrNull(0)?.let { container ->
                        val steps: MutableList<StepModel> = mutableListOf()
                        container.steps?.forEach {
                            steps.add(StepDtoConverter().convert(it!!, context, null))
                        }
                        models.add(
                            StepsCardModel(
                                container.key,
                                steps,
                                container.title,
                                container.timestamp,
                                container.category,
                                null
                            ) as T
                        )
                    }
                }
                // Each controller must convert to a ContentCardModel. The container takes the
                // section's key, style, timestamp, category and title, with a fixed false in the
                // fifth position.
                CardContainerModel::class.java -> {
                    val cards = section.controllers?.map {
                        createViewModelByStyle(it, context) as ContentCardModel
                    }
                    models.add(
                        CardContainerModel(
                            section.key,
                            section.style,
                            cards,
                            section.timestamp,
                            false,
                            section.category,
                            section.title,
                            null
                        ) as T
                    )
                }
                else -> section.controllers?.forEach {
                    // Each controller becomes its own model, and the reified cast to T throws
                    // ClassCastException for a model of another type.
                    models.add(createViewModelByStyle(it, context) as T)
                }
            }
        }
        return models
    }
}
