/*
 * Fills one line view from a timeline item: title, icon, an optional status badge, four detail
 * texts for schedule items and an optional last-taken text. Lines are handed out again from
 * TlLineViewCreator's pool, so each call to setItemModel sets or hides every part rather than
 * relying on the state left by the previous item.
 */
package com.zallavia.android.base.main.timeline.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.zallavia.android.base.main.timeline.LegacyMedlineHelper
import com.zallavia.android.base.main.timeline.models.TLItemModel
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.TlModelLineViewBinding
import com.zallavia.model.dataobject.ScheduleItem

/**
 * One line of a timeline bucket: icon, title, the dose details of a schedule item, its last-taken
 * text and its status badge.
 */
class TlLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle) {

    private val binding: TlModelLineViewBinding
    private val medlineHelper = LegacyMedlineHelper()

    init {
        orientation = VERTICAL
        // attachToParent is true, so the inflated layout becomes a child of this vertical
        // LinearLayout.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.tl_model_line_view, this, true)
    }

    fun setItemModel(itemModel: TLItemModel) {
        binding.title.text = itemModel.title
        binding.tlLineIcon.setImageDrawable(itemModel.icon)

        val badge = itemModel.badgeStatusIconRes
        // A null badge hides the status icon instead of keeping the one shown for the previous
        // item.
        if (badge != null) {
            binding.tlLineStatus.setImageResource(badge)
            binding.tlLineStatus.visibility = View.VISIBLE
        } else {
            binding.tlLineStatus.visibility = View.GONE
        }

        val scheduleItem = itemModel.itemData as? ScheduleItem
        // For schedule items LegacyMedlineHelper writes the four detail texts; any other item data
        // hides all four.
        if (scheduleItem != null) {
            medlineHelper.generateInstruction(scheduleItem, binding.text1)
            medlineHelper.generateFreeInstruction(scheduleItem, binding.text2)
            medlineHelper.generateNote(scheduleItem, binding.text3)
            medlineHelper.generateStatus(scheduleItem, binding.text4)
        } else {
            binding.text1.visibility = View.GONE
            binding.text2.visibility = View.GONE
            binding.text3.visibility = View.GONE
            binding.text4.visibility = View.GONE
        }

        val lastTaken = itemModel.lastTakenText
        // Null or empty text hides the last-taken line.
        if (lastTaken.isNullOrEmpty()) {
            binding.textLastTaken.visibility = View.GONE
        } else {
            binding.textLastTaken.text = lastTaken
            binding.textLastTaken.visibility = View.VISIBLE
        }
    }
}
