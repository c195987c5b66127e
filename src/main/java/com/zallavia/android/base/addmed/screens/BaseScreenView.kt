/*
 * Base view for one screen of a template flow. Its constructor writes the toolbar icon,
 * next-button state, app-bar state, titles and skip flag into a TemplateFlowViewModel scoped to
 * the hosting activity. Because of that scope, every screen in the same activity works against one
 * view model. Subclasses supply their own result and context maps; navigation merges these with
 * the chosen option's values and passes them to the view model. Template strings are compiled
 * against the flow data's merged context.
 */
package com.zallavia.android.base.addmed.screens

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.TemplateFlowViewModel
import com.zallavia.android.base.addmed.utils.UiUtils
import com.zallavia.android.maestrolink.R
import com.zallavia.common.helpers.StringHelper
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.dt.screen.ScreenModel
import com.zallavia.network.v3.dt.screen.ScreenModelConfiguration
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope
import com.zallavia.room.helpers.JsonParser

abstract class BaseScreenView(
    context: Context,
    toolbarIcon: Drawable?,
    nextButtonDefaultEnabled: Boolean,
    nextButtonVisible: Boolean,
    protected val templateFlowData: TemplateFlowData,
    secondaryTitleLayoutOpened: Boolean,
) : FrameLayout(context), ScreenView {

    /**
     * Resolved through the hosting activity's ViewModelProvider, so screens built in the same
     * FragmentActivity share one instance.
     */
    var viewModel: TemplateFlowViewModel
    val eventsRecorder= ZallaviaResources.getInstance().eventsRecorder
    protected var mScreen: ScreenModel = templateFlowData.screenModel
    protected var mConfiguration: ScreenModelConfiguration? = null
    val inflater: LayoutInflater
    var subtitleTv: TextView? = null

    init {
        inflater = DynamicTheme.Template.getDarkOrLightInflater(LayoutInflater.from(context), R.style.ForceLightTheme)
        // Requires context to be a FragmentActivity; any other Context makes this cast throw
        // ClassCastException.
        viewModel = ViewModelProvider(context as FragmentActivity)[TemplateFlowViewModel::class.java]
        viewModel.toolbarIcon.set(toolbarIcon)
        viewModel.nextButtonVisible.value = nextButtonVisible
        viewModel.nextButtonEnabled.value = nextButtonDefaultEnabled
        // Writes only when the value differs, so observers of appBarLayoutOpened are not notified
        // with an unchanged value.
        if (secondaryTitleLayoutOpened != viewModel.appBarLayoutOpened.value) {
            viewModel.appBarLayoutOpened.value = secondaryTitleLayoutOpened
        }
        UiUtils.hideKeyboard(this)
        // Must run before setTitleAndHeader, which reads mConfiguration.
        setScreenConfiguration(mScreen.configuration)

        setTitleAndHeader()

        viewModel.showIsi.value = templateFlowData.screenModel.isi != null

        viewModel.headerScrollLocked.value = true // default for all screens
    }

    /**
     * Does nothing unless the configuration has a subtitle that compiles to a non-null string. It
     * looks up R.id.subtitle once and caches the result, so it must be called after the layout
     * holding that view has been added.
     */
    fun initSubtitle(screenModel: ScreenModel) {
        val subTitle = compileTemplateString(screenModel.configuration?.subtitle) ?: return

        if (subtitleTv == null) {
            subtitleTv = findViewById(R.id.subtitle)
        }

        compileTemplateString(subTitle)?.let {
            subtitleTv?.text = StringHelper.replaceRegisteredSign(it)

            DynamicTheme.Template.apply {

                val key = "primary_text_color"

                val request = ThemeValueRequest(
                    key,
                    screenKey = templateFlowData.screenModel.id
                )
                // The text colour and background come from theme entries keyed by this screen's
                // id. The background is set only when the theme returns a colour value.
                getValue(request).setToView(subtitleTv!!)

                val bgKey = "inner_secondary_background_color"

                val bgRequest = ThemeValueRequest(
                    bgKey,
                    screenKey = templateFlowData.screenModel.id
                )

                val bgValue = getValue(bgRequest)
                if (bgValue is ThemeValue.ColorValue) {
                    bgValue.setToBackgroundDrawable(subtitleTv!!)
                }

            }

            subtitleTv!!.visibility = View.VISIBLE
        }
    }

    private fun setTitleAndHeader() {
        // A null or empty header clears the toolbar title, so a previous screen's title does not
        // remain in the shared view model.
        if (mConfiguration?.header.isNullOrEmpty()) {
            viewModel.toolbarTitle.set(null)
        } else {
            val title = compileTemplateString(mConfiguration?.header)
            viewModel.toolbarTitle.set(StringHelper.replaceRegisteredSign(title))
        }

        if (mConfiguration?.title.isNullOrEmpty()) {
            viewModel.appBarTitle.set(null)
        } else {
            val title = compileTemplateString(mConfiguration?.title)
            viewModel.appBarTitle.set(StringHelper.replaceRegisteredSign(JsonParser.compileTemplateString(title, templateFlowData.mustacheContext)))

            ScreenViewFactory.eventsRecorder.setAttributes(EventScope.TemplateFlow, EventParams.ContentTitle to title)
        }
    }

    private fun setScreenConfiguration(screenConfig: ScreenModelConfiguration?) {
        mConfiguration = screenConfig
        viewModel.skipEnabled.set(mConfiguration?.showSkip() == true)
    }

    override fun onNextScreenClick(screenOption: ScreenOption?) {
        // Without an explicit option, the first entry of the "button" option list is used. If
        // there is none, key, result and context are all passed as null.
        val nextOpt = screenOption?: mScreen.options?.get("button")?.get(0)
        nextScreenForOptions(
            key = nextOpt?.key,
            result = nextOpt?.result,
            mustacheContext = nextOpt?.context
        )
    }

    override fun nextScreenForOptions(
        key: String?,
        result: Map<String, Any>?,
        mustacheContext: Map<String, Any>?
    ) {
        // The subclass result forms the base, and the option's entries overwrite matching keys.
        // For example, {a=1} merged with {a=2, b=3} gives {a=2, b=3}. The context map is merged
        // the same way.
        val resultMap = createResult()?.toMutableMap() ?: HashMap<String, Any?>()
        resultMap.apply {
            result?.let {
                putAll(it)
            }
        }

        val contextMap = createContext()?.toMutableMap() ?: HashMap<String, Any?>()
        contextMap.apply {
            mustacheContext?.let {
                putAll(it)
            }
        }

        // The cast changes only the static type; both maps are passed on exactly as built.
        @Suppress("UNCHECKED_CAST")
        viewModel.nextScreenForOptions(
            key,
            resultMap as Map<String, Any>,
            contextMap as Map<String, Any>
        )
    }

    // Strings without mustache tags are returned as they are
    protected fun compileTemplateString(template: String?): String? {
        // A null template does not take this shortcut and is passed to JsonParser with the merged
        // context.
        if (template != null && !template.contains("{{")) {
            return template
        }

        return JsonParser.compileTemplateString(template, templateFlowData.mergedContext)
    }

    override fun skipScreen() {
        viewModel.skipScreen()
    }

    /**
     * Subclasses return this screen's own entries, or null for none; option values from
     * nextScreenForOptions override them.
     */
    protected abstract fun createResult(): Map<String, Any?>?
    protected abstract fun createContext(): Map<String, Any?>?
}
