/*
 * Shows a fixed note screen in the add-medication flow. The base screen view supplies the inflater
 * and view model. This subclass inflates its layout into itself and switches the action button to
 * OK.
 */
package com.zallavia.android.base.addmed.screens.projects.takeda.common.note

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView

import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.screens.BaseScreenView
import com.zallavia.android.base.addmed.screens.views.ActionButton
import com.zallavia.android.maestrolink.R

class TakedaNoteScreenView(context: Context,
                           toolbarIcon: Drawable,
                           nextButtonDefaultEnabled: Boolean,
                           nextButtonVisible: Boolean,
                           templateFlowData: TemplateFlowData,
                           secondaryTitleLayoutOpened: Boolean): BaseScreenView(context, toolbarIcon, nextButtonDefaultEnabled, nextButtonVisible, templateFlowData, secondaryTitleLayoutOpened){
    private var mNoteText: TextView

    init{
        // Passing this as the root attaches the layout to this view, so the returned view is the
        // place to look up the note text.
        var view = inflater.inflate(R.layout.add_med_screen_takeda_note, this)
        mNoteText = view.findViewById(R.id.note_text_view) as TextView
        viewModel.actionButtonMode.set(ActionButton.Mode.OK)
    }
    /**
     * The screen supplies neither a context nor a result. Both overrides return null.
     */
    override fun createContext(): Nothing? {
        return null
    }

    override fun createResult(): Nothing? {
        return null
    }

}
