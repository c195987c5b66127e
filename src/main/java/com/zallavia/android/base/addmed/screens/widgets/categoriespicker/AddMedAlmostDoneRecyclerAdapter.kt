/*
 * Shows a list of categories as rows and reports taps on them. onCreateViewHolder inflates each
 * row and onBindViewHolder fills it. The icon comes from createDrawableByName and is tinted, the
 * label is set, and a check-mark badge appears when the category is defined. A tap is passed to
 * the optional listener with the row's position at the time of the tap.
 */
package com.zallavia.android.base.addmed.screens.widgets.categoriespicker

import android.content.Context
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.maestrolink.R

open class AddMedAlmostDoneRecyclerAdapter(
    private val mDataSet: List<AlmostDoneCategory>,
    private val mListener: RecyclerAdapterListener?
) :
    RecyclerView.Adapter<AlmostDoneViewHolder>() {

    interface RecyclerAdapterListener {
        fun onItemClicked(almostDoneCategory: AlmostDoneCategory, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlmostDoneViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.add_med_almost_done_option_item, parent, false)
        return AlmostDoneViewHolder(view)
    }

    override fun onBindViewHolder(holder: AlmostDoneViewHolder, position: Int) {
        // The category is looked up by the holder's adapter position, not by the position
        // parameter.
        val category = mDataSet[holder.adapterPosition]
        val context = holder.itemView.context
        // The icon is set as the view's background, not its image. An unknown or null iconName
        // throws here and stops the bind.
        holder.categoryIconImv.background = createDrawableByName(context, category.iconName)
        holder.categoryTxv.text = category.text
        // The badge is cleared in the else branch because holders are recycled. Without it, a
        // reused row would keep the check mark from an earlier defined item.
        if (category.defined) {
            holder.definedBadgeImv.setBackgroundResource(R.drawable.ic_check_mark)
        } else {
            holder.definedBadgeImv.background = null
        }
        // adapterPosition is read when the tap happens, so the reported position is current then.
        // A null listener means taps are ignored.
        holder.itemView.setOnClickListener {
            mListener?.onItemClicked(category, holder.adapterPosition)
        }
    }

    override fun getItemCount() = mDataSet.size

    /**
     * Only these four names map to drawables. Any other value, null included, throws
     * Resources.NotFoundException.
     */
    private fun createDrawableByName(context: Context, name: String?): Drawable {
        val drawable: Drawable = when (name) {
            "ic_almost_done_duration" -> context.resources.getDrawable(
                R.drawable.ic_almost_done_duration,
                null
            )
            "ic_almost_done_refill" -> context.resources.getDrawable(
                R.drawable.ic_almost_done_refill,
                null
            )
            "ic_almost_done_instructions" -> context.resources.getDrawable(
                R.drawable.ic_almost_done_instructions,
                null
            )
            "ic_almost_done_appearance" -> context.resources.getDrawable(
                R.drawable.ic_almost_done_appearance,
                null
            )
            else -> throw Resources.NotFoundException("not found resource for name: $name")
        }
        // SRC_ATOP keeps the drawable's alpha shape and paints the tint color over its visible
        // pixels.
        drawable.colorFilter =  PorterDuffColorFilter(
            ContextCompat.getColor(context, com.zallavia.orm.R.color.primary_blue_icon_tint_night),
            PorterDuff.Mode.SRC_ATOP
        )
        return drawable
    }
}
