/*
 * Supplies section models to a RecyclerView-backed pager, creating one full-size BodySectionView
 * per page and binding the click callback, template key and model to it. Every holder created is
 * kept, so a site change can be pushed to all created section views at once, and a view can be
 * looked up by index.
 */
package com.zallavia.android.base.addmed.templates.site.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zallavia.android.base.addmed.templates.site.SectionModel
import com.zallavia.android.base.addmed.templates.site.SiteModel

class BodySectionPagerAdapter(private val sectionList: List<SectionModel>, private val templateKey: String?,
                              private val onSiteCLickListener: (site: SiteModel) -> Unit
                              ) : RecyclerView.Adapter<BodySectionPagerAdapter.BodySectionViewHolder>() {

    /**
     * Entries are only ever added, so index order is creation order, which need not match page
     * position once holders are recycled.
     */
    private val viewHolderList: MutableList<BodySectionViewHolder> = arrayListOf()

    override fun getItemCount(): Int = sectionList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BodySectionViewHolder {
        val sectionView = BodySectionView(parent.context)
        sectionView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        return BodySectionViewHolder(sectionView).apply { viewHolderList.add(this) }

    }

    override fun onBindViewHolder(holder: BodySectionViewHolder, position: Int) {
        // All three values are assigned on every bind, because a recycled holder may already hold
        // another position's data.
        holder.bodySectionView.onSiteCLickListener = onSiteCLickListener
        holder.bodySectionView.templateKey = templateKey
        holder.bodySectionView.setModel(sectionList[position])
    }

    /**
     * Reaches every created view, including ones not currently on screen.
     */
    fun notifySiteChanged(siteModel: SiteModel) {
        for (holder in viewHolderList) {
            holder.bodySectionView.notifySiteChanged(siteModel)
        }
    }

    /**
     * Returns null for an index at or past the number of holders created; index 0 is the first
     * holder created, not necessarily page 0.
     */
    fun getBodySectionView(index : Int) : BodySectionView? = viewHolderList.getOrNull(index)?.bodySectionView

    inner class BodySectionViewHolder(val bodySectionView: BodySectionView): RecyclerView.ViewHolder(bodySectionView)

}
