package com.zallavia.room.converter

import android.content.Context

import com.zallavia.common.dto.roomprojectdata.SectionDto
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.dto.roomprojectdata.component.ButtonContainerDto
import com.zallavia.common.dto.roomprojectdata.component.StepContainerDto
import com.zallavia.common.dto.roomprojectdata.component.StepDto
import com.zallavia.common.dto.roomprojectdata.page.PopupPageDto
import com.zallavia.common.helpers.StringHelper
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.parseThemeColor
import com.zallavia.common.ui.theme.toRgbaHexString
import com.zallavia.model.dataobject.User
import com.zallavia.room.domain.ServerLocalizationProvider
import com.zallavia.room.helpers.JsonParser
import com.zallavia.room.model.ActionButtonModel
import com.zallavia.room.model.CardContainerModel
import com.zallavia.room.model.ContentCardModel
import com.zallavia.room.model.CtaButtonAndTitleModel
import com.zallavia.room.model.HeaderModel
import com.zallavia.room.model.IsiModel
import com.zallavia.room.model.LinkButtonCardModel
import com.zallavia.room.model.Model
import com.zallavia.room.model.PopupScreenData
import com.zallavia.room.model.StepModel
import com.zallavia.room.model.StepsCardModel
import com.zallavia.room.model.SubHeaderModel

internal class DtoConverter(
    private val user: User,
    private val serverLocalizationProvider: ServerLocalizationProvider
) {
    private var themeMustacheCache: Map<String, Any?>? = null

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
                createViewModelByStyle(it, context) as ActionButtonModel?
            }
        ).apply {
            // The header's mustache context gets the theme, user and localization entries after
            // construction, so its templates can refer to them.
            addAditionalDataToMustache(mustacheContext, context)
        }

        val subHeaderModel: SubHeaderModel? = page.subHeader?.let { stateOptionsDto ->
            SubHeaderModel(
                image = stateOptionsDto.image,
                text = stateOptionsDto.title
            )
        }

        val controllers: MutableList<Model?> = mutableListOf()

        page.content?.controllers?.forEach {
            // Content cards inside the popup body have their margin turned off. Null models are
            // still added, so the list keeps one slot per controller.
            createViewModelByStyle(it, context).apply {
                if (this is ContentCardModel) {
                    this.withMargin = false
                }
            }.let {
                controllers.add(it)
            }
        }

        val cardContainerPage = createCardModels<CtaButtonAndTitleModel>(page.cta, context)
        // Only the first CTA model is used, and it is null when the section is missing or produced
        // nothing.
        val ctaCard: CtaButtonAndTitleModel? = cardContainerPage.getOrNull(0)

        val contentCards: MutableList<ContentCardModel> = createCardModels(page.cards, context)

        var isiCard: IsiModel? = page.isi?.let {
            val isiModel = toModel(it, context)
            // The ISI model carries the page type and key so its handlers know which screen it
            // came from.
            isiModel.screenType = page.pageType
            isiModel.screenKey = page.key
            isiModel
        }

        return PopupScreenData(
                id = page.key!!,
                key = page.key!!,
                type = pageType,
                header = headerModel,
                subHeader = subHeaderModel,
                content = controllers,
                ctaAndTitle = ctaCard,
                category = page.category,
                title = page.title,
                timestamp = page.timestamp,
                cards = contentCards,
                isi = isiCard
            )
    }

    private fun addAditionalDataToMustache(mustacheContext: MutableMap<String, Any?>, context: Context) {
        // The theme map is built from DynamicTheme.Room.theme on each call, because the result is
        // never written back to themeMustacheCache. Only the three text color names are resolved
        // against the context into RGBA hex strings, and all other theme values pass through
        // unchanged.
        val themeCache: Map<String, Any?>? = themeMustacheCache ?: DynamicTheme.Room.theme?.mapValues { (_, value) ->
            val dynamicValue = when (value) {
                "zallavia_primary_text_color",
                "zallavia_secondary_text_color",
                "zallavia_tertiary_text_color" ->
                    parseThemeColor(context, value, DynamicTheme.Room.key)
                        ?.let {
                            toRgbaHexString(it)
                        }

                else -> value
            }
            dynamicValue
        }

        themeCache?.let {
            mustacheContext["theme"] = it
        }

        val userMustache = HashMap<String, String>()

        user.firstName?.let { userMustache["firstname"] = it }
        user.lastName?.let { userMustache["lastname"] = it }
        if (StringHelper.validateEmail(user.email))
            userMustache["account"] = user.email

        // The "user" key is set only when at least one field is known, so templates can test for
        // its presence. The email is exposed as "account" only if it passes validateEmail.
        if (userMustache.isNotEmpty())
            mustacheContext["user"] = userMustache

        serverLocalizationProvider.getMap()
            ?.let { mustacheContext["localization"] = it }
    }

    // Builds the section's controllers into models of the requested card type
    private inline fun <reified T : Any> createCardModels(
        section: SectionDto?,
        context: Context
    ): MutableList<T> {
        val models: MutableList<T> = mutableListOf()
        if (section != null && section.controllers != null) {
            // The branch is picked by exact class match on the reified type, so a subtype of one
            // of these models falls through to the else branch. Each cast "as T" is unchecked and
            // holds only because the branch matched that class.
            when (T::class.java) {
                CtaButtonAndTitleModel::class.java -> {
                    // This reads only the first controller, so any further controllers in a CTA
                    // section are dropped. A controller list that is present but empty makes
                    // first() throw NoSuchElementException. A first controller that is neither a
                    // ButtonContainerDto nor an ActionButtonDto leaves the list empty.
                    when (val first = section.controllers?.first()) {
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
                                    buttons,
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
                                    listOf(button),
                                    null
                                ) as T
                            )
                        }
                    }
                }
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
                            buttons,
                            section.title,
                            section.category,
                            null
                        ) as T
                    )
                }
                StepsCardModel::class.java -> {
                    // Only the first StepContainerDto in the section is used, and other controller
                    // types are skipped. With no container the result is an empty list.
                    section.controllers?.filterIsInstance<StepContainerDto>()?.getOrNull(0)?.let { container ->
                        val steps: MutableList<StepModel> = mutableListOf()
                        container.steps?.forEach {
                            // A new StepDtoConverter is created for each step. No section name is
                            // passed, so steps are converted with a null section.
                            steps.add(StepDtoConverter().convert(it, context, null))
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
                CardContainerModel::class.java -> {
                    val cards = section.controllers?.map {
                        createViewModelByStyle(it, context) as ContentCardModel?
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
                    // Every controller is cast to T, which also reaches this point for
                    // ContentCardModel from page.cards. A controller whose model is another type
                    // is caught by this unchecked cast only later, when an element is read as T.
                    models.add(createViewModelByStyle(it, context) as T)
                }
            }
        }
        return models
    }

    inner class StepDtoConverter : RoomDtoConverter<StepDto, StepModel> {
        override fun convert(
            source: StepDto,
            context: Context,
            section: String?
        ): StepModel = StepModel(
            title = source.title,
            body = source.body,
            state = source.state,
            actionButton = ActionButtonModel(
                icon = source.icon,
                title = source.title,
                onError = source.onError,
                dto = source
            ),
            mustacheContext = JsonParser.buildMustacheContext(source.mustache, context)
        )
    }
}
