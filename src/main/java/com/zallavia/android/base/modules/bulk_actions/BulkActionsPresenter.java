/*
 * Drives a screen that applies take, skip, reschedule and their undo actions to all schedule items
 * loaded for one user, with the single calendar from the constructor used as both bounds of the
 * load. start fills mItems from the repository, and every bulk action then works on that shared
 * list, treating index 0 as the first item. Each "all" click first decides between a warning and
 * the action itself. Take and skip go through the interactor on an io thread, with results
 * observed on the main thread, and then dismiss the view or show follow-up UI after a 700 ms
 * delay. The presenter sits on the event bus only between resume and pause, and while added as a
 * repository observer it mirrors status changes of listed items into the view.
 */
package com.zallavia.android.base.modules.bulk_actions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.base.callbacks.ActivityCallbacksAdapter;
import com.zallavia.android.base.client.enums.ItemActionType;
import com.zallavia.android.base.client.fragments.TimePickerBsdFragment;
import com.zallavia.android.base.data.ItemsDataSource;
import com.zallavia.android.base.data.ItemsRepository;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.managerobjects.SurveyManager;
import com.zallavia.android.base.modules.interactors.ActionItemInteractor;
import com.zallavia.common.Mlog;
import com.zallavia.common.events.BusProvider;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.multiplatform.local_hooks.MesHookResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static com.zallavia.common.utils.precondictions.Preconditions.checkNotNull;
import static com.zallavia.common.utils.precondictions.Preconditions.checkPositiveValue;

public class BulkActionsPresenter extends ActivityCallbacksAdapter implements BulkActionsContract.Presenter, ItemsRepository.ItemsRepositoryObserver {

    private static final String TAG = BulkActionsPresenter.class.getSimpleName();

    private final ItemsRepository mItemsRepository;

    private Context mContext;

    /**
     * Filled in place by loadItems and never reassigned, so the list object stays the same; index
     * 0 is read as the earliest item for warning text, range checks and picker defaults.
     */
    private List<ScheduleItem> mItems = new ArrayList<>();

    /**
     * Passed as both the start and end bound to getItems.
     */
    private Calendar mCalendar;

    private int mCurrentUserId;

    private String mSource;

    private BulkActionsContract.View mView;

    private ActionItemInteractor mInteractor;

    /**
     * Requires non-null context, repository, view, interactor and source, and a positive timestamp
     * and user id; setPresenter runs last so the view only gets the presenter once every field is
     * set.
     */
    public BulkActionsPresenter(Context context, ItemsRepository itemsRepository,
                                final long calendarTimestamp, final int userId, @NonNull BulkActionsContract.View view,
                                @NonNull ActionItemInteractor interactor, String source) {
        mContext = checkNotNull(context);
        mItemsRepository = checkNotNull(itemsRepository);
        initCalendar(calendarTimestamp);
        mCurrentUserId = checkPositiveValue(userId);
        mView = checkNotNull(view, "view cannot be null");
        mInteractor = checkNotNull(interactor, "interactor cannot be null");
        mSource = checkNotNull(source);

        mView.setPresenter(this);
    }

    private void initCalendar(long calendarTimestamp) {
        // Uses the default time zone and locale before the timestamp is applied.
        mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(checkPositiveValue(calendarTimestamp));
    }

    @Override
    public void start() {
        loadItems();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Registration here is paired with the unregister in onActivityPaused, so the presenter is
        // on the bus only while the activity is resumed.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        //not support
    }

    private void loadItems() {
        // On load, items are cleared before adding, so a second start replaces the list rather
        // than appending; with no data the screen is dismissed.
        mItemsRepository.getItems(mCalendar, mCalendar, mCurrentUserId, new ItemsDataSource.GetItemsCallback() {
            @Override
            public void onItemsLoaded(List<ScheduleItem> items) {
                mItems.clear();
                mItems.addAll(items);

                if (mView.isActive()) {
                    mView.showItems(mItems);
                }
            }

            @Override
            public void onDataNotAvailable() {
                if (mView.isActive()) {
                    mView.dismiss();
                }
            }
        });
    }

    @Override
    public void onTakeAllClick() {
        // The warning is shown only when all three hold, e.g. 3 items with one pending and the
        // preference false gives a warning with the first item's time; a single item, no pending
        // item or a true preference goes straight to the take options.
        if (hasPendingItem() &&
                !Config.loadBooleanPref("PREF_KEY_SHOWN_FRAGMENT_TAKE_ALL_WARNING", mContext)
                && mItems.size() > 1) {
            if (mView.isActive()) {
                mView.showTakeAllWarningMsg(DateHelper.INSTANCE.getTimeSimpleDateFormat().format(mItems.get(0).getOriginalDateTime()));
            }
        } else {
            openTakeAllOptions();
        }
    }

    @Override
    public void onSkipAllClick() {
        // Same three-part rule as take-all, using the skip warning preference; otherwise skip runs
        // at once.
        if (hasPendingItem() &&
                !Config.loadBooleanPref("PREF_KEY_SHOWN_FRAGMENT_SKIP_ALL_WARNING", mContext)
                && mItems.size() > 1) {
            if (mView.isActive()) {
                mView.showSkipAllWarningMsg(DateHelper.INSTANCE.getTimeSimpleDateFormat().format(mItems.get(0).getOriginalDateTime()));
            }
        } else {
            skip();
        }
    }

    @Override
    public void onRescheduleAllClick() {
        // Same three-part rule, using the reschedule preference; otherwise the picker opens in
        // reschedule mode.
        if (hasPendingItem() &&
                !Config.loadBooleanPref("PREF_KEY_SHOWN_FRAGMENT_RESCHEDULE_ALL_WARNING", mContext)
                && mItems.size() > 1) {
            if (mView.isActive()) {
                mView.showRescheduleAllWarningMsg(DateHelper.INSTANCE.getTimeSimpleDateFormat().format(mItems.get(0).getOriginalDateTime()));
            }
        } else {
            openTimePicker(ActionType.RESCHEDULE_ALL);
        }
    }

    @Override
    public void openTakeAllOptions() {
        // With an empty list get(0) throws; the catch dismisses the view, records the exception
        // and logs it instead of acting.
        try {
            long nowTimeInMillis = System.currentTimeMillis();
            //if the first item is scheduled inside the range limit : take all items now
            if (mItems.get(0).isScheduledInsideRangeLimit()) {
                takeAll(nowTimeInMillis);
            } else { //show time picker for take action
                openTimePicker(ActionType.TAKE_ALL);
            }
        } catch (IndexOutOfBoundsException e) {
            mView.dismiss();
            FirebaseCrashlytics.getInstance().recordException(new Exception("Failed to openTakeAllOptions. Reason: ", e));
            Mlog.e(TAG, "Failed to openTakeAllOptions", e);
        }
    }

    @Override
    public void openTimePicker(ActionType actionType) {
        // Default picker time is now, unless the take-all branch below moves it back to the first
        // item's time.
        long defaultDate = System.currentTimeMillis();
        if (mView.isActive()) {
            // picker mode values understood by the view's time picker
            int timePickerTakeType = 1;
            int timePickerSkipType = 2;
            // When the date section is hidden, the modes are take 3 and skip 1 whatever the
            // action; otherwise take-all keeps take 1 and skip 2, and any other action uses take 2
            // and skip 1.
            if (TimePickerBsdFragment.shouldHideDateSection(mItems)) {
                timePickerSkipType = 1;
                timePickerTakeType = 3;
            } else {
                if (actionType == ActionType.TAKE_ALL) {
                    Date now = new Date(); //get the current date
                    // Example: first item at 08:00 and now 09:30 sets take mode 0 and the default
                    // to 08:00; at 07:00 the defaults of now and mode 1 stay.
                    if (now.after(mItems.get(0).getOriginalDateTime())) { // if now is after first schedule, default to its time
                        timePickerTakeType = 0;
                        defaultDate = mItems.get(0).getOriginalDateTime().getTime();
                    }
                } else {
                    timePickerTakeType = 2;
                    timePickerSkipType = 1;
                }
            }
            mView.showTimePicker(defaultDate, timePickerTakeType, timePickerSkipType);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void takeAll(Long timestamp) {
        // The confirmation with the item count is shown before the action runs, not after it
        // succeeds.
        mView.showTakeAllConfirmation(mItems.size());
        mInteractor.doTakeAction(mItems, mSource, timestamp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            // The no-argument Handler binds to the current looper, which is the
                            // main one because of observeOn; the view is checked again because it
                            // may close during the 700 ms delay.
                            new Handler().postDelayed(() -> {
                                if (!mView.isActive()) {
                                    return;
                                }
                                if (result.getResult() == MesHookResult.Result.SUCCESS) {
                                    // A successful hook result opens its deep link first; the view
                                    // is dismissed in either case.
                                    mView.openDeepLink(result);
                                }
                                mView.dismiss();
                            }, 700);
                        },
                        throwable -> {
                            // Any error only logs and closes the screen; items are not marked in
                            // the view.
                            Mlog.e(TAG, throwable.getMessage(), throwable);
                            if (mView.isActive()) {
                                mView.dismiss();
                            }
                        }
                );
    }

    @SuppressLint("CheckResult")
    @Override
    public void skip() {
        mInteractor.doSkipAction(mItems, mSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            if (!mView.isActive()) {
                                return;
                            }
                            // A successful hook result opens the deep link and returns, so items
                            // are not marked skipped and no survey is shown.
                            if (result.getResult() == MesHookResult.Result.SUCCESS) {
                                mView.openDeepLink(result);
                                return;
                            }
                            mView.markAllSkipped(mItems.size());
                            new Handler().postDelayed(() -> {
                                if (!mView.isActive()) {
                                    return;
                                }
                                SurveyManager manager = new SurveyManager(mContext);
                                if (manager.getShouldShowSkipSurvey()) {
                                    // A copy is passed so the view's list is not the presenter's
                                    // shared mItems.
                                    ArrayList<ScheduleItem> items = new ArrayList<>(mItems);
                                    mView.showSkipSurvey(items);
                                } else {
                                    mView.dismiss();
                                }
                            }, 700);
                        },
                        throwable -> {
                            Mlog.e(TAG, throwable.getMessage(), throwable);
                            if (mView.isActive()) {
                                mView.dismiss();
                            }
                        });
    }

    @Override
    public void unTakeAll() {
        // The interactor call is not subscribed to, so the view is marked untaken right away
        // regardless of its outcome.
        mInteractor.doUnTakeAllAction(mItems);
        if (mView.isActive()) {
            mView.markAllUnTaken();
        }
    }

    @Override
    public void unSkipAll() {
        mInteractor.doUnSkipAllAction(mItems);
        if (mView.isActive()) {
            mView.markAllUnSkipped();
        }
    }

    @Override
    public void rescheduleAll(long timestamp) {
        mInteractor.doRescheduleAction(mItems, timestamp, mSource);
        if (mView.isActive()) {
            // Only items whose group is not deleted are counted, e.g. 4 items with one deleted
            // group shows 3 rescheduled.
            int itemsWithoutDeletedMedication = 0;
            for (ScheduleItem item : mItems) {
                if (!item.getGroup().isDeleted()) {
                    ++itemsWithoutDeletedMedication;
                }
            }
            mView.markAllRescheduled(itemsWithoutDeletedMedication);
        }
    }

    @Override
    public void onItemsCreated(List<ScheduleItem> scheduleItems) {
        //do nothing
    }

    @Override
    public void onItemCreated(ScheduleItem scheduleItem) {
        //do nothing
    }

    @Override
    public void onItemsDeleted(List<ScheduleItem> scheduleItems) {
        //do nothing
    }

    @Override
    public void addObserver() {
        // onItemStatusUpdated is only called while this observer is added; removeObserver must
        // pair with it.
        mItemsRepository.addObserver(this);
    }

    @Override
    public void removeObserver() {
        mItemsRepository.removeObserver(this);
    }

    @Override
    public void openTakeDialog(View anchor, ScheduleItem scheduleItem) {
        mView.showTakeDialog(anchor, scheduleItem);
    }

    private boolean hasPendingItem() {
        // An empty list returns false, which sends every "all" click straight to its action.
        if (mItems != null) {
            for (ScheduleItem item : mItems) {
                if (item.isPending()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onItemStatusUpdated(ScheduleItem scheduleItem, ItemActionType actionType) {
        // Updates are dropped while the view is inactive.
        if (!mView.isActive()) {
            return;
        }

        checkNotNull(scheduleItem);

        // Only items already in mItems, matched by id, reach the view; the first match wins and
        // mItems itself is left unchanged.
        for (ScheduleItem item : mItems) {
            if (item.getId() == scheduleItem.getId()) {
                if (actionType == ItemActionType.DELETE) {
                    mView.removeItem(scheduleItem);
                } else {
                    mView.updateItem(scheduleItem);
                }
                break;
            }
        }
    }

    /**
     * Passed to openTimePicker, which gives only TAKE_ALL its own branch; any other value gets the
     * reschedule picker modes.
     */
    public enum ActionType {
        TAKE_ALL,
        RESCHEDULE_ALL,
        SKIP_ALL
    }
}
