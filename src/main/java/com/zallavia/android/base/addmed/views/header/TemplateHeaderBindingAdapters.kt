/*
 * Binds a template-driven header model onto a TemplateHeaderAppbarView through data binding
 * adapters. setTemplateFlowData picks one of three layouts from headerStyle, then fills the
 * header, title, subtitle, skip button, top-end action and progress bar. Text is compiled against
 * the flow view model's mustache context, and colours come from a ThemeValueHolder keyed by screen
 * and template. Because a view can be rebound with a different model, each step resets visibility,
 * drawables or the unused subtitle view before filling the active one. setNavigation and
 * setHeaderText are smaller adapters for the navigation icon and plain templated text.
 */
package com.zallavia.android.base.addmed.views.header

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.ColorUtils
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.zallavia.android.base.addmed.AddMedBindingAdapters
import com.zallavia.android.base.addmed.TemplateFlowViewModel
import com.zallavia.common.helpers.StringHelper
import com.zallavia.common.ui.LockableAppBarBehaviour
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.onboarding.model.OnNavigationClickListener
import com.zallavia.android.base.activities.passcode.common.showHide
import com.zallavia.room.helpers.JsonParser
import kotlin.jvm.JvmStatic
import com.zallavia.onboarding.helpers.BindingAdapters as OnboardingBindingAdapters

object TemplateHeaderBindingAdapters {

    /** This adapter requires three objects in the view */
    @JvmStatic
    @BindingAdapter("model", "listener", "sharedViewModel")
    fun TemplateHeaderAppbarView.setTemplateFlowData(
        model: TemplateHeaderModel,
        listener: OnNavigationClickListener,
        templateFlowViewModel: TemplateFlowViewModel
    ) {
        // A new holder per binding means a changed screenKey or templateKey is picked up, and its
        // lazy fields only look up the theme values this call touches.
        val theme = ThemeValueHolder(model.screenKey, model.templateKey)
        val mustacheContext = templateFlowViewModel.templateFlowData.mustacheContext

        theme.backgroundColor.setToView(this)
        theme.navigationColor.setToView(binding.toolbarNavigationIcon)

        // Cancels any pending Glide load and drops the old drawable first; the logo and small
        // branches never reload binding.icon, so without this a previous model's icon could
        // remain.
        Glide.with(context).clear(binding.icon)
        binding.icon.setImageDrawable(null)

        // Only the exact strings "logo" and "small" are matched; any other value, including null,
        // falls through to the default layout with icon and default subtitle.
        if (model.headerStyle == "logo") {
            binding.logo.visibility = View.VISIBLE
            binding.smallTitle.visibility = View.GONE
            binding.defaultTitleLayout.visibility = View.GONE
            AddMedBindingAdapters.setTemplateImageStatic(
                binding.logo,
                model.image,
                model.templateKey
            )
            // Logo size is applied only when an image is given, so an imageless logo header keeps
            // whatever size the view already had.
            if (model.image != null) {
                theme.logoSize.setToView(binding.logo)
            }

            setupSubtitle(this, model, listener, theme, mustacheContext)

        } else if (model.headerStyle == "small") {
            binding.logo.visibility = View.GONE
            binding.smallTitle.visibility = View.VISIBLE
            binding.defaultTitleLayout.visibility = View.GONE

            setupSubtitle(this, model, listener, theme, mustacheContext)
        } else {
            binding.logo.visibility = View.GONE
            binding.smallTitle.visibility = View.GONE
            binding.defaultTitleLayout.visibility = View.VISIBLE
            AddMedBindingAdapters.setTemplateImageStatic(
                binding.icon,
                model.icon,
                model.templateKey
            )

            setupDefaultSubtitle(this, listener, model, theme, mustacheContext)
        }
        // The header is compiled even when null, then replaceRegisteredSign runs on the result;
        // the visibility call below hides the view in that case.
        binding.toolbarTitle.text =
            StringHelper.replaceRegisteredSign(
                JsonParser.compileTemplateString(
                    model.header,
                    mustacheContext
                )
            )
        binding.toolbarTitle.showHide(model.header != null)
        if (model.header != null) {
            theme.titleColor.setToView(binding.toolbarTitle)
        }

        // Only "small" writes to smallTitle; both "logo" and the default style write to
        // defaultTitle, although the logo branch has hidden defaultTitleLayout.
        val title = if (model.headerStyle == "small") binding.smallTitle else binding.defaultTitle
        title.text = StringHelper.replaceRegisteredSign(
            JsonParser
                .compileTemplateString(
                    model.title,
                    mustacheContext
                )
        )
        title.showHide(model.title != null)
        if (model.title != null) {

            theme.titleColor.setToView(title)
        }

        binding.toolbarSkip.showHide(model.skipAllowed)
        // Alpha 127 of 255 gives the skip text roughly half the title colour's opacity; the tint
        // is skipped unless titleColor is a ColorValue that resolves to an int. When skipping is
        // not allowed the button is only hidden, and any earlier listener is left on it.
        if (model.skipAllowed) {
            (theme.titleColor as? ThemeValue.ColorValue)?.tryGetIntValue(this)?.let { color ->
                //Disabled color
                binding.toolbarSkip.setTextColor(
                    ColorUtils.setAlphaComponent(
                        color.toInt(),
                        127
                    )
                )
            }

            binding.toolbarSkip.setOnClickListener {
                templateFlowViewModel.skipScreen()
            }
        }

        // Copied to a local so the null check, the text and the click listener all use the same
        // action object.
        val topEndAction = model.topEndAction
        binding.toolbarTopEndLayout.showHide(topEndAction != null)

        topEndAction?.also {
            binding.toolbarTopEndText.text = topEndAction.text
            binding.toolbarTopEndText.showHide(topEndAction.text != null)
            if (topEndAction.text != null) {
                theme.primaryTextColor.setToView(binding.toolbarTopEndText)
            }

            val actionsProps = topEndAction.properties
            // The icon name comes from the action's properties map under "icon"; a missing map,
            // missing key or non-String value all count as no icon and hide the image.
            val iconName = actionsProps?.get("icon") as? String
            // Cleared before loading so a recycled view does not keep the previous action's icon
            // when the new one has none.
            binding.toolbarTopEndIcon.setImageDrawable(null)
            binding.toolbarTopEndIcon.showHide(iconName != null)
            AddMedBindingAdapters.setTemplateImageStatic(
                binding.toolbarTopEndIcon,
                iconName,
                model.templateKey
            )

            binding.toolbarTopEndLayout.setOnClickListener {
                templateFlowViewModel.onNextScreenClick(topEndAction)
            }
        }

        // The progress value is passed through toInt() before it reaches the bar, and the tint
        // uses highlight_secondary_color only when that resolves to a ColorValue.
        model.progress?.let {
            binding.progressBar.progress = it.toInt()
            (theme.highlightSecondaryColorValue as? ThemeValue.ColorValue)?.tryGetIntValue(
                binding.progressBar
            )?.let { color ->
                binding.progressBar.progressTintList =
                    ColorStateList.valueOf(color.toInt())
            }
        }

        binding.progressBar.showHide(model.progress != null)

        // This styling targets contentTemplateSubtitle, which the default layout hides; the
        // default subtitle gets its background inside setupDefaultSubtitle instead.
        if (model.subtitle != null) {
            theme.primaryTextColor.setToView(binding.contentTemplateSubtitle)
            (theme.innerSecondaryBackgroundColor as? ThemeValue.ColorValue)?.setToBackgroundDrawable(
                binding.contentTemplateSubtitle
            )
        }

        // Dragging is locked or unlocked only when the view sits in a CoordinatorLayout with a
        // LockableAppBarBehaviour; otherwise only isCollapsible is updated.
        val behavior =
            (layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? LockableAppBarBehaviour
        behavior?.canDrag = model.isCollapsibleHeader
        isCollapsible = model.isCollapsibleHeader
    }

    /**
     * Used by the logo and small styles: empties and hides the default subtitle, then renders
     * model.subtitle as clickable HTML in contentTemplateSubtitle with the link colour, passing
     * the listener along, and shows it only when the subtitle is non-null.
     */
    private fun setupSubtitle(
        headerView: TemplateHeaderAppbarView,
        model: TemplateHeaderModel,
        listener: OnNavigationClickListener,
        theme: ThemeValueHolder,
        mustacheContext: HashMap<String, Any>
    ) {
        headerView.binding.contentTemplateDefaultSubtitle.visibility = View.GONE
        headerView.binding.contentTemplateDefaultSubtitle.text = null

        (theme.isiLinkColorValue as? ThemeValue.ColorValue)?.setLinkTextColor(
            headerView.binding.contentTemplateSubtitle
        )

        OnboardingBindingAdapters.setClickableHtml(
            headerView.binding.contentTemplateSubtitle,
            model.subtitle,
            listener,
            false,
            mustacheContext = mustacheContext
        )

        headerView.binding.contentTemplateSubtitle.showHide(
            model.subtitle != null
        )
    }

    /**
     * Mirror of setupSubtitle for the default style, with the two subtitle views swapped; it also
     * sets the background here because the main method only backgrounds contentTemplateSubtitle.
     */
    private fun setupDefaultSubtitle(
        headerView: TemplateHeaderAppbarView,
        listener: OnNavigationClickListener,
        model: TemplateHeaderModel,
        theme: ThemeValueHolder,
        mustacheContext: HashMap<String, Any>
    ) {
        headerView.binding.contentTemplateSubtitle.visibility = View.GONE
        headerView.binding.contentTemplateSubtitle.text = null

        (theme.isiLinkColorValue as? ThemeValue.ColorValue)?.setLinkTextColor(
            headerView.binding.contentTemplateDefaultSubtitle
        )

        (theme.innerSecondaryBackgroundColor as? ThemeValue.ColorValue)?.setToBackgroundDrawable(
            headerView.binding.contentTemplateDefaultSubtitle
        )

        OnboardingBindingAdapters.setClickableHtml(
            headerView.binding.contentTemplateDefaultSubtitle,
            model.subtitle,
            listener,
            false,
            mustacheContext = mustacheContext
        )

        headerView.binding.contentTemplateDefaultSubtitle.showHide(
            model.subtitle != null
        )
    }

    @JvmStatic
    @BindingAdapter("navigationMode")
    fun TemplateHeaderAppbarView.setNavigation(navigationMode: TemplateFlowViewModel.NavMode?) {
        // The end space must copy the icon's visibility after the delegate runs; copying first
        // would take the visibility from the previous navigation mode.
        with(AddMedBindingAdapters) { binding.toolbarNavigationIcon.setNavigation(navigationMode) }
        binding.toolbarEndSpace.visibility = binding.toolbarNavigationIcon.visibility
    }

    @JvmStatic
    @BindingAdapter("headerText", "mustache")
    fun TextView.setHeaderText(text: String?, mustacheContext: Map<String, Any>?) {
        // The mustache context may be null and is passed straight to compileTemplateString.
        this.text = StringHelper.replaceRegisteredSign(
            JsonParser.compileTemplateString(text, mustacheContext)
        )
        // Visibility follows the raw text, not the compiled result, so a non-null template that
        // compiles to an empty string still leaves the view shown.
        this.showHide(text != null)
    }


    /**
     * Each property requests one theme key for this screen and template from DynamicTheme.Template
     * on first access and reuses that result for the holder's lifetime.
     */
    class ThemeValueHolder(screenKey: String?, templateKey: String?) {

        val logoSize by lazy {
            DynamicTheme.Template.getValue(
                ThemeValueRequest(
                    "logo_size",
                    screenKey,
                    templateKey
                )
            )
        }
        val navigationColor by lazy {
            DynamicTheme.Template.getValue(
                ThemeValueRequest(
                    "navigation_color",
                    screenKey,
                    templateKey
                )
            )
        }
        val primaryTextColor by lazy {
            DynamicTheme.Template.getValue(
                ThemeValueRequest(
                    "primary_text_color",
                    screenKey,
                    templateKey
                )
            )
        }
        val titleColor by lazy {
            DynamicTheme.Template.getValue(
                ThemeValueRequest(
                "title_color",
                    screenKey,
                    templateKey
            )
        ) }
        val backgroundColor by lazy {
            DynamicTheme.Template.getValue(
            ThemeValueRequest(
                "background_color",
                    screenKey,
                    templateKey
            )
        ) }
        val innerSecondaryBackgroundColor by lazy {
            DynamicTheme.Template.getValue(
                ThemeValueRequest(
                "inner_secondary_background_color",
                    screenKey,
                    templateKey
            )
        ) }
        val isiLinkColorValue by lazy {
            DynamicTheme.Template.getValue(
                ThemeValueRequest(
                    "isi_link_color",
                    screenKey,
                    templateKey
                )
            )
        }
        /**
         * Read only by the progress-bar tint in setTemplateFlowData, and only used there when it
         * resolves to a ColorValue.
         */
        val highlightSecondaryColorValue by lazy {
            DynamicTheme.Template.getValue(
                ThemeValueRequest(
                    "highlight_secondary_color",
                    screenKey,
                    templateKey
                )
            )
        }
    }

}
