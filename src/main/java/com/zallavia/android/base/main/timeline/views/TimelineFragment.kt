/*
 * Shows a day-by-day pager of 60 pages, with today on page 30, and keeps a map of day models keyed
 * by each day's start time that the pages and the presenter callbacks share. Selecting a page or
 * resuming asks the presenter for that one day's data. The presenter answers through showItems,
 * addItem and updateItem, which update the map and refresh a page view only while the adapter
 * still holds it. Presenter observation runs between onResume and onPause.
 */
package com.zallavia.android.base.main.timeline.views

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zallavia.android.base.client.fragments.FabController
import com.zallavia.android.base.main.MainActivity
import com.zallavia.android.base.main.timeline.BucketCallback
import com.zallavia.android.base.main.timeline.TLPresenterContract
import com.zallavia.android.base.main.timeline.TimelinePresenter
import com.zallavia.android.base.main.timeline.models.TLItemModel
import com.zallavia.android.base.main.timeline.models.TLTypeGroupModel
import com.zallavia.android.base.main.timeline.models.TlDayModel
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.common.helpers.DateHelper
import kotlinx.coroutines.CoroutineScope
import java.util.Calendar

/**
 * Home screen timeline: one page per day, today in the middle, each page listing that day's doses,
 * appointments and tracker entries in time buckets. Data comes from the TimelinePresenter.
 */
class TimelineFragment : Fragment(), TLPresenterContract.View, TLFragmentListener, BucketCallback {

    companion object {
        /**
         * Pages 0 to 59 cover today minus 30 days through today plus 29 days; days outside that
         * span have no page.
         */
        private const val PAGE_COUNT = 60
        private const val TODAY_PAGE = 30
        /**
         * Nominal day length, used only for rounding in pageOf; a real day at a clock change is an
         * hour shorter or longer.
         */
        private const val ONE_DAY_MS = 24L * 60 * 60 * 1000
    }

    private var presenter: TLPresenterContract.Presenter? = null
    private var pager: ViewPager? = null
    private var dateTitle: TextView? = null
    private var adapter: TimelineViewPagerAdapter? = null
    private var fabController: FabController? = null
    /**
     * One pool handed to every day view, so the lists of different pages reuse each other's item
     * views.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()

    /**
     * Day models by the start of their day. A day without a model shows as empty until its data
     * arrives.
     */
    private val dayModels = HashMap<Long, TlDayModel>()
    /**
     * Start of today when the fragment was created; every page position counts from it, and
     * onResume moves it when the date has changed.
     */
    private var todayStart = dayStart(System.currentTimeMillis())

    override val isActive: Boolean
        get() = isAdded

    /**
     * The fragment's own lifecycle scope, not the view's, so its coroutines outlive onDestroyView
     * and end with the fragment.
     */
    override val lifeCycleScope: CoroutineScope
        get() = lifecycleScope

    override fun setPresenter(presenter: TLPresenterContract.Presenter) {
        this.presenter = presenter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null when the activity does not implement FabController; updateFab then does nothing.
        fabController = activity as? FabController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_timeline, container, false)
        dateTitle = view.findViewById(R.id.timeline_date_title)
        val viewPager: ViewPager = view.findViewById(R.id.timeline_pager)
        val pagerAdapter = object : TimelineViewPagerAdapter() {
            override fun getCount() = PAGE_COUNT

            override fun createView(position: Int): TlDayView {
                val dayView = TlDayView(viewPager.context)
                dayView.setListener(this@TimelineFragment)
                dayView.setRecyclerViewPool(recycledViewPool)
                // getDayModel creates an empty model for a day with no data yet, so every page can
                // be built before its load finishes.
                dayView.setDay(getDayModel(pageStart(position)), true, this@TimelineFragment)
                return dayView
            }

            override fun isViewCreationAllowed() = true
        }
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Each page selection updates the title and requests that one day from the presenter.
            override fun onPageSelected(position: Int) {
                showDateTitle(position)
                loadDay(pageStart(position))
            }
        })
        // Switches without animation so the pager opens straight on today; the title for that page
        // is also set directly below.
        viewPager.setCurrentItem(TODAY_PAGE, false)
        showDateTitle(TODAY_PAGE)
        pager = viewPager
        adapter = pagerAdapter
        return view
    }

    override fun onResume() {
        super.onResume()
        // A new day moves today back to the middle page.
        val newToday = dayStart(System.currentTimeMillis())
        // Example: paused before midnight and resumed after it. The old todayStart would put every
        // day one page off, so the models keyed by old days are dropped and the pages are told to
        // rebuild.
        if (newToday != todayStart) {
            todayStart = newToday
            dayModels.clear()
            adapter?.notifyDataSetChanged()
            pager?.let { showDateTitle(it.currentItem) }
        }
        // Runs before the load below so the day requested is the one the deep link selected.
        openDeepLinkDate()
        // Observation starts here and is stopped again in onPause.
        presenter?.addObserver()
        presenter?.start()
        (presenter as? TimelinePresenter)?.updateItemExistFlag()
        pager?.let { loadDay(pageStart(it.currentItem)) }
    }

    override fun onPause() {
        super.onPause()
        presenter?.removeObserver()
    }

    override fun onDestroyView() {
        // Once these are null, getCachedDayView returns null and presenter callbacks only update
        // dayModels.
        pager = null
        adapter = null
        dateTitle = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter?.destroy()
        super.onDestroy()
    }

    /**
     * A timeline deep link carries the day to open; it is consumed once.
     */
    private fun openDeepLinkDate() {
        val intent = activity?.intent ?: return
        if (!intent.hasExtra("EXTRA_DATE_FOR_TIMELINE_DEEPLINK")) return
        val date = intent.getLongExtra("EXTRA_DATE_FOR_TIMELINE_DEEPLINK", System.currentTimeMillis())
        // Removing the extra keeps later resumes of the same activity from jumping back to this
        // day.
        intent.removeExtra("EXTRA_DATE_FOR_TIMELINE_DEEPLINK")
        val page = pageOf(dayStart(date))
        // A date more than 30 days back or 29 days ahead has no page and is ignored.
        if (page in 0 until PAGE_COUNT) {
            pager?.setCurrentItem(page, false)
        }
    }

    private fun loadDay(start: Long) {
        // With no current user nothing is requested.
        val userId = MyApplication.sInstance.currentUser?.id ?: return
        val startCal = Calendar.getInstance().apply { timeInMillis = start }
        val endCal = Calendar.getInstance().apply { timeInMillis = start }
        DateHelper.setTimeToEndOfDay(endCal)
        presenter?.getDataBetweenDates(startCal, endCal, userId, false)
    }

    private fun showDateTitle(position: Int) {
        val calendar = Calendar.getInstance().apply { timeInMillis = pageStart(position) }
        dateTitle?.text = DateHelper.getRelativeDateFormat(requireContext(), calendar, true, true)
    }

    private fun pageStart(position: Int): Long {
        val calendar = Calendar.getInstance().apply { timeInMillis = todayStart }
        // Calendar.DATE steps whole calendar days, so clock changes do not shift the result.
        // Example: position 28 is two days before todayStart.
        calendar.add(Calendar.DATE, position - TODAY_PAGE)
        return calendar.timeInMillis
    }

    private fun pageOf(dayStart: Long): Int {
        // Rounding absorbs the hour gained or lost at a clock change. Example: a day three days
        // ahead across a spring-forward change is 71 hours away; 71/24 is about 2.96, which rounds
        // to 3, giving page 33.
        return TODAY_PAGE + Math.round((dayStart - todayStart).toDouble() / ONE_DAY_MS).toInt()
    }

    private fun dayStart(time: Long): Long {
        val calendar = Calendar.getInstance().apply { timeInMillis = time }
        return DateHelper.zeroTime(calendar).timeInMillis
    }

    private fun getDayModel(start: Long): TlDayModel {
        // Stores the new empty model, so later items for that day go into the same instance the
        // page shows.
        return dayModels.getOrPut(start) { TlDayModel().apply { startTime = start } }
    }

    private fun getCachedDayView(start: Long): TlDayView? {
        val page = pageOf(start)
        // Outside the pager's range, or after onDestroyView, there is no view to refresh.
        if (page !in 0 until PAGE_COUNT) return null
        return adapter?.getCachedViewAtPosition(page)
    }

    override fun showItems(startCal: Calendar, endCal: Calendar, tlItems: List<TLItemModel?>?) {
        // Every day of the range is rebuilt from the new items, so removed items disappear too.
        val rebuilt = LinkedHashMap<Long, TlDayModel>()
        // Example: a range from Monday 00:00 to Monday 23:59 creates only Monday's model; a range
        // over three days creates three.
        var day = dayStart(startCal.timeInMillis)
        while (day <= endCal.timeInMillis) {
            rebuilt[day] = TlDayModel().apply { startTime = day }
            val next = Calendar.getInstance().apply { timeInMillis = day }
            next.add(Calendar.DATE, 1)
            day = next.timeInMillis
        }
        // Items are grouped by their day; an item whose day lies outside the requested range finds
        // no model and is dropped.
        tlItems?.filterNotNull()?.forEach { item ->
            rebuilt[dayStart(item.timeStamp)]?.addItem(item, null)
        }
        for ((start, model) in rebuilt) {
            dayModels[start] = model
            // Only a page the adapter currently holds is refreshed; other pages pick up the new
            // model when they are created.
            getCachedDayView(start)?.setDay(model, true, this)
        }
    }

    override fun addItem(tlItemModel: TLItemModel) {
        val start = dayStart(tlItemModel.timeStamp)
        // Adds to the stored model or to a new one, so an item for a day never loaded still
        // appears when its page is built.
        val model = getDayModel(start)
        model.addItem(tlItemModel, null)
        getCachedDayView(start)?.setDay(model, false, this)
        (presenter as? TimelinePresenter)?.updateItemExistFlag()
    }

    override fun updateItem(tlItemModel: TLItemModel) {
        val start = dayStart(tlItemModel.timeStamp)
        val view = getCachedDayView(start)
        // The view is used only while it holds the very model stored for this day; otherwise the
        // stored model is updated directly, and nothing happens when the day has no model.
        if (view != null && view.dayModel === dayModels[start]) {
            view.updateItemStatus(tlItemModel)
        } else {
            // No page shows this model, so bucket changes need no view update.
            dayModels[start]?.update(tlItemModel, object : TlDayModel.OnItemResult {
                override fun onBucketRemoved(position: Int) {}
                override fun onBucketAdded(position: Int) {}
                override fun onBucketChanged(position: Int) {}
            })
        }
    }

    override fun updateFab(visibleFab: Boolean) {
        fabController?.invalidateAddMedButton(visibleFab)
    }

    override fun isCurrentVisiblePage(time: Long): Boolean {
        val current = pager?.currentItem ?: return false
        // True only when time falls on the selected page's day; false once the view is gone.
        return pageStart(current) == dayStart(time)
    }

    override fun isGroupExist(): Boolean {
        return (presenter as? TimelinePresenter)?.isGroupExist ?: false
    }

    override fun onItemClicked(tlItemModel: TLItemModel) {
        // Actions run only inside MainActivity; elsewhere a click does nothing, as it does when
        // the item has no action.
        val mainActivity = activity as? MainActivity ?: return
        tlItemModel.itemAction?.run(mainActivity, tlItemModel)
    }

    override fun onGroupActionClicked(groupModel: TLTypeGroupModel) {
        val mainActivity = activity as? MainActivity ?: return
        groupModel.groupAction?.run(mainActivity, groupModel)
    }
}
