/*
 * Shows a bottom sheet with an icon, a title, a message and a single retry button, set up from one
 * of four enum presets that pair a no-connection or generic-error text with one of two icons.
 * newInstance hands the chosen preset and its tag to the base class's display helper. The base
 * class reads the preset through the Config methods and fills the views exposed by the get...View
 * accessors. onCreateView must run before those accessors are used, because they read the lateinit
 * binding. Cancelling the sheet is reported to the negative listener with the fragment's tag.
 */
package com.zallavia.android.base.dialogs

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil

import com.zallavia.common.ui.dialogs.BaseBottomSheetDialog
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.onboarding.R
import com.zallavia.room.databinding.RoomBottomSheetMessageDialogBinding
import com.zallavia.room.ui.factory.ButtonFactory

import kotlinx.android.parcel.Parcelize

class RoomBottomSheetMessageDialog : BaseBottomSheetDialog() {

    companion object {
        const val TAG_NO_INTERNET = "room_dialog_no_internet"
        const val TAG_SOMETHING_WRONG = "room_dialog_something_went_wrong"

        /**
         * Both NO_INTERNET presets share TAG_NO_INTERNET and both SOMETHING_WRONG presets share
         * TAG_SOMETHING_WRONG, so the tag tells which kind of message was shown but not which icon
         * variant.
         */
        fun newInstance(activity: Activity, parameters: Parameters): RoomBottomSheetMessageDialog {
            return display(
                activity,
                parameters,
                parameters.tag,
                RoomBottomSheetMessageDialog::class.java
            )
        }
    }

    private lateinit var binding: RoomBottomSheetMessageDialogBinding

    /**
     * Each preset holds only resource ids; the Config overrides resolve them against the given
     * Context when the text is needed.
     */
    @Parcelize
    enum class Parameters(
        @DrawableRes val iconRes: Int,
        @StringRes val titleRes: Int,
        @StringRes val messageRes: Int,
        @StringRes val buttonTextRes: Int,
        val tag: String
    ) : Config {

        NO_INTERNET(
            R.drawable.room_ic_wait,
            com.zallavia.android.maestrolink.R.string.no_connection,
            com.zallavia.android.maestrolink.R.string.add_med_no_internet_message,
            com.zallavia.android.maestrolink.R.string.try_again,
            TAG_NO_INTERNET
        ),
        /**
         * Same texts and tag as NO_INTERNET; only the icon drawable differs.
         */
        NO_INTERNET_RED(
            R.drawable.ob_ic_wait,
            com.zallavia.android.maestrolink.R.string.no_connection,
            com.zallavia.android.maestrolink.R.string.add_med_no_internet_message,
            com.zallavia.android.maestrolink.R.string.try_again,
            TAG_NO_INTERNET
        ),

        SOMETHING_WRONG(
            R.drawable.room_ic_wait,
            com.zallavia.android.maestrolink.R.string.add_med_network_error,
            com.zallavia.android.maestrolink.R.string.room_dialog_something_wrong_message,
            com.zallavia.android.maestrolink.R.string.try_again,
            TAG_SOMETHING_WRONG
        ),
        SOMETHING_WRONG_RED(
            R.drawable.ob_ic_wait,
            com.zallavia.android.maestrolink.R.string.add_med_network_error,
            com.zallavia.android.maestrolink.R.string.room_dialog_something_wrong_message,
            com.zallavia.android.maestrolink.R.string.try_again,
            TAG_SOMETHING_WRONG
        );

        override fun icon(): Int = iconRes

        override fun titleText(context: Context): CharSequence? = context.getText(titleRes)

        override fun messageText(context: Context): CharSequence? = context.getText(messageRes)

        /**
         * The sheet has no negative button, since the negative view accessors return null, so the
         * negative text is empty.
         */
        override fun negativeText(context: Context): CharSequence = ""

        override fun positiveText(context: Context): String = context.getText(buttonTextRes).toString()

        override val TAG: String
            get() = tag
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.room_bottom_sheet_message_dialog, container, false)

        // When the dynamic room theme has not been loaded, the colours from the layout are kept
        // unchanged.
        if (DynamicTheme.Room.loaded) {
            applyTheme()
        }

        return binding.root
    }

    private fun applyTheme() {
        with(DynamicTheme.Room) {
            val primaryTextColor = getValue(ThemeValueRequest("primary_text_color", screenKey = "error_bottom_sheet"))

            primaryTextColor.setToView(binding.titleText)
            primaryTextColor.setToView(binding.messageText)

            ButtonFactory.applyThemeToSolidCta(binding.button, "error_bottom_sheet", null, this)

            // The background is set only when the value is a ThemeValue.ColorValue; any other kind
            // makes the safe cast yield null, and the root keeps its layout background.
            getValue(ThemeValueRequest("inner_background_color", screenKey = "error_bottom_sheet"))
                ?.let {
                    it as? ThemeValue.ColorValue
                }?.setToBackgroundDrawable(binding.root)
        }
    }

    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        // The listener receives this fragment's tag and may be null, in which case cancelling only
        // closes the sheet.
        negativeInteractionListener?.onCancelButtonClick(tag)
    }

    override fun getTitleTextView(): TextView? = binding.titleText

    override fun getMessageTextView(): TextView? = binding.messageText

    override fun getIconImageView(): ImageView? = binding.iconImage

    override fun getPositiveTextView(): TextView? = binding.button

    /**
     * The clickable area is the button itself, so the positive view and the positive text view are
     * the same object.
     */
    override fun getPositiveView(): View? = getPositiveTextView()

    override fun getNegativeTextView(): TextView? = null

    override fun getNegativeView(): View? = null
}
