package com.zallavia.room.converter

import android.content.Context
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.dto.roomprojectdata.component.BaseComponentDto
import com.zallavia.common.dto.roomprojectdata.component.ButtonContainerDto
import com.zallavia.common.dto.roomprojectdata.component.StepContainerDto
import com.zallavia.common.dto.roomprojectdata.component.StepDto
import com.zallavia.common.dto.roomprojectdata.page.DrawerMainPageDto
import com.zallavia.room.helpers.JsonParser
import com.zallavia.room.model.ActionButtonModel
import com.zallavia.room.model.ButtonContainerModel
import com.zallavia.room.model.CardContainerModel
import com.zallavia.room.model.CardModel
import com.zallavia.room.model.ContentCardModel
import com.zallavia.room.model.CtaButtonAndTitleModel
import com.zallavia.room.model.HeaderModel
import com.zallavia.room.model.LinkButtonCardModel
import com.zallavia.room.model.MainScreenData
import com.zallavia.room.model.RoundButtonModel
import com.zallavia.room.model.StepModel
import com.zallavia.room.model.StepsCardModel

class DtoConverter {

    /**
     * This is an inner class, so it can only be created from a DtoConverter instance. That is why
     * the steps branches call StepDtoConverter() directly.
     */
    inner class StepDtoConverter : RoomDtoConverter<StepDto, StepModel> {
        /**
         * The section argument is ignored, and every StepModel is built the same way regardless of
         * it.
         */
        override fun convert(source: StepDto, context: Context, section: String?): StepModel =
            source.let {
                // The model fields are filled from differently named DTO fields: key from title,
                // title from body and subTitle from state. The button wraps the whole DTO,
                // together with its icon, title and onError.
                StepModel(
                    key = it.title,
                    title = it.body,
                    subTitle = it.state,
                    button = ActionButtonModel(it.icon, it.title, it.onError, it),
                    mustacheContext = JsonParser.buildMustacheContext(it.mustache, context)
                )
            }

    }

    fun toDrawerMainScreenData(jsonKey: String, page: DrawerMainPageDto, context: Context): MainScreenData {

        // The end button is read first so it can be null-checked together with the header. A
        // header without an end button gets endButton = null instead of a failed cast.
        val dtoHeader= page.header?.endButton

        val header: HeaderModel = HeaderModel(
            image = page.header?.image,
            icon = page.header?.icon,
            title = page.header?.title,
            alignment = page.header?.alignment,
            endButton = if(page.header != null && dtoHeader!= null)
                createViewModelByStyle(dtoHeader, context) as ActionButtonModel
                else null
        )
        // This runs after the header is fully built, so it extends the header's own mustache
        // context in place.
        addAditionalDataToMustache(header.mustacheContext, context)

        // the section is built according to the model type it is collected into
        val actions : MutableList<RoundButtonModel> = mutableListOf<RoundButtonModel>().apply {
            page.actions?.also {section ->
                section.controllers?.also {controllers ->
                    when (RoundButtonModel::class.java) {
                        CtaButtonAndTitleModel::class.java -> {
                            // first() throws NoSuchElementException on an empty controller list.
                            // Controllers that are neither ButtonContainerDto nor ActionButtonDto
                            // add nothing.
                            controllers.first().let {
                                if(it is ButtonContainerDto){
                                    this.add(
                                        CtaButtonAndTitleModel(
                                            key = it.key,
                                            title = section.title,
                                            category = section.category,
                                            timestamp = section.timestamp,
                                            style= it.style,
                                            buttons = mutableListOf<ActionButtonModel?>().apply {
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
                                            key = it.key,
                                            title = section.title,
                                            category = section.category,
                                            timestamp = section.timestamp,
                                            style= it.style,
                                            buttons = mutableListOf(createViewModelByStyle(it, context) as ActionButtonModel)
                                        ) as RoundButtonModel
                                    )
                                }
                            }


                        }
                        LinkButtonCardModel::class.java -> {
                            this.add(
                                LinkButtonCardModel(
                                    key = section.key,
                                    timestamp = section.timestamp,
                                    style= section.style,
                                    shortTitle = section.title,
                                    category = section.category,
                                    buttons = mutableListOf<ActionButtonModel?>().apply {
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
                                            key = it.key,
                                            steps = mutableListOf<StepModel>().apply { it.steps?.map { add(
                                                StepDtoConverter().convert(it, context, null)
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
                                    key = section.key,
                                    style= section.style,
                                    cards = section.controllers?.let { mutableListOf<ContentCardModel>().apply {
                                        it.map { add(createViewModelByStyle(it, context) as ContentCardModel) }
                                    }
                                    },
                                    timestamp = section.timestamp,
                                    containerTitle = section.title,
                                    category = section.category,
                                ) as RoundButtonModel
                            )

                        }
                        else -> {
                            // Each controller's model is cast to RoundButtonModel. A controller
                            // whose style builds any other type throws ClassCastException and
                            // aborts the whole page conversion.
                            controllers.map {
                                add(createViewModelByStyle(it, context) as RoundButtonModel)
                            }
                        }
                    }

                }
            }
        }

        // Cards are built with section "cards". Any controller that does not yield a CardModel
        // stops conversion with IllegalArgumentException instead of being skipped.
        val cards: MutableList<CardModel> = mutableListOf<CardModel>().apply {
            page.cards?.controllers?.let { controllers ->
                controllers.map {
                    val card = createViewModelByStyle(it, context, "cards")
                    // A null result from createViewModelByStyle is not a CardModel, so it also
                    // throws here.
                    if(card is CardModel) add(card)
                    else throw IllegalArgumentException("wrong model on card section: $card")
                }
            }
        }

        val more= mutableListOf<LinkButtonCardModel>().apply {
            page.more?.also {section ->
                section.controllers?.also {controllers ->
                    when (LinkButtonCardModel::class.java) {
                        CtaButtonAndTitleModel::class.java -> {
                            controllers.first().let {
                                if(it is ButtonContainerDto){
                                    this.add(
                                        CtaButtonAndTitleModel(
                                            key = it.key,
                                            title = section.title,
                                            category = section.category,
                                            timestamp = section.timestamp,
                                            style= it.style,
                                            buttons = mutableListOf<ActionButtonModel?>().apply {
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
                                            key = it.key,
                                            title = section.title,
                                            category = section.category,
                                            timestamp = section.timestamp,
                                            style= it.style,
                                            buttons = mutableListOf(createViewModelByStyle(it, context) as ActionButtonModel)
                                        ) as LinkButtonCardModel
                                    )
                                }
                            }


                        }
                        // This is the branch actually taken for "more". It yields exactly one
                        // LinkButtonCardModel whenever the section and its controllers are
                        // non-null. With an empty controller list it still adds one card with no
                        // buttons.
                        LinkButtonCardModel::class.java -> {
                            this.add(
                                LinkButtonCardModel(
                                    key = section.key,
                                    timestamp = section.timestamp,
                                    style= section.style,
                                    shortTitle = section.title,
                                    category = section.category,
                                    buttons = mutableListOf<ActionButtonModel?>().apply {
                                        // Every controller here must build an ActionButtonModel,
                                        // or the cast throws ClassCastException.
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
                                            key = it.key,
                                            steps = mutableListOf<StepModel>().apply { it.steps?.map { add(
                                                StepDtoConverter().convert(it, context, null)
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
                                    key = section.key,
                                    style= section.style,
                                    cards = section.controllers?.let { mutableListOf<ContentCardModel>().apply {
                                        it.map { add(createViewModelByStyle(it, context) as ContentCardModel) }
                                    }
                                    },
                                    timestamp = section.timestamp,
                                    containerTitle = section.title,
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

        val mainMore = mutableListOf<LinkButtonCardModel>().apply {
            page.mainMore?.also {section ->
                section.controllers?.also {controllers ->
                    when (LinkButtonCardModel::class.java) {
                        CtaButtonAndTitleModel::class.java -> {
                            controllers.first().let {
                                if(it is ButtonContainerDto){
                                    this.add(
                                        CtaButtonAndTitleModel(
                                            key = it.key,
                                            title = section.title,
                                            category = section.category,
                                            timestamp = section.timestamp,
                                            style= it.style,
                                            buttons = mutableListOf<ActionButtonModel?>().apply {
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
                                            key = it.key,
                                            title = section.title,
                                            category = section.category,
                                            timestamp = section.timestamp,
                                            style= it.style,
                                            buttons = mutableListOf(createViewModelByStyle(it, context) as ActionButtonModel)
                                        ) as LinkButtonCardModel
                                    )
                                }
                            }


                        }
                        // This is the branch actually taken for mainMore. It produces one card
                        // holding all controllers as buttons.
                        LinkButtonCardModel::class.java -> {
                            this.add(
                                LinkButtonCardModel(
                                    key = section.key,
                                    timestamp = section.timestamp,
                                    style= section.style,
                                    shortTitle = section.title,
                                    category = section.category,
                                    buttons = mutableListOf<ActionButtonModel?>().apply {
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
                                            key = it.key,
                                            steps = mutableListOf<StepModel>().apply { it.steps?.map { add(
                                                StepDtoConverter().convert(it, context, null)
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
                                    key = section.key,
                                    style= section.style,
                                    cards = section.controllers?.let { mutableListOf<ContentCardModel>().apply {
                                        it.map { add(createViewModelByStyle(it, context) as ContentCardModel) }
                                    }
                                    },
                                    timestamp = section.timestamp,
                                    containerTitle = section.title,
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

        // Null content or null controllers give an empty list. Each controller must build an
        // ActionButtonModel, or the cast throws.
        val content= mutableListOf<ActionButtonModel>().apply {
            page.content?.also {
                it.controllers?.map {
                    add(createViewModelByStyle(it, context) as ActionButtonModel)
                }
            }
        }

        // The ISI model is tagged with the page's type and key after conversion, so it can be
        // linked back to this screen.
        val isi= page.isi?.let {
            toModel(it, context).also { isiModel ->
                isiModel.apply {
                    screenType = page.pageType
                    screenKey = page.key
                }
            }
        }
        val tabButtons: ButtonContainerModel? = page.tabButtons?.let { ButtonContainerDtoConverter().convert(it, context, null) }
        // There is one tab screen per map entry, in the map's iteration order. tabs is null when
        // the page has no tabs.
        val tabs = page.tabs?.run {
            this.entries.map {
                toTabScreenData(it.key, it.value, context)
            }
        }
        // Only the first entry of "more" and "mainMore" is kept, or null when the list is empty.
        // Since each of those lists gets at most one card, nothing is dropped.
        return MainScreenData(
            key = jsonKey,  // this is the key of section in json
            screenKey= page.key!!,  // this is the key of page.
            screenType = page.pageType,
            header= header,
            cards = cards,
            actions= actions,
            content = content,
            more = more.getOrNull(0),
            isi = isi,
            footer = page.footer?.let { footer -> toModel(footer) },
            mainMore = mainMore.getOrNull(0),
            mainFooter = page.mainFooter?.let {  toModel(it) },
            category = page.category,
            title = page.title,
            timestamp = page.timestamp,
            tabButtons = tabButtons,
            tabs= tabs
        )
    }
}
