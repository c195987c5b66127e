/*
 * Feeds a RecyclerView with reminder problems framed by a fixed header row and a footer row that
 * depends on the mode. updateList rebuilds the backing list as header, one entry per problem, then
 * footer. Each position's view type is derived from that order rather than from the entry. Only
 * problem rows get data in onBindViewHolder; header and footer stay as inflated. Taps on a row's
 * action button go to the constructor's listener.
 */
package com.zallavia.android.base.reminderproblem.ui

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.zallavia.android.base.addmed.views.OpenSanType
import com.zallavia.android.base.reminderproblem.model.Mode
import com.zallavia.android.base.reminderproblem.model.ReminderProblem
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.ReminderProblemItemBinding

/**
 * mode picks the footer layout; onItemClickListener is passed to every problem holder and receives
 * the ReminderProblem whose action was tapped.
 */
class ItemListRecyclerAdapter(
    private val mode: Mode,
    private val onItemClickListener: (ReminderProblem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val HEADER_ITEM = 0
        private const val REMINDER_PROBLEM_ITEM = 1
        private const val FOOTER_ITEM = 2
    }

    private val problemList = ArrayList<ListItem>()

    /**
     * Types come from position alone: with three problems the list holds five entries, so 0 is the
     * header, 4 the footer and 1 to 3 problems. This relies on updateList always putting the
     * header first and the footer last.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> HEADER_ITEM
            problemList.size - 1 -> FOOTER_ITEM
            else -> REMINDER_PROBLEM_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        HEADER_ITEM -> {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.reminder_problem_header_item, parent, false)
            HeaderHolder(view)
        }
        FOOTER_ITEM -> {
            // Only troubleshooting mode shows footer content; any other mode fills the last slot
            // with a spacer.
            @LayoutRes
            val footerId = if (mode == Mode.TROUBLESHOOTING) {
                R.layout.reminder_problem_footer_item
            } else R.layout.reminder_problem_footer_spacer

            val view = LayoutInflater.from(parent.context)
                .inflate(footerId, parent, false)
            FooterHolder(view)
        }
        else -> {
            val binding = DataBindingUtil.inflate<ReminderProblemItemBinding>(
                LayoutInflater.from(parent.context),
                R.layout.reminder_problem_item,
                parent,
                false
            )
            ReminderProblemHolder(binding, onItemClickListener)
        }
    }

    override fun getItemCount(): Int {
        return problemList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ReminderProblemHolder) {
            holder.apply(problemList[position])
        }
    }

    /**
     * Even an empty input leaves two entries, a header and a footer. notifyDataSetChanged redraws
     * every row because no per-item changes are computed.
     */
    fun updateList(list: List<ReminderProblem>) {
        problemList.clear()
        problemList.add(ListItem.HeaderItem)
        problemList.addAll(list.map { ListItem.ReminderProblemItem(it) })
        problemList.add(ListItem.FooterItem)
        notifyDataSetChanged()
    }

    class HeaderHolder(val itemView: View) : RecyclerView.ViewHolder(itemView)

    class FooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class ReminderProblemHolder(
        val binding: ReminderProblemItemBinding,
        private val onItemClickListener: (ReminderProblem) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Expects a ReminderProblemItem, which onBindViewHolder ensures by binding only problem
         * holders. Both branches below set enabled state, text colour and icon tint, since a
         * recycled holder would otherwise keep the previous row's look.
         */
        fun apply(item: ListItem) {
            val problem = item as ListItem.ReminderProblemItem
            binding.ivProblemItem.setImageResource(
                if (problem.data.isDone) R.drawable.ic_check_mark else problem.data.icon
            )

            // A done problem shows an untinted check mark and a disabled grey button; an open one
            // shows its own icon tinted blue with an enabled button.
            if (problem.data.isDone) {
                binding.doAction.isEnabled = false
                binding.doAction.setTextColor(
                    ContextCompat.getColor(binding.doAction.context, com.zallavia.orm.R.color.secondary_text_dayNight)
                )
                binding.ivProblemItem.colorFilter = null
            } else {
                binding.doAction.isEnabled = true
                binding.doAction.setTextColor(
                    ContextCompat.getColor(binding.doAction.context, com.zallavia.orm.R.color.primary_blue_dayNight)
                )
                binding.ivProblemItem.colorFilter = PorterDuffColorFilter(
                    ContextCompat.getColor(binding.root.context, com.zallavia.orm.R.color.primary_blue_icon_tint_night),
                    PorterDuff.Mode.SRC_ATOP
                )
            }

            // The adapter position doubles as the item's number, since the header sits at position 0
            binding.tvProblemItemTitle.text = String.format(
                getString(R.string.fragment_reminder_troubleshooting_list_item_title_format),
                adapterPosition,
                getString(problem.data.title)
            )
            binding.tvProblemItemDescription.setText(problem.data.desc)
            binding.doAction.setText(R.string.resolve)
            binding.doAction.setFont(OpenSanType.REGULAR)
            binding.doAction.setOnClickListener {
                onItemClickListener(problem.data)
            }
            // Applies pending binding changes now rather than on the next frame.
            binding.executePendingBindings()

        }

        private fun getString(@StringRes stringRes: Int): String {
            return itemView.context.getString(stringRes)
        }
    }

    /**
     * Each slot of the backing list; header and footer carry no data, so one object serves each.
     */
    sealed class ListItem {
        object HeaderItem : ListItem()
        data class ReminderProblemItem(val data: ReminderProblem) : ListItem()
        object FooterItem : ListItem()
    }
}
