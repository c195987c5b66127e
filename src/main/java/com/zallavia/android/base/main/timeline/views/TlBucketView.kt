/*
 * Renders one timeline bucket as a time label, a vertical stack of item lines grouped by type, and
 * an optional bucket action. setBucketData drives the work in a fixed order: it stores the
 * callback, clears old lines, styles the time, builds the lines, then decides whether the action
 * is shown. Each line gets an outline that depends on its place in its group, so a group's lines
 * form one block with rounded outer corners. Lines are only clickable, with a ripple background,
 * when the current user's isMine flag is set. clearView drops the stored callback and all lines.
 */
package com.zallavia.android.base.main.timeline.views

import android.content.Context
import android.graphics.Outline
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.zallavia.android.base.helpers.StyleHelper
import com.zallavia.android.base.main.timeline.BucketCallback
import com.zallavia.android.base.main.timeline.models.TLItemModel
import com.zallavia.android.base.main.timeline.models.TlBucket
import com.zallavia.android.base.main.timeline.models.TlType
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.helpers.DateHelper
import com.zallavia.orm.R

import java.util.Date

class TlBucketView : LinearLayout {
    private val regularFont: Typeface?
    private val mediumFont: Typeface?
    private val dp8:Float
    /**
     * Pixel sizes of 8dp and 1dp for the current display; 8dp is both the corner radius and the
     * gap between groups, and 1dp is the gap after the last group.
     */
    private val dp1:Float
    /**
     * Line click handlers read this field when clicked, so after clearView nulls it, clicks on
     * existing lines do nothing.
     */
    private var listener: BucketCallback? = null
    val linesContainer: LinearLayout

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        regularFont = ResourcesCompat.getFont(context, R.font.opensans_regular)
        mediumFont = ResourcesCompat.getFont(context, R.font.opensans_medium)
        dp8 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics)
        dp1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.resources.displayMetrics)

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(com.zallavia.android.maestrolink.R.layout.tl_bucket_view, this)
        orientation = VERTICAL
        linesContainer = findViewById(com.zallavia.android.maestrolink.R.id.lineview_container)
        bucketTime = findViewById(com.appsflyer.R.id.time)
        bucketActionTextView = findViewById(com.zallavia.android.maestrolink.R.id.bucket_action)

        // RecyclerView params let the bucket fill the list width and wrap its content height when
        // used as a list item.
        layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)

        // The container itself is clipped with all four corners rounded.
        clipOutline(linesContainer, LinePosition.SINGLE)
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
    }

    private enum class LinePosition{
        FIRST, MIDDLE, LAST,SINGLE
    }


    private val bucketTime: TextView
    private val bucketActionTextView: TextView


    /**
     * The container is emptied first because a recycled view still holds the lines of the bucket
     * it showed before.
     */
    fun setBucketData(bucket: TlBucket, listener: BucketCallback) {
        this.listener = listener

        with(linesContainer) {
            removeAllViews()
        }

        setBucketTime(bucket)

        buildViewLinesByData(bucket, listener)

        handleBucketAction(bucket, listener)

    }

    /**
     * For a group of three items, the lines are tagged FIRST, MIDDLE and LAST, then a spacer
     * follows: 8dp between groups, 1dp after the last one.
     */
    private fun buildViewLinesByData(bucket: TlBucket, callback: BucketCallback) {
        for((i, group) in bucket.typeGroups.withIndex()) {
            val groupSize = group.itemModels.size
            val isLastGroup = i == bucket.typeGroups.size - 1

            for((j, item)in group.itemModels.withIndex()) {
                linesContainer.addView(createLineView(item, calcLinePosition(groupSize, j)))

            }

// Add slight separation between the groups.
            linesContainer.addView(createGroupSeparator( if(isLastGroup) dp1.toInt() else dp8.toInt()))

        }
    }

    /**
     * The action is hidden for users whose isMine flag is not set, and otherwise shown only for a
     * schedule group with a groupAction and at least two items; a schedule group with one item
     * leaves it hidden.
     */
    private fun handleBucketAction(bucket: TlBucket, callback: BucketCallback) {
        if (!MyApplication.sInstance.currentUser.isMine) {
            bucketActionTextView.visibility = GONE
            return
        }
        // Only the first schedule group in the bucket is considered.
        val scheduleSubGroup = bucket.typeGroups.firstOrNull { it.type == TlType.SCHEDULE_ITEM }
        // Add bucketAction only to schedule
        if (scheduleSubGroup != null && scheduleSubGroup.groupAction != null && scheduleSubGroup.itemModels.size > 1) {
            bucketActionTextView.setOnClickListener { callback.onGroupActionClicked(scheduleSubGroup) }
            bucketActionTextView.visibility = VISIBLE
        } else {
            bucketActionTextView.visibility = GONE
        }
    }

    private fun createGroupSeparator(px: Int): View {
        val sep  = View(context)
        sep.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, px)
        return sep
    }

    /**
     * Drops the listener first, so lines still on screen stop forwarding clicks.
     */
    fun clearView() {
        listener = null
        linesContainer.removeAllViews()
    }

    /**
     * A group of one gives SINGLE; a group of two gives FIRST for position 0 and LAST for position
     * 1; only inner positions of groups of three or more give MIDDLE.
     */
    private fun calcLinePosition(groupSize:Int, position:Int): LinePosition  {

        return if(groupSize==1)
            LinePosition.SINGLE
        else if (position==0)
            LinePosition.FIRST
        else if (position==groupSize-1)
            LinePosition.LAST
        else LinePosition.MIDDLE
    }

    private fun createLineView(
        tlItemModel: TLItemModel,
        linePosition: LinePosition
    ): TlLineView {

        val tlLineView = TlLineViewCreator.createViewLine(context)
        if (!MyApplication.sInstance.currentUser.isMine) {
            tlLineView.isClickable = false
            tlLineView.setOnClickListener(null)
            tlLineView.setBackgroundResource(R.color.inner_background_dayNight)
        } else {
            tlLineView.setBackgroundResource(com.zallavia.android.maestrolink.R.drawable.ripple_white_round_8dp)
            tlLineView.isClickable = true
            // Reads the field rather than a captured parameter, so the handler follows the latest
            // setBucketData or clearView call.
            tlLineView.setOnClickListener { listener?.onItemClicked(tlItemModel) }
        }
        tlLineView.setItemModel(tlItemModel)
        clipOutline(tlLineView, linePosition)
        return tlLineView
    }

    /**
     * FIRST extends the outline 8dp below the view so only its top corners show as rounded. LAST
     * starts the outline 8dp above the view so only its bottom corners show as rounded. For
     * example, with dp8 = 16px and height 48px, FIRST uses a rect from 0 to 64 with radius 16, and
     * the rounded bottom falls outside the view.
     */
    private fun clipOutline(v: View, linePosition: LinePosition) {

        v.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline?) {

                when(linePosition){
                    LinePosition.FIRST ->     outline?.setRoundRect(0, 0, view.width, (view.height  + dp8).toInt(), dp8)
                    LinePosition.LAST -> outline?.setRoundRect(0, -dp8.toInt(), view.width, view.height, dp8)
                    else ->                     outline?.setRoundRect(0, 0, view.width, view.height, dp8)

                }

            }
        }
        // Middle lines are not clipped, so their outline is never applied
        v.clipToOutline = linePosition != LinePosition.MIDDLE

    }

    /**
     * The timestamp is formatted against the current date. Buckets in range get the medium font
     * and the app's primary colour; others get the regular font and the primary text colour.
     */
    private fun setBucketTime(bucket: TlBucket) {
        bucketTime.text = DateHelper.convertToString(context, DateHelper.ZallaviaDateFormat.A, Date(bucket.timeStamp), Date())
        if (!bucket.isInRange()) {
            bucketTime.typeface = regularFont
            bucketTime.setTextColor(ContextCompat.getColor(context, R.color.primary_text_dayNight))
        } else {
            bucketTime.typeface = mediumFont
            bucketTime.setTextColor(StyleHelper.getAppPrimaryColor(context))
        }
    }
}
