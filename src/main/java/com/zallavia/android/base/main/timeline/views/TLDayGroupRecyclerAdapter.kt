package com.zallavia.android.base.main.timeline.views

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SortedList

import com.zallavia.android.base.main.timeline.BucketCallback
import com.zallavia.android.base.main.timeline.models.TLItemModel
import com.zallavia.android.base.main.timeline.models.TLTypeGroupModel
import com.zallavia.android.base.main.timeline.models.TlBucket

/**
 * Lists timeline buckets, one TlBucketView per bucket, and forwards item and group clicks to the
 * given listener.
 */
internal class TLDayGroupRecyclerAdapter(
    private var dataset: SortedList<TlBucket>,
    private val listener: BucketCallback
) : RecyclerView.Adapter<TLDayGroupRecyclerAdapter.BucketHolder>(),
    BucketCallback {

    // Provide a suitable constructor (depends on the kind of dataset)

    // Provide a reference to the views for each data item
    internal class BucketHolder(val bucketView: TlBucketView) : RecyclerView.ViewHolder(bucketView)

    interface OnPositionListener {
        fun onBindCallback(position: Int)
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BucketHolder {
        // create a new view
        val v = TlBucketView(parent.context)
        return BucketHolder(v)
    }

    override fun onItemClicked(tlItemModel: TLItemModel) {
        listener.onItemClicked(tlItemModel)
    }

    override fun onGroupActionClicked(groupModel: TLTypeGroupModel) {
        listener.onGroupActionClicked(groupModel)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: BucketHolder, position: Int) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        val model = dataset[position]
        // The constructor's listener is passed, not this adapter, so bucket clicks skip the
        // overrides below.
        holder.bucketView.setBucketData(model, listener)
        // Throws if mPositionListener was not set before the first bind, so it must be assigned
        // before the adapter is attached.
        mPositionListener!!.onBindCallback(position)
    }

    fun updateData(dataset: SortedList<TlBucket>) {
        this.dataset = dataset
        // Replaces the whole list without diffing, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun onViewRecycled(holder: BucketHolder) {
        super.onViewRecycled(holder)
        // Hands the recycled bucket view to TlLineViewCreator so its line views can be reused.
        TlLineViewCreator.recycle(holder.bucketView)
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount(): Int {
        return dataset.size()
    }

    var mPositionListener: OnPositionListener? = null
}
