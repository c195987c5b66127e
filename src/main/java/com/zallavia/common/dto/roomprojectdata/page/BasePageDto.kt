/*
 * Root of the page type hierarchy: Jackson reads each page object's "type" field and builds the
 * subclass registered under that name, using DrawerMainPageDto when the field is missing. visible
 * = true keeps the "type" value available to the chosen subclass.
 */
package com.zallavia.common.dto.roomprojectdata.page

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.zallavia.common.dto.roomprojectdata.ControllerBaseDto

/**
 * Base class for all pages that each page can inherent from
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, defaultImpl = DrawerMainPageDto::class, visible = true, property = "type")
@JsonSubTypes(
    JsonSubTypes.Type(name = DrawerMainPageDto.PAGE_TYPE, value = DrawerMainPageDto::class),
    JsonSubTypes.Type(name = InnerStandardPageDto.PAGE_TYPE, value = InnerStandardPageDto::class),
    JsonSubTypes.Type(name = "selection_page", value = SelectionPageDto::class),
    JsonSubTypes.Type(name = BottomSheetPageDto.PAGE_TYPE, value = BottomSheetPageDto::class),
    JsonSubTypes.Type(name = "web", value = WebPageDto::class),
    JsonSubTypes.Type(name = PopupPageDto.PAGE_TYPE, value = PopupPageDto::class),
    JsonSubTypes.Type(name = "web_survey", value = WebSurveyPageDto::class),
    JsonSubTypes.Type(name = "tab", value = TabPageDto::class)
)
/**
 * Each subclass returns the name it is registered under above, so a page with type "bottom_sheet"
 * reports "bottom_sheet" from pageType.
 */
abstract class BasePageDto : ControllerBaseDto() {

    /**
     * the type of this page
     */
    abstract val pageType: String
}
