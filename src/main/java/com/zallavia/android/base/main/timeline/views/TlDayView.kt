/*
 * TlDayView is a FrameLayout that shows one day of timeline buckets in a RecyclerView, or an
 * empty-state view when the day has no buckets. setDay binds a TlDayModel and hands its buckets to
 * the adapter. For the currently visible page, when it is today and reset is requested, it also
 * scrolls to the bucket closest to now and may pop up an indicator pointing back to earlier
 * unmarked or snoozed schedule items. The model reports edits through the onBucket* callbacks,
 * which become adapter notifications and empty-view toggles. Coroutines run in the hosting
 * MainActivity's lifecycleScope and are skipped when the context is not a MainActivity.
 */
package com.zallavia.android.base.main.timeline.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.iterator
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SortedList
import com.zallavia.android.base.client.fragments.emptystate.EmptyPlaceView
import com.zallavia.android.base.client.fragments.emptystate.IntermediateState
import com.zallavia.android.base.client.fragments.emptystate.newEmptyViewIntermediateMap
import com.zallavia.android.base.client.views.pillbox.StatusIndicatorView
import com.zallavia.android.base.helpers.AnimationHelper
import com.zallavia.android.base.helpers.EventSender
import com.zallavia.android.base.helpers.LocalyticsWrapper
import com.zallavia.android.base.helpers.UIHelper
import com.zallavia.android.base.main.MainActivity
import com.zallavia.android.base.main.timeline.BucketCallback
import com.zallavia.android.base.main.timeline.models.TLItemModel
import com.zallavia.android.base.main.timeline.models.TLTypeGroupModel
import com.zallavia.android.base.main.timeline.models.TlBucket
import com.zallavia.android.base.main.timeline.models.TlDayModel
import com.zallavia.android.base.main.timeline.models.TlType
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Mlog
import com.zallavia.common.helpers.DateHelper
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TlDayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : FrameLayout(context, attrs, defStyle), TLDayGroupRecyclerAdapter.OnPositionListener, BucketCallback, EmptyStateListener, TlDayModel.OnItemResult {

    companion object {
        private val TAG = TlDayView::class.java.simpleName
    }

    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Set only by setDay; several methods force-unwrap it, so setDay must run before callbacks,
     * removals or empty-state work.
     */
    var dayModel: TlDayModel? = null
        private set

    var tlListener: TLFragmentListener? = null
    /**
     * Adapter position the indicator leads to; hideIndicator sets it to -1, which no bound
     * position can be at or below.
     */
    private var indexTargetIndicator: Int = 0
    /**
     * Set true when the indicator first appears and never cleared here, so showIndicator does its
     * work at most once per view instance.
     */
    private var mIndicatorIsShow: Boolean = false
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: TLDayGroupRecyclerAdapter
    private var mListener: BucketCallback? = null
    private lateinit var mEmptyPlaceView: EmptyPlaceView
    /**
     * Placeholder list that gives the adapter data before setDay supplies the day's buckets. Its
     * callbacks do nothing, and buckets are ordered and matched by timeStamp alone.
     */
    private val emptyList: SortedList<TlBucket> = SortedList(TlBucket::class.java, object : SortedList.Callback<TlBucket>() {
        override fun compare(o1: TlBucket?, o2: TlBucket?) = (o1!!.timeStamp - o2!!.timeStamp).toInt()

        override fun onChanged(position: Int, count: Int) {}

        override fun areContentsTheSame(oldItem: TlBucket?, newItem: TlBucket?) = oldItem!!.timeStamp == newItem!!.timeStamp

        override fun onMoved(fromPosition: Int, toPosition: Int) {}

        override fun onInserted(position: Int, count: Int) {}

        override fun areItemsTheSame(item1: TlBucket?, item2: TlBucket?) = item1!!.timeStamp == item2!!.timeStamp

        override fun onRemoved(position: Int, count: Int) {}
    })

    private lateinit var mIndicator: StatusIndicatorView
    /**
     * Stored by stateCallback and invoked by setEmptyView with the config it has just applied.
     */
    internal var mEmptyStateAppliedCallback: EmptyStateListener.Callback? = null

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.view_day_pills_groups, this)
        recyclerView = findViewById(R.id.recycler)
        // A null item animator turns off RecyclerView's insert, remove and change animations for
        // the notifications sent by the bucket callbacks.
        recyclerView.itemAnimator = null

        mEmptyPlaceView = findViewById(R.id.emptystate)
        // Makes the empty state fill the whole frame while the recycler is hidden.
        mEmptyPlaceView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        )

        mIndicator = findViewById(R.id.indicator)
        // Stays hidden until showIndicator pops it up.
        mIndicator.visibility = View.GONE

        layoutManager = LinearLayoutManager(getContext())
        recyclerView.layoutManager = layoutManager

        val margin = resources.getDimension(R.dimen.tablet_margin_cardview_side)
        // The decoration receives 8 dp converted to pixels and the tablet side-margin dimension
        // truncated to an Int.
        val decoration = TlRecyclerItemDecoration(UIHelper.getPxFromDp(context, 8), margin.toInt())
        recyclerView.addItemDecoration(decoration)

        // Passes this view as the adapter's BucketCallback and as its position listener, which
        // feeds onBindCallback.
        adapter = TLDayGroupRecyclerAdapter(emptyList, this)
        adapter.mPositionListener = this
        recyclerView.adapter = adapter

        // Hides this view's children from accessibility services.
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
    }

    fun setRecyclerViewPool(recycledViewPool: RecyclerView.RecycledViewPool?) {
        // Lets several day views share bucket holders; onDetachedFromWindow returns holders to
        // this pool.
        recyclerView.setRecycledViewPool(recycledViewPool)
    }

    fun setDay(tlDayModel: TlDayModel, reset: Boolean, tlFragmentListener: TLFragmentListener) {
        this.tlListener = tlFragmentListener
        dayModel = tlDayModel

        //Empty view state
        if (newEmptyViewIntermediateMap[tlDayModel] == null) {
            newEmptyViewIntermediateMap[tlDayModel] = IntermediateState()
        }

        Mlog.monitor("$TAG: buckets per day: " + dayModel!!.buckets.size())
        Mlog.monitor("$TAG: Day time: " + DateHelper.getDateText(Date(dayModel!!.startTime)))

        if (tlDayModel.isEmpty) {
            adapter.updateData(dayModel!!.buckets)
            setEmptyView()
        } else {
            adapter.updateData(dayModel!!.buckets)
            setEmptyViewVisibility(false)
            // Auto-scrolling happens only when this day is the visible page, is today, and the
            // caller asked for a reset.
            if (tlListener != null && tlListener!!.isCurrentVisiblePage(tlDayModel.startTime) && tlDayModel.isToday && reset) {
                ((context as? MainActivity)?.lifecycleScope ?: return).launch {
                    initRecyclerState()
                }
            }
        }
    }

    /**
     * Scrolls to the bucket closest to the current time, then checks whether earlier buckets need
     * the indicator.
     */
    suspend fun initRecyclerState() {
        withContext(Dispatchers.Main) {

            dayModel?.let { dayModel ->
                val pos = dayModel.getClosestBucket(System.currentTimeMillis())

                // A result of 0 or below leaves the list where it is and shows no indicator.
                if (pos <= 0) return@withContext

                // The 100 px offset keeps the target bucket a little below the top edge.
                layoutManager.scrollToPositionWithOffset(pos, 100)

                showIndicatorIfNeeded()
            }
        }
    }

    fun setListener(listener: BucketCallback) {
        this.mListener = listener
    }

    /**
     * Scans the buckets above the first fully visible one for schedule items the user has not
     * handled. It does nothing for users who are not the default user.
     */
    private suspend fun showIndicatorIfNeeded() {
        withContext(Dispatchers.Main) {

            if (dayModel == null) return@withContext

            // if user is not the default user don't check for unmarked items.
            if (!MyApplication.sInstance.currentUser.isDefaultUser) return@withContext

            // Waits 350 ms after the scroll so the first completely visible position is read from
            // the settled layout.
            delay(350)

            val position = layoutManager.findFirstCompletelyVisibleItemPosition()
            Mlog.i(TAG, "showIndicatorIfNeeded, pos: $position")

            var unmarkedPosition = -1
            var snoozedPosition = -1

            // With a first visible position of 3, buckets 0, 1 and 2 are scanned. A position of 0
            // or -1 scans nothing.
            if (position >= 1) {
                if (position > 0) {
                    for (i in 0 until position) {
                        val tlBucket = dayModel!!.buckets[i] as TlBucket

                        // Only buckets whose first type group is a schedule item count. The first
                        // bucket with unmarked items ends the scan, while the snoozed index keeps
                        // the last match seen before that.
                        if (tlBucket.typeGroups.getOrNull(0)?.type == TlType.SCHEDULE_ITEM) {

                            if (tlBucket.hasUnmarkedScheduleItems()) {
                                unmarkedPosition = i
                                break
                            } else if (tlBucket.hasSnoozedScheduleItems()) {
                                snoozedPosition = i
                            }
                        }
                    }
                }

                when {
                    // Unmarked items take precedence over snoozed ones.
                    unmarkedPosition >= 0 -> {
                        showIndicator(unmarkedPosition, true)
                        indexTargetIndicator = unmarkedPosition
                    }
                    snoozedPosition >= 0 -> {
                        showIndicator(snoozedPosition, false)
                        indexTargetIndicator = snoozedPosition
                    }
                }
            }
        }
    }

    /**
     * Styles the indicator for unmarked or snoozed items and arms a one-shot click that scrolls to
     * the captured position.
     */
    private suspend fun showIndicator(position: Int, isUnmarked: Boolean) {

        if (!mIndicatorIsShow && mIndicator.visibility != View.VISIBLE) {
            Mlog.i(TAG, "showIndicator")
            mIndicatorIsShow = true

            withContext(Dispatchers.Main) {

                if (isUnmarked) {
                    mIndicator.setUnmarked()
                    LocalyticsWrapper.Builder("unmarked meds shown").send()
                } else {
                    mIndicator.setSnoozed()
                    LocalyticsWrapper.Builder("snoozed meds shown").send()
                }
                mIndicator.setOnClickListener {
                    recyclerView.smoothScrollToPosition(position)
                    // Clearing the listener makes a second tap before the pop-out finishes do
                    // nothing.
                    mIndicator.setOnClickListener(null)
                    hideIndicator()

                    if (isUnmarked) {
                        EventSender(context).withLocalytics(LocalyticsWrapper.Builder("unmarked meds tapped")).send()
                    } else {
                        EventSender(context).withLocalytics(LocalyticsWrapper.Builder("snoozed meds tapped")).send()
                    }
                }

                val animation = AnimationHelper.popup(mIndicator, 250)
                // The pop-up starts 1000 ms after start() is called.
                animation.startDelay = 1_000
                animation.start()
            }
        }
    }

    /**
     * Skips the call when the indicator is not visible; otherwise it animates the indicator out on
     * the main thread.
     */
    internal fun hideIndicator() {

        Mlog.i(TAG, "hideIndicator")
        if (mIndicator.visibility != View.VISIBLE) {
            return
        }

        ((context as? MainActivity)?.lifecycleScope ?: return).launch(Dispatchers.Main) {
            AnimationHelper.popout(mIndicator, 200).start()
            indexTargetIndicator = -1
        }
    }

    /**
     * Callbacks for item changes

     * @param position - position of added item
     */
    override fun onBucketAdded(position: Int) {
        // Any added bucket ends the empty state before the insert is shown.
        setEmptyViewVisibility(false)
        adapter.notifyItemInserted(position)
    }

    override fun onBucketChanged(position: Int) {
        adapter.notifyItemChanged(position)
    }

    override fun onBucketRemoved(position: Int) {
        adapter.notifyItemRemoved(position)

        // The empty state is rebuilt only once the last bucket is gone.
        if (dayModel!!.isEmpty) {
            setEmptyView()
        }
    }

    fun removeItem(itemModel: TLItemModel) {
        // The model applies the change and reports it back through the onBucket* callbacks above.
        dayModel?.remove(itemModel, this)
    }

    fun updateItemStatus(itemModel: TLItemModel) {
        dayModel?.update(itemModel, this)
    }

    internal fun setEmptyViewVisibility(emptyViewIsVisible: Boolean) {
        if (emptyViewIsVisible) {
            mEmptyPlaceView.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            mEmptyPlaceView.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Runs database queries, so setEmptyView calls it on Dispatchers.IO. It returns null unless
     * the day is today and the current user is mine.
     */
    private fun getNextReminderTime(): Date? {
        val user = (context.applicationContext as MyApplication).currentUser

        if (!dayModel!!.isToday || !user.isMine) {
            return null
        }

        var nextReminderTime: Date? = null

        // Retrieve next appointment time ...
        val appointments = MyApplication.sInstance.appComponent.appointmentDao.getAllUserAppointmentsAfterDate(user, Date())
        // Takes the date of the first appointment returned after now, if any.
        appointments?.firstOrNull()?.date?.let { nextReminderTime = it.time }

        // ... and check if it is earlier than schedule item reminder
        val nextAlarm = MyApplication.sInstance.appComponent.scheduleItemDao
                .getUserNextGroupItemByStatus(Date(), listOf("pending", "snooze"), user.id)?.actualDateTime

        // Returns the earlier of the two times. With an appointment at 14:00 and an alarm at
        // 10:00, after() is false and 10:00 is returned. Equal times also return the alarm.
        return when {
            nextAlarm == null -> nextReminderTime
            nextReminderTime == null -> nextAlarm
            nextAlarm.after(nextReminderTime) -> nextReminderTime
            else -> nextAlarm
        }
    }

    /**
     * Looks up the next reminder off the main thread, then shows and configures the empty state on
     * the main thread.
     */
    private fun setEmptyView() {
        ((context as? MainActivity)?.lifecycleScope ?: return).launch(Dispatchers.IO) {

            val nextReminderTime = getNextReminderTime()

            withContext(Dispatchers.Main) {

                setEmptyViewVisibility(true)

                // Without a stored state, the empty view is shown but left unconfigured and the
                // callback is not fired.
                val intermediateState = newEmptyViewIntermediateMap[dayModel!!] ?: return@withContext

                intermediateState.setData(dayModel!!.isToday,
                        (tlListener?.isGroupExist() ?: true) || nextReminderTime != null,
                        MyApplication.sInstance.currentUser)

                if (nextReminderTime != null) {
                    intermediateState.setNextReminder(nextReminderTime)
                }

                intermediateState.applyTo(mEmptyPlaceView)

                mEmptyStateAppliedCallback?.onEmptyStateApplied(intermediateState.config)
            }
        }
    }

    override fun onBindCallback(position: Int) {
        dayModel?.let {
            // Binding a bucket at or above the indicator's target on today's page means the user
            // reached it, so the indicator is hidden.
            if (it.isToday && position <= indexTargetIndicator) {
                Mlog.i(TAG, "onTopPosition")
                hideIndicator()
            }
        }
    }

    override fun onItemClicked(tlItemModel: TLItemModel) {
        // Requires setListener to have been called first; the non-null assertion throws otherwise.
        mListener!!.onItemClicked(tlItemModel)
    }

    override fun onGroupActionClicked(groupModel: TLTypeGroupModel) {
        mListener?.onGroupActionClicked(groupModel)
    }

    override fun onDetachedFromWindow() {
        // Each child TlBucketView is handed to TlLineViewCreator, its holder goes into the shared
        // pool, and the view is removed from the recycler. Other day views can then reuse these
        // holders.
        val i = recyclerView.iterator()
        while (i.hasNext()) {
            val v = i.next()
            if (v is TlBucketView) {
                TlLineViewCreator.recycle(v)
                val holder = recyclerView.getChildViewHolder(v)
                recyclerView.recycledViewPool.putRecycledView(holder as TLDayGroupRecyclerAdapter.BucketHolder)
                // remove the view from the recycler view
                i.remove()
            }
        }
        super.onDetachedFromWindow()
    }

    fun refreshView() {
        // Rebinds every bucket without item-level change information.
        adapter.notifyDataSetChanged()
    }

    override fun stateCallback(callback: EmptyStateListener.Callback?) {
        // Stored for the next setEmptyView run.
        mEmptyStateAppliedCallback = callback
    }
}
