/*
 * Provides data-binding adapters that layouts reach through attribute names, plus helpers for
 * colors and dialogs. Most adapters copy a nullable model or flag onto a view setter, and a null
 * value usually leaves the view as it was. The HTML adapters all end in setClickableHtml. It
 * replaces small sign characters, fills mustache placeholders, parses the HTML and turns each link
 * into a ClickableSpan that reports its url to an OnNavigationClickListener. The error-tint
 * adapters switch between the error color and a neutral color from a boolean.
 */
package com.zallavia.onboarding.helpers

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter

import com.google.android.material.appbar.AppBarLayout
import com.zallavia.common.helpers.StringHelper
import com.zallavia.common.helpers.span.ClickableSpan
import com.zallavia.common.span.ImprovedBulletSpan
import com.zallavia.common.span.ListTagHandler
import com.zallavia.common.span.SimpleTagHandler
import com.zallavia.common.span.StringUtils
import com.zallavia.onboarding.R
import com.zallavia.onboarding.model.ButtonModel
import com.zallavia.onboarding.model.OnNavigationClickListener
import com.zallavia.onboarding.model.TextInputModel
import com.zallavia.onboarding.model.TextModel
import com.zallavia.onboarding.ui.views.ActionButton
import com.zallavia.onboarding.ui.views.materialedittext.MaterialEditTextOpenSan
import com.zallavia.room.helpers.JsonParser

import kotlin.math.abs

object BindingAdapters {

    @BindingAdapter("hideOnCollapse")
    @JvmStatic
    fun View.hideOnCollapse(appBarLayout: AppBarLayout) {
        // Waits for the app bar's layout so that totalScrollRange is known before the fade is
        // computed.
        appBarLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                // The view here is the app bar, so the listener removes itself after the first
                // layout and the offset listener is added only once.
                view.removeOnLayoutChangeListener(this)
                val maxScroll = appBarLayout.totalScrollRange.toFloat()
                appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                    override fun onOffsetChanged(unused: AppBarLayout?, offset: Int) {
                        // Example: with maxScroll 200 and offset -50, percentage is 0.25 and alpha
                        // is 0.5. From halfway collapsed onward, alpha stays 0.
                        val percentage: Float = abs(offset) / maxScroll
                        alpha = if (percentage <= .5) 1 - 2 * percentage else 0f
                    }
                })
            }
        })
    }

    @BindingAdapter("btnText")
    @JvmStatic
    fun ActionButton.setBtnText(res: Int?) {
        // A null resource keeps the current button text.
        res?.let { setText(res) }
    }

    @BindingAdapter("bindText")
    @JvmStatic
    fun TextView.bindText(textRes: Int?) {
        textRes?.let { setText(textRes) }
    }

    @BindingAdapter("visibleGone")
    @JvmStatic
    fun View.showHide(show: Boolean) {
        // GONE also removes the view's space from the layout.
        visibility = if (show) View.VISIBLE else View.GONE
    }

    fun getColorFromAttr(
        context: Context,
        @AttrRes attrColor: Int,
        typedValue: TypedValue = TypedValue(),
        resolveRefs: Boolean = true
    ): Int {
        // With resolveRefs true, references are followed to a final value, and the data field of
        // that value is returned as the color.
        context.theme.resolveAttribute(attrColor, typedValue, resolveRefs)
        return typedValue.data
    }

    @BindingAdapter("textModel")
    @JvmStatic
    fun TextView.setTextModel(textModel: TextModel?) {
        textModel?.text?.let { text = it }
        // Runs after the plain text, so when a model has both, the HTML wins.
        textModel?.html?.let {
            text = Html.fromHtml(it)
        }
    }

    /**
     * Leaves links not underlined, keeps each span's own bold state and uses no mustache values.
     */
    @BindingAdapter("html", "onNavigationClickListener")
    @JvmStatic
    fun TextView.setHtmlListener(html: String?, listener: OnNavigationClickListener) {
        html?.let { setClickableHtml(it, listener) }
    }

    @BindingAdapter("html", "onNavigationClickListener", "isBoldLink", "mustache")
    @JvmStatic
    fun TextView.setHtmlListener(
        html: String?,
        listener: OnNavigationClickListener,
        isBoldLink: Boolean,
        mustacheContext: Map<String, Any>? = null
    ) {
        html?.let { setClickableHtml(it, listener, isBoldLink = isBoldLink, mustacheContext = mustacheContext) }
    }

    @BindingAdapter("html", "onNavigationClickListener", "isUnderlineLink", "mustache")
    @JvmStatic
    fun TextView.setHtmlListenerUnderline(
        html: String?,
        listener: OnNavigationClickListener,
        isUnderlineLink: Boolean,
        mustacheContext: Map<String, Any>?
    ) {
        html?.let { setClickableHtml(it, listener, isUnderlineLink = isUnderlineLink, mustacheContext = mustacheContext) }
    }

    /**
     * Forwards to the extension with the given bullet settings, and leaves isBoldLink null.
     */
    fun setClickableHtml(
        textView: TextView,
        clickableText: String?,
        listener: OnNavigationClickListener?,
        isUnderlineLink: Boolean = false,
        mustacheContext: Map<String, Any?>? = null,
        settings: ImprovedBulletSpan.Settings = ImprovedBulletSpan.Settings()
    ) = textView.setClickableHtml(clickableText, listener, isUnderlineLink, mustacheContext = mustacheContext, bulletSpanSettings = settings)

    fun TextView.setClickableHtml(
        clickableText: String?,
        listener: OnNavigationClickListener?,
        isUnderlineLink: Boolean = false,
        isBoldLink: Boolean? = null,
        mustacheContext: Map<String, Any?>? = null,
        bulletSpanSettings: ImprovedBulletSpan.Settings = ImprovedBulletSpan.Settings()
    ) {
        // Null clears the text and returns early, so movementMethod is left unchanged.
        if (clickableText == null) {
            text = null
            return
        }
        // Fix small registered and dagger sign display here.
        val registeredProcessedTemplateText = StringHelper.getRegisteredSignSmallReplacement(clickableText)
        // Both sign replacements run on the raw template before the mustache values are filled in.
        val daggerProcessedTemplateText = StringHelper.getDaggerSignSmallReplacement(registeredProcessedTemplateText)
        // Substitute mustache values to make the final text.
        val compiledStringResourceText = JsonParser.compileTemplateString(daggerProcessedTemplateText, mustacheContext)!!
        // Allow to fix wrong html bullets <ol> and <ul> tags
        val htmlClickableText = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // On API levels above M, ul and li tags are rewritten first and parsed with
            // ListTagHandler. Older levels use SimpleTagHandler on the unmodified text.
            SpannableString(Html.fromHtml(StringUtils.replaceHtmlUlLiTags(compiledStringResourceText), Html.FROM_HTML_MODE_LEGACY, null, ListTagHandler()))
        } else {
            SpannableString(Html.fromHtml(compiledStringResourceText, null, SimpleTagHandler()))
        }
        // Replace URLSpan with ClickableSpan
        val urlSpans = htmlClickableText.getSpans(0, htmlClickableText.length - 1, URLSpan::class.java)
        (urlSpans.map { urlSpan ->
            ClickableSpan.replaceUrlSpan(htmlClickableText, urlSpan)
        }).forEach { clickableSpan ->
            if (clickableSpan.isUnderlineText == null) {
                // Sets the flag only when the span left it null, so an underline value that is
                // already set stays.
                clickableSpan.isUnderlineText = isUnderlineLink
            }
            // Each click sends the span's url to navigateTo. With no listener, a click does
            // nothing.
            clickableSpan.listener = View.OnClickListener { widget ->
                listener?.let { listener.navigateTo(clickableSpan.url) }
            }
            // A null isBoldLink keeps the span's existing fake-bold setting.
            isBoldLink?.let { clickableSpan.isFakeBoldText = it }
        }
        // Trims leading and trailing whitespace, such as the line breaks Html.fromHtml leaves
        // after a closing block tag.
        text = htmlClickableText.trim()
        // The ClickableSpans only receive taps under LinkMovementMethod. Without a listener it is
        // set to null, so the links are not clickable.
        movementMethod = listener?.let { LinkMovementMethod.getInstance() }
    }

    @BindingAdapter("textErrorTint")
    @JvmStatic
    fun TextView.textErrorTint(isError: Boolean) {
        // The same color goes to the body text and the links, so links also turn the error color.
        val textColor = this.resources.getColor(
            if (isError) R.color.ob_error_color else R.color.ob_grey7
        )
        setTextColor(textColor)
        setLinkTextColor(textColor)
    }

    @BindingAdapter("buttonModel")
    @JvmStatic
    fun ActionButton.setButtonModel(buttonModel: ButtonModel?) {
        // The icon name gets the ob_ prefix and is looked up as a drawable in the app package, so
        // "arrow" is looked up as ob_arrow. A null model or icon passes null to setImage.
        setImage(buttonModel?.icon?.let {
            this.context.getResources().getIdentifier(
                "ob_$it", "drawable",
                this.context.applicationContext.packageName
            )
        })
        buttonModel?.text?.let { setText(it) }
    }

    @BindingAdapter("buttonErrorTint")
    @JvmStatic
    fun CheckBox.setButtonErrorTint(isError: Boolean) {
        // A height of 0 means the box has not been laid out yet. Jumping the drawables to their
        // current state skips any pending state transition.
        if (height == 0) {
            jumpDrawablesToCurrentState()
        }
        this.buttonTintList = ColorStateList.valueOf(
            this.resources.getColor(
                if (isError) R.color.ob_error_color else R.color.ob_grey7
            )
        )
    }

    fun applyDialogStyle(dialog: AlertDialog) {
        // If no title view is found, the dialog is left unchanged.
        dialog.findViewById<TextView>(R.id.alertTitle)?.let { titleView ->
            titleView.setTextColor(ContextCompat.getColor(dialog.context, R.color.ob_black_title))
        }
    }

    @BindingAdapter("showWarning")
    @JvmStatic
    fun MaterialEditTextOpenSan.show(isValid: Boolean) {
        // A valid field makes the helper text transparent instead of removing it. An invalid field
        // shows it in the error color.
        helperTextColor = ContextCompat.getColor(
            context, if (isValid) android.R.color.transparent else R.color.ob_error_color
        )
    }

    @BindingAdapter("onFocusChange")
    @JvmStatic
    fun MaterialEditTextOpenSan.onFocusChange(listener: View.OnFocusChangeListener) {
        setOnFocusChangeListener(listener)
    }

    @BindingAdapter("floatingLabelTextColor")
    @JvmStatic
    fun MaterialEditTextOpenSan.floatingLabelTextColor(color: Int) {
        setFloatingLabelTextColor(color)
    }

    @BindingAdapter("isValid")
    @JvmStatic
    fun MaterialEditTextOpenSan.isError(isValid: Boolean?) {
        // Only an explicit true gives the normal color, so both null and false show the error
        // color.
        val color = ContextCompat.getColor(
            context, if (isValid == true) R.color.ob_black_text else R.color.ob_error_color
        )
        setMetHintTextColor(color)
        setTextColor(color)
    }

    @BindingAdapter("inputModel")
    @JvmStatic
    fun MaterialEditTextOpenSan.inputModel(inputModel: TextInputModel?) {
        // A null model clears the label, the helper text and the hint together.
        floatingLabelText = inputModel?.topHint
        helperText = inputModel?.errorText
        hint = inputModel?.hint
    }
}
