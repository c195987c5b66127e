package com.zallavia.room.converter

import android.content.Context
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.dto.roomprojectdata.component.ButtonContainerDto
import com.zallavia.common.dto.roomprojectdata.component.StepContainerDto
import com.zallavia.common.dto.roomprojectdata.component.StepDto
import com.zallavia.common.dto.roomprojectdata.page.SelectionPageDto
import com.zallavia.room.helpers.JsonParser
import com.zallavia.room.model.ActionButtonModel
import com.zallavia.room.model.CardContainerModel
import com.zallavia.room.model.ContentCardModel
import com.zallavia.room.model.CtaButtonAndTitleModel
import com.zallavia.room.model.HeaderModel
import com.zallavia.room.model.LinkButtonCardModel
import com.zallavia.room.model.SelectableThumbModel
import com.zallavia.room.model.SelectionScreenData
import com.zallavia.room.model.StepModel
import com.zallavia.room.model.StepsCardModel

class DtoConverter {

    /**
     * Declared inner, so it needs an enclosing DtoConverter; the section argument is not used in
     * the conversion.
     */
    inner class StepDtoConverter : RoomDtoConverter<StepDto, StepModel> {
        override fun convert(source: StepDto, context: Context, section: String?): StepModel {
            return with(source) {
                // The CTA button reuses the step's title and icon, fires the step's onError
                // action, and carries the whole step as its dto.
                StepModel(
                    title = title,
                    body = body,
                    state = state,
                    ctaButton = ActionButtonModel(
                        icon = icon,
                        title = title,
                        action = onError,
                        dto = this
                    ),
                    mustacheContext = JsonParser.buildMustacheContext(mustache, context)
                )
            }
        }
    }

    fun toSelectionScreenData(
        jsonKey: String,
        page: SelectionPageDto,
        context: Context,
    ): SelectionScreenData {
        // Only an ActionButtonDto end button becomes a model; any other type leaves endButton
        // null, while its selectionModeTitle is still copied into the header.
        val actionButtonDtoToHeaderModel: ActionButtonModel? = when (page.header?.endButton) {
            is ActionButtonDto -> createViewModelByStyle(page.header!!.endButton!!, context) as ActionButtonModel
            else -> null
        }
        val headerModel = HeaderModel(
            leftImagePath = page.header?.image,
            leftIcon = page.header?.icon,
            title = page.header?.title,
            alignment = page.header?.alignment,
            endButton = actionButtonDtoToHeaderModel,
            endButtonSelectionTitle = page.header?.endButton?.selectionModeTitle
        )
        // Runs after the header is built because it adds entries to the header's own mustache
        // context rather than to a new one.
        addAditionalDataToMustache(headerModel.mustacheContext, context)
        // Thumbs come only from the first items controller, and only when it is a
        // ButtonContainerDto; otherwise the list is empty. Each button must map to a
        // SelectableThumbModel or the cast throws. The "items" section is passed so styles resolve
        // for that section.
        val thumbsList = (
                (page.items?.controllers?.firstOrNull() as? ButtonContainerDto)?.buttons
                    ?: emptyList()
                ).map {
                createViewModelByStyle(it, context, "items") as SelectableThumbModel
            }
        val selection = page.selection
        // A card is built only when both the selection and its controllers are present; otherwise
        // the card list is empty and the screen gets a null card.
        val cardList =
            if (selection != null && selection.controllers != null) {
                    // The card is built according to the expected card model type
                    if (CtaButtonAndTitleModel::class.java == CtaButtonAndTitleModel::class.java) {
                        // first() throws NoSuchElementException when controllers is an empty list;
                        // only the first controller builds the card, and any other controller type
                        // yields no card.
                        when (val dto = selection.controllers?.first()) {
                            is ButtonContainerDto -> listOf(
                                CtaButtonAndTitleModel(
                                    key = dto.key,
                                    title = selection.title,
                                    category = selection.category,
                                    timestamp = selection.timestamp,
                                    style = dto.style,
                                    buttons = dto.buttons?.map {
                                        (createViewModelByStyle(it, context) as ActionButtonModel)
                                    } ?: emptyList(),
                                )
                            )
                            is ActionButtonDto -> listOf(
                                CtaButtonAndTitleModel(
                                    key = dto.key,
                                    title = selection.title,
                                    category = selection.category,
                                    timestamp = selection.timestamp,
                                    style = dto.style,
                                    buttons = listOf(
                                        (createViewModelByStyle(dto, context) as ActionButtonModel)
                                    ),
                                )
                            )
                            else -> emptyList()
                        }
                    } else if (CtaButtonAndTitleModel::class.java == LinkButtonCardModel::class.java) {
                        listOf(
                            LinkButtonCardModel(
                                key = selection.key,
                                timestamp = selection.timestamp,
                                actionButtons = selection.controllers?.map {
                                    (createViewModelByStyle(it, context) as ActionButtonModel)
                                } ?: emptyList(),
                                title = selection.title,
                                category = selection.category,
                                style = selection.style,
                            )
                        )
                    } else if (CtaButtonAndTitleModel::class.java == StepsCardModel::class.java) {
                        // Only the first StepContainerDto among the controllers is used; other
                        // controller types are skipped.
                        val containerDto =
                            selection.controllers?.filterIsInstance<StepContainerDto>()
                                ?.getOrNull(0)
                        if (containerDto != null) {
                            listOf(
                                StepsCardModel(
                                    key = containerDto.key,
                                    steps = containerDto.steps?.map {
                                        // A new converter is created per step; steps receive no
                                        // section.
                                        StepDtoConverter().convert(
                                            it,
                                            context,
                                            null
                                        )
                                    }
                                        ?: emptyList(),
                                    mainTitle = containerDto.title,
                                    timestamp = containerDto.timestamp,
                                    category = containerDto.category,
                                )
                            )
                        } else {
                            // No step container means no card.
                            emptyList()
                        }
                    } else if (CtaButtonAndTitleModel::class.java == CardContainerModel::class.java) {
                        listOf(
                            CardContainerModel(
                                key = selection.key,
                                shape = selection.style,
                                cards = selection.controllers?.map {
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
                        // Every controller must map to a CtaButtonAndTitleModel or the cast
                        // throws; null controllers give an empty list.
                        selection.controllers?.map {
                            createViewModelByStyle(it, context) as CtaButtonAndTitleModel
                        } ?: emptyList()
                    }
            } else {
                emptyList()
            }
        // key is asserted non-null, so a page without a key throws here. Only the first built card
        // is kept; an empty card list gives a null card, and a first card that is not a
        // CtaButtonAndTitleModel fails the cast.
        return SelectionScreenData(
            jsonLocation = jsonKey,
            key = page.key!!,
            pageType = page.pageType,
            header = headerModel,
            thumbs = thumbsList,
            card = cardList.firstOrNull() as CtaButtonAndTitleModel?,
            category = page.category,
            title = page.title,
            timestamp = page.timestamp,
        )
    }

}
