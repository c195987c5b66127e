/*
 * Builds a read-only vertical block that shows a field model's text and footer as themed,
 * clickable HTML, and passes link taps to the given navigation listener. The constructor inflates
 * the layout into itself, sets its own margins and then fills each text view only when the model
 * supplies that value. Theme colors are looked up lazily from the model's screen and template
 * keys.
 */
package com.zallavia.android.base.addmed.templates.input.field_views

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.zallavia.android.base.addmed.templates.input.BaseFieldModel
import com.zallavia.android.base.helpers.UIHelper
import com.zallavia.android.maestrolink.R
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.onboarding.helpers.BindingAdapters
import com.zallavia.onboarding.model.OnNavigationClickListener

@SuppressLint("ViewConstructor")
class InputFieldTextView(context: Context, model: BaseFieldModel, private val onNavigationClickListener: OnNavigationClickListener) :
    LinearLayout(context) {

    /**
     * Resolved once, on first access inside initData, so a model without text never requests the
     * primary color.
     */
    private val themePrimaryTextColorValue by lazy {
        DynamicTheme.Template.getValue(ThemeValueRequest("primary_text_color", model.screenKey, model.templateKey))
    }

    private val themeSecondaryTextColorValue by lazy {
        DynamicTheme.Template.getValue(ThemeValueRequest("secondary_text_color", model.screenKey, model.templateKey))
    }

    /**
     * Inflation must come before initData, which finds the title and footer views by id.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.non_editable_text_field, this)
        orientation = VERTICAL
        initLayoutParam(context)
        initData(model)
    }

    private fun initData(model: BaseFieldModel) {
        model.text?.let {
            val textView = findViewById<TextView>(R.id.title)
            themePrimaryTextColorValue.setToView(textView)
            (themePrimaryTextColorValue as? ThemeValue.ColorValue)?.setLinkTextColor(textView)
            BindingAdapters.setClickableHtml(textView, it, onNavigationClickListener, true)
            textView.visibility = View.VISIBLE
        }
        model.footer?.let {
            val textView = findViewById<TextView>(R.id.footer)
            themeSecondaryTextColorValue.setToView(textView)
            (themeSecondaryTextColorValue as? ThemeValue.ColorValue)?.setLinkTextColor(textView)
            BindingAdapters.setClickableHtml(textView, it, onNavigationClickListener, true)
            textView.visibility = View.VISIBLE

            // Separates the footer from a title above it: with both present the footer gets a 24
            // dp top margin, while a footer alone keeps its existing margin.
            if (model.text != null) {
                val layoutParams = textView.layoutParams as LinearLayout.LayoutParams
                layoutParams.topMargin = UIHelper.getPxFromDp(context, 24)
                textView.layoutParams = layoutParams
            }
        }
    }

    /**
     * Fills the parent's width and wraps content height, with 32 dp start and end margins and 12
     * dp top and bottom margins, each converted to pixels for this context.
     */
    private fun initLayoutParam(context: Context) {
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val sideMargin = UIHelper.getPxFromDp(context, 32)
        val topBottomMargin = UIHelper.getPxFromDp(context, 12)
        layoutParams.apply {
            marginStart = sideMargin
            marginEnd = sideMargin
            topMargin = topBottomMargin
            bottomMargin = topBottomMargin
        }
        setLayoutParams(layoutParams)
    }
}
