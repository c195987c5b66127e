package com.zallavia.room.converter

import android.content.Context
import com.zallavia.common.dto.roomprojectdata.SectionDto
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.dto.roomprojectdata.component.ButtonContainerDto
import com.zallavia.common.dto.roomprojectdata.component.StepContainerDto
import com.zallavia.common.dto.roomprojectdata.component.StepDto
import com.zallavia.common.dto.roomprojectdata.page.BottomSheetPageDto
import com.zallavia.common.dto.roomprojectdata.page.InnerStandardPageDto
import com.zallavia.common.dto.roomprojectdata.page.WebPageDto
import com.zallavia.common.dto.roomprojectdata.page.WebSurveyPageDto
import com.zallavia.room.helpers.JsonParser
import com.zallavia.room.model.ActionButtonModel
import com.zallavia.room.model.BottomSheetScreenData
import com.zallavia.room.model.CardContainerModel
import com.zallavia.room.model.ContentCardModel
import com.zallavia.room.model.CtaBottomSheetButtonModel
import com.zallavia.room.model.CtaButtonAndTitleModel
import com.zallavia.room.model.HeaderModel
import com.zallavia.room.model.InputCardModel
import com.zallavia.room.model.LinkButtonCardModel
import com.zallavia.room.model.Model
import com.zallavia.room.model.ScreenData
import com.zallavia.room.model.StepModel
import com.zallavia.room.model.StepsCardModel
import com.zallavia.room.model.TipCardModel
import com.zallavia.room.model.WebPageScreenData
import com.zallavia.room.model.WebSurveyPageScreenData

// This part of DtoConverter builds the lists of view models for inner standard pages,
// bottom sheet pages, web pages and web survey pages, and holds the step and CTA
// converters they use. Members used here and declared in other parts:
//   private fun addAditionalDataToMustache(mustacheContext: MutableMap<String, Any>, context: Context)
//   fun createViewModelByStyle(component: BaseComponentDto, context: Context, section: String? = null): Model
//   fun FooterDto.toModel(): FooterModel?
//   inner class ButtonContainerDtoConverter : RoomDtoConverter<ButtonContainerDto, ButtonContainerModel>
//   interface RoomDtoConverter<S, T>
class DtoConverter {

    inner class BottomSheetCtaButtonConverter : RoomDtoConverter<ActionButtonDto, CtaBottomSheetButtonModel> {
        override fun convert(
            source: ActionButtonDto,
            context: Context,
            section: String?
        ): CtaBottomSheetButtonModel {
            val model = CtaBottomSheetButtonModel(source.title,
                source.onError,
                source)

            // The CTA's mustache context gets the additional data before it is returned, so
            // templates in the button can use it.
            addAditionalDataToMustache(model.mustacheContext, context)
            return model
        }
    }

    inner class StepDtoConverter : RoomDtoConverter<StepDto, StepModel> {

        override fun convert(
            source: StepDto,
            context: Context,
            section: String?
        ): StepModel {

            val actionButtonModel =
                ActionButtonModel(source.icon,
                    source.title,
                    source.onError,
                    source)

            // The step's mustache context is built from the step's own mustache data, and the
            // action button reuses the step's title, icon and error handler.
            return StepModel(source.title,
                source.body,
                source.state,
                actionButtonModel,
                JsonParser.buildMustacheContext(source.mustache, context))
        }
    }

    /**
     * Builds the page in display order: top content, content, cards, steps, more, bottom content,
     * then footer. Changing the order of these steps reorders the screen.
     */
    private fun createItemList(inputPage: InnerStandardPageDto, context: Context): List<Model> {
        val viewModelList = mutableListOf<Model>()

        inputPage.topContent?.controllers?.forEach { controller ->
            viewModelList.add(createViewModelByStyle(controller, context))
        }
        // Content and bottom content go through handleContentController so their cards lose the
        // outer margin; top content and cards keep the default margin set by
        // createViewModelByStyle.
        handleContentController(sectionContent = inputPage.content, context = context, viewModelList = viewModelList)

        // Only cards are created with the "cards" section; the other sections pass no section.
        inputPage.cards?.controllers?.forEach { controller ->
            viewModelList.add(createViewModelByStyle(controller, context, "cards"))
        }

        // A steps section with null controllers yields an empty list, while a missing steps
        // section yields null; both add nothing to the page.
        val stepItems = inputPage.steps?.let {
            if (it.controllers == null) {
                listOf<StepsCardModel>()
            } else {
                val stepCategoryList = mutableListOf<StepsCardModel>()
                // The class comparisons in this chain are between fixed types, so the result never
                // changes at run time: only the StepsCardModel == StepsCardModel branch is ever
                // taken, and the other branches never run.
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
                    // Only the first StepContainerDto among the controllers is used; any further
                    // containers and all other controller types are ignored, and with none at all
                    // no steps card is added.
                    val stepsCardsContainer = it.controllers?.filterIsInstance(StepContainerDto::class.java)?.getOrNull(0)

                    // Inside this block "it" is the StepContainerDto, not the steps section, so
                    // key, title, timestamp and category come from the container.
                    stepsCardsContainer?.let {
                        val stepList = mutableListOf<StepModel>()
                        stepsCardsContainer.steps?.forEach { step ->
                            stepList.add(StepDtoConverter().convert(step, context, null))
                        }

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
                        mustacheContext = null) as StepsCardModel
                } else {
                    it.controllers?.forEach { card->
                        stepCategoryList += createViewModelByStyle(card, context) as StepsCardModel
                    }
                }

                stepCategoryList
            }
        }
        stepItems?.let { viewModelList.addAll(it) }

        val moreItems = inputPage.more?.let { categories ->
            categories.controllers?.let {
                val moreCategoryList = mutableListOf<LinkButtonCardModel>()

                // As in the steps block, these comparisons are between fixed types, so only the
                // LinkButtonCardModel == LinkButtonCardModel branch is ever taken.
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
                    // Every controller in the more section is cast to ActionButtonModel, so a
                    // controller whose model is any other type throws ClassCastException. All
                    // buttons end up in a single LinkButtonCardModel.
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
                            stepList.add(StepDtoConverter().convert(step, context, null))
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
                        mustacheContext = null) as LinkButtonCardModel
                } else {
                    categories.controllers?.forEach { card->
                        moreCategoryList += createViewModelByStyle(card, context) as LinkButtonCardModel
                    }
                }
                moreCategoryList
            }
        }.orEmpty()
        viewModelList.addAll(moreItems)

        handleContentController(sectionContent = inputPage.bottomContent, context = context, viewModelList = viewModelList)

        inputPage.footer?.let {
            // The footer is added only when toModel returns non-null, so an unusable footer is
            // dropped instead of adding a null item.
            it.toModel()?.let { footer -> viewModelList.add(footer) }
        }

        return viewModelList
    }

    /**
     * Appends one model per controller in the section, in order. A null section or null
     * controllers adds nothing.
     */
    private fun handleContentController(
        sectionContent: SectionDto?,
        context: Context,
        viewModelList: MutableList<Model>
    ) {
        sectionContent?.let { section ->
            section.controllers?.forEach { controller ->
                val controllerModel = createViewModelByStyle(controller, context)
                // Only these four card types have withMargin cleared; every other model is added
                // unchanged.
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
     * Content controllers with a CTA style get the bottom sheet CTA converter; button containers
     * get their own converter; everything else goes through createViewModelByStyle with section
     * "content".
     */
    fun toBottomSheetScreenData(jsonKey: String, page: BottomSheetPageDto, context: Context): BottomSheetScreenData {
        val itemsList = mutableListOf<Model>()

        page.content?.controllers?.forEach { controller ->
            if (controller is ButtonContainerDto) {
                itemsList.add(
                    ButtonContainerDtoConverter().convert(controller, context, section = "content")
                )
            } else if (controller is ActionButtonDto) {
                // Styles are compared as strings, so a CTA style that differs in case or spelling
                // falls back to the generic converter.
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

        val mustacheContext = HashMap<String, Any>()
        addAditionalDataToMustache(mustacheContext, context)

        // The title is compiled only against the additional mustache data, and the same compiled
        // title is passed twice to BottomSheetScreenData.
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
     * A header model is built even when the header is absent; all its fields are then null.
     */
    fun toWebPageScreenData(jsonKey: String, page: WebPageDto, context: Context): ScreenData {

        val rightButtonModel = page.header?.endButton?.let { actionButton ->
            this.createViewModelByStyle(actionButton, context) as ActionButtonModel
        }

        val headerModel = HeaderModel(page.header?.image,
            page.header?.icon,
            page.header?.title,
            page.header?.alignment,
            rightButtonModel)

        addAditionalDataToMustache(headerModel.mustacheContext, context)

        // A null url throws NullPointerException; no web page screen is built without one.
        val url = page.url!!

        // Trigger entries with a null url are dropped. A null triggerUrls list stays null instead
        // of becoming empty.
        val triggerUrls = page.triggerUrls
            ?.asSequence()
            ?.filter { triggerUrl -> triggerUrl.url != null }
            ?.map { triggerUrl -> triggerUrl.url!! }
            ?.toList()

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
     * Both key and url are required; either being null throws NullPointerException. No mustache
     * data is added for survey pages.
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
}
