/*
 * Shows a bottom-sheet dialog where the user picks a date, and reports the choice to a
 * DateCallback. show packs the limits, initial date, hide-days flag, title, listener fragment id
 * and theme name into the arguments bundle, and adds the fragment in a transaction. Each later
 * lifecycle step reads its settings back from that bundle. onAttach resolves the listener,
 * onCreateView inflates and configures the picker, and onViewCreated wires the buttons, which
 * report the picker's values and dismiss. picker and listener are lateinit, so the buttons depend
 * on onAttach and onCreateView having run first.
 */
package com.zallavia.android.base.projects.profilemodule

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zallavia.android.base.helpers.StyleHelper
import com.zallavia.android.maestrolink.R
import com.zallavia.common.ui.dialogs.DateCallback
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import java.util.Calendar
import java.util.Locale

class DatePickerBottomSheet : DialogFragment() {

    companion object{
        const val EXTRA_MAX_DATE = "EXTRA_MAX_DATE"
        const val EXTRA_MIN_DATE = "EXTRA_MIN_DATE"
        const val EXTRA_TIME = "EXTRA_TIME"
        const val EXTRA_HIDE_DAYS = "EXTRA_HIDE_DAYS"
        const val EXTRA_TITLE = "EXTRA_TITLE"

        const val EXTRA_LISTENER_FRAGMENT_ID = "EXTRA_LISTENER_FRAGMENT_ID"
        const val EXTRA_THEME_CLASS_NAME = "EXTRA_THEME_CLASS_NAME"
        /**
         * A limit equal to this value is not applied, so the DatePicker keeps its own default
         * bound.
         */
        const val NO_LIMIT = -1L

        @JvmStatic
        fun show(
            activity: FragmentActivity,
            maxDate: Long = NO_LIMIT,
            minDate: Long = NO_LIMIT,
            time: Calendar? = null,
            hideDays: Boolean = false,
            title: String? = null,
            listenerFragmentId: Int? = null,
            themeClassName: String? = null
        ): DatePickerBottomSheet {
            val fragment = newInstance(maxDate, minDate, time, hideDays, title, listenerFragmentId, themeClassName)
            val fragmentManager = activity.supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            // Inside the companion, this is the companion object, so the tag is the companion
            // class's simple name.
            transaction.add(fragment, this.javaClass.simpleName)
            // commit only schedules the transaction, so the returned fragment may not yet be
            // attached or have views.
            transaction.commit()
            return fragment
        }

        @JvmStatic
        private fun newInstance(
            maxDate: Long,
            minDate: Long,
            time: Calendar?,
            hideDays: Boolean,
            title: String?,
            listenerFragmentId: Int?,
            themeClassName: String?
        ): DatePickerBottomSheet {
            val fragment = DatePickerBottomSheet()
            val bundle = Bundle()
            bundle.putLong(EXTRA_MAX_DATE, maxDate)
            bundle.putLong(EXTRA_MIN_DATE, minDate)
            bundle.putBoolean(EXTRA_HIDE_DAYS, hideDays)
            // Title and listener id are stored only when given. A missing id reads back as 0, and
            // a missing title leaves the layout's own text.
            if (title != null) bundle.putString(EXTRA_TITLE, title)
            if (listenerFragmentId != null) bundle.putInt(EXTRA_LISTENER_FRAGMENT_ID, listenerFragmentId)
            if (time != null) bundle.putSerializable(EXTRA_TIME, time)
            // Stored even when null; getString then returns null and getByName receives null.
            bundle.putString(EXTRA_THEME_CLASS_NAME, themeClassName)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // 0 means no listener fragment, and the host context must implement DateCallback. Both are
        // hard casts, so a missing fragment or a non-implementing host throws.
        val id = requireArguments().getInt(EXTRA_LISTENER_FRAGMENT_ID, 0)
        listener = if (id != 0) {
            fragmentManager?.findFragmentById(id) as DateCallback
        } else {
            context as DateCallback
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialog)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Made var so a themed inflater can replace the one passed in.
        var inflater = inflater
        val maxDate = requireArguments().getLong(EXTRA_MAX_DATE, NO_LIMIT)
        val minDate = requireArguments().getLong(EXTRA_MIN_DATE, NO_LIMIT)
        val hideDays = requireArguments().getBoolean(EXTRA_HIDE_DAYS, false)
        val title = requireArguments().getString(EXTRA_TITLE)
        val themeClassName: String? = requireArguments().getString(EXTRA_THEME_CLASS_NAME)

        val dynamicTheme: DynamicTheme? = DynamicTheme.getByName(themeClassName)
        if (dynamicTheme != null) {
            // If the theme gives no inflater, the original inflater is kept.
            val themeInflater = dynamicTheme.getDarkOrLightInflater(inflater, R.style.ForceLightTheme)
            if (themeInflater != null) inflater = themeInflater
        }

        val view = inflater.inflate(R.layout.date_picker_bottom_sheet, container, false)
        applyTheme(dynamicTheme, view)

        title?.let {
            val textViewTitle = view.findViewById<TextView>(R.id.time_picker_bsd_time_picker_title_txv)
            // An empty title hides the view, while a null title skips this block and leaves the
            // layout text.
            if (it.isEmpty()) {
                textViewTitle.visibility = View.GONE
            } else {
                textViewTitle.text = it
            }
        }

        picker = view.findViewById(R.id.date_picker)
        if (maxDate != NO_LIMIT) picker.maxDate = maxDate
        if (minDate != NO_LIMIT) picker.minDate = minDate

        val time = requireArguments().getSerializable(EXTRA_TIME) as? Calendar
        // Calendar and DatePicker both count months from 0, so the month passes through unchanged.
        // The null listener means changes are read only when confirm is pressed.
        if (time != null) picker.init(time[Calendar.YEAR], time[Calendar.MONTH], time[Calendar.DAY_OF_MONTH], null)

        // Hide the platform's day spinner so only month and year can be picked
        if (hideDays) {
            // Looks up the framework's "day" id at runtime. If the id is 0 or the picker has no
            // such child, nothing is hidden.
            val daySpinnerId: Int = Resources.getSystem().getIdentifier("day", "id", "android")
            if (daySpinnerId != 0) {
                val daySpinner = picker.findViewById<View>(daySpinnerId)
                if (daySpinner != null) {
                    daySpinner.visibility = View.GONE
                }
            }
        }

        return view
    }

    /**
     * With no dynamic theme, both buttons take the app primary color. With one, the background and
     * button colors come from the theme when it supplies them.
     */
    private fun applyTheme(dynamicTheme: DynamicTheme?, view: View) {
        var themeValue: ThemeValue?
        if (dynamicTheme == null) {

            val color = StyleHelper.getAppPrimaryColor(view.context)
            view.findViewById<Button>(R.id.button_ok).setTextColor(color)
            view.findViewById<Button>(R.id.button_cancel).setTextColor(color)
        }
        // When dynamicTheme is null, themeValue is null here, so this step and the button step
        // below do nothing.
        themeValue = dynamicTheme?.getValue( ThemeValueRequest("inner_background_color"))
        themeValue?.setToView(view)

        themeValue = dynamicTheme?.getValue( ThemeValueRequest("button_primary_color"))
        if (themeValue != null) {
            view.findViewById<View?>(R.id.button_ok)?.let {
                themeValue.setToView(it)
            }
            view.findViewById<View?>(R.id.button_cancel)?.let {
                themeValue.setToView(it)
            }
        }
    }

    lateinit var picker: DatePicker
    lateinit var listener: DateCallback

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val confirmButton = view.findViewById<Button>(R.id.button_ok)
        val cancelButton = view.findViewById<Button>(R.id.button_cancel)
        // For Spanish locales only, the confirm text is replaced by R.string.button_ok.
        if (Locale.getDefault().language.equals("es", ignoreCase = true)) {
            confirmButton.setText(R.string.button_ok)
        }
        confirmButton.setOnClickListener {
            // Reports the picker's year, zero-based month and day; with days hidden, the day is
            // whatever the picker still holds.
            listener.onDateChanged(picker.year, picker.month, picker.dayOfMonth)
            dismiss()
        }
        cancelButton.setOnClickListener {
            listener.onCancelDatePickerBottomSheet()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // A width dimension of 0 falls back to MATCH_PARENT, and the height is always
        // MATCH_PARENT. The window exists by onStart.
        val width = resources.getDimension(R.dimen.bottom_sheet_dialog_width).toInt()

        dialog?.window?.setLayout(if (width == 0) ViewGroup.LayoutParams.MATCH_PARENT else width, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
