/*
 * A horizontal list of category buttons, each showing an optional themed icon and an optional HTML
 * label, that reports a tap by passing the tapped item's btnData to a selection listener. Every
 * constructor ends in the three-argument one, which sets the layout parameters and installs the
 * adapter, a horizontal layout manager and the spacing decoration. setCategories replaces the
 * whole adapter list and rebinds every row. The icon tint is looked up once per adapter, the first
 * time an icon is bound, so screenKey and templateKey have to be set before then.
 */
package com.zallavia.room.ui.custom_views.categorypicker

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.room.databinding.RoomAddMedGalleryColorPickerItemBinding
import com.zallavia.room.helpers.BindingHelper
import com.zallavia.room.model.ActionButtonModel
import com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener

class CategoryPickerView : RecyclerView {

    /**
     * Read by the adapter's lazy tint lookup; changing it after the first icon is bound has no
     * effect on the cached tint.
     */
    var screenKey: String? = null
    var templateKey: String? = null

    /**
     * Stays null until setSelectionListener is called; the safe call in the click lambda means
     * taps before that are ignored.
     */
    private var onItemSelectedListener: OnItemSelectedListener? = null
    /**
     * Sent as the component part of the theme request for the icon tint.
     */
    private val componentKey = "btn_image"

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Sets match-parent width and wrap-content height.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // setCategories casts adapter back to CategoryAdapter, so swapping in another adapter type
        // makes that cast throw.
        adapter = CategoryAdapter()
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // MARGIN is in dp; the decoration converts it to pixels.
        addItemDecoration(MarginItemDecoration(MARGIN, context))
    }

    /**
     * A null list is treated as empty, which clears the row.
     */
    fun setCategories(list:List<ActionButtonModel>?) {
        (adapter as CategoryAdapter).updateList(list ?: emptyList())
    }

    fun setSelectionListener(listener: OnItemSelectedListener) {
        onItemSelectedListener = listener
    }

    inner class CategoryAdapter : RecyclerView.Adapter<CategoryAdapter.Holder>() {

        private var categories = emptyList<ActionButtonModel>()

        /**
         * Resolved on first access with the keys as they are at that moment, then reused for every
         * later bind.
         */
        private val highlightSecondaryColorValue: ThemeValue by lazy {
            DynamicTheme.Room.getValue(
                ThemeValueRequest(
                    "highlight_secondary_color",
                    screenKey,
                    templateKey,
                    componentKey
                )
            )
        }

        /**
         * The click lambda looks up the item at the given position in the current list and
         * forwards its btnData.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(
                RoomAddMedGalleryColorPickerItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            ) { position -> onItemSelectedListener?.onItemSelected(categories[position].btnData) }
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.apply(categories[position])
        }

        override fun getItemCount() = categories.size

        /**
         * Keeps the given list reference and rebinds all rows, with no per-item diff.
         */
        fun updateList(list: List<ActionButtonModel>) {
            categories = list
            notifyDataSetChanged()
        }

        inner class Holder(
            val binding: RoomAddMedGalleryColorPickerItemBinding,
            private val onClickListener: (Int) -> Unit
        ) : RecyclerView.ViewHolder(binding.root) {

            fun apply(data: ActionButtonModel) {
                // Passes adapterPosition at click time rather than the bind position, so the tap
                // still maps to the right item after the row moves.
                itemView.setOnClickListener { onClickListener(adapterPosition) }

                // Cleared first so a recycled row does not keep the previous item's icon when
                // btnIcon is null.
                binding.ivCategory.setImageDrawable(null)
                data.btnIcon?.let {
                    BindingHelper.setImageByName(
                        DynamicTheme.Room,
                        binding.ivCategory,
                        it,
                        highlightSecondaryColorValue
                    )
                }
                // A null buttonText clears the label for the same recycling reason.
                data.buttonText?.let {
                    BindingHelper.setHtml(binding.tvCategory, it)
                } ?: run { binding.tvCategory.text = null }
            }
        }
    }

    /**
     * padding arrives in dp and is overwritten with pixels in init; for example, 16 dp at density
     * 3.0 becomes 48 px.
     */
    class MarginItemDecoration(
        var padding:Int,
        context: Context
    ) : RecyclerView.ItemDecoration() {

        init {
            padding = (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                padding.toFloat(),
                context.resources.displayMetrics
            )).toInt()
        }

        /**
         * With padding 48 and three items, the first gets start 48 and end 24, the middle 24 and
         * 24, and the last 24 and 48, so each gap between items is 48, the same as the outer
         * edges. A single item is both first and last and gets 48 on both sides. Top and bottom
         * are always the full padding.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
            val position = parent.getChildAdapterPosition(view)
            val isFirst = position == 0
            val isLast = position == state.itemCount - 1

            val startPadding = if (isFirst) padding else padding / 2
            val endPadding = if (isLast) padding else padding / 2

            outRect.set(startPadding, padding, endPadding, padding)
        }

    }

    companion object {

        private const val MARGIN = 16
    }
}
