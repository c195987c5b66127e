/*
 * Builds themed Android button views from action button models and lays them out inside a parent.
 * initButton picks a layout by model type, binds the HTML text, and colors the view with
 * DynamicTheme values looked up by screen key, template key and a per-style register string; it
 * then hooks the click to the listener and adds the view to the parent. The two theme helpers make
 * a ColorStateList whose enabled and disabled colors come from the theme. initButtonContainer
 * clears a LinearLayout, calls initButton for each model in order, then sets weights, margins and
 * padding based on each button's position in the list.
 */
package com.zallavia.room.ui.factory

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.zallavia.common.helpers.dpToPx
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.R
import com.zallavia.room.databinding.RoomSquareButtonBinding
import com.zallavia.room.helpers.BindingHelper
import com.zallavia.room.helpers.onSingleClickListener
import com.zallavia.room.model.ActionButtonModel
import com.zallavia.room.model.BigSquareButtonModel
import com.zallavia.room.model.BorderlessButtonModel
import com.zallavia.room.model.ButtonContainerModel
import com.zallavia.room.model.CtaBottomSheetButtonModel
import com.zallavia.room.model.CtaButtonModel
import com.zallavia.room.model.CtaInvertedButtonModel
import com.zallavia.room.model.LinkButtonCenteredModel
import com.zallavia.room.model.LinkButtonModel
import com.zallavia.room.model.LinkCheckButtonModel
import com.zallavia.room.model.LinkFilledButtonModel
import com.zallavia.room.model.LinkPlusButtonModel
import com.zallavia.room.model.Model
import com.zallavia.room.model.RectButtonModel
import com.zallavia.room.ui.custom_views.button_card.LinkCardView
import com.zallavia.room.ui.custom_views.button_card.LinkFilledCardView
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener
import java.util.Locale

/**
 * Only the companion functions are used, and the private constructor means no instance can be
 * created.
 */
class ButtonFactory private constructor() {

    companion object {

        /**
         * Inflates the view for [model], applies the [theme] to it, wires its click
         * listener and adds it to [rootView]. Returns null for unsupported models.
         */
        fun initButton(
            model: ActionButtonModel,
            rootView: ViewGroup,
            listener: OnItemSelectedListener?,
            screenKey: String?,
            templateKey: String?,
            theme: DynamicTheme = DynamicTheme.Room
        ): View? {
            // Each layout below is inflated with rootView as parent but not attached, so its
            // layout params are of rootView's type. addView at the end attaches it, and
            // initButtonContainer relies on those params being LinearLayout.LayoutParams.
            val inflater = LayoutInflater.from(rootView.context)
            // The branches are checked in order, and the first type that matches wins. Any model
            // type not listed here falls to the else branch, gives null, and nothing is added to
            // rootView.
            val view: View? = when (model) {
                is CtaInvertedButtonModel -> {
                    (inflater.inflate(R.layout.room_button_cta_stroke, rootView, false) as Button).apply {
                        // Only the language code is compared, so every Italian locale gets one
                        // line, whatever its country.
                        if (Locale.getDefault().language.equals("it", ignoreCase = true)) maxLines = 1
                        model.buttonText?.let { BindingHelper.setHtml(this, it, model.mustacheContext) }
                        model.backgroundResource?.let { setBackgroundResource(it) }
                        // The layout's original background is split into two drawables.
                        // currentBackground is used for the default state, and normalBackground, a
                        // new copy made from the same constant state, is used for the disabled
                        // state. Clearing the background here detaches the original before it is
                        // wrapped in the state list below.
                        val currentBackground = background
                        val normalBackground = currentBackground?.constantState?.newDrawable()
                        background = null
                        // Each of the two ripples has a layer with id background that is mutated
                        // and recolored. mutate() keeps the changes out of other drawables
                        // inflated from the same resource. If the background is not a ripple or
                        // has no such layer, the drawable is null and no recoloring happens.
                        val currentDrawable =
                            (currentBackground as? RippleDrawable)?.findDrawableByLayerId(R.id.background)
                                ?.mutate() as? GradientDrawable
                        val disabledDrawable =
                            (normalBackground as? RippleDrawable)?.findDrawableByLayerId(R.id.background)
                                ?.mutate() as? GradientDrawable
                        val primaryColor = theme.getValue(
                            ThemeValueRequest("button_primary_color", screenKey, templateKey, "btn_inverted")
                        ) as? ThemeValue.ColorValue
                        val disabledColor = theme.getValue(
                            ThemeValueRequest("button_disabled_color", screenKey, templateKey, "btn_inverted")
                        ) as? ThemeValue.ColorValue
                        val secondaryTextColor = theme.getValue(
                            ThemeValueRequest("secondary_text_color", screenKey, templateKey, "btn_inverted")
                        ) as? ThemeValue.ColorValue

                        // Both outlines are 1 dp wide. The default copy uses the primary button
                        // color and the disabled copy uses the disabled color. A theme value that
                        // is missing or not a color leaves that stroke unchanged.
                        primaryColor?.tryGetIntValue(this)
                            ?.let { currentDrawable?.setStroke(dpToPx(resources, 1), it) }
                        disabledColor?.tryGetIntValue(this)
                            ?.let { disabledDrawable?.setStroke(dpToPx(resources, 1), it) }

                        // The gray background uses the secondary inner background color
                        val backgroundColor =
                            if (model.backgroundResource == R.drawable.opaque_button_shape_gray) {
                                theme.getValue(
                                    ThemeValueRequest(
                                        "inner_secondary_background_color",
                                        screenKey,
                                        templateKey,
                                        "btn_inverted"
                                    )
                                )
                            } else {
                                theme.getValue(
                                    ThemeValueRequest(
                                        "inner_background_color",
                                        screenKey,
                                        templateKey,
                                        "btn_inverted"
                                    )
                                )
                            } as? ThemeValue.ColorValue

                        // Both copies get the same fill. Only the stroke and the text color tell
                        // the disabled state apart from the enabled one.
                        val colorInt = backgroundColor?.tryGetIntValue(this)
                        if (colorInt != null) {
                            currentDrawable?.setColor(ColorStateList.valueOf(colorInt))
                            disabledDrawable?.setColor(ColorStateList.valueOf(colorInt))
                        }
                        // A StateListDrawable uses the first entry that matches, and the empty
                        // state array matches every state, so the disabled entry has to be added
                        // first. Reversing the order would show the default background even when
                        // the button is disabled.
                        val stateListDrawable = StateListDrawable()
                        stateListDrawable.addState(
                            intArrayOf(-android.R.attr.state_enabled),
                            normalBackground
                        )
                        stateListDrawable.addState(intArrayOf(), currentBackground)

                        background = stateListDrawable
                        // The state arrays and color array line up by index. A disabled button
                        // takes the secondary text color (black if that is missing), and every
                        // other state takes the primary color (white if that is missing).
                        val states = arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf())
                        val colors = intArrayOf(
                            secondaryTextColor?.tryGetIntValue(this) ?: Color.BLACK,
                            primaryColor?.tryGetIntValue(this) ?: Color.WHITE
                        )
                        val myList = ColorStateList(states, colors)
                        setTextColor(myList)
                    }
                }

                is CtaButtonModel -> {
                    // This branch and the bottom-sheet branch both go through applyThemeToSolidCta
                    // with the fixed register btn_cta, so they are themed the same way and differ
                    // only in layout.
                    val inflatedView = inflater.inflate(R.layout.room_button_cta_solid, rootView, false) as Button
                    if (Locale.getDefault().language.equals("it", ignoreCase = true)) inflatedView.maxLines = 1
                    val modelText = model.buttonText
                    if (modelText != null) {
                        BindingHelper.setHtml(inflatedView, modelText, model.mustacheContext)
                    }
                    applyThemeToSolidCta(inflatedView, screenKey, templateKey, theme)
                    inflatedView
                }

                is BorderlessButtonModel -> {
                    (inflater.inflate(R.layout.room_button_borderless, rootView, false) as Button).apply {
                        model.buttonText?.let { BindingHelper.setHtml(this, it, model.mustacheContext) }
                        // Borderless buttons reuse the link theming without an icon, but with
                        // their own register string.
                        applyThemeToLinkButton(
                            button = this,
                            screenKey = screenKey,
                            templateKey = templateKey,
                            theme = theme,
                            register = "btn_cta_link_centered"
                        )
                    }
                }

                is CtaBottomSheetButtonModel -> {
                    val inflatedView = inflater.inflate(R.layout.room_button_cta_buttom_sheet, rootView, false) as Button
                    val modelText = model.buttonText
                    if (modelText != null) {
                        BindingHelper.setHtml(inflatedView, modelText, model.mustacheContext)
                    }
                    applyThemeToSolidCta(inflatedView, screenKey, templateKey, theme)
                    inflatedView
                }

                is LinkButtonModel -> {
                    (inflater.inflate(R.layout.room_button_link, rootView, false)).apply {
                        // The link layouts wrap a Button and an icon. The text is bound to the
                        // inner Button, and the icon is tinted with the same enabled/disabled
                        // colors. The root view is what gets returned and added.
                        val button = findViewById<Button>(R.id.button)
                        val icon = findViewById<ImageView>(R.id.linkButtonIcon)
                        model.buttonText?.let { BindingHelper.setHtml(button, it, model.mustacheContext) }
                        applyThemeToLinkButton(button, icon, screenKey, templateKey, theme, "btn_link")
                    }
                }

                is LinkButtonCenteredModel -> {
                    (inflater.inflate(R.layout.room_button_link_centered, rootView, false) as Button).apply {
                        model.buttonText?.let { BindingHelper.setHtml(this, it, model.mustacheContext) }
                        applyThemeToLinkButton(
                            button = this,
                            screenKey = screenKey,
                            templateKey = templateKey,
                            theme = theme,
                            register = "btn_link"
                        )
                    }
                }

                is LinkCheckButtonModel -> {
                    (inflater.inflate(R.layout.room_button_link_check, rootView, false)).apply {
                        val button = findViewById<Button>(R.id.button)
                        val icon = findViewById<ImageView>(R.id.linkButtonIcon)
                        model.buttonText?.let { BindingHelper.setHtml(button, it, model.mustacheContext) }
                        applyThemeToLinkButton(button, icon, screenKey, templateKey, theme, "btn_link")
                    }
                }

                is LinkPlusButtonModel -> {
                    (inflater.inflate(R.layout.room_button_link_plus, rootView, false)).apply {
                        val button = findViewById<Button>(R.id.button)
                        val icon = findViewById<ImageView>(R.id.linkButtonIcon)
                        model.buttonText?.let { BindingHelper.setHtml(button, it, model.mustacheContext) }
                        applyThemeToLinkButton(button, icon, screenKey, templateKey, theme, "btn_link")
                    }
                }

                is RectButtonModel -> {
                    (inflater.inflate(R.layout.room_title_buttons_item, rootView, false) as LinkCardView).apply {
                        // setContent receives the same register string that is used below for the
                        // theme lookups.
                        setContent(model, screenKey, templateKey, "btn_rect")
                        // Theme colors are applied only when the theme reports that it has loaded.
                        // Otherwise the card keeps the colors from its layout and from setContent.
                        if (theme.loaded) {
                            val backgroundRequest = ThemeValueRequest(
                                "inner_background_color",
                                screenKey,
                                templateKey,
                                "btn_rect"
                            )
                            val primaryTextRequest = ThemeValueRequest(
                                "primary_text_color",
                                screenKey,
                                templateKey,
                                "btn_rect"
                            )
                            (theme.getValue(backgroundRequest) as? ThemeValue.ColorValue)
                                ?.tryGetIntValue(this)
                                ?.let { setCardBackgroundColor(it) }
                            // The text request is not cast to a color, so setToView gets whatever
                            // kind of ThemeValue the theme returns.
                            theme.getValue(primaryTextRequest)
                                .setToView(this.textView)
                        }
                    }
                }

                is LinkFilledButtonModel -> {
                    (inflater.inflate(R.layout.room_title_buttons_filled_item, rootView, false) as LinkFilledCardView).apply {
                        // This works like the rect card, but the card background comes from
                        // secondary_color and the text from button_secondary_color, under the
                        // btn_rect_filled register.
                        setContent(model, screenKey, templateKey, "btn_rect_filled")
                        if (theme.loaded) {
                            val backgroundRequest = ThemeValueRequest(
                                "secondary_color",
                                screenKey,
                                templateKey,
                                "btn_rect_filled"
                            )
                            val primaryTextRequest = ThemeValueRequest(
                                "button_secondary_color",
                                screenKey,
                                templateKey,
                                "btn_rect_filled"
                            )
                            (theme.getValue(backgroundRequest) as? ThemeValue.ColorValue)
                                ?.tryGetIntValue(this)
                                ?.let { setCardBackgroundColor(it) }
                            theme.getValue(primaryTextRequest)
                                .setToView(this.textView)
                        }
                    }
                }

                is BigSquareButtonModel -> {
                    // The square button comes from view binding rather than a cast of the inflated
                    // root. bindings.root is what gets returned and added.
                    val bindings = RoomSquareButtonBinding.inflate(inflater, rootView, false)
                    // The tint is handed on as a raw ThemeValue. BindingHelper.setImageByName
                    // decides how to use it, and it is only called when the model names an icon.
                    val tintColor = theme.getValue(
                        ThemeValueRequest("highlight_secondary_color", screenKey, templateKey, "btn_big_square")
                    )

                    val iconName = model.btnIcon
                    if (iconName != null) {
                        BindingHelper.setImageByName(theme, bindings.ivIcon, iconName, tintColor)
                    }
                    //set button title
                    val modelText = model.buttonText
                    if (modelText != null) {
                        BindingHelper.setHtml(bindings.tvTitle, modelText, model.mustacheContext)
                    }

                    (theme.getValue(
                        ThemeValueRequest("inner_secondary_background_color", screenKey, templateKey, "btn_big_square")
                    ) as? ThemeValue.ColorValue)
                        ?.tryGetIntValue(bindings.root)?.let { buttonColor ->
                            bindings.card.setCardBackgroundColor(buttonColor)
                        }

                    // The title color is set last, after setHtml, so it comes from this theme
                    // value.
                    theme.getValue(
                        ThemeValueRequest("button_primary_color", screenKey, templateKey, "btn_big_square")
                    ).setToView(bindings.tvTitle)

                    bindings.root
                }

                else -> null
            }

            if (view != null) {
                // View.findViewById also checks the view itself. So for layouts whose root Button
                // has id button, this returns the root, and for the link and card layouts it finds
                // the inner child.
                val button: View? = view.findViewById(R.id.button)

                //We allow for button not to exist - in this case clicks will not be detected in the layout
                if (button != null) {
                    // The listener is read when the click happens. A null listener means the click
                    // does nothing, and the model's btnData is passed unchanged.
                    button.onSingleClickListener {
                        listener?.onItemSelected(model.btnData)
                    }
                }

                // Attaching happens only after all theming and click wiring are done, so rootView
                // never holds a half-built button.
                rootView.addView(view)
            }

            return view
        }

        /**
         * register picks the style-specific theme entries, for example btn_link or
         * btn_cta_link_centered. icon defaults to null for layouts that have no icon.
         */
        private fun applyThemeToLinkButton(
            button: Button,
            icon: ImageView? = null,
            screenKey: String?,
            templateKey: String?,
            theme: DynamicTheme,
            register: String
        ) {
            val primaryTextColor = theme.getValue(
                ThemeValueRequest("button_primary_color", screenKey, templateKey, register)
            ) as? ThemeValue.ColorValue
            val secondaryTextColor = theme.getValue(
                ThemeValueRequest("secondary_text_color", screenKey, templateKey, register)
            ) as? ThemeValue.ColorValue

            // Like the other buttons, disabled uses secondary_text_color (black if missing) and
            // every other state uses button_primary_color (white if missing). The first matching
            // state wins, so the disabled entry comes before the catch-all.
            val states = arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf())
            val colors = intArrayOf(
                secondaryTextColor?.tryGetIntValue(button) ?: Color.BLACK,
                primaryTextColor?.tryGetIntValue(button) ?: Color.WHITE
            )
            val myList = ColorStateList(states, colors)

            button.setTextColor(myList)

            // SRC_ATOP paints the tint only over the icon's opaque pixels, so the icon shape stays
            // and only its color follows the button state.
            icon?.imageTintMode = PorterDuff.Mode.SRC_ATOP
            icon?.imageTintList = myList
        }

        /**
         * Solid CTAs are filled, unlike the inverted branch of initButton, which sets a stroke.
         * The enabled text uses button_secondary_color, so it contrasts with the
         * button_primary_color fill. This function is public and can be called on a Button that
         * was inflated elsewhere.
         */
        fun applyThemeToSolidCta(
            button: Button,
            screenKey: String?,
            templateKey: String?,
            theme: DynamicTheme
        ) {

            // As in the inverted CTA, the original background becomes the default state and a copy
            // made from its constant state becomes the disabled state. A background that is not a
            // ripple with a background layer is still wrapped, but it is not recolored.
            val currentBackground = button.background
            val normalBackground = currentBackground?.constantState?.newDrawable()
            button.background = null
            val currentDrawable =
                (currentBackground as? RippleDrawable)?.findDrawableByLayerId(R.id.background)
                    ?.mutate() as? GradientDrawable
            ((theme.getValue(
                ThemeValueRequest("button_primary_color", screenKey, templateKey, "btn_cta")
            ) as? ThemeValue.ColorValue)
                ?.tryGetIntValue(button))?.let { colorInt ->
                currentDrawable?.setColor(colorInt)
            }

            val disabledDrawable =
                (normalBackground as? RippleDrawable)?.findDrawableByLayerId(R.id.background)
                    ?.mutate() as? GradientDrawable
            ((theme.getValue(
                ThemeValueRequest("button_disabled_color", screenKey, templateKey, "btn_cta")
            ) as? ThemeValue.ColorValue)
                ?.tryGetIntValue(button))?.let { colorInt ->
                disabledDrawable?.setColor(colorInt)
            }

            // The disabled entry must come before the empty catch-all state, or it would never be
            // picked.
            val stateListDrawable = StateListDrawable()
            stateListDrawable.addState(intArrayOf(-android.R.attr.state_enabled), normalBackground)
            stateListDrawable.addState(intArrayOf(), currentBackground)
            button.background = stateListDrawable

            val textColorData = theme.getValue(
                ThemeValueRequest("button_secondary_color", screenKey, templateKey, "btn_cta")
            ) as? ThemeValue.ColorValue
            val secondaryTextColor = theme.getValue(
                ThemeValueRequest("secondary_text_color", screenKey, templateKey, "btn_cta")
            ) as? ThemeValue.ColorValue

            // Disabled text uses secondary_text_color (black if missing), and all other states use
            // button_secondary_color (white if missing).
            val states = arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf())
            val colors = intArrayOf(
                secondaryTextColor?.tryGetIntValue(button) ?: Color.BLACK,
                textColorData?.tryGetIntValue(button) ?: Color.WHITE
            )
            val myList = ColorStateList(states, colors)

            button.setTextColor(myList)
        }

        /**
         * Can be called again on the same LinearLayout: removeAllViews clears the earlier buttons
         * first, so repeated calls do not add duplicates.
         */
        fun initButtonContainer(
            buttonContainerModel: ButtonContainerModel,
            rootView: LinearLayout,
            listener: OnItemSelectedListener?,
            screenKey: String?,
            templateKey: String?,
            theme: DynamicTheme = DynamicTheme.Room
        ) {
            rootView.removeAllViews()
            // The top and bottom padding start at button_margin, and adjustNoTopBottomPadding may
            // later zero them, depending on which button types sit first and last.
            val buttonMarginTopBottom = rootView.context.resources.getDimension(R.dimen.button_margin).toInt()
            rootView.setPadding(rootView.paddingLeft, buttonMarginTopBottom, rootView.paddingRight, buttonMarginTopBottom)

            // Only the exact string btn_cont_horizontal gives a row. Any other value, including
            // null, gives a column.
            if (buttonContainerModel.style == "btn_cont_horizontal") {
                rootView.orientation = LinearLayout.HORIZONTAL
            } else {
                rootView.orientation = LinearLayout.VERTICAL
            }

            // If buttonList is null, nothing is added, but the padding and orientation above have
            // already been set.
            buttonContainerModel.buttonList?.let {
                it.forEachIndexed { buttonIndex, buttonModel ->

                    val buttonView = initButton(
                        buttonModel,
                        rootView,
                        listener,
                        screenKey,
                        templateKey,
                        theme
                    )
                    // Margins are only changed when the list has two or more entries. Models that
                    // initButton does not support still count toward listSize and the indexes,
                    // even though they add no view.
                    val listSize = it.size
                    if (buttonView != null && listSize > 1) {

                        // This cast works because initButton inflated the view with this
                        // LinearLayout as its parent.
                        val layoutParams = buttonView.layoutParams as LinearLayout.LayoutParams

                        if (rootView.orientation == LinearLayout.HORIZONTAL) {
                            layoutParams.adjustHorizontalLayoutParams(buttonIndex, listSize, rootView.context)
                        } else {
                            layoutParams.adjustVerticalLayoutParams(buttonModel, buttonIndex, listSize, rootView.context)
                        }
                    }

                    // Only these six types have the container padding trimmed at the ends. Other
                    // types, such as CTA, borderless and filled link, keep the full padding. For
                    // example, with [Cta, Link], the Link is last, so the bottom padding becomes 0
                    // and the top padding stays.
                    if (buttonModel is LinkButtonModel || buttonModel is LinkButtonCenteredModel || buttonModel is LinkCheckButtonModel || buttonModel is LinkPlusButtonModel || buttonModel is RectButtonModel || buttonModel is BigSquareButtonModel) {
                        rootView.adjustNoTopBottomPadding(buttonIndex, listSize)
                    }
                }
            }
        }

        /**
         * Every button except the last gets a bottom margin, so the spacing appears only between
         * buttons. Rect and filled-link cards use button_rect_margin, and every other type uses
         * button_margin.
         */
        private fun LinearLayout.LayoutParams.adjustVerticalLayoutParams(
            buttonModel: Model,
            buttonIndex: Int,
            listSize: Int,
            context: Context
        ) {
            if (buttonIndex < listSize - 1) {
                if (buttonModel is RectButtonModel) {
                    bottomMargin = context.resources.getDimension(R.dimen.button_rect_margin).toInt()
                } else if (buttonModel is LinkFilledButtonModel) {
                    bottomMargin = context.resources.getDimension(R.dimen.button_rect_margin).toInt()
                } else {
                    bottomMargin = context.resources.getDimension(R.dimen.button_margin).toInt()
                }
            }
        }

        /**
         * A zero width with weight 1 gives each button an equal share of the row. The gap between
         * neighbors is split as half of button_margin on each side. For example, with three
         * buttons and a margin of 16 px, the first gets marginEnd 8, the middle gets 8 on both
         * sides, the last gets marginStart 8, and each gap is 16. With a margin of 15, integer
         * division gives 7 per side, so each gap is 14.
         */
        private fun LinearLayout.LayoutParams.adjustHorizontalLayoutParams(
            buttonIndex: Int,
            listSize: Int,
            context: Context
        ) {
            width = 0
            weight = 1f // Distribute space between buttons evenly
            // With two buttons, index 0 uses the first branch and index 1 uses the last-index
            // branch, so the middle branch is never used.
            if (buttonIndex == 0) {
                marginEnd = context.resources.getDimension(R.dimen.button_margin).toInt() / 2
            } else if (buttonIndex == listSize - 1) {
                marginStart = context.resources.getDimension(R.dimen.button_margin).toInt() / 2
            } else {
                marginStart = context.resources.getDimension(R.dimen.button_margin).toInt() / 2
                marginEnd = context.resources.getDimension(R.dimen.button_margin).toInt() / 2
            }
        }

        /**
         * Each call changes only the edge that this index touches. When a one-item list reaches
         * here, index 0 is both first and last, so both the top and bottom padding become 0.
         */
        private fun LinearLayout.adjustNoTopBottomPadding(
            buttonIndex: Int,
            listSize: Int
        ) {
            if (buttonIndex == 0) {
                setPadding(paddingLeft, 0, paddingRight, paddingBottom)
            }
            if (buttonIndex == listSize - 1) {
                setPadding(paddingLeft, paddingTop, paddingRight, 0)
            }
        }
    }
}
