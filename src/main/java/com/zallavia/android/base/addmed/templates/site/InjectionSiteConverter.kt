/*
 * Turns a screen's options and the current result map into an InjectionSiteTemplateModel. convert
 * reads the "action", "validation", "body_sections", "body_sites", "button_h" and "top_end_action"
 * option lists and builds one ValidationModel shared by all sections. It then builds a
 * SectionModel per body section, taking its sites from SiteAbstractFactory, keeping only those
 * matched by a "body_sites" option and turning each into a SiteModel through createSiteModel.
 * Texts are compiled against the flow's mustache context, and colors go through parseColor with
 * fixed fallbacks.
 */
package com.zallavia.android.base.addmed.templates.site

import android.graphics.Color
import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.templates.toHorizontalButtonLayoutElement
import com.zallavia.android.base.addmed.views.header.TemplateHeaderModel
import com.zallavia.android.base.managerobjects.ClientInteropInstance
import com.zallavia.common.Mlog
import com.zallavia.multiplatform.helper.MesTemplateFlowHelper
import com.zallavia.multiplatform.site.BodySectionInfoFactory
import com.zallavia.multiplatform.site.SiteAbstractFactory
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.room.helpers.JsonParser

class InjectionSiteConverter {
    private val TAG = InjectionSiteConverter::class.simpleName
    /**
     * Used only to resolve the min and max amount property names against the result map.
     */
    private val mesTemplateFlowHelper = MesTemplateFlowHelper(ClientInteropInstance)

    fun convert(templateFlowData: TemplateFlowData, result: Map<String, Any?>): InjectionSiteTemplateModel {
        val mustacheContext = templateFlowData.mustacheContext
        // Throws if the screen has no options; each option list read below may be missing, but
        // this map itself may not.
        val options = templateFlowData.screenModel.options!!
        val action = options["action"]?.firstOrNull()
        // Unsafe cast: an "action" option with a String "property" is required, otherwise convert
        // throws; the value becomes sitesCounterProp.
        val actionProperty = action?.properties?.get("property") as String
        // Only an Int counts; a missing value or another type, such as a Double 2.0, falls back to
        // 1.
        val selectionAmount = action?.properties?.get("selection_amount") as? Int ?: 1

        val validation = options["validation"]?.firstOrNull()
        val bodySections = options["body_sections"] ?: emptyList()
        val bodySites = options["body_sites"] ?: emptyList()

        // The validation names a result key rather than a number: with min_amount_property "doses"
        // and result doses=2, minSelection is 2; a missing key or non-number value gives the 0 and
        // 5 defaults below.
        val minProperty = (validation?.properties?.get("min_amount_property")?.let { mesTemplateFlowHelper.getPropertyValue(result, it.toString()) }) as? Number
        val maxProperty = (validation?.properties?.get("max_amount_property")?.let { mesTemplateFlowHelper.getPropertyValue(result, it.toString()) }) as? Number
        val validationModel = ValidationModel(
            key = validation?.key,
            minSelection = minProperty?.toInt() ?: 0,
            maxSelection = maxProperty?.toInt() ?: 5,
            isAllowInvalid = validation?.properties?.get("allow_invalid") as? Boolean ?: false
        )

        val sectionModels = mutableListOf<SectionModel>()
        bodySections.forEach { bodySection ->
            val bodyPart = bodySection.properties?.get("body_part") as? String
            // A body part the factory doesn't know, null included, is logged and only this section
            // is skipped; the loop goes on with the next one.
            val sectionInfo = BodySectionInfoFactory().get(bodyPart)?.let { BodySectionInfoImpl.getSectionInfo(it) }
                ?: run { Mlog.e(TAG, "Can't find section info for body_part: $bodyPart"); return@forEach }
            // Only sites of this body part that have a matching "body_sites" option are kept
            val sectionSites = SiteAbstractFactory.Companion.getInstance(bodyPart)?.getSiteList()
                ?.map { siteInfo ->
                    val siteOption = bodySites.firstOrNull { it.properties?.get("site") == siteInfo.resName }
                    // Sites follow getSiteList order, not body_sites order, and the first option
                    // whose "site" equals the resName wins if several match.
                    siteOption?.let { createSiteModel(SiteInfoImpl.getSiteInfo(siteInfo), it, mustacheContext) }
                }
                ?.filterNotNull()
                ?: emptyList()
            // Depends only on the shared validation, so it is the same for every section: a max
            // amount of 0 disables marking flashing everywhere.
            val markingFlashingDisabled = validationModel.maxSelection == 0
            val text = JsonParser.compileTemplateString(bodySection.text, mustacheContext).orEmpty()
            val leftText = JsonParser.compileTemplateString(bodySection.properties?.get("side_text_left") as? String, mustacheContext)
            val rightText = JsonParser.compileTemplateString(bodySection.properties?.get("side_text_right") as? String, mustacheContext)
            val textPosition = (bodySection.properties?.get("side_text_position") as? Number)?.toFloat() ?: 0.6f
            val zoomable = bodySection.properties?.get("zoomable") as? Boolean ?: false
            // Selected when this section's whole result map equals some value in the current
            // result map, compared by map equality.
            val selected = bodySection.result?.let { result.containsValue(it) } ?: false
            val isDefault = bodySection.properties?.get("default") as? Boolean ?: false
            val showSites = bodySection.properties?.get("show_sites") as? Boolean ?: false
            // Required per section: a missing or non-String "user_marking_icon" makes the cast
            // throw.
            val markerBadge = bodySection.properties?.get("user_marking_icon") as String
            val badgeColorString = bodySection.properties?.get("badge_color") as? String
            // Missing or unparseable colors become null in parseColor and fall back to green here
            // and white for the marker badge.
            val badgeColor: Int = parseColor(badgeColorString) ?: Color.GREEN
            val markerBadgeColorString = bodySection.properties?.get("user_marking_color") as? String
            val markerBadgeColor: Int = parseColor(markerBadgeColorString) ?: Color.WHITE

            val sectionModel = SectionModel(
                sectionInfo,
                sectionSites,
                bodyPart,
                text,
                leftText,
                rightText,
                textPosition,
                zoomable,
                selected,
                isDefault,
                showSites,
                markerBadge,
                badgeColor,
                markerBadgeColor,
                markingFlashingDisabled,
                bodySection.result,
                bodySection.context
            )
            sectionModels.add(sectionModel)
        }
        val buttonHModel = options["button_h"]?.toHorizontalButtonLayoutElement()

        return InjectionSiteTemplateModel(
            screenKey = templateFlowData.screenModel.analytics_id,
            templateKey = templateFlowData.screenModel.template,
            mustacheContext = mustacheContext,
            templateHeader = TemplateHeaderModel(templateFlowData),
            topEndAction = options["top_end_action"]?.firstOrNull(),
            sections = sectionModels,
            validation = validationModel,
            buttonList = buttonHModel,
            sitesCounterProp = actionProperty,
            selectionAmount = selectionAmount
        )
    }

    /**
     * Maps one body_sites option onto a site: "property" is required (the unsafe cast throws
     * without it), while property_value defaults to an empty string, marking_badge to 0 and
     * marking_color to yellow.
     */
    private fun createSiteModel(siteInfo: SiteInfoImpl, siteOption: ScreenOption, mustacheContext: Map<String, Any>): SiteModel {
        val text = JsonParser.compileTemplateString(siteOption.text, mustacheContext)
        val properties = siteOption.properties
        val markingLabelBadge: String? = properties?.get("marking_label_badge") as? String
        val markingIcon: String? = properties?.get("marking_icon") as? String
        val markingColorHex = properties?.get("marking_color") as? String
        val markingColor = parseColor(markingColorHex) ?: Color.YELLOW
        val markingDialogBody =
            JsonParser.compileTemplateString(properties?.get("marking_dialog_body") as? String, mustacheContext)
        val markingBadge = (properties?.get("marking_badge") as? Number)?.toInt() ?: 0
        val property = properties?.get("property") as String
        val propertyValue = properties?.get("property_value") ?: ""
        val propertyText =
            JsonParser.compileTemplateString(properties?.get("property_text") as? String, mustacheContext)
        return SiteModel(
            siteInfo,
            text,
            markingLabelBadge,
            markingIcon,
            markingColor,
            markingDialogBody,
            markingBadge,
            property,
            propertyValue,
            propertyText,
            siteOption.result,
            siteOption.context
        )
    }

    /**
     * Null input returns null without logging; a string Color.parseColor rejects, such as "#12",
     * throws IllegalArgumentException, which is logged and also turns into null, so callers supply
     * their own default.
     */
    fun parseColor(color: String?): Int? {
        return try {
            color?.let { Color.parseColor(it) }
        } catch (ex: Exception) {
            Mlog.e(TAG, "Can't parse color: $color")
            null
        }
    }
}
