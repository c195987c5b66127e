/*
 * Describes one injection-site selection screen: its sections of sites, selection limits, buttons
 * and the property that stores the selection count. It also derives flat and de-duplicated site
 * lists and the tab to open first.
 */
package com.zallavia.android.base.addmed.templates.site

import com.zallavia.android.base.addmed.templates.elements.HorizontalButtonLayoutElementView
import com.zallavia.android.base.addmed.views.header.TemplateHeaderModel
import com.zallavia.network.v3.dt.screen.ScreenOption

import java.io.Serializable

class InjectionSiteTemplateModel(
    var screenKey: String? = null,
    var templateKey: String? = null,
    val mustacheContext: Map<String, Any?>? = null,
    var templateHeader: TemplateHeaderModel? = null,
    val topEndAction: ScreenOption? = null,
    val sections: List<SectionModel>,
    val validation: ValidationModel,
    val buttonList: HorizontalButtonLayoutElementView?,
    val sitesCounterProp: String,
    val selectionAmount: Int
) : Serializable {
    val contentTitle: String? get() = templateHeader?.title
    val allSiteModels: List<SiteModel> = sections.flatMap { section ->
        section.siteModels
    }
    /**
     * Sites with the same property and value count once. This way a site that appears in several
     * sections is not added twice when selection totals are summed.
     */
    val uniqueSiteModels: List<SiteModel> = allSiteModels.distinctBy { listOf(it.property, it.propertyValue) }
    // Selected tab first, then the default tab, otherwise the first one
    val initialIndex = sections.indexOfFirst { it.isTabSelected }.takeIf { it >= 0 } ?: sections.indexOfFirst { it.isTabDefault }.takeIf { it >= 0 } ?: 0
}
