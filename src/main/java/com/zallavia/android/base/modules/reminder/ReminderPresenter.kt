/*
 * Drives a reminder screen that shows schedule items from the 24 hours before a fixed time, one
 * group of same-time items per user at a time. A background LoaderTask reads the items, groups
 * them per user into bundles of time bulks, and hands the list to the presenter on the main
 * thread. mUserBundleList keeps the shown user at index 0, and currentBundle and currentBulk
 * always read from that head. Take, skip and snooze act on the current bulk, then delete it from
 * its bundle, and the view advances. Geo snooze goes through location permission, saved home or
 * work places and a GeofenceManager callback, while shake-to-take and the event bus are tied to
 * activity lifecycle callbacks.
 */
package com.zallavia.android.base.modules.reminder

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.hardware.SensorManager
import android.location.LocationManager
import android.os.AsyncTask
import android.os.Vibrator
import android.text.TextUtils
import android.view.View

import androidx.core.location.LocationManagerCompat

import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.maps.model.LatLng
import com.zallavia.android.base.activities.LocationPermissionActivity
import com.zallavia.android.base.callbacks.ActivityCallbacksAdapter
import com.zallavia.android.base.eventbus.NotificationActionEvent
import com.zallavia.android.base.geofence.GeofenceManager
import com.zallavia.android.base.geofence.GeofencePIntentGenerator
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.helpers.ShakeDetector
import com.zallavia.android.base.managerobjects.SurveyManager
import com.zallavia.android.base.modules.interactors.ActionInteractor
import com.zallavia.android.base.reminderproblem.ReminderProblemHelper
import com.zallavia.android.base.reminderproblem.detection.DeviceProblemManager
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.common.events.BusProvider
import com.zallavia.common.helpers.DateHelper
import com.zallavia.common.helpers.applyIoScheduler
import com.zallavia.db.base.dao.UserDao
import com.zallavia.model.dataobject.ScheduleItem
import com.zallavia.model.dataobject.User
import com.zallavia.model.enums.ItemSnoozeLocation
import com.zallavia.multiplatform.local_hooks.MesHookResult
import com.squareup.otto.Subscribe

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Date
import java.util.UUID

/**
 * mCurrentTime is fixed per presenter: it is the upper end of the loading window and the reference
 * point for the one-hour missed check in createViewModel.
 */
class ReminderPresenter(
    private val mCurrentTime: Date,
    private val mView: ReminderContract.View,
    private val mActivity: ReminderContract.Activity,
    private val mInteractor: ActionInteractor,
    private val mContext: Context,
    private val userDao: UserDao
) : ReminderContract.Presenter, ActivityCallbacksAdapter(), GeofenceManager.ResultListener,
    ShakeDetector.Listener {

    /**
     * Passed as the source tag to every skip, take and snooze call on the interactor.
     */
    private val mSource = "reminder"

    //geo snooze stuff
    private var geofenceManager = GeofenceManager()
    /**
     * Filled by setGeoSnooze from the saved place pref and used as the single key of the geofence
     * map.
     */
    private var mAddress: String? = null
    /**
     * Only hearShake synchronizes on this lock.
     */
    private val mShareLock = Object()
    /**
     * Set to true by every showBulk and cleared after a shake triggers take, so one shake takes at
     * most one shown bulk.
     */
    private var mUseShakeToTake: Boolean = false
    private var mShakeDetector: ShakeDetector? = null
    /**
     * Chooses which home or work pref keys setGeoSnooze reads and which snooze location
     * onGeofenceSet records, so it must be set before either runs.
     */
    private var mIsHomeAddress: Boolean = false
    /**
     * While true, start() does nothing, so a reload cannot replace the bundle list while a
     * geofence request is pending; cleared by onGeofenceError and onGeofenceSet.
     */
    private var mRequestPermissionInProgress: Boolean = false //for geo

    /**
     * Empty until the first load finishes; reading currentBundle or currentBulk before then throws
     * IndexOutOfBoundsException.
     */
    private var mUserBundleList: MutableList<ReminderBulkBundle> = mutableListOf()
    private var mTask: LoaderTask? = null

    /**
     * A getter, not a stored value, so after switchUser or removeAt(0) it refers to the new head
     * bundle.
     */
    private val currentBundle get() = mUserBundleList[0]
    private val currentBulk get() = currentBundle.currentBulk

    /**
     * Holds the notification issue check subscription so onActivityDestroyed can dispose it.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Bus registration here is matched by the unregister in onActivityDestroyed.
     */
    init {
        Mlog.d(TAG, "presenter and view connected")
        mView.setPresenter(this)
        BusProvider.getInstance().register(this)
        runDetectNotificationIssue()
    }

    override fun start() {
        Mlog.d(TAG, "start task")

        // A reload during geo snooze would swap mUserBundleList before onGeofenceSet deletes the
        // current bulk.
        if (mRequestPermissionInProgress) return

        // Cancelling with AsyncTask means the old task's onPostExecute is not delivered, so only
        // the newest load writes the bundle list.
        mTask?.cancel(true)
        mTask = LoaderTask(this)
        mTask!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Only runs when DeviceProblemManager asks for the issue flow; checks reminders from ten
     * minutes back on the io scheduler and refreshes the bell icon on the main thread.
     */
    private fun runDetectNotificationIssue() {
        if (!DeviceProblemManager.shouldShowReminderIssueSolvingFlow())
            return

        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MINUTE, -10)
        val date10MinutesAgo = calendar.time

        compositeDisposable.add(
            ReminderProblemHelper.detectNoReminderIssue(mContext, date10MinutesAgo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.updateBellIconVisibility()
                }, { throwable ->
                    Mlog.e(TAG, "detectNoReminderIssue error", throwable)
                }))
    }

    override fun onActivityStarted(activity: Activity?) {
        // Re-reads the preference on every start so a change made elsewhere in the app takes
        // effect.
        mUseShakeToTake = Config.loadShakeToTakePref(mContext)
    }

    override fun onActivityResumed(activity: Activity?) {
        // A new detector is built on each resume and stopped on pause, so the sensor is only
        // listened to while the screen is in front.
        if (Config.loadShakeToTakePref(mContext)) {
            val sensorManager = mContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            mShakeDetector = ShakeDetector(this)
            mShakeDetector!!.start(sensorManager)
        }
    }

    override fun onActivityPaused(activity: Activity?) {
        mShakeDetector?.stop()
    }

    /**
     * Ends the check subscription and the bus registration made in init.
     */
    override fun onActivityDestroyed(activity: Activity?) {
        compositeDisposable.dispose()
        BusProvider.getInstance().unregister(this)
    }

    override fun openTakeDialog(view: View, item: ScheduleItem) {
        mActivity.showTakeDialog(view, item)
    }

    /**
     * Moves the bundle with the given user id to the front, e.g. [A, B, C] with C chosen becomes
     * [C, A, B]; an unknown id leaves the order unchanged. The previous head is captured before
     * the move so the toolbar receives the user being replaced with its item count.
     */
    override fun switchUser(userId: Int, position: Int) {
        EventsHelper.sendReminderV1SwitchUsersTappedEvent()
        val prevUserBundle = currentBundle

        var foundPos = -1
        mUserBundleList.forEachIndexed { index, bundle ->
            if (foundPos < 0 && bundle.user.id == userId) {
                foundPos = index
            }
        }
        if (foundPos >= 0) {
            mUserBundleList.add(0, mUserBundleList.removeAt(foundPos))
        }

        if (mView.isActive()) {
            mView.updateToolbar(Pair(prevUserBundle.user, prevUserBundle.mItemsCount), position)
            showBulk(BulkState.USER_CHANGED)
        }
    }

    override fun showNextUserCard() {
        showBulk(BulkState.NEXT)
    }

    override fun showPreviousUserCard() {
        EventsHelper.sendReminderV1MissedMedsTappedEvent()
        showBulk(BulkState.PREVIOUS)
    }

    /**
     * Called after an action has removed a bulk: shows another bulk of the same user if any
     * remain, otherwise closes the screen for the last user or drops the empty bundle and its
     * toolbar entry and shows the next user.
     */
    override fun showNextRelevantCard() {
        if (!(currentBundle.isEmpty())) {
            showBulk(BulkState.STATUS_CHANGED)
        } else {
            if (mUserBundleList.size == 1) {
                mActivity.dismiss()
            } else {
                mUserBundleList.removeAt(0)
                mView.removeFirstFromToolbar()
                showBulk(BulkState.USER_CHANGED)
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun skip() {
        EventsHelper.sendReminderV1Event("skip all")
        // The bulk is captured before the async call so the success handler deletes the bulk that
        // was skipped even if the current bulk has changed since.
        val bulk = currentBulk
        mInteractor.doSkipAction(bulk.mItems, mSource)
            .applyIoScheduler()
            .subscribe({
                // The bulk is deleted even when the view is no longer active; only the UI update
                // depends on isActive.
                currentBundle.deleteBulk(bulk)
                if (mView.isActive()) {
                    val shouldShowSurvey = SurveyManager(mContext).shouldShowSkipSurvey
                    // When the survey is shown, markSkipped is deferred until onSurveyDismissed.
                    if (shouldShowSurvey) {
                        mActivity.showSkipSurvey(bulk.mItems)
                    } else {
                        mView.markSkipped(bulk.size())
                    }
                }
            }, {
                Mlog.e(TAG, it.message.toString(), it)
            })
    }

    override fun onSkipClick() {
        skip()
    }

    override fun onSurveyDismissed(items: List<ScheduleItem>) {
        // Completes a skip that showed the survey, using the surveyed item count.
        mView.markSkipped(items.size)
    }

    override fun dismiss() {
        EventsHelper.sendReminderV1ClosedEvent("x button")
        mActivity.dismiss()
    }

    @SuppressLint("CheckResult")
    override fun take(dateInMills: Long) {
        EventsHelper.sendReminderV1Event("take all")
        // Captured before the async call for the same reason as in skip.
        val bulk = currentBulk
        mInteractor.doTakeAction(bulk.mItems, mSource, dateInMills)
            .applyIoScheduler()
            .subscribe({
                currentBundle.deleteBulk(bulk)
                if (mView.isActive()) {
                    // A hook result of SUCCESS opens a deep link instead of the taken animation.
                    if (it.result == MesHookResult.Result.SUCCESS) {
                        mView.openDeepLink(it)
                    } else {
                        mView.markTaken(bulk.size())
                    }
                }
            }, {
                Mlog.e(TAG, it.message.toString(), it)
            })
    }

    override fun onTakeClick() {
        // A bulk in range is taken at the current time; otherwise the user picks a time.
        val bulk = currentBulk
        if (bulk.isInRange()) {
            take(System.currentTimeMillis())
        } else {
            openTakeOptions()
        }
    }

    /**
     * Preselects the picker from the bulk time: a bulk at 08:00 viewed at 09:30 opens tab 0 with
     * 08:00 preselected, while a bulk still in the future opens tab 1 with the current time.
     */
    override fun openTakeOptions() {
        var dateInMillis = System.currentTimeMillis()
        val bl = currentBulk
        val isBulkTimePast = bl.mDate

        // tab 0 for a bulk time in the past, 1 otherwise
        val defaultTab = if (Date().after(isBulkTimePast)) {
            dateInMillis = isBulkTimePast.time
            0
        } else {
            1
        }

        mActivity.showTimePickerDialog(dateInMillis, defaultTab, 2)
    }

    override fun onDatePicked(takeTimeInMills: Long) {
        take(takeTimeInMills)
    }

    /**
     * A null or empty stored value counts as not saved.
     */
    private fun isPlaceSaved(key: String): Boolean {
        return !(Config.loadStringPref(key, mContext).isNullOrEmpty())
    }

    /**
     * 999991 maps to the home keys and any other code to the work keys. With a saved place the
     * geofence is requested at once; otherwise the place setup screen opens. The analytics event
     * is sent in both branches with the place code as the snooze period.
     */
    private fun handleSnoozeUntilPlace(place: Int, bulk: ReminderBulk) {
        val key: String
        // 999991 is snooze until home, anything else here is snooze until work
        if (place == 999991) {
            mIsHomeAddress = true
            key = "PREF_KEY_MY_PLACES_HOME"
        } else {
            mIsHomeAddress = false
            key = "PREF_KEY_MY_PLACES_WORK"
        }

        if (isPlaceSaved(key)) {
            setGeoSnooze()
        } else {
            mActivity.startMyPlace(place)
        }

        handleSnoozeTillHomeOrWorkEvent(bulk, place)

    }

    /**
     * 999991 and 999992 are place codes, any other value is minutes. Without location permission
     * only the home or work choice is stored before the permission flow opens, and the bulk stays
     * in place.
     */
    override fun snooze(snoozePeriodInMinutes: Int) {
        EventsHelper.sendReminderV1Event("snooze all")
        val bl = currentBulk

        when (snoozePeriodInMinutes) {
            // snooze until home / until work
            999991, 999992 -> {
                // handle location
                if (!LocationPermissionActivity.isPermissionApproved(mContext)) {
                    mIsHomeAddress = snoozePeriodInMinutes == 999991
                    mActivity.openSafetyNetFlow()
                } else {
                    handleSnoozeUntilPlace(snoozePeriodInMinutes, bl)
                }
            }
            else //timed snooze
            -> {
                // A timed snooze deletes the bulk and marks it snoozed right away, without waiting
                // on the interactor.
                mInteractor.doSnoozeAllAction(bl.mItems, snoozePeriodInMinutes, mSource, null)
                currentBundle.deleteBulk(bl)
                mView.markSnoozed(bl.mItems.size)
            }
        }
    }

    /**
     * Sends one event per item, all sharing a fresh batch id; the event name is "snooze one" for a
     * single item and "snooze all" otherwise, and an empty bulk sends nothing.
     */
    private fun handleSnoozeTillHomeOrWorkEvent(bulk: ReminderBulk, snoozePeriod: Int) {
        if (bulk.mItems.size > 0) {
            val eventName = if (bulk.mItems.size == 1) {
                "snooze one"
            } else {
                "snooze all"
            }

            val batchId = UUID.randomUUID().toString()

            for (scheduleItemRef in bulk.mItems) {
                EventsHelper.sendSnoozeEvent(snoozePeriod.toString(), batchId, scheduleItemRef.originalDateTime, scheduleItemRef.group.uuid, eventName, scheduleItemRef.snoozeCounter)
            }
        }
    }

    override fun openSnoozeUi() {
        mActivity.showSnoozeUi()
    }

    override fun removeObserver() {
        // Only a running task is cancelled; a pending or finished task is left as is.
        if (mTask?.status == AsyncTask.Status.RUNNING) {
            mTask!!.cancel(true)
            Mlog.d(TAG, "cancel task")
        }
    }

    override fun addObserver() {
    }

    override fun openSettingsScreen(view: View) {
        mActivity.showSettingsScreen(view)
    }

    private fun onLoadingDataFinished(state: BulkState) {
        Mlog.d(TAG, "onLoadingDataFinished, state=$state")
        showBulk(state)
    }

    /**
     * Callers must only ask for NEXT or PREVIOUS when the bundle has such a bulk, otherwise this
     * throws NullPointerException; every other state picks the relevant bulk.
     */
    private fun getSelectedBulk(selectedBulk: BulkState): ReminderBulk {
        return when (selectedBulk) {
            BulkState.NEXT -> currentBundle.getNextReminderBulk() ?: throw NullPointerException("NEXT bulk cant be null")
            BulkState.PREVIOUS -> currentBundle.getPreviousReminderBulk() ?: throw NullPointerException("PREVIOUS bulk cant be null")
            else -> currentBundle.getRelevantReminderBulk() ?: throw NullPointerException("bulk cant be null")
        }
    }

    /**
     * Turns STATUS_CHANGED into a direction by comparing positions: old position 2 and new
     * position 1 gives PREVIOUS, an equal or higher new position gives NEXT. Other states pass
     * through unchanged.
     */
    private fun shouldOverrideState(state: BulkState, oldPosition: Int): BulkState {
        return when (state) {
            BulkState.STATUS_CHANGED -> {
                if (oldPosition > currentBundle.mCurrentPosition) {
                    BulkState.PREVIOUS
                } else {
                    BulkState.NEXT
                }
            }
            else -> state
        }
    }

    private fun isSingleUser(): Boolean {
        return mUserBundleList.size == 1
    }

    /**
     * Lists every user after the head with their item count for the toolbar; a single user gives
     * an empty list and sends no event.
     */
    private fun createPairUserList(): MutableList<Pair<User, Int>>{
        val otherUserBundleList = mutableListOf<Pair<User, Int>>()

        if (isSingleUser()) {
            return otherUserBundleList
        }

        for (i in 1..mUserBundleList.lastIndex) {
            val tempBundle = mUserBundleList[i]
            otherUserBundleList.add(Pair(tempBundle.user, tempBundle.mItemsCount))
        }

        // Sent on every call with more than one user, which means every showBulk in that case.
        EventsHelper.sendReminderV1MultipleUsersExistEvent()

        return otherUserBundleList
    }

    private fun createViewModel(otherUserBundleList: MutableList<Pair<User, Int>>): ReminderViewModel {
        val bundle = currentBundle
        val bl = currentBulk

        val oneHour = 1000L * 60 * 60
        // the bulk is counted as missed when it is more than an hour older than the current time
        val missedMedication =
            bl.mDate.time < mCurrentTime.time - oneHour

        return ReminderViewModel(
            bundle.user,
            otherUserBundleList,
            bl.mItems.toMutableList(),
            bundle.getNextReminderBulkTime(),
            bundle.getPreviousReminderBulkTime(),
            false,
            missedMedication
        )
    }

    /**
     * Does nothing while the view is inactive.
     */
    private fun showBulk(state: BulkState) {
        Mlog.d(TAG, "showBulk")

        if (!mView.isActive()) {
            return
        }

        val selectedBulk = getSelectedBulk(state)
        val bundle = currentBundle
        // The old position is read before setCurrentBulkPosition so shouldOverrideState can
        // compare it with the new one; the view model is built afterwards so it reflects the new
        // bulk.
        val currentBulkPosition = bundle.mCurrentPosition
        bundle.setCurrentBulkPosition(selectedBulk)

        val overrideState = shouldOverrideState(state, currentBulkPosition)

        val otherUsersBundle = createPairUserList()
        val viewModel = createViewModel(otherUsersBundle)

        // The missed meds event is sent only on the first display and only when an earlier bulk
        // exists.
        if (overrideState == BulkState.INIT && viewModel.previousTime != null) {
            EventsHelper.sendReminderV1MissedMedsExistEvent()
        }

        // Each newly shown bulk re-arms shake-to-take.
        mUseShakeToTake = true
        mView.showReminder(viewModel, overrideState)
    }

    override fun setGeoSnooze() {
        // Set before any check, so start() stays blocked until a geofence callback clears the
        // flag.
        setRequestPermissionInProgress(true)
        val address: String? = if (mIsHomeAddress) {
            Config.loadStringPref("PREF_KEY_MY_PLACES_HOME", mContext)
        } else {
            Config.loadStringPref("PREF_KEY_MY_PLACES_WORK", mContext)
        }
        mAddress = address

        if (TextUtils.isEmpty(mAddress)) {
            Mlog.e(TAG, "Address not set")
            return
        }
        // The matching LATLNG pref is expected to hold "latitude,longitude" whenever the address
        // pref is non-empty.
        val location: String = if (mIsHomeAddress) {
            Config.loadStringPref("PREF_KEY_MY_PLACES_HOME_LATLNG", mContext)!!
        } else {
            Config.loadStringPref("PREF_KEY_MY_PLACES_WORK_LATLNG", mContext)!!
        }

        // For example "52.1,4.3" gives latitude 52.1 and longitude 4.3; a value with no comma or
        // non-numeric parts throws here.
        val latlng = location.split(",")
        val latitude = latlng[0].toDouble()
        val longitude = latlng[1].toDouble()
        val latLng = LatLng(latitude, longitude)
        val hashmap = HashMap<String, LatLng>()
        hashmap[mAddress!!] = latLng

        // six hours
        val expirationInMillis = 21600000L

        val pendingIntent = GeofencePIntentGenerator.generateGeoSnoozePendingIntent()

        // The outcome arrives through onGeofenceSet or onGeofenceError on this presenter.
        geofenceManager.setGeofence(hashmap, pendingIntent, this, expirationInMillis)
    }

    override fun onGeofenceError(errorCode: Int, error: String?) {
        val lm = MyApplication.sContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnabled = LocationManagerCompat.isLocationEnabled(lm)

        // The location-off screen is shown only when the geofence is unavailable and location is
        // disabled; every other error shows the message text.
        if (errorCode == GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE && !gpsEnabled) {
            mActivity.showErrorGeofenceUi()
        } else {
            mActivity.showGeoErrorMessage(error)
        }

        setRequestPermissionInProgress(false)
    }

    /**
     * Snoozes until the expiry hour with seconds and milliseconds zeroed, e.g. set at 14:23:45.678
     * with 6 hours gives 20:23:00.000. The location is passed as the enum name string.
     */
    override fun onGeofenceSet(expirationInHours: Int) {
        val cal = Calendar.getInstance()
        cal.add(Calendar.HOUR_OF_DAY, expirationInHours)
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0

        val bl = currentBulk

        val snoozeLocation = if (mIsHomeAddress) {
            ItemSnoozeLocation.HOME
        } else {
            ItemSnoozeLocation.WORK
        }.name

        mInteractor.doGeoSnoozeAction(bl.mItems, cal.time, snoozeLocation)

        currentBundle.deleteBulk(bl)
        mView.markSnoozed(bl.mItems.size)

        setRequestPermissionInProgress(false)
    }

    /**
     * Public so code outside the presenter can block or release reloads around the permission
     * flow.
     */
    fun setRequestPermissionInProgress(flag: Boolean) {
        mRequestPermissionInProgress = flag
    }

    /**
     * Reads and clears the flag under the lock, so shake events arriving before the next showBulk
     * cannot take again; a non-empty list keeps currentBulk from throwing. Vibrates for 200 ms and
     * takes at the calendar time passed through DateHelper.zeroSecAndMs.
     */
    override fun hearShake() {
        synchronized(mShareLock) {
            if (mUseShakeToTake && !mUserBundleList.isEmpty()) {
                EventsHelper.sendReminderV1UsingShakeToTakeEvent()
                mUseShakeToTake = false
                val v = mContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                v.vibrate(200)
                val cal = Calendar.getInstance()
                DateHelper.zeroSecAndMs(cal)
                take(cal.timeInMillis)
            }
        }
    }

    /**
     * Builds the bundle list in doInBackground and writes it into the presenter in onPostExecute
     * on the main thread; isUpdate carries the load kind between the two.
     */
    class LoaderTask(val presenter: ReminderPresenter) : AsyncTask<Unit, Unit, MutableList<ReminderBulkBundle>?>() {
        var isUpdate = false

        /**
         * Taken from the application component when the task is constructed.
         */
        private val scheduleItemDao = MyApplication.sInstance.appComponent.scheduleItemDao

        override fun onPostExecute(bundleList: MutableList<ReminderBulkBundle>?) {
            super.onPostExecute(bundleList)

            // A null result means no items were found in the window for the users shown, so the
            // reminder screen closes instead of showing an empty card.
            if (bundleList == null) {
                presenter.mActivity.dismiss()
            } else {
                // The list is replaced before showing, so currentBundle reads the new head.
                presenter.mUserBundleList = bundleList
                presenter.onLoadingDataFinished(if (isUpdate) BulkState.UPDATE else BulkState.INIT)
            }
        }

        /**
         * Returns null when no items fall in the window or no user owns any of them, which leads
         * onPostExecute to dismiss the screen.
         */
        override fun doInBackground(vararg params: Unit?): MutableList<ReminderBulkBundle>? {
            val scheduleItems = loadItems() // load items to selected bulks
            if (scheduleItems.isEmpty()) {
                Mlog.w(TAG, "items no found")
                return null
            }

            Mlog.monitor("item on reminder load:")

            scheduleItems.forEach { item -> Mlog.monitor("IR: $item") }

            // A non-empty existing list means this is a reload, which reuses the shown users and
            // tries to keep the shown bulk.
            isUpdate = !presenter.mUserBundleList.isEmpty()
            val allUsers = getUsers() // calculate user data
            val newUserBundleList = createBundles(allUsers, scheduleItems)
            if (newUserBundleList.isEmpty()) return null
            setVisibleBulk(newUserBundleList)
            return newUserBundleList
        }

        /**
         * A reload uses only users already shown, in their current order, so a user who had no
         * bundle before is not added.
         */
        private fun getUsers(): List<User> {
            return if (!isUpdate) {
                presenter.userDao.mineUsers!!.toMutableList()
            } else {
                val userList = mutableListOf<User>()

                for (bundle in presenter.mUserBundleList) {
                    userList.add(bundle.user)
                }

                userList
            }
        }

        /**
         * The window starts one day before mCurrentTime plus one second, e.g. 10:00:00 gives a
         * start of 10:00:01 on the previous day.
         */
        private fun loadItems(): MutableList<ScheduleItem> {
            val cal = Calendar.getInstance()
            cal.timeInMillis = presenter.mCurrentTime.time
            cal.add(Calendar.DAY_OF_YEAR, -1)
            cal.add(Calendar.SECOND, 1)
            val prevDayTime = cal.time

            Mlog.monitor("load reminder items from: $prevDayTime to: ${presenter.mCurrentTime}")
            // Load user items from -24 hours to the presenter's current time
            return scheduleItemDao.getMineScheduleItemBetweenDatesForNotification(
                prevDayTime,
                presenter.mCurrentTime
            ).orEmpty().toMutableList()
        }

        /**
         * Create ReminderBulks prom items and assign them to exists or created user ReminderBulkBundle
         */

        private fun createBundles(allUsers: List<User>, items: List<ScheduleItem>): MutableList<ReminderBulkBundle> {
            // Users without items get no bundle, and bundle order follows the order of allUsers.
            val bundles = mutableListOf<ReminderBulkBundle>()

            for (user in allUsers) {
                val itemList = createUserReminderBulks(user, items)

                if (itemList.isNotEmpty()) {
                    bundles.add(ReminderBulkBundle(itemList, user))
                    Mlog.d(TAG, "all user bulk size: ${bundles.size} ")
                }
            }

            return bundles
        }

        /**
         * On the first load the user whose latest bulk is newest moves to the front; on a tie the
         * earlier index wins because after() is strict.
         */
        private fun setVisibleBulk(newUserBundleList: MutableList<ReminderBulkBundle>) {
            Mlog.d(TAG, "setDefaultBulk")

            if (!isUpdate) {
                //set first user with the latest appropriate bulk
                var latestIndex = 0
                var latestBulk: ReminderBulk? = null

                newUserBundleList.forEachIndexed { index, bundle ->
                    val currentLatestBulk = bundle.getLatestBulk()

                    if (latestBulk == null || currentLatestBulk.mDate.after(latestBulk!!.mDate)) {
                        latestIndex = index
                        latestBulk = currentLatestBulk
                    }
                }

                newUserBundleList.add(0, newUserBundleList.removeAt(latestIndex))
            } else {
                // On update, both lists are non-empty here: doInBackground returned null earlier
                // if no bundles were built, and isUpdate implies the old list had entries.
                val oldBundle = presenter.mUserBundleList[0]
                val newBundle = newUserBundleList[0]

                // The shown bulk is only carried over when the same user is still first.
                if (oldBundle.user.id != newBundle.user.id) {
                    return
                }

                val relevantBulk = oldBundle.getRelevantReminderBulk() ?: return
                // Looks up the bulk in the new bundle with the same time as the bulk that was
                // relevant before the reload.
                val oldBulk = newBundle.findBulkByTime(relevantBulk.mDate.time)

                if (oldBulk != null) {       //found from old index
                    newBundle.setCurrentBulkPosition(oldBulk)
                } else {// if nothing found, it means that the old location was deleted
                    val currentPos = oldBundle.mCurrentPosition
                    // Keeps the old index only when it is below the new bundle's latest index.
                    if (currentPos < newBundle.getLatestBulkIndex()) {
                        newBundle.mCurrentPosition = currentPos
                    }
                }
            }
        }

        /**
         * Starts a new bulk whenever an item's actualDateTime differs from the first item of the
         * current run, so only consecutive equal times share a bulk: items at 8:00, 8:00, 9:00,
         * 8:00 give three bulks.
         */
        private fun createUserReminderBulks(
            user: User,
            scheduleItems: List<ScheduleItem>
        ): MutableList<ReminderBulk> {
            val bulks = mutableListOf<ReminderBulk>()
            var itemList = mutableListOf<ScheduleItem>()

            for (item in scheduleItems) {
                if (item.group.user.id != user.id) {
                    continue
                }

                if (itemList.isEmpty()) {
                    itemList.add(item)
                    bulks.add(ReminderBulk(itemList))
                } else {
                    // check if it same time as peer item's
                    if (itemList[0].actualDateTime.time != item.actualDateTime.time) {
                        itemList = mutableListOf()
                        itemList.add(item)
                        bulks.add(ReminderBulk(itemList))
                    } else {
                        itemList.add(item)
                    }
                }
            }
            return bulks
        }
    }

    /**
     * INIT and UPDATE come from the loader, NEXT and PREVIOUS from navigation, USER_CHANGED from
     * user switching, and STATUS_CHANGED after an action, which shouldOverrideState turns into
     * NEXT or PREVIOUS.
     */
    enum class BulkState { INIT, UPDATE, NEXT, PREVIOUS, USER_CHANGED, STATUS_CHANGED }

    companion object {
        const val TAG = "ReminderPresenter"
    }

    /**
     * Any notification action event closes the reminder screen, whatever its content.
     */
    @Subscribe
    fun notificationActionEvent(event: NotificationActionEvent) {
        mActivity.dismiss()
    }
}
