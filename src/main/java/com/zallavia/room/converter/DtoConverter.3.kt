package com.zallavia.room.converter

import android.content.Context

import com.zallavia.common.dto.roomprojectdata.component.ButtonContainerDto
import com.zallavia.common.dto.roomprojectdata.component.ContentCardDto
import com.zallavia.common.dto.roomprojectdata.component.StepDto
import com.zallavia.common.dto.roomprojectdata.page.InnerStandardPageDto
import com.zallavia.common.dto.roomprojectdata.page.TabPageDto
import com.zallavia.room.helpers.JsonParser
import com.zallavia.room.model.ActionButtonModel
import com.zallavia.room.model.CategoriesModel
import com.zallavia.room.model.CtaButtonAndTitleModel
import com.zallavia.room.model.FooterModel
import com.zallavia.room.model.HeaderModel
import com.zallavia.room.model.InnerScreenData
import com.zallavia.room.model.LinkButtonCardModel
import com.zallavia.room.model.Model
import com.zallavia.room.model.RoundButtonContainerModel
import com.zallavia.room.model.StepModel
import com.zallavia.room.model.TabScreenData
import com.zallavia.room.model.TilesWithTextModel

class DtoConverter {

    class RoundButtonContainerDtoConverter : RoomDtoConverter<ButtonContainerDto, RoundButtonContainerModel> {
        override fun convert(source: ButtonContainerDto, context: Context, section: String?): RoundButtonContainerModel {
            // A null buttons list stays null rather than becoming empty, so the model can tell an
            // absent list from an empty one.
            val buttons = source.buttons?.map { itemDto ->
                RoundButtonConverter().convert(itemDto, context, section)
            }
            return RoundButtonContainerModel(source.key, buttons)
        }
    }

    class CategoriesContainerDtoConverter : RoomDtoConverter<ButtonContainerDto, CategoriesModel> {
        override fun convert(source: ButtonContainerDto, context: Context, section: String?): CategoriesModel {
            val buttons = source.buttons?.map { itemDto ->
                CategoryButtonConverter().convert(itemDto, context, section)
            }
            return CategoriesModel(source.key, buttons)
        }
    }

    class TilesWithTextDtoConverter : RoomDtoConverter<ButtonContainerDto, TilesWithTextModel> {
        override fun convert(source: ButtonContainerDto, context: Context, section: String?): TilesWithTextModel {
            val buttons = source.buttons?.map { itemDto ->
                CategoryButtonConverter().convert(itemDto, context, section)
            }
            return TilesWithTextModel(source.key, buttons)
        }
    }

    /**
     * Declared inner, unlike the container converters, so an instance needs an enclosing
     * DtoConverter.
     */
    inner class StepDtoConverter : RoomDtoConverter<StepDto, StepModel> {
        override fun convert(source: StepDto, context: Context, section: String?): StepModel {
            return StepModel(
                source.title,
                source.body,
                source.state,
                ActionButtonModel(source.icon, source.title, source.onError, source),
                JsonParser.buildMustacheContext(source.mustache, context)
            )
        }
    }

    private fun toTabScreenData(jsonKey: String, page: TabPageDto, context: Context): TabScreenData {
        val items = mutableListOf<Model>()
        page.content?.controllers?.forEach { itemDto ->
            // Button containers inside content cards get a dedicated converter chosen by their style
            val item: Model = when (ViewStyle.getEnumValue((itemDto as? ContentCardDto)?.actions?.style)) {
                // The ContentCardDto cast and the !! on actions hold because a non-null style can
                // only come from an action container on a ContentCardDto; any other controller
                // falls through to createViewModelByStyle.
                ViewStyle.CAROUSEL -> RoundButtonContainerDtoConverter().convert((itemDto as ContentCardDto).actions!!, context, "content")
                ViewStyle.CIRCULAR -> CategoriesContainerDtoConverter().convert((itemDto as ContentCardDto).actions!!, context, "content")
                ViewStyle.HORIZONTAL -> TilesWithTextDtoConverter().convert((itemDto as ContentCardDto).actions!!, context, "content")
                else -> createViewModelByStyle(itemDto, context)
            }
            items.add(item)
        }
        // A missing "more" section yields an empty list, so nothing is appended below.
        val containers: List<LinkButtonCardModel> = page.more?.toContainerData<LinkButtonCardModel>(context)
            ?: arrayListOf()

        // Only the first container of the "more" section is shown
        containers.firstOrNull()?.let { items.add(it) }

        // Both a missing footer and one that converts to null are skipped, so items never holds a
        // null entry.
        page.footer?.let {
            val footer: FooterModel? = it.toModel()
            footer?.let { items.add(it) }
        }

        val settings = page.settings

        return TabScreenData(
            key = jsonKey,
            title = page.key.toString(),
            type = page.pageType,
            category = page.category,
            timestamp = page.timestamp,
            items = items,
            keepIsi = settings?.keepIsi ?: false
        )
    }

    fun toInnerScreenData(jsonKey: String, page: InnerStandardPageDto, context: Context): InnerScreenData {
        val type = page.pageType
        val headerModel = HeaderModel(
            image = page.header?.image,
            icon = page.header?.icon,
            title = page.header?.title,
            alignment = page.header?.alignment,
            displayButton = page.header?.endButton?.let { createViewModelByStyle(it, context) as ActionButtonModel },
        )
        // Runs after the header is built so the extra data lands in the header's own mustache
        // context.
        addAditionalDataToMustache(headerModel.mustacheContext, context)

        val stickyContent = page.stickyContent?.controllers?.map {
            createViewModelByStyle(it, context)
        }

        val items: List<Model> = createItemList(page, context)

        val footer = page.cta?.toContainerData<CtaButtonAndTitleModel>(context)

        // The ISI model is stamped with this page's type and key so it can be tied back to the
        // screen that shows it.
        val isi = page.isi?.toModel(context)?.apply {
            screenType = page.pageType
            screenKey = page.key
        }

        return InnerScreenData(
            key = jsonKey,
            pageId = page.key!!,
            type = type,
            header = headerModel,
            isi = isi,
            stickyContent = stickyContent,
            items = items,
            footer = footer?.firstOrNull(),
            category = page.category,
            title = page.title,
            timestamp = page.timestamp
        )
    }
}
