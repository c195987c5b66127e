/*
 * Builds the header display state for one template flow screen, reading the screen model once at
 * construction. Header, title and subtitle text that holds {{ placeholders is filled from the
 * flow's merged context; the other fields are copied as they are. A screen with no configuration
 * falls back to the default header style, with no text and skipping off.
 */
package com.zallavia.android.base.addmed.views.header

import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.room.helpers.JsonParser
import java.io.Serializable

class TemplateHeaderModel(templateFlowData : TemplateFlowData, collapsibleHeaderDefault : Boolean = true)
    : Serializable
{

    companion object {

        const val HEADER_STYLE_SMALL       = "small"
        const val HEADER_STYLE_DEFAULT      = "default"
        const val HEADER_STYLE_LOGO         = "logo"
    }

    private val templateFlowData : TemplateFlowData = templateFlowData

    // Read only on the first placeholder compile, so screens without placeholders never touch it.
    private val mergedContext : Map<String, Any> by lazy { templateFlowData.mergedContext }

    val screenKey : String?
    val templateKey : String?

    var header : String?
    var image : String?
    var title : String?
    var headerStyle : String?
    var icon : String?
    val subtitle : String?
    val skipAllowed : Boolean
    val skipKey : String?
    val topEndAction : ScreenOption?
    val isCollapsibleHeader : Boolean
    var progress : Int?

    init {

        val screen = this.templateFlowData.screenModel
        screenKey = screen.analytics_id
        templateKey = screen.template
        val configuration = screen.configuration
        if (configuration != null) {
            header = configuration.header?.let { compileTemplateString(it) }
            image = configuration.image
            title = configuration.title?.let { compileTemplateString(it) }
            // Without an explicit style, a screen with an image gets the logo style and one
            // without gets the default style.
            headerStyle = configuration.header_style ?: if (image == null) HEADER_STYLE_DEFAULT else HEADER_STYLE_LOGO
            icon = configuration.icon
            subtitle = configuration.subtitle?.let { compileTemplateString(it) }
            skipAllowed = configuration.showSkip()
            skipKey = configuration.skip_key
        } else {
            header = null
            image = null
            title = null
            headerStyle = HEADER_STYLE_DEFAULT
            icon = null
            subtitle = null
            skipAllowed = false
            skipKey = null
        }
        topEndAction = screen.options?.get("top_end_action")?.firstOrNull()

        // The screen's own flag wins; the constructor argument applies only when the configuration
        // or its flag is null.
        isCollapsibleHeader = screen.configuration?.collapsible_header ?: collapsibleHeaderDefault

        progress = screen.progress
    }

    private fun compileTemplateString(string : String) : String {
        // If the parser returns null, the raw text is kept, so "Hi {{name}}" is shown as written.
        return if (string.contains("{{")) {
            JsonParser.compileTemplateString(string, mergedContext) ?: string
        } else {
            string
        }
    }

}
