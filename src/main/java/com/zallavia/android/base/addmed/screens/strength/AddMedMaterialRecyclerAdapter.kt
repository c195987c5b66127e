/*
 * Binds a list of ScreenOption entries to rows that show the option text and, when the option's
 * properties carry both a shape and a color, a pill image drawn from them. Each tap is forwarded
 * with its option and position to an optional listener, which StrengthScreenView implements.
 */
package com.zallavia.android.base.addmed.screens.strength

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zallavia.android.base.helpers.UIHelper
import com.zallavia.android.maestrolink.R
import com.zallavia.network.v3.dt.screen.ScreenOption

class AddMedMaterialRecyclerAdapter(private val mDataSet: List<ScreenOption>, private val mListener: RecyclerAdapterListener?) : RecyclerView.Adapter<MaterialViewHolder>() {

    interface RecyclerAdapterListener {
        fun onItemClicked(data: ScreenOption, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaterialViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.add_med_strength_item, parent, false)
        return MaterialViewHolder(view)
    }

    override fun onBindViewHolder(holder: MaterialViewHolder, position: Int) {
        val data = mDataSet[position]
        // Options keyed "other" or "not_indicated" get text only, and their image is cleared so
        // that a recycled holder does not keep a previous row's pill.
        if (data.key == "other" || data.key == "not_indicated") {
            holder.getTextView().text = data.text
            holder.getImageView().setImageDrawable(null)
        }
        else {
            holder.getTextView().text = data.text
            // The image is cleared before the lookup, so a row with no appearance, or with a null
            // bitmap, shows no image instead of a stale one.
            holder.getImageView().setImageBitmap(null)
            val appearance = extractAppearance(data)
            if (appearance != null) {
                val pillBitmap = UIHelper.createPillBitmap(appearance.shape, appearance.color, holder.getTextView().context)
                if (pillBitmap != null) {
                    holder.getImageView().setImageBitmap(pillBitmap)
                }
            }
        }

        // With a null mListener the row still takes clicks, but nothing happens.
        holder.itemView.setOnClickListener { mListener?.onItemClicked(data, position) }
    }

    private fun extractAppearance(data: ScreenOption): Appearance? {
        // A missing property or null map yields an empty string, so the empty check catches it
        // as well as properties that are present but empty.
        val shape = data.properties?.get("shape")?.toString() ?: ""
        val color = data.properties?.get("color")?.toString() ?: ""
        // Both values are required: for example, a shape of "round" with an empty color returns
        // null, and no pill is drawn.
        if (shape.isEmpty() || color.isEmpty()) {
            return null
        }
        return Appearance(shape, color)
    }

    override fun getItemCount(): Int {
        return mDataSet.size
    }
}
