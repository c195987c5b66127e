/*
 * Shows a single text view inflated into this BaseScreenView subclass; it collects no input, so
 * createContext and createResult both return null.
 */
package com.zallavia.android.base.addmed.screens.projects.takeda.common.takedascheduledfor

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.screens.BaseScreenView
import com.zallavia.android.maestrolink.R

class TakedaScheduledForScreenView constructor (context: Context,
                                                toolbarIcon: Drawable,
                                                nextButtonDefaultEnabled: Boolean,
                                                nextButtonVisible: Boolean,
                                                templateFlowData: TemplateFlowData,
                                                secondaryTitleLayoutOpened: Boolean): BaseScreenView(context, toolbarIcon, nextButtonDefaultEnabled, nextButtonVisible, templateFlowData, secondaryTitleLayoutOpened) {
    private var mScheduledForText: TextView

    init {
        // Inflating with this as the root attaches the layout to this view and returns this view,
        // so findViewById searches the children that were just inflated.
        val rootView: View = inflater.inflate(R.layout.add_med_screen_takeda_scheduled_for, this)
        mScheduledForText = rootView.findViewById<View>(R.id.schedule_for_text_view) as TextView
    }

    /**
     * The Nothing? return type means null is the only value this override can return.
     */
    override fun createContext(): Nothing? {
        //do nothing
        return null
    }

    override fun createResult(): Nothing? {
        //do nothing
        return null
    }

}
