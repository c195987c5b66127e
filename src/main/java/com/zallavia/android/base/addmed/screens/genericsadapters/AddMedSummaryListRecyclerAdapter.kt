/*
 * Shows read-only summary rows built from ControllerOptions. Each row's text is filled from a
 * template with the shared mustache context, and rows flagged as titles are shown in bold.
 */
package com.zallavia.android.base.addmed.screens.genericsadapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.base.addmed.templates.options.ControllerOptions
import com.zallavia.android.maestrolink.R
import com.zallavia.common.helpers.StringHelper
import com.zallavia.room.helpers.JsonParser

class AddMedSummaryListRecyclerAdapter(private val mDataSet: List<ControllerOptions>, private val mustacheContext: HashMap<String, Any>) : RecyclerView.Adapter<AddMedSummaryViewHolder>() {
    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddMedSummaryViewHolder {
        return AddMedSummaryViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.add_med_summary_item, parent, false))
    }

    override fun onBindViewHolder(holder: AddMedSummaryViewHolder, position: Int) {
        val options = mDataSet[position]
        // Template compilation runs first, then the non-breaking space for times is applied, then
        // the registered-sign replacement, each step working on the previous result.
        holder.textView.text = StringHelper.replaceRegisteredSign(StringHelper.applyTimeNonBreakingSpace(JsonParser.compileTemplateString(options.text, mustacheContext)))
        // Only a Boolean true counts as a title; a missing property or the string "true" leaves
        // the row plain. Both branches set the typeface, so a recycled row does not keep bold text
        // from an earlier title.
        val isTitle = options.properties?.get("is_title") == true
        if (isTitle) {
            holder.textView.typeface = Typeface.DEFAULT_BOLD
        } else {
            holder.textView.typeface = Typeface.DEFAULT
        }
    }

    public override fun getItemCount(): Int {
        return mDataSet.size
    }
}
