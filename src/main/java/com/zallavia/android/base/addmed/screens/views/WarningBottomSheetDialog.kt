/*
 * Shows a one-button warning bottom sheet built from one of four preset `WarningConfig` entries,
 * each naming an icon, title, message and button label. The static show methods put the chosen
 * config and an optional theme class name into the fragment arguments, then show the dialog
 * through the activity's fragment manager. `onCreateView` inflates the layout and colours it from
 * a `DynamicTheme`. The view getters give `BaseBottomSheetDialog` the title, message, icon and
 * button views. Cancelling the sheet passes the fragment tag to the dismiss listener.
 */
package com.zallavia.android.base.addmed.screens.views

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity

import com.zallavia.android.base.addmed.templates.elements.setThemeBackgroundColor
import com.zallavia.android.base.addmed.templates.elements.setThemeTextColor
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.WarningBottomSheetBinding
import com.zallavia.common.ui.dialogs.BaseBottomSheetDialog
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest

import kotlinx.android.parcel.Parcelize

class WarningBottomSheetDialog : BaseBottomSheetDialog() {

    /**
     * Set only in `onCreateView`. `applyTheme` and every view getter read it, so calling them
     * before the view is created throws `UninitializedPropertyAccessException`.
     */
    private lateinit var binding: WarningBottomSheetBinding

    companion object {
        /**
         * Fragment-manager tag for every instance. The three constants below are per-config tags,
         * and `TryAgain` and `TryAgainMayzent` share `GENERAL_ERROR_TAG`.
         */
        const val TAG = "warning_bottom_sheet_dialog_tag"
        const val GENERAL_ERROR_TAG = "GENERAL_ERROR_TAG"
        const val NO_INTERNET_ERROR_TAG = "NO_INTERNET_ERROR_TAG"
        const val FALLBACK_TAG = "FALLBACK_TAG"
        private const val EXTRA_THEME_CLASS_NAME = "EXTRA_THEME_CLASS_NAME"


        /**
         * The public show variants differ only in the config they pass. A null `themeClassName`
         * gives the Template theme in `applyTheme`.
         */
        @JvmStatic
        fun showTryAgain(activity: FragmentActivity, themeClassName: String? = null): WarningBottomSheetDialog =
            display(activity, WarningConfig.TryAgain, themeClassName)

        @JvmStatic
        fun showTryAgainMayzent(activity: FragmentActivity, themeClassName: String? = null): WarningBottomSheetDialog =
            display(activity, WarningConfig.TryAgainMayzent, themeClassName)

        @JvmStatic
        fun showTryAgainNoInternet(activity: FragmentActivity, themeClassName: String? = null): WarningBottomSheetDialog =
            display(activity, WarningConfig.TryAgainNoInternet, themeClassName)

        @JvmStatic
        fun showContinue(activity: FragmentActivity, themeClassName: String? = null): WarningBottomSheetDialog =
            display(activity, WarningConfig.Continue, themeClassName)


        /**
         * Builds a new dialog on each call and stores the config under "CONFIG_KEY". `Parcelize`
         * on `WarningConfig` is what lets it go into the `Bundle`.
         */
        @JvmStatic
        private fun display(activity: FragmentActivity, config: WarningConfig, themeClassName: String?): WarningBottomSheetDialog =
            WarningBottomSheetDialog().apply {
                arguments = bundleOf(
                    "CONFIG_KEY" to config,
                    EXTRA_THEME_CLASS_NAME to themeClassName
                )
                // Uses the framework `fragmentManager` of the activity, not the support one.
                show(activity.fragmentManager, TAG)
            }
    }

    /**
     * Holds resource ids and resolves them against the given `Context` only when the text is
     * requested.
     */
    @Parcelize
    enum class WarningConfig(val icon: Int,
                                  val titleText: Int,
                                  val messageText: Int,
                                  val buttonText: Int,
                                  val tag: String
    ) : BaseBottomSheetDialog.Config {
        TryAgain(R.drawable.error_icon,
            R.string.add_med_network_error,
            R.string.add_med_network_error_2,
            R.string.try_again,
            GENERAL_ERROR_TAG),

        TryAgainMayzent(R.drawable.error_icon,
            R.string.add_med_network_error,
            R.string.room_dialog_something_wrong_message,
            R.string.try_again,
            GENERAL_ERROR_TAG),

        TryAgainNoInternet(R.drawable.error_icon,
            R.string.no_connection,
            R.string.add_med_no_internet_message,
            R.string.try_again,
            NO_INTERNET_ERROR_TAG),

        Continue(R.drawable.ic_addmed_dark_med,
            R.string.add_med_no_internet_messag1,
            R.string.add_med_no_internet_message2,
            R.string.button_continue,
            FALLBACK_TAG);

        /**
         * Gives the per-config tag, such as `NO_INTERNET_ERROR_TAG`, which is separate from the
         * companion `TAG` used to show the fragment.
         */
        override val TAG: String
            get() = tag

        override fun icon() = icon

        override fun titleText(context: Context): String? = context.getString(titleText)

        override fun messageText(context: Context): String? = context.getString(messageText)

        override fun positiveText(context: Context): String = context.getString(buttonText)

        /**
         * Always empty, matching the null negative views at the end of the dialog.
         */
        override fun negativeText(context: Context): String = ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate<WarningBottomSheetBinding>(
            LayoutInflater.from(activity), R.layout.warning_bottom_sheet,
            container, false)
        applyTheme()
        return binding.root
    }

    private fun applyTheme() {
        val themeClassName = arguments.getString(EXTRA_THEME_CLASS_NAME)

        // Only an exact match with the simple name of `DynamicTheme.Room` picks Room. Null, a
        // missing value or any other string falls back to Template.
        val theme = if (themeClassName == DynamicTheme.Room::class.simpleName) {
            DynamicTheme.Room
        } else {
            DynamicTheme.Template
        }

        // The safe cast leaves `backgroundColor` null when the theme returns a non-colour value,
        // and then the root background is left unchanged.
        val backgroundColor = theme.getValue(ThemeValueRequest(valueKey = "inner_background_color", componentKey = "error_bottom_sheet"))
                as? ThemeValue.ColorValue

        backgroundColor?.setToBackgroundDrawable(binding.root)

        val textRequest = ThemeValueRequest(valueKey = "primary_text_color", componentKey = "error_bottom_sheet")
        // Not cast, so whatever value the theme returns is applied to both the title and the
        // message views.
        val textColor = theme.getValue(textRequest)

        textColor.setToView(binding.tvTitleText)
        textColor.setToView(binding.tvMessageText)

        // This request names only the component, with no value key, and is shared by the button's
        // background and text colour calls.
        val bgRequest = ThemeValueRequest(componentKey = "error_bottom_sheet")
        binding.actionButton.setThemeBackgroundColor(binding.llInfoContainer, theme, bgRequest)
        binding.actionButton.setThemeTextColor(binding.llInfoContainer, theme, bgRequest)

    }


    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        // `tag` here is the fragment's tag, which is `TAG` when shown through `display`, not the
        // config's tag.
        onDismissListener?.onDialogDismissed(tag)
    }

    override fun getTitleTextView(): TextView? = binding.tvTitleText

    override fun getMessageTextView(): TextView? = binding.tvMessageText

    override fun getIconImageView(): ImageView? = binding.ivIcon

    /**
     * The single action button is the positive view. The negative getters below return null
     * because this dialog has no second button.
     */
    override fun getPositiveTextView(): TextView? = binding.actionButton.textView

    override fun getPositiveView(): View? = binding.actionButton

    override fun getNegativeTextView(): TextView? = null

    override fun getNegativeView(): View? = null

}
