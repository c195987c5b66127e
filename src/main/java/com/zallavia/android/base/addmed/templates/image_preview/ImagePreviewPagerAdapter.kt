/*
 * Feeds a ViewPager2 with one page per image file, loading each through Glide. The owning fragment
 * replaces the whole list whenever new files arrive. Each bind cancels the holder's previous load,
 * then applies the fit-width transformation followed by 8dp rounded corners.
 */
package com.zallavia.android.base.addmed.templates.image_preview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.zallavia.android.maestrolink.databinding.TemplateImagePreviewItemBinding
import com.zallavia.common.helpers.dpToPx
import java.io.File

class ImagePreviewPagerAdapter : RecyclerView.Adapter<ImagePreviewPagerAdapter.ViewHolder>() {

    class ViewHolder(
        val binding: TemplateImagePreviewItemBinding
    ) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Assigning a new list rebinds every page; no item-level diffing is done.
     */
    var itemsList: List<File> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return itemsList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemBinding = TemplateImagePreviewItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return ViewHolder(itemBinding)
    }

    /**
     * Throws IndexOutOfBoundsException if position is outside itemsList, so the list must only
     * change through the setter.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val imageView = viewHolder.binding.image
        // Cancels any load still targeting this recycled view and blanks it, so a late result or
        // old bitmap from a previous position cannot show on this page.
        Glide.with(imageView).clear(imageView)
        imageView.setImageDrawable(null)
        Glide.with(imageView)
            .load(itemsList[position])
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .transition(DrawableTransitionOptions().crossFade(100))
            .transform(
                FitWidthBitmapTransformation(),
                RoundedCorners(imageView.resources.dpToPx(8))
            )
            .into(imageView)
    }
}
