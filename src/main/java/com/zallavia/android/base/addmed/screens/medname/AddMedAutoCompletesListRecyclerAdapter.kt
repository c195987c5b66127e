/*
 * Feeds a RecyclerView with medication-name suggestions and narrows them as the user types.
 * updateData replaces the stored full list and shows all of it, clearData empties both lists, and
 * filter rebuilds the visible list from the stored one. Every adapter callback reads only the
 * visible list. A tapped row reports its text and position to the optional listener.
 */
package com.zallavia.android.base.addmed.screens.medname

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.maestrolink.R
import com.zallavia.common.helpers.StringHelper

class AddMedAutoCompletesListRecyclerAdapter(private val mContext: Context,
                                              private val mListener: RecyclerAdapterListener?) :
        RecyclerView.Adapter<MedAutoCompleteViewHolder>() {

    interface RecyclerAdapterListener {
        fun onItemClicked(medAutoComplete: String, position: Int)
    }

    /**
     * Full set from the last updateData. filter always starts from here, so each new query is
     * matched against every suggestion rather than against the previous result.
     */
    private val mOriginalFilterDataSet: MutableList<CharSequence> = mutableListOf()
    /**
     * What the list actually shows. getItemCount and onBindViewHolder read only this, so it must
     * be changed before notifyDataSetChanged.
     */
    private val mFilterDataSet: MutableList<CharSequence> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MedAutoCompleteViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.add_med_auto_complete_option_item, parent, false)
        return MedAutoCompleteViewHolder(view)
    }

    override fun onBindViewHolder(holder: MedAutoCompleteViewHolder, position: Int) {
        val medAutoComplete = mFilterDataSet[position]
        holder.textView.text = StringHelper.replaceRegisteredSign(medAutoComplete.toString())

        holder.itemView.setOnClickListener {
            // The position is the row's index in the visible list, not in the full list. For
            // example, after filtering, the first shown row reports 0 even if it was fifth in the
            // full list.
            mListener?.onItemClicked(medAutoComplete.toString(), position)
        }
    }

    override fun getItemCount(): Int {
        return mFilterDataSet.size
    }

    fun updateData(dataSet: List<String>) {
        mOriginalFilterDataSet.clear()
        mOriginalFilterDataSet.addAll(getFilteredMedAutoCompleteList(dataSet))
        mFilterDataSet.clear()
        mFilterDataSet.addAll(mOriginalFilterDataSet)
        notifyDataSetChanged()
    }

    fun clearData() {
        mOriginalFilterDataSet.clear()
        mFilterDataSet.clear()
        notifyDataSetChanged()
    }

    /**
     * Returns a new list holding the same names in the same order. The adapter's stored list is
     * therefore never the caller's list.
     */
    private fun getFilteredMedAutoCompleteList(tests: List<String>): List<String> {
        val filteredList: MutableList<String> = mutableListOf()
        for (foo in tests) {
            filteredList.add(foo)
        }
        return filteredList
    }

    fun filter(text: String) {

        mFilterDataSet.clear()
        // Empty text restores the whole stored list unchanged, with no highlight.
        if (TextUtils.isEmpty(text)) {
            mFilterDataSet.addAll(mOriginalFilterDataSet)
        } else {
            // Keep only items containing the text (case-insensitive) and color the first match
            for (i in mOriginalFilterDataSet.indices) {
                val itemText = mOriginalFilterDataSet[i].toString().lowercase()
                val filter = text.lowercase()

                if (itemText.contains(filter)) {
                    // Both strings are lowercased, so the indices come from the lowercase copy.
                    // For item "Aspirin" and text "PIR", startPos is 2 and endPos is 5, which
                    // covers "pir".
                    val startPos = itemText.indexOf(filter)
                    val endPos = startPos + filter.length

                    val spanType = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    val spannable: Spannable = SpannableString(mOriginalFilterDataSet[i])
                    val color = ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.sgColorPrimary))
                    spannable.setSpan(color, startPos, endPos, spanType)

                    // Only the visible list gets the highlighted copy; the stored entry stays plain.
                    mFilterDataSet.add(spannable)
                }
            }
        }
        notifyDataSetChanged()
    }
}
