/*
 * Shows a horizontal number picker whose entries come from the screen's "horizontal_picker"
 * options. The constructor fills the optional top and bottom labels from "top_label" and
 * "bottom_label" option text compiled against the mustache context. It then loads the picker and
 * records the position it starts at. Each selection stores the chosen ScreenOption, whose result
 * and context become this screen's output. createResult and createContext therefore need
 * onNumberSelected to have run first.
 */
package com.zallavia.android.base.addmed.templates

import android.content.Context
import android.view.View
import android.widget.TextView
import com.zallavia.android.base.addmed.screens.BaseScreenView
import com.zallavia.android.base.addmed.screens.widgets.gallerynumberpicker.GalleryNumberPicker
import com.zallavia.android.base.addmed.templatesdata.TemplateData
import com.zallavia.android.base.addmed.utils.UiUtils
import com.zallavia.android.maestrolink.R
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope
import com.zallavia.room.helpers.JsonParser
import java.util.ArrayList
import java.util.HashMap

class HorizontalPickerTemplateScreenView
constructor(context: Context, templateData: TemplateData) :
    BaseScreenView(
        context, templateData.toolbarIcon, true, true,
        templateData.templateFlowData, true
    ),
    GalleryNumberPicker.OnViewInteraction {

    // lateinit: set only by onNumberSelected, and read by createContext and createResult.
    private lateinit var mSelectedOption: ScreenOption
    private var mGalleryNumberPicker: GalleryNumberPicker =  inflater.inflate(R.layout.horizontal_picker_template, this).findViewById(R.id.how_many_times_number_selector)
    private var mNumOfTimes: MutableList<Int> = ArrayList()
    private var initialPosition: Int = 0

    init {
        val options = templateData.templateFlowData.screenModel.options
        options?.let {
            val excludedOperator = JsonParser.compileTemplateString(it["bottom_label"]?.getOrNull(0)?.text, templateFlowData.mustacheContext)
            val additionalText = JsonParser.compileTemplateString(it["top_label"]?.getOrNull(0)?.text, templateFlowData.mustacheContext)
            // The bottom label text is handed to the picker itself rather than to a separate view.
            excludedOperator?.let { mGalleryNumberPicker.setText(it) }
            // Only non-null, non-blank text reveals the top label; otherwise it keeps its layout
            // visibility.
            if (additionalText?.isNullOrBlank() == false) {
                val additionalTextView = findViewById<TextView>(R.id.top_label)
                additionalTextView.text = additionalText
                additionalTextView.visibility = View.VISIBLE
            }
        }

        initSubtitle(templateData.templateFlowData.screenModel)
        mGalleryNumberPicker.setListener(this)
        UiUtils.hideKeyboard(this)
        setNumOfTimesList(mScreen.options, templateData.templateFlowData.result, templateFlowData.mustacheContext)

    }

    private fun setNumOfTimesList(screenOptions: Map<String, List<ScreenOption>>?, result: HashMap<String, Any>, mustacheContext: Map<String, Any>?) {
        // setList returns the initially selected position, used later to detect a user change. A
        // missing "horizontal_picker" entry throws here.
        initialPosition = mGalleryNumberPicker.setList(screenOptions!!["horizontal_picker"]!!, result, mustacheContext)
        for (optionTextAndResult in screenOptions["horizontal_picker"]!!) {
            // Each option key must parse as an Int; a null key is skipped, while non-numeric text
            // throws NumberFormatException.
            optionTextAndResult.key?.toInt()?.let { mNumOfTimes.add(it) }
        }
    }

    override fun onNumberSelected(controllerId: Int, value: ScreenOption, position: Int) {
        mSelectedOption = value
        // Selecting a position other than the initial one marks the flow result as chosen by the
        // user.
        if (initialPosition != position) {
            eventsRecorder.setAttributes(EventScope.TemplateFlowScreen, EventParams.FlowResultState to EventParams.FlowResultStateEnum.User)
        }
    }

    override fun createContext(): Map<String, Any?>? = mSelectedOption.context

    override fun createResult(): Map<String, Any?>? = mSelectedOption.result
}
