/*
 * Connects the room screens' data-binding layout attributes to their custom views, model objects
 * and dynamic theme values. Most adapters first decide visibility from which model fields are
 * null, then fill text and images. Colors and sizes are looked up in DynamicTheme.Room by a key
 * plus the screen, template and optional component or style key, usually only once the theme
 * reports loaded. The header adapters and the private icon helpers work as a pair: two views are
 * bound to the same header model, and shouldShowSingleLineHeader decides which of them is shown.
 * Click handling ends in an OnItemSelectedListener, which receives either an ActionButtonDto or a
 * model's button data.
 */
package com.zallavia.room.helpers

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter

import com.google.android.material.appbar.AppBarLayout
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.dto.roomprojectdata.enums.Alignment
import com.zallavia.common.helpers.StringHelper
import com.zallavia.common.helpers.dpToPx
import com.zallavia.common.helpers.span.ClickableSpan
import com.zallavia.common.span.ImprovedBulletSpan
import com.zallavia.common.span.ListTagHandler
import com.zallavia.common.span.SimpleTagHandler
import com.zallavia.common.span.SpanClickAreaEnlarger
import com.zallavia.common.span.StringUtils
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.R
import com.zallavia.room.helpers.BindingHelper.Companion.setHtml
import com.zallavia.room.helpers.BindingHelper.Companion.setImageByName
import com.zallavia.room.model.ActionButtonModel
import com.zallavia.room.model.CardModel
import com.zallavia.room.model.CtaButtonAndTitleModel
import com.zallavia.room.model.HeaderModel
import com.zallavia.room.model.LinkButtonCardModel
import com.zallavia.room.model.RoundButtonModel
import com.zallavia.room.model.SubHeaderModel
import com.zallavia.room.ui.custom_views.HeaderView
import com.zallavia.room.ui.custom_views.RoomFeedRecyclerView
import com.zallavia.room.ui.custom_views.RoundButtonView
import com.zallavia.room.ui.custom_views.SubHeaderView
import com.zallavia.room.ui.custom_views.TitledCtaButtonContainerView
import com.zallavia.room.ui.custom_views.button_card.LinkButtonCardContainerView
import com.zallavia.room.ui.custom_views.categorypicker.CategoryPickerView
import com.zallavia.room.ui.custom_views.inner_recycler_view.InnerScreenRecyclerView
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener
import com.zallavia.room.ui.factory.ButtonFactory

import kotlin.jvm.JvmStatic
import kotlin.math.abs

object BindingAdapters {

    @JvmStatic
    @BindingAdapter("app:cards")
    fun cards(view: RoomFeedRecyclerView, cards: List<CardModel>?) {
        // A null list is bound as an empty list, so setData never receives null.
        view.setData(cards ?: listOf())
    }

    /**
     * Three adapters use the app:onItemSelectedListener attribute, and data binding picks one by
     * the receiver type: InnerScreenRecyclerView, RoomFeedRecyclerView or CategoryPickerView.
     */
    @JvmStatic
    @BindingAdapter("app:onItemSelectedListener")
    fun InnerScreenRecyclerView.setClickListener(listener: OnItemSelectedListener) {
        setSelectionListener(listener)
    }

    @JvmStatic
    @BindingAdapter("app:bindText")
    fun TextView.bindText(textRes: Int?) {
        // A null resource id leaves the current text as it is instead of clearing it.
        textRes?.also {
            setText(it)
        }
    }

    @JvmStatic
    @BindingAdapter("app:onItemSelectedListener")
    fun RoomFeedRecyclerView.setClickListener(listener: OnItemSelectedListener) {
        setSelectionListener(listener)
    }

    @JvmStatic
    @BindingAdapter("app:onItemSelectedListener")
    fun CategoryPickerView.setClickListener(listener: OnItemSelectedListener) {
        setSelectionListener(listener)
    }

    /**
     * Data binding calls this adapter only when a layout sets both footerText and
     * onItemSelectedListener on the same TextView.
     */
    @JvmStatic
    @BindingAdapter("footerText", "onItemSelectedListener")
    fun TextView.setClickableFooter(footerText: String?, listener: OnItemSelectedListener) =
        setClickableHtml(this, footerText, listener)

    /**
     * Parses the HTML into a SpannableString, turns each URLSpan into a ClickableSpan that reports
     * to the listener, and enlarges the spans' touch areas. It then sizes bullet spans, assigns
     * the text and enables link movement, in that order.
     */
    fun setClickableHtml(
        textView: TextView,
        clickableText: String?,
        listener: OnItemSelectedListener
    ) {
        // Null input clears the view and returns before any parsing or span work.
        if (clickableText == null) {
            textView.text = null
            return
        }
        val spanTextCur: SpannableString
        // Above API 23 (M), list tags are first rewritten by replaceHtmlUlLiTags and parsed with
        // ListTagHandler. On API 23 and below, SimpleTagHandler is used. Both branches apply the
        // registered-sign and dagger-sign replacements first.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            @Suppress("DEPRECATION")
            spanTextCur = SpannableString(
                Html.fromHtml(
                    StringUtils.replaceHtmlUlLiTags(clickableText
                        .registeredSignSmallReplacement
                        .daggerSignSmallReplacement), null, ListTagHandler()
                )
            )
        } else {
            @Suppress("DEPRECATION")
            spanTextCur = SpannableString(
                Html.fromHtml(
                    clickableText
                        .registeredSignSmallReplacement
                        .daggerSignSmallReplacement, null, SimpleTagHandler()
                )
            )
        }
        // Each URLSpan found is passed to ClickableSpan.replaceUrlSpan, and the spans it returns
        // are the ones that get listeners below.
        val spanEnlarger = spanTextCur.getSpans(0, spanTextCur.length - 1, URLSpan::class.java)
            .map { ClickableSpan.replaceUrlSpan(spanTextCur, it) }
        for (span in spanEnlarger) {
            // On a click, the span's start and end are read at that moment to build the DTO. For
            // <a href="x">Terms</a>, the title is "Terms" and the action is "x".
            span.listener = View.OnClickListener {
                listener.onItemSelected(
                    ActionButtonDto().apply {
                        title = spanTextCur.subSequence(spanTextCur.getSpanStart(span), spanTextCur.getSpanEnd(span)).toString()
                        action = span.url
                    }
                )
            }
        }
        // The 15 dp enlargement is converted to pixels for this view's resources and runs after
        // the listeners are attached but before the text is assigned.
        val enlargePx = textView.resources.dpToPx(dp = 15)
        SpanClickAreaEnlarger(textView, spanTextCur, enlargePx).execute()
        // Every ImprovedBulletSpan in the parsed text is given a 2 dp bullet radius and a 15 dp
        // gap.
        spanTextCur.getSpans(0, spanTextCur.length - 1, ImprovedBulletSpan::class.java).forEach {
            it.apply {
                bulletRadius = textView.resources.dpToPx(dp = 2)
                gapWidth = textView.resources.dpToPx(dp = 15)
            }
        }
        @Suppress("DEPRECATION")
        textView.text = spanTextCur.trimExtraSpaceSuffix()
        // A TextView passes touches to ClickableSpans only with LinkMovementMethod set, so without
        // this line the links would not react.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * These two private extension properties wrap the StringHelper calls, so the replacements read
     * as a left-to-right chain on the string.
     */
    private val String.registeredSignSmallReplacement: String
        get() {
            return StringHelper.getRegisteredSignSmallReplacement(this)
        }

    private val String.daggerSignSmallReplacement: String
        get() {
            return StringHelper.getDaggerSignSmallReplacement(this)
        }

    /**
     * Shares its attributes with TextView.setHeader, and the two split the work through
     * shouldShowSingleLineHeader. A title-only header shows the TextView and hides this view. A
     * header with an image or icon shows this view. A non-null header with no title, image or icon
     * hides both.
     */
    @JvmStatic
    @BindingAdapter("headerModel", "screenKey", "templateKey")
    fun HeaderView.setHeader(header: HeaderModel?, screenKey: String?, templateKey: String?) {

        // Only a non-null but empty header hides the view here. A null header skips this check,
        // and the view stays visible with its logo, title and icon cleared or hidden below.
        if (header != null && header.icon == null && header.image == null && header.title == null) {
            visibility = View.GONE
            return
        }
        if (shouldShowSingleLineHeader(header)) { // user appCompatTextView
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        val imageName = header?.image
        // The logo size is applied only to a loaded theme, but setImageByName runs in every case,
        // even with a null image name.
        if (DynamicTheme.Room.loaded) {
            DynamicTheme.Room
                .getValue(ThemeValueRequest("logo_size", screenKey, templateKey))
                .setToView(headerLogo)
        }
        setImageByName(DynamicTheme.Room, headerLogo, imageName, getProgressColorValue(screenKey, templateKey))

        // The icon and step number start hidden on each bind; setUpHeaderIcon shows them again for
        // the step icon formats.
        topHeaderIcon.visibility = View.GONE
        stepNumberText.visibility = View.GONE
        // The alignment rule is added to the title container's existing RelativeLayout params, and
        // assigning the params back makes the view lay out again with the rule.
        header?.alignment?.also {
            (titleContainer.layoutParams as RelativeLayout.LayoutParams).apply {
                when (it) {
                    Alignment.START -> addRule(RelativeLayout.ALIGN_PARENT_START)
                    Alignment.CENTER -> addRule(RelativeLayout.CENTER_HORIZONTAL)
                    Alignment.END -> addRule(RelativeLayout.ALIGN_PARENT_END)
                }
            }.also {
                titleContainer.layoutParams = it
            }
        }
        // The title container is shown only when there is a title or an icon, so an image-only
        // header shows just the logo.
        titleContainer.visibility = View.GONE
        header?.title?.also {
            if (DynamicTheme.Room.loaded) {
                DynamicTheme.Room
                    .getValue(ThemeValueRequest("title_color", screenKey, templateKey))
                    .setToView(topHeaderText)
            }
            titleContainer.visibility = View.VISIBLE
            setHtml(topHeaderText, it)
        } ?: run {
            topHeaderText.text = null
        }
        header?.icon?.also {
            titleContainer.visibility = View.VISIBLE
            setUpHeaderIcon(it, screenKey, templateKey)
        }
    }

    /**
     * Counterpart of HeaderView.setHeader for title-only headers. The title is passed through
     * JsonParser.compileTemplateString with the header's mustacheContext, and a null result is
     * shown as an empty string.
     */
    @JvmStatic
    @BindingAdapter("headerModel", "screenKey", "templateKey")
    fun TextView.setHeader(header: HeaderModel?, screenKey: String?, templateKey: String?) {
        val isSingleLineHeader = shouldShowSingleLineHeader(header)

        if (!isSingleLineHeader) { // user HeaderLayout
            visibility = View.GONE
            text = null
            return
        }

        DynamicTheme.Room
            .getValue(ThemeValueRequest("title_color", screenKey, templateKey))
            .setToView(this)
        visibility = View.VISIBLE
        setHtml(this, JsonParser.compileTemplateString(header?.title, header?.mustacheContext) ?: "")
    }

    @JvmStatic
    @BindingAdapter("headerEndButton", "screenKey", "templateKey", "onItemSelectedListener")
    fun ImageView.setHeaderEndButton(endButtonModel: ActionButtonModel?, screenKey: String?, templateKey: String?, listener: OnItemSelectedListener) {
        // A missing model or missing icon hides the button, clears its image and returns early
        // through the Elvis run block.
        val icon = endButtonModel?.btnIcon ?: run {
            visibility = View.GONE
            setImageDrawable(null)
            return
        }

        setImageByName(DynamicTheme.Room, this, icon, getProgressColorValue(screenKey, templateKey))
        visibility = View.VISIBLE
        // The !! here cannot throw, because a non-null icon could only come from a non-null
        // endButtonModel.
        onSingleClickListener { listener.onItemSelected(endButtonModel!!.btnData) }
    }

    /**
     * For example, a header with only a title gives true, a title plus an image gives false, and a
     * null header gives false because its title is null.
     */
    private fun shouldShowSingleLineHeader(header: HeaderModel?): Boolean {
        // A "single line" header is controlled by existence of title,
        // which means only title should be displayed.
        return header?.title != null
                // If we have image or icon then we need to show the other big header
                && header.image == null
                && header.icon == null
    }

    /**
     * The view is hidden only for a non-null header with neither an image nor a title. Otherwise
     * the image and the title are each set, or cleared when missing, so nothing is left over from
     * an earlier bind.
     */
    @JvmStatic
    @BindingAdapter( "model", "screenKey", "templateKey")
    fun SubHeaderView.sepUp(header: SubHeaderModel?, screenKey: String?, templateKey: String?) {
        if (header != null && header.image == null && header.title == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        header?.image?.also {
            setImageByName(DynamicTheme.Room, ivSubHeaderImage, it, getProgressColorValue(screenKey, templateKey))
        } ?: run {
            ivSubHeaderImage.setImageDrawable(null)
        }
        header?.title?.also {
            if (DynamicTheme.Room.loaded) {
                DynamicTheme.Room
                    .getValue(ThemeValueRequest("title_color", screenKey, templateKey))
                    .setToView(tvSubHeaderTitle)
            }
            setHtml(tvSubHeaderTitle, it)
        } ?: run {
            tvSubHeaderTitle.text = null
        }
    }

    /**
     * Chooses how to draw the header icon from its name prefix: filled step, stroked step, checked
     * step, failed step, or any other named image. The step variants recolor layers of the
     * drawable with the theme's title_color and icon_label_color, but only once the theme is
     * loaded.
     */
    private fun HeaderView.setUpHeaderIcon(iconString: String, screenKey: String?, templateKey: String?) {
        if (iconString.startsWith("room_step_filled")) {
            setUpStepNumberHeader(iconString, R.attr.attr_project_theme_step_filled_drawable, R.attr.attr_project_theme_color_step_number_filled_text)

            if (DynamicTheme.Room.loaded) {

                val titleColorValue = DynamicTheme.Room.getValue(ThemeValueRequest("title_color", screenKey, templateKey))
                val iconColorValue = DynamicTheme.Room.getValue(ThemeValueRequest("icon_label_color", screenKey, templateKey))

                // In the filled variant, the number text takes icon_label_color and the circle
                // layer takes title_color. If the drawable is not a LayerDrawable with a
                // GradientDrawable circle, the safe casts skip the recolor.
                iconColorValue.setToView(stepNumberText)
                val drawableColor = ((topHeaderIcon.drawable as? LayerDrawable)
                    ?.findDrawableByLayerId(R.id.circle) as? GradientDrawable)

                drawableColor?.also {
                    (titleColorValue as? ThemeValue.ColorValue)?.setToDrawable(topHeaderIcon,it)
                }
            }
        } else if (iconString.startsWith("room_step_stroke")) {
            // The stroked variant uses title_color for the number text and for a 2 dp stroke on
            // the circle layer.
            setUpStepNumberHeader(iconString, R.attr.attr_project_theme_step_stroke_drawable, R.attr.attr_project_theme_color_step_number_stroke)

            if (DynamicTheme.Room.loaded) {
                val titleColorValue = DynamicTheme.Room.getValue(ThemeValueRequest("title_color", screenKey, templateKey))
                titleColorValue.setToView(stepNumberText)
                // Calling mutate() gives the circle its own drawable state before setStroke, so
                // the stroke change does not reach other drawables loaded from the same resource.
                val drawableColor = ((topHeaderIcon.drawable as? LayerDrawable)
                    ?.findDrawableByLayerId(R.id.circle)?.mutate() as? GradientDrawable)

                // The stroke is set only when title_color is a ColorValue that resolves to an int
                // for this view.
                if (titleColorValue is ThemeValue.ColorValue) {
                    titleColorValue.tryGetIntValue(topHeaderIcon)?.also {
                        drawableColor?.setStroke(topHeaderIcon.resources.dpToPx(2), it)
                    }
                }
            }
        } else if (iconString.startsWith("room_step_checked")) {
            DynamicTheme.Room.also { theme ->
                setImageByName(theme, topHeaderIcon, iconString)
                if (theme.loaded) {
                    val titleColorValue = theme.getValue(ThemeValueRequest("title_color", screenKey, templateKey))
                    val iconColorValue = theme.getValue(ThemeValueRequest("icon_label_color", screenKey, templateKey))


                    // For a checked step, the circle layer takes title_color and the vector icon
                    // layer takes icon_label_color. If a layer is missing or has another type, it
                    // is left as loaded.
                    val circleColor = ((topHeaderIcon.drawable as? LayerDrawable)
                        ?.findDrawableByLayerId(R.id.circle) as? GradientDrawable)
                    circleColor?.also {
                        (titleColorValue as? ThemeValue.ColorValue)?.setToDrawable(topHeaderIcon, it)
                    }

                    val iconColor = ((topHeaderIcon.drawable as? LayerDrawable)
                        ?.findDrawableByLayerId(R.id.icon) as? VectorDrawable)
                    iconColor?.also {
                        (iconColorValue as? ThemeValue.ColorValue)?.setToDrawable(topHeaderIcon, it)
                    }
                }
            }
        } else if (iconString.startsWith("room_step_failed")) {
            DynamicTheme.Room.also { theme ->
                setImageByName(theme, topHeaderIcon, iconString)

                // For a failed step, title_color is applied to the whole drawable rather than to
                // one layer.
                if (theme.loaded) {
                    (theme.getValue(ThemeValueRequest("title_color", screenKey, templateKey)) as? ThemeValue.ColorValue)?.setToDrawable(topHeaderIcon, topHeaderIcon.drawable)
                }
            }
        } else {
            // Any other icon name is loaded by name and tinted with the highlight_secondary_color
            // progress value.
            setImageByName(DynamicTheme.Room, topHeaderIcon, iconString, getProgressColorValue(screenKey, templateKey))
        }
    }

    /**
     * Shows the drawable that the current context theme resolves for drawableAttr, and takes the
     * step number from the text after the first colon. For example, "room_step_filled:3" shows
     * "3". A name without a colon leaves the number hidden, as it was set at the start of
     * setHeader.
     */
    private fun HeaderView.setUpStepNumberHeader(iconString: String, drawableAttr: Int, textColorAttr: Int) {
        val ctx = context

        topHeaderIcon.also { imageView ->
            val drawable = getDrawableFromAttribute(drawableAttr, ctx)
            imageView.visibility = View.VISIBLE
            imageView.setImageDrawable(drawable)
        }
        iconString.split(":").getOrNull(1)?.also {
            stepNumberText.visibility = View.VISIBLE
            stepNumberText.text = it
            stepNumberText.setTextColor(getColorFromAttribute(textColorAttr, ctx))
        }
    }

    @JvmStatic
    @BindingAdapter("model", "onItemSelectedListener", "screenKey", "templateKey")
    fun LinkButtonCardContainerView.setContent(model: LinkButtonCardModel?, listener: OnItemSelectedListener, screenKey: String?, templateKey: String?) {
        val modelTitle = model?.title
        // With no title, the title text is cleared and a smaller 8dp top margin is set on the
        // buttons so they sit closer to the top; a title restores the layout's margin of none.
        if (modelTitle.isNullOrBlank()) {
            titleTextView.text = null
            buttonContainer.layoutParams = (buttonContainer.layoutParams as ViewGroup.MarginLayoutParams).apply {
                this.topMargin = resources.dpToPx(dp = 8)
            }
        } else {
            buttonContainer.layoutParams = (buttonContainer.layoutParams as ViewGroup.MarginLayoutParams).apply {
                this.topMargin = 0
            }
            setHtml(titleTextView, modelTitle)
            // The title color lookup passes the model's style as the component key, so a style can
            // override secondary_text_color.
            if (DynamicTheme.Room.loaded) {
                DynamicTheme.Room.getValue(ThemeValueRequest("secondary_text_color", screenKey, templateKey, model?.style))
                    .setToView(titleTextView)
            }
        }

        // A null model leaves the button container exactly as it was.
        if (model != null) {
            ButtonFactory.initButtonContainer(model, buttonContainer, listener, screenKey, templateKey)
        }
    }

    /**
     * Resolves the theme attribute and follows references to the end, so value.data holds the
     * final color int.
     */
    @JvmStatic
    private fun getColorFromAttribute(@AttrRes attrId: Int, context: Context): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attrId, value, true)
        return value.data
    }

    /**
     * Resolves the attribute to a drawable resource id and loads it through ContextCompat.
     */
    private fun getDrawableFromAttribute(@AttrRes attributeId: Int, context: Context): Drawable? {
        val value = TypedValue()
        context.theme.resolveAttribute(attributeId, value, true)
        return ContextCompat.getDrawable(context, value.resourceId)
    }

    /**
     * False makes the view GONE, not INVISIBLE, so it takes no space in the layout.
     */
    @JvmStatic
    @BindingAdapter("visibleGone")
    fun showHide(view: View, show: Boolean) {
        view.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Alpha falls linearly as the app bar collapses and reaches 0 once the collapsed fraction
     * reaches 1/fadeCoefficient. For example, with a coefficient of 2 and a scroll range of 200
     * px, an offset of -50 gives a delta of 0.25 and alpha 0.5, and an offset of -100 or more
     * gives alpha 0.
     */
    @JvmStatic
    @BindingAdapter("fadeOnScroll", "fadeOnScrollView")
    fun View.setFadeOnScroll(fadeCoefficient: Float, appBarLayout: AppBarLayout) {
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val delta = abs(verticalOffset) / appBarLayout.totalScrollRange.toFloat()
            alpha = if (delta <= 1f/fadeCoefficient) 1f - (delta * fadeCoefficient) else 0f
        })
    }



    /**
     * Shared tint lookup for icons and images, with an optional component key. Unlike most lookups
     * here, it does not check whether the theme is loaded.
     */
    private fun getProgressColorValue(screenKey: String?, templateKey: String?, componentKey: String? = null): ThemeValue {
        return DynamicTheme.Room
            .getValue(ThemeValueRequest("highlight_secondary_color", screenKey, templateKey, componentKey))
    }

    /**
     * The icon and its background are handled only when both the model and its icon are present.
     * Otherwise the image view keeps what it had, while the label is still set or cleared.
     */
    @JvmStatic
    @BindingAdapter("model", "index", "screenKey", "templateKey")
    fun RoundButtonView.setContent(model: RoundButtonModel?, index: Int, screenKey: String?, templateKey: String?) {
        val buttonIcon = model?.btnIcon
        if (model != null && buttonIcon != null) {
            // When the theme is loaded, the background color is taken from the
            // action_button_colors range at this button's index, for btn_round.
            val color = if (DynamicTheme.Room.loaded) {
                (DynamicTheme.Room.getValue(ThemeValueRequest("action_button_colors", screenKey, templateKey, "btn_round")) as? ThemeValue.ColorRange)?.getColorValueAt(index)?.tryGetIntValue(this)
            } else null

            if (color != null) {
                setImageColor(color)
            } else {
                // Without a theme color, the fallback background is picked by position: index 0 to
                // 3 map to room_round_button_1 to _4, and any other index, such as 4 or -1, falls
                // back to _1.
                imageView.setBackgroundResource(
                    when (index + 1) {
                        1 -> R.drawable.room_round_button_1
                        2 -> R.drawable.room_round_button_2
                        3 -> R.drawable.room_round_button_3
                        4 -> R.drawable.room_round_button_4
                        else -> R.drawable.room_round_button_1
                    }
                )
            }

            setImageByName(DynamicTheme.Room, imageView, buttonIcon, getProgressColorValue(screenKey, templateKey, "btn_round"))
        }

        val buttonText = model?.buttonText
        if (buttonText != null) {

            if (DynamicTheme.Room.loaded) {
                DynamicTheme.Room
                    .getValue(ThemeValueRequest("secondary_text_color", screenKey, templateKey, "btn_round"))
                    .setToView(textView)
            }

            // The button text is trimmed before it is parsed as HTML.
            setHtml(textView, buttonText.trim())
        } else {
            textView.text = null
        }
    }

    @JvmStatic
    @BindingAdapter("model", "onItemSelectedListener", "screenKey", "templateKey")
    fun TitledCtaButtonContainerView.setContent(model: CtaButtonAndTitleModel?, listener: OnItemSelectedListener, screenKey: String?, templateKey: String?) {
        // A null model hides the whole container and skips the theme and button setup.
        if (model == null) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE

        // The background and title colors both use the model's style as their component key.
        if (DynamicTheme.Room.loaded) {
            DynamicTheme.Room
                .getValue(ThemeValueRequest("inner_background_color", screenKey, templateKey, model.style))
                .setToView(contentLayout)

            DynamicTheme.Room
                .getValue(ThemeValueRequest("sticky_cta_title_color", screenKey, templateKey, model.style))
                .setToView(titleTextView)
        }

        // A null or empty title hides the title view. A non-empty title is rendered as HTML.
        model.title?.takeIf { it.isNotEmpty() }?.also {
            setHtml(titleTextView, it)
        } ?: run {
            titleTextView.visibility = View.GONE
        }

        // The existing child views are removed first, so after this call the container holds only
        // what initButtonContainer builds for this model.
        buttonContainer.removeAllViews()
        ButtonFactory.initButtonContainer(model, buttonContainer, listener, screenKey, templateKey)

    }

    /**
     * The bound value is a radius in dp, passed on to clip all four corners of the view's outline.
     */
    @JvmStatic
    @BindingAdapter("clipCorners")
    fun View.clipCorners(dp: Int) {
        clipOutlineAllCornersWithRadiusDp(dp)
    }
}
