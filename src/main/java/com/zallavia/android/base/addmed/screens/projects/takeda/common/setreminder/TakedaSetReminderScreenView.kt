/*
 * Shows a reminder summary screen. It inflates its layout into itself and fills in the time and
 * dosage text. Tapping the instructions link opens a PDF leaflet. Tapping the edit icon passes the
 * option "edit" to the base class through nextScreenForOptions.
 */
package com.zallavia.android.base.addmed.screens.projects.takeda.common.setreminder

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.widget.ImageView
import android.widget.TextView

import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.screens.BaseScreenView
import com.zallavia.android.base.addmed.utils.WebViewHelper
import com.zallavia.android.maestrolink.R

class TakedaSetReminderScreenView(context: Context,
                                  toolbarIcon: Drawable,
                                  nextButtonDefaultEnabled: Boolean,
                                  nextButtonVisible: Boolean,
                                  templateFlowData: TemplateFlowData,
                                  secondaryTitleLayoutOpened: Boolean): BaseScreenView(context, toolbarIcon, nextButtonDefaultEnabled, nextButtonVisible, templateFlowData, secondaryTitleLayoutOpened) {
    private var mReminderTime: TextView
    private var mDosage: TextView
    private var mEditReminder: ImageView
    private var mTapToFindOut: TextView

    init{
        var view = inflater.inflate(R.layout.add_med_screen_takeda_set_reminder, this)
        mReminderTime = view.findViewById(R.id.takeda_time) as TextView
        mDosage = view.findViewById(R.id.takeda_dosage) as TextView
        mEditReminder = view.findViewById(R.id.takeda_edit_reminder) as ImageView
        mTapToFindOut = view.findViewById(R.id.takeda_instructions_link) as TextView
        // The tap opens the leaflet PDF through WebViewHelper, using the context passed to this
        // view.
        mTapToFindOut.setOnClickListener{
            WebViewHelper.redirectLinkToPdfViewer(context, "https://www.patient-leaflet.example/patient-information.pdf")
        }
        // underline the link part of the instructions text
        val ss = SpannableString(resources.getString(R.string.add_med_screen_takeda_instructions_link))
        // The underline covers characters 17 up to, but not including, 43 of the resource text.
        // That text must be at least 43 characters long, or setSpan throws.
        ss.setSpan(UnderlineSpan(), 17, 43, 0)
        mTapToFindOut.setText(ss)
        mEditReminder.setOnClickListener{
            // The edit icon hands navigation to the base class, passing "edit" and null for the
            // other two arguments.
            nextScreenForOptions("edit", null, null)
        }
        mReminderTime.setText("10:00 AM")
        mDosage.setText(getDosageString(templateFlowData.result))
    }

    /**
     * Returns the same text for any result map, including an empty one.
     */
    private fun getDosageString(result: HashMap<String, Any>): String{
        return "Take 1 capsule"
    }
    /**
     * Neither a context nor a result is produced. Both overrides return null.
     */
    override fun createContext(): Nothing? {
        return null
    }

    override fun createResult(): Nothing? {
        return null
    }
}
