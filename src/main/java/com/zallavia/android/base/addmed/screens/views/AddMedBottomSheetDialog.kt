/*
 * Shows an add-medication bottom sheet in one of two setups, Success or Exit, on top of
 * BaseBottomSheetDialog. The companion's display functions choose a config and post a message to a
 * main-looper handler; the message's callback creates the dialog through
 * BaseBottomSheetDialog.newInstance and adds it to the activity's fragment manager. While such a
 * message is still queued, later display calls are dropped. When the view is created, the config
 * is read back to set the action button mode and, for Exit, possibly restyle the message.
 */
package com.zallavia.android.base.addmed.screens.views

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.zallavia.android.base.addmed.views.OpenSanType
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.AddMedBottomSheetDialogBinding
import com.zallavia.common.helpers.StringHelper
import com.zallavia.common.ui.dialogs.BaseBottomSheetDialog

import kotlin.jvm.JvmStatic

import kotlinx.android.parcel.Parcelize

class AddMedBottomSheetDialog : BaseBottomSheetDialog() {

    private lateinit var binding: AddMedBottomSheetDialogBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(activity),
                R.layout.add_med_bottom_sheet_dialog, container, false
        )
        // Copying the inherited config into a local lets the smart casts below apply.
        val config = config
        if (config is Config) {
            // Only this dialog's own Config types supply a mode; any other
            // BaseBottomSheetDialog.Config leaves the button's mode as the layout sets it.
            binding.actionButton.setMode(config.actionBtnMode())
        }

        if (config is Config.Exit) {
            applyExitStyleByProjectCode(config.projectCode)
        }
        return binding.root
    }

    private fun applyExitStyleByProjectCode(projectCode: String?) {
        // Only this exact project code changes the style; null or any other code keeps the
        // layout's text size and font.
        if (projectCode == "LASH_US_DUP") {
            binding.tvMessageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
            binding.tvMessageText.setFont(OpenSanType.BOLD)
        }
    }

    override fun getTitleTextView(): TextView? = binding.tvTitleText

    override fun getMessageTextView(): TextView? = binding.tvMessageText

    override fun getIconImageView(): ImageView? = binding.ivIcon

    override fun getPositiveTextView(): TextView? = binding.actionButton.textView

    override fun getPositiveView(): View? = binding.actionButton

    override fun getNegativeTextView(): TextView? = binding.tvDismiss

    /**
     * The dismiss text view serves as both the negative text and the negative view.
     */
    override fun getNegativeView(): View? = getNegativeTextView()

    override fun getTheme(): Int = R.style.BottomSheetDialog

    /**
     * You need to define all possible configs which you are going to use in [AddMedBottomSheetDialog],
     * Also you need to write common function [actionBtnMode]
     * to get correct mode for action button
     */
    interface Config : BaseBottomSheetDialog.Config {
        /**
         * Success returns AddMed and Exit returns Continue from this method, whatever
         * actionBtnMode value their constructors receive, and onCreateView reads this method.
         */
        fun actionBtnMode(): ActionButton.Mode

        /**
         * Every config reports the companion TAG, the same tag the fragment transaction uses.
         */
        override val TAG: String get() = AddMedBottomSheetDialog.TAG

        /**
         * titleText is the only field without a default; display(activity, medName) fills it with
         * the medication name.
         */
        @Parcelize
        data class Success(
                @DrawableRes val icon: Int = R.drawable.ic_add_med_success,
                @StringRes val messageText: Int = R.string.fragment_add_med_bottom_sheet_success_hint,
                val titleText: String,
                val actionBtnMode: ActionButton.Mode = ActionButton.Mode.AddMed,
                @StringRes val actionBtnText: Int = R.string.fragment_add_med_bottom_sheet_success_action_button_title,
                @StringRes val dismissText: Int = R.string.fragment_add_med_bottom_sheet_success_dismiss_button_title
        ) : Config, Parcelable {

            override fun icon(): Int = icon

            override fun titleText(context: Context): String = titleText

            /**
             * Resolves the string resource first, then passes the text through
             * StringHelper.replaceRegisteredSign.
             */
            override fun messageText(context: Context): CharSequence = messageText
                    .run { context.getString(this) }
                    .run { StringHelper.replaceRegisteredSign(this) }

            override fun actionBtnMode(): ActionButton.Mode = ActionButton.Mode.AddMed

            override fun positiveText(context: Context): String = context.getString(actionBtnText)

            override fun negativeText(context: Context): String = context.getString(dismissText)
        }

        @Parcelize
        data class Exit(
                @DrawableRes val icon: Int = R.drawable.ic_add_med_quit,
                @StringRes val messageText: Int = R.string.fragment_add_med_bottom_sheet_exit_hint,
                val actionBtnMode: ActionButton.Mode = ActionButton.Mode.Continue,
                @StringRes val actionBtnText: Int = R.string.button_continue_editing,
                @StringRes val dismissText: Int = R.string.fragment_add_med_bottom_sheet_exit_dismiss_button_title,
                val projectCode : String? = null
        ) : Config, Parcelable {

            override fun icon(): Int = icon

            /**
             * The Exit title comes from a fixed string resource, not from a constructor property.
             */
            override fun titleText(context: Context): CharSequence? {
                return StringHelper.replaceRegisteredSign(context.getString(R.string.fragment_add_med_bottom_sheet_exit_message))
            }

            override fun messageText(context: Context): CharSequence? = messageText
                    .run { context.getString(this) }
                    .run { StringHelper.replaceRegisteredSign(this) }

            override fun actionBtnMode(): ActionButton.Mode = ActionButton.Mode.Continue

            override fun positiveText(context: Context): String = context.getString(actionBtnText)

            override fun negativeText(context: Context): String = context.getString(dismissText)
        }
    }

    companion object {

        const val TAG = "add_med_bottom_sheet_dialog_tag"

        /**
         * Used as Message.what so hasMessages can find a display request that is still pending.
         */
        private const val MESSAGE_KEY = 7

        @JvmStatic
        fun display(activity: AppCompatActivity, medName: String) {
            // Success setup with the medication name as title and all other fields at their
            // defaults.
            display(activity, Config.Success(titleText = medName))
        }

        @JvmStatic
        fun display(activity: AppCompatActivity) {
            display(activity, Config.Exit())
        }

        @JvmStatic
        fun display(activity: AppCompatActivity, config: BaseBottomSheetDialog.Config) {
            // Avoid simultaneous dialog display
            if (handler.hasMessages(MESSAGE_KEY)) {
                // A second call while the first is still queued is dropped, not merged; once the
                // queued message has run, a new dialog can be queued even if the earlier one is
                // still on screen.
                return
            }

            // The lambda becomes the message's callback and runs on the main thread when the
            // handler delivers it.
            val message = Message.obtain(handler) {
                val dialog = BaseBottomSheetDialog.newInstance(config, AddMedBottomSheetDialog::class.java)
                val transaction = activity.fragmentManager.beginTransaction()
                transaction.add(dialog, TAG)
                // commitAllowingStateLoss lets the commit go ahead even after the activity has
                // saved its state.
                transaction.commitAllowingStateLoss()
            }

            // Without this tag, hasMessages above would never see the pending request.
            message.what = MESSAGE_KEY

            // Exit dialog is shown immediately, others after 300ms
            val uptimeMillis = if (config is Config.Exit) 0L else 300L

            // Example: a Success call queues a message for 300 ms, and a second call 100 ms later
            // returns early; an Exit call with 0 still passes through the queue, so it runs on a
            // later turn of the main loop.
            handler.sendMessageDelayed(message, uptimeMillis)
        }

        /**
         * One shared main-thread handler serves every display call, so the pending check holds
         * across all callers.
         */
        private val handler = Handler(Looper.getMainLooper())
    }
}
