package com.zallavia.android.base.main.timeline.views

import android.content.Context
import android.view.ViewGroup

/**
 * Pool of timeline line views shared by all buckets, so scrolling and paging reuse lines instead
 * of inflating new ones.
 */
object TlLineViewCreator {

    private const val MAX_POOL_SIZE = 50
    private val pool = ArrayDeque<TlLineView>()

    /**
     * Takes a line from the pool, or inflates one when the pool is empty.
     */
    fun createViewLine(context: Context): TlLineView {
        val line = pool.removeFirstOrNull()
        // Lines keep their activity as context, so lines of another activity are dropped.
        if (line != null && line.context === context) {
            return line
        }
        pool.clear()
        return TlLineView(context)
    }

    /**
     * Detaches the bucket's lines and returns them to the pool.
     */
    fun recycle(bucketView: TlBucketView) {
        val container = bucketView.linesContainer
        for (i in container.childCount - 1 downTo 0) {
            val child = container.getChildAt(i)
            if (child is TlLineView && pool.size < MAX_POOL_SIZE) {
                (child.parent as? ViewGroup)?.removeView(child)
                child.setOnClickListener(null)
                pool.addLast(child)
            }
        }
        bucketView.clearView()
    }
}
