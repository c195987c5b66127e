/*
 * Presenter that loads timeline entries for a date window, merges appointments, tracker items and
 * schedule items into one list of TLItemModel, and hands it to the view on the main thread.
 * Loading goes through ItemsRepository.getItems with a callback that ends in updateView, which
 * does the database reads and conversions in the view's lifecycle scope on the IO dispatcher. As a
 * repository observer it also converts single created, updated or deleted items and passes them to
 * the view. A separate check computes isTimelineEmpty and then updates the floating button. Each
 * view-facing entry point returns early when the view is no longer active.
 */
package com.zallavia.android.base.main.timeline

import com.zallavia.android.base.client.enums.ItemActionType
import com.zallavia.android.base.data.ItemsDataSource
import com.zallavia.android.base.data.ItemsRepository
import com.zallavia.android.base.main.timeline.models.TLItemModel
import com.zallavia.android.base.managerobjects.ClientInteropInstance
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.helpers.DateHelper
import com.zallavia.converters.ScheduleGroupConverter
import com.zallavia.core.converters.Scheduler.ScheduleItemToMesItemConverter
import com.zallavia.db.base.dao.AppointmentDao
import com.zallavia.model.dataobject.ScheduleItem
import com.zallavia.model.dataobject.User
import com.zallavia.multiplatform.scheduler.MesItemStatusTextGenerator
import com.zallavia.multiplatform.trackers.timeline.TimelineTrackerModelsGenerator
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TimelinePresenter(val itemsRepository: ItemsRepository,
                        val mesItemStatusTextGenerator: MesItemStatusTextGenerator,
                        val view: TLPresenterContract.View
) : TLPresenterContract.Presenter,
    ItemsRepository.ItemsRepositoryObserver {

    /**
     * Set by updateItemExistFlag to whether the current user has any active schedule group.
     */
    var isGroupExist = false

    /**
     * Volatile because it is written on an IO thread and read on the main thread in updateFab.
     */
    @Volatile
    var isTimelineEmpty = true

    /**
     * The view gets its presenter as soon as this object is built.
     */
    init {
        this.view.setPresenter(this)
    }

    override fun start() {
        loadItemsForVisiblePeriodOnBackground()
    }

    /**
     * The button state is the inverse of isTimelineEmpty, so it shows only when some timeline
     * content was found.
     */
    private suspend fun updateFab() {
        withContext(Dispatchers.Main) {
            view.updateFab(!isTimelineEmpty)
        }
    }

    /**
     * Resets both flags, then checks sources in order and stops at the first one with content:
     * active schedule groups, appointments from the start of today, tracker groups whose data has
     * a "schedule" key, then any active tracker item. Until the coroutine finishes, the flags read
     * as empty.
     */
    fun updateItemExistFlag() {
        isGroupExist = false
        isTimelineEmpty = true

        view.lifeCycleScope.launch(Dispatchers.IO) {
            isGroupExist = MyApplication.sInstance.appComponent!!.scheduleGroupDao.isAnyActiveUserGroupExist(currentUser.id)
            isTimelineEmpty = !isGroupExist

            if (isTimelineEmpty) {
                val zeroTime = DateHelper.zeroTime(Calendar.getInstance()).time

                val appointmentDao = MyApplication.sInstance.appComponent!!.appointmentDao
                val appointments = appointmentDao.getAllUserAppointmentsAfterDate(currentUser, zeroTime)
                // A null result counts as empty: the expression is true for both null and an empty
                // list.
                isTimelineEmpty = appointments?.isEmpty() != false

                if (isTimelineEmpty) {
                    // Users without a server id skip both tracker checks and count as having no
                    // tracker schedule.
                    val hasTrackerSchedule = if (currentUser.hasServerId())
                        (MyApplication.sInstance.appComponent!!.trackerGroupModelDao.getActiveByUserServerId(currentUser.serverId)?.any {
                            it.data.containsKey("schedule")
                        }) == true
                    else false
                    isTimelineEmpty = !hasTrackerSchedule

                    if (isTimelineEmpty && currentUser.hasServerId()) {
                        // A null answer from hasAnyActive counts as no active tracker items.
                        isTimelineEmpty = MyApplication.sInstance.appComponent!!.trackerItemModelDao.hasAnyActive(currentUser.serverId) != true
                    }
                }
            }
            updateFab()
        }
    }

    override fun getDataBetweenDates(startCal: Calendar, endCal: Calendar, userId: Int, forceUpdate: Boolean) {
        loadItems(startCal, endCal, userId, forceUpdate)
    }

    /**
     * With forceUpdate, refreshItems runs before getItems. onDataNotAvailable is routed to
     * onItemsLoaded(null), so appointments and trackers still reach the view when there are no
     * schedule items.
     */
    private fun loadItems(startCal: Calendar, endCal: Calendar, userId: Int, forceUpdate: Boolean) {
        if (forceUpdate) {
            itemsRepository.refreshItems()
        }
        itemsRepository.getItems(startCal, endCal, userId, object : ItemsDataSource.GetItemsCallback {
            override fun onItemsLoaded(items: List<ScheduleItem>?) {
                updateView(startCal, endCal, view, items)
            }

            override fun onDataNotAvailable() {
                onItemsLoaded(null)
            }
        })
    }

    /**
     * Builds the list in a fixed order: appointments, then tracker items, then schedule items. It
     * passes that list to showItems without sorting it.
     */
    private fun updateView(startCal: Calendar, endCal: Calendar, view: TLPresenterContract.View, items: List<ScheduleItem>?) {
        if (!view.isActive) {
            return
        }

        view.lifeCycleScope.launch(Dispatchers.IO) {
            val resultItems = mutableListOf<TLItemModel>()

            val appointments = appointmentDao.getUserAppointmentsBetweenDates(currentUser.serverId, startCal.time, endCal.time)
            val isAppointmentsExist = appointments?.isEmpty() == false
            if (isAppointmentsExist) {
                val converter = TLItemModelConverter.AppointmentToTlModelConverter()
                val list = appointments!!.map { converter.convert(it) }
                resultItems.addAll(list)
            }

            if (currentUser.hasServerId()) {
                // The generator takes epoch seconds, so millisecond times are divided by 1000,
                // e.g. 1_700_000_000_123 ms becomes 1_700_000_000 s.
                val trackerItems = TimelineTrackerModelsGenerator(ClientInteropInstance).generateItems(currentUser.serverId,
                        startCal.timeInMillis / 1000,
                        endCal.timeInMillis / 1000)

                val isTrackerItemsExist = !trackerItems.isNullOrEmpty()
                if (isTrackerItemsExist) {
                    val converter = TLItemModelConverter.TrackersToTlModelConverter()
                    val list = trackerItems.map { converter.convert(it) }
                    resultItems.addAll(list)
                }
            }

            val areItemsExist = items?.isEmpty() == false
            if (areItemsExist) {
                // Grouping by group id means the last-taken text is looked up once per group, from
                // its first item, and shared by every item of that group. For example, five items
                // in two groups need two lookups.
                val itemsPerGroup = items!!.groupBy { it.group.id }
                itemsPerGroup.forEach {
                    val firstItemInList = it.value.first()
                    val lastTakenText = getLastTakenText(firstItemInList)

                    it.value.forEach {
                        resultItems.add(convertItem(it, lastTakenText))
                    }
                }
            }
            withContext(Dispatchers.Main) {
                view.showItems(startCal, endCal, resultItems)
            }
        }
    }

    companion object {
        /**
         * Number of days the visible window reaches before and after today.
         */
        private const val VISIBLE_PERIOD = 7 // days
    }

    private fun loadItemsOnBackground(startCal: Calendar, endCal: Calendar, userId: Int, forceUpdate: Boolean) {
        if (forceUpdate) {
            itemsRepository.refreshItems()
        }
        itemsRepository.getItems(startCal, endCal, userId, EmptyDaysListener(startCal, endCal, view))
    }

    /**
     * Callback used for the initial window load. It keeps the window bounds and the view so that
     * the result is shown for exactly the range that was requested.
     */
    inner class EmptyDaysListener(val startCal: Calendar,
                                  val endCal: Calendar,
                                  val view: TLPresenterContract.View) : ItemsDataSource.GetItemsCallback {
        override fun onItemsLoaded(items: List<ScheduleItem>?) {
            updateView(startCal, endCal, view, items)
        }

        override fun onDataNotAvailable() {
            onItemsLoaded(null)
        }
    }

    override fun destroy() {
        itemsRepository.destroy()
    }

    override fun addObserver() {
        itemsRepository.addObserver(this)
    }

    override fun removeObserver() {
        itemsRepository.removeObserver(this)
    }

    /**
     * Ignores updates for items whose group belongs to another user.
     */
    override fun onItemStatusUpdated(item: ScheduleItem, actionType: ItemActionType) {
        if (!view.isActive) {
            return
        }

        if (currentUser.id == item.group.user.id) {
            // No dispatcher is given here, because getLastTakenText switches to IO for its own
            // work.
            view.lifeCycleScope.launch {
                val statusText = getLastTakenText(item)
                view.updateItem(convertItem(item, statusText))
            }
        }
    }

    override fun onItemCreated(item: ScheduleItem) {
        if (!view.isActive) {
            return
        }

        view.lifeCycleScope.launch {
            val lastTakenText = getLastTakenText(item)
            view.addItem(convertItem(item, lastTakenText))
        }
    }

    override fun onItemsCreated(items: List<ScheduleItem>) {
        if (!view.isActive) {
            return
        }

        // Text lookups and conversions run on IO; only the addItem calls go back to the main
        // thread.
        view.lifeCycleScope.launch(Dispatchers.IO) {
            val itemsPerGroup = items.groupBy { it.group.id }

            val tlItemModels = mutableListOf<TLItemModel>()
            itemsPerGroup.forEach {
                val firstItemInList = it.value.first()
                val lastTakenText = getLastTakenText(firstItemInList)

                it.value.forEach {
                    tlItemModels.add(convertItem(it, lastTakenText))
                }
            }
            withContext(Dispatchers.Main) {
                tlItemModels.forEach {
                    view.addItem(it)
                }
            }
        }
    }


    /**
     * Deleted items of the current user are reconverted and passed to updateItem, so the view
     * refreshes the matching entries instead of adding new ones.
     */
    override fun onItemsDeleted(items: List<ScheduleItem>) {
        if (!view.isActive) {
            return
        }

        view.lifeCycleScope.launch(Dispatchers.IO) {
            val mutableItems = items.filter { currentUser.id == it.group.user.id }
            val itemsPerGroup = mutableItems.groupBy { it.group.id }

            val tlItemModels = mutableListOf<TLItemModel>()
            itemsPerGroup.forEach {
                val firstItemInList = it.value.first()
                val lastTakenText = getLastTakenText(firstItemInList)

                it.value.forEach {
                    tlItemModels.add(convertItem(it, lastTakenText))
                }
            }
            withContext(Dispatchers.Main) {
                tlItemModels.forEach {
                    view.updateItem(it)
                }
            }
        }
    }

    /**
     * The last-taken text is attached only when the status text generator accepts the item's
     * MesItem form; otherwise the model keeps what the converter set.
     */
    private fun convertItem(item: ScheduleItem, lastTakenText: String): TLItemModel {
        val converter = TLItemModelConverter.ItemToTlModelConverter()
        val tlModel = converter.convert(item)
        val mesItem = ScheduleItemToMesItemConverter.toMesItem(item)
        if (mesItemStatusTextGenerator.shouldShowLastTakenText(mesItem)) {
            tlModel.lastTakenText = lastTakenText
        }
        return tlModel
    }

    /**
     * A null text from the generator becomes an empty string.
     */
    private suspend fun getLastTakenText(item: ScheduleItem): String {
        return withContext(Dispatchers.IO) {
            val groupDto = ScheduleGroupConverter.toDto(item.getGroup())
            mesItemStatusTextGenerator.getLastTakenText(groupDto) ?: ""
        }
    }

    /**
     * Read again on every access, so each call uses whichever user is current at that moment.
     */
    private val currentUser: User get() = MyApplication.sInstance.currentUser

    private val appointmentDao: AppointmentDao get() = MyApplication.sInstance.appComponent!!.appointmentDao

    /**
     * Builds a 14-day window: from midnight VISIBLE_PERIOD days before today to the end of the day
     * VISIBLE_PERIOD - 1 days after today. For example, if today is the 10th, the window runs from
     * the 3rd at 00:00 to the end of the 16th.
     */
    fun loadItemsForVisiblePeriodOnBackground() {
        val startCal = Calendar.getInstance()
        val endCal = Calendar.getInstance()

        DateHelper.zeroTime(startCal)
        DateHelper.setTimeToEndOfDay(endCal)

        startCal.add(Calendar.DATE, -VISIBLE_PERIOD)
        endCal.add(Calendar.DATE, VISIBLE_PERIOD - 1)
        loadItemsOnBackground(startCal, endCal, currentUser.id, false)
    }

}
