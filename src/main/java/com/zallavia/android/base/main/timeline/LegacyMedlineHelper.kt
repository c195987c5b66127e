/*
 * Fills timeline TextViews from a ScheduleItem: free instructions, a built instruction, notes, and
 * a status line with its color. Each generate method sets the text and shows the view, or hides it
 * with GONE when there is nothing to show, so a reused view never keeps a stale visibility.
 * buildStatus first asks the app component's status text generator and falls back to its own rules
 * only when that returns null. Strings come from the application context rather than from the
 * TextView's context.
 */
package com.zallavia.android.base.main.timeline

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zallavia.android.base.client.fragments.TakeDialogFragment
import com.zallavia.android.base.helpers.StyleHelper
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.common.helpers.DateHelper
import com.zallavia.common.helpers.StringHelper
import com.zallavia.converters.ScheduleGroupConverter
import com.zallavia.converters.ScheduleItemConverter
import com.zallavia.model.dataobject.ScheduleItem
import com.zallavia.model.enums.ItemSnoozeLocation
import java.util.Date

class LegacyMedlineHelper {

    fun generateFreeInstruction(scheduleItem: ScheduleItem, textView: TextView) {
        val freeInstruction = scheduleItem.group.freeInstructions
        if (freeInstruction.isNullOrEmpty()) {
            textView.visibility = View.GONE
        } else {
            textView.text = StringHelper.replaceRegisteredSign(freeInstruction)
            textView.visibility = View.VISIBLE
        }
    }

    /**
     * Unlike the other generate methods, this always shows the view, even when the built
     * instruction is empty.
     */
    fun generateInstruction(scheduleItem: ScheduleItem, textView: TextView) {
        textView.text = StringHelper.replaceRegisteredSign(buildInstruction(scheduleItem))
        textView.visibility = View.VISIBLE
    }

    fun generateNote(scheduleItem: ScheduleItem, textView: TextView) {
        val notes = scheduleItem.notes
        if (notes.isNullOrEmpty()) {
            textView.visibility = View.GONE
        } else {
            textView.text = scheduleItem.notes
            textView.visibility = View.VISIBLE
        }
    }

    /**
     * An empty status hides the view; otherwise the text is colored from item.status through
     * getStatusColor.
     */
    fun generateStatus(scheduleItem: ScheduleItem, textView: TextView) {
        val status = buildStatus(scheduleItem)
        if (status.isNotEmpty()) {
            textView.text = status
            val context = textView.context
            textView.setTextColor(getStatusColor(scheduleItem, context))
            textView.visibility = View.VISIBLE
        } else {
            textView.visibility = View.GONE
        }
    }

    private fun buildInstruction(item: ScheduleItem): String =
        TakeDialogFragment.getMedDescriptionBuilder(item, MyApplication.sContext)

    private fun buildStatus(item: ScheduleItem): String {
        val context = MyApplication.sContext

        // isInPast is computed once against this moment, while each relative time string below
        // builds its own current Date.
        val currentDate = Date()
        val isInPast = item.actualDateTime.before(currentDate)
        val scheduleItemDto = ScheduleItemConverter.toDto(item)
        val groupDto = ScheduleGroupConverter.toDto(item.group)
        val mesItemStatusTextGenerator = MyApplication.sInstance.appComponent.mesItemStatusTextGenerator
        // A non-null text from the generator wins and skips all of the fallback rules below.
        mesItemStatusTextGenerator.getStatusText(scheduleItemDto, groupDto)
            ?.let { statusText ->
                return statusText
            }


        // Branch order settles overlaps: an item flagged both taken and missed in the past shows
        // as taken, and a taken item still in the future falls through to the later checks.
        return if (item.isTaken && isInPast) {
            context.getString(
                R.string.label_taken_on_time,
                DateHelper.getRelativeReverseDateTimeFormat(
                    context,
                    item.actualDateTime,
                    true,
                    Date()
                )
            )
        } else if (item.isMissed) {
            context.getString(R.string.label_taken_missed)
        } else if (item.isSnoozed) {
            if (TextUtils.isEmpty(item.location))
                context.getString(
                    R.string.label_snoozed_at,
                    DateHelper.getRelativeReverseDateTimeFormat(
                        context,
                        item.actualDateTime,
                        true,
                        Date()
                    )
                )
            else {
                // Only the HOME and WORK enum names map to a place; any other location string
                // fills the label with an empty string.
                val location = if (ItemSnoozeLocation.HOME.name == item.location) {
                    context.getString(R.string.home)
                } else if (ItemSnoozeLocation.WORK.name == item.location) {
                    context.getString(R.string.work)
                } else {
                    ""
                }
                context.getString(R.string.label_snoozed_at, location)
            }
        } else if (item.isSkipped && isInPast) {
            // Skipped items get a label only once their time has passed; anything left over ends
            // as an empty string, which makes generateStatus hide the view.
            return context.getString(
                R.string.label_skipped_at,
                DateHelper.getRelativeReverseDateTimeFormat(
                    context,
                    item.actualDateTime,
                    true,
                    Date()
                )
            )
        } else {
            ""
        }
    }

    fun getStatusColor(item: ScheduleItem, context: Context): Int {
        // Matches the exact lowercase strings shown, including "snooze"; a null or any other
        // status gets the secondary text color.
        return if (item.status != null) {
            when (item.status) {
                "missed" -> {
                    ContextCompat.getColor(context, R.color.take_dialog_status_missed)
                }
                "taken" -> {
                    ContextCompat.getColor(context, R.color.take_dialog_status_take)
                }
                "snooze" -> {
                    StyleHelper.getAppPrimaryColor(context)
                }
                "dismissed" -> {
                    ContextCompat.getColor(context, com.zallavia.orm.R.color.secondary_text_dayNight)
                }
                else -> ContextCompat.getColor(context, com.zallavia.orm.R.color.secondary_text_dayNight)
            }
        } else
            ContextCompat.getColor(context, com.zallavia.orm.R.color.secondary_text_dayNight)
    }

}
