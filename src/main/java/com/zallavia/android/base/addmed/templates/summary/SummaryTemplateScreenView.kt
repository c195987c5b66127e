/*
 * Shows a summary screen by converting the screen's options into SummaryTemplateOptions and
 * filling a vertical RecyclerView with the summary entries, read against the flow's merged
 * context. When the options or their summary list are missing, an exception is recorded in
 * Crashlytics instead of building the list. Analytics events are sent when the screen is built and
 * when next is tapped, each carrying the flow's "tag" result value. The screen creates no context
 * or result of its own.
 */
package com.zallavia.android.base.addmed.templates.summary

import android.annotation.SuppressLint
import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.android.base.addmed.screens.BaseScreenView
import com.zallavia.android.base.addmed.screens.genericsadapters.AddMedSummaryListRecyclerAdapter
import com.zallavia.android.base.addmed.templates.options.ControllerOptions
import com.zallavia.android.base.addmed.templatesdata.TemplateData
import com.zallavia.android.base.addmed.utils.UiUtils
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.maestrolink.R
import com.zallavia.network.Jackson
import com.zallavia.network.v3.dt.screen.ScreenOption

class SummaryTemplateScreenView(context: Context, templateData: TemplateData) : BaseScreenView(
    context,
    templateData.toolbarIcon,
    true,
    true,
    templateData.templateFlowData,
    true
) {

    /**
     * Property initializers run in declaration order before the init block, so options and the
     * recycler exist by the time init uses them.
     */
    private val options: SummaryTemplateOptions? =
        Jackson.mapper.convertValue(mScreen.options, SummaryTemplateOptions::class.java)
    private var mRecycler: RecyclerView =
        inflater.inflate(R.layout.summary_template, this).findViewById(R.id.recycler_view) as RecyclerView
    /**
     * Assigned only in setList, so it stays uninitialized when the summary is missing; reading it
     * then would throw.
     */
    private lateinit var mAdapter: AddMedSummaryListRecyclerAdapter

    init {
        mRecycler.layoutManager = LinearLayoutManager(context)
        UiUtils.hideKeyboard(this)

        // An empty list still goes to setList; only a null options object or a null summary field
        // reaches the Crashlytics branch.
        options?.summary?.let {
            setList(it)
        } ?: run {
            FirebaseCrashlytics.getInstance().recordException(Throwable("no summary data"))
        }

        EventsHelper.sendEvent(
            "New Add Med: Summary Screen Shown",
            null, null, tag(), null
        )
    }

    @SuppressLint("CheckResult")
    private fun setList(summaryOptionList: List<ControllerOptions>) {
        mAdapter = AddMedSummaryListRecyclerAdapter(
            summaryOptionList,
            templateFlowData.mergedContext
        )
        mRecycler.adapter = mAdapter
    }

    override fun onNextScreenClick(screenOption: ScreenOption?) {
        super.onNextScreenClick(screenOption)

        EventsHelper.sendEvent(
            "New Add Med: Summary Screen Tapped",
            null, null, tag(), null
        )
    }

    /**
     * A stored value that is not a String throws ClassCastException; a missing value gives null.
     */
    fun tag() = templateFlowData.getResultPropValue("tag") as String?

    override fun createContext() = null

    override fun createResult() = null
}
