/*
 * Drives a dialog for one schedule item, identified by a positive id. start loads the item from
 * the DAO and dismisses the dialog if none exists. Most other methods read mItem, so they rely on
 * start having run first. Between addObserver and removeObserver, bus events replace mItem and
 * refresh the view. take and skip run the action interactor on an io thread, handle the result on
 * the main thread, and then dismiss, open a deep link or show a skip survey. Undo, reschedule and
 * delete actions call the interactors and mark the view straight away.
 */
package com.zallavia.android.base.presenters;

import android.annotation.SuppressLint;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.zallavia.android.base.contracts.TakeDialogContract;
import com.zallavia.android.base.eventbus.GroupStatusUpdatedEvent;
import com.zallavia.android.base.eventbus.ItemChangedEvent;
import com.zallavia.android.base.managerobjects.SurveyManager;
import com.zallavia.android.base.modules.interactors.ActionInteractor;
import com.zallavia.android.base.modules.interactors.DeleteInteractor;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.common.events.BusProvider;
import com.zallavia.common.utils.precondictions.Preconditions;
import com.zallavia.core.policy.MesPolicyManager;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.multiplatform.local_hooks.MesHookResult;
import com.squareup.otto.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Date;

public class TakeDialogPresenter implements TakeDialogContract.Presenter {

    /**
     * mItemId never changes; mItem is replaced by loadItem and by each change event that matches
     * this id.
     */
    private int mItemId;
    private ScheduleItem mItem;
    private String mSource;
    private TakeDialogContract.View mView;
    /**
     * Sent to the view in loadItem, and in reminder mode the edit menu opens the dose editor
     * directly.
     */
    private final boolean mIsReminderMode;
    private ActionInteractor mActionInteractor;
    private DeleteInteractor mDeleteInteractor;

    public TakeDialogPresenter(int itemId, @NonNull TakeDialogContract.View view,
                               @NonNull ActionInteractor actionInteractor,
                               @NonNull DeleteInteractor deleteInteractor,
                               String source, boolean isReminderMode) {
        this.mSource = source;
        this.mItemId = Preconditions.checkPositiveValue(itemId);
        this.mView = Preconditions.checkNotNull(view, "view cannot be null");
        this.mActionInteractor = Preconditions.checkNotNull(actionInteractor, "interactor cannot be null");
        this.mDeleteInteractor = Preconditions.checkNotNull(deleteInteractor, "interactor cannot be null");
        this.mView.setPresenter(this);
        mIsReminderMode = isReminderMode;
    }

    @Override
    public ScheduleItem getItem() {
        return mItem;
    }

    @Subscribe
    public void onItemChangeEvent(ItemChangedEvent event) {
        // An event carrying no item fails the precondition instead of being ignored.
        Preconditions.checkNotNull(event.item);
        if (event.item.getId() == mItemId) { // we only listen to change that pertain to our Med
            mItem = event.item; // refresh / overwrite previous object
            // The item is replaced for any action type, but only PENDING, MISSED and DELETE update
            // the view.
            switch (event.actionType) {
                case PENDING:
                case MISSED:
                    if (mView.isActive()) {

                        mView.updateItem(mItem);
                    }
                    break;
                case DELETE:
                    if (mView.isActive()) {
                        mView.markItemDeleted(event.item.getId());
                    }
                    break;
            }
        }
    }

    @Override
    public void retrieveLastTakenData() {
        // Looks up by the item's group id, not its own id, so mItem must already be loaded.
        ScheduleItem lastScheduleItem = MyApplication.sInstance.getAppComponent().getScheduleItemDao()
                .getLastTakenScheduleItemById(mItem.getGroup().getId());
        if (mView.isActive()) {
            mView.showLastTakenUi(lastScheduleItem);
        }
    }

    @Subscribe
    public void onMedicineDeletedEvent(GroupStatusUpdatedEvent event) {
        if (event.isDeleted && mView.isActive()) {
            mView.markGroupDeleted();
        }
    }

    @Override
    public void start() {
        loadItem();
    }

    private void loadItem() {
        mItem = MyApplication.sInstance.getAppComponent().getScheduleItemDao().getScheduleItem(mItemId);
        if (mItem == null) {
            // no item - so finish
            mView.dismiss();
            return;
        }
        if (mView.isActive()) {
            mView.showItem(mItem);
        }
        // setMode is applied whether or not the view is active.
        mView.setMode(mIsReminderMode);
    }

    @Override
    @SuppressLint("CheckResult")
    public void take(Long time) {
        // The UI is blocked before the async call; each path that reaches an active view dismisses
        // it, the error path included.
        mView.blockUi();
        mActionInteractor.doTakeAction(Arrays.asList(mItem), mSource, time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> {
                    if (mView.isActive()) {
                        // NOT_SUPPORTED dismisses at once; any other result first opens the
                        // returned deep link.
                        if (result.getResult() == MesHookResult.Result.NOT_SUPPORTED) {
                            mView.dismiss();
                        } else {
                            mView.openDeepLink(result);
                            mView.dismiss();
                        }
                    }

                }, (error) -> {
                    Mlog.e("takeDialogPresenter", error.getMessage(), error);
                    if (mView.isActive()) {
                        mView.dismiss();
                    }
                });
    }

    @Override
    public void openTakeOptionsUi() {
        showTakeOptions();
    }

    private void showTakeOptions() {
        if (mView.isActive()) {
            long time;
            int mode;
            Date currentDate = new Date();
            // picker mode 1 for an upcoming dose, 0 for a past one
            if (!currentDate.after(mItem.getOriginalDateTime())) {
                mode = 1;
                time = System.currentTimeMillis();
            } else {
                mode = 0;
                time = mItem.getOriginalDateTime().getTime();
            }
            mView.showTakeOptionUi(time, mode);
        }
    }

    @Override
    public void onTakeClick() {
        // Takes directly with the current time only when the actual time is today and the item is
        // inside its range limit; otherwise the picker opens.
        boolean filterAllowOptions = DateUtils.isToday(mItem.getActualDateTime().getTime())
                && mItem.isScheduledInsideRangeLimit();
        if (filterAllowOptions) {
            take(System.currentTimeMillis());
        } else {
            showTakeOptions();
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void skip() {
        mView.blockUi();
        mActionInteractor.doSkipAction(Arrays.asList(mItem), mSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> {
                    if (mView.isActive()) {
                        // NOT_SUPPORTED and errors both finish through onSkipActionDone; after a
                        // deep link the dialog stays open, unlike take.
                        if (result.getResult() == MesHookResult.Result.NOT_SUPPORTED) {
                            onSkipActionDone();
                        } else {
                            mView.openDeepLink(result);
                        }
                    }

                }, (error) -> {
                    Mlog.e("takeDialogPresenter", error.getMessage(), error);
                    if (mView.isActive()) {
                        onSkipActionDone();
                    }
                });
    }

    private void onSkipActionDone() {
        // Each call builds a new SurveyManager on the application context and reads the flag anew.
        if (new SurveyManager(MyApplication.sContext).getShouldShowSkipSurvey()) {
            mView.showSkipSurvey(mItem);
        } else {
            mView.dismiss();
        }
    }

    @Override
    public void deleteItem() {
        // blockUi runs only on an active view, but the delete request is sent either way.
        if (mView.isActive()) {
            mView.blockUi();
        }
        mDeleteInteractor.doDeleteItemAction(mItemId);
    }

    @Override
    public void openDeleteOptionUi() {
        if (mView.isActive()) {
            mView.showDeleteOptionUi(mItem);
        }
    }

    @Override
    public void openMedInfoUi() {
        if (mView.isActive()) {
            mView.showMedInfoUi(mItem.getGroup());
        }
    }

    @Override
    public void openEditDoseMenuUi() {
        if (mView.isActive()) {
            if (!mIsReminderMode) {
                mView.showEditOptionUi(mItem.getGroup());
            } else {
                // only one option here, no need to have menu in between
                openEditDoseUi();
            }
        }
    }

    @Override
    public void openEditDoseUi() {
        if (mView.isActive()) {
            mView.showEditDoseUi(mItemId);
        }
    }

    @Override
    public void openEditMedUi() {
        if (mView.isActive()) {
            mView.showEditMedUi(mItem.getGroup());
        }
    }

    @Override
    public void unSkip() {
        // The view is marked as soon as the interactor call returns; the same order holds in
        // reschedule and unTake.
        mActionInteractor.doUnSkipAction(mItemId);
        if (mView.isActive()) {
            mView.markUnSkipped();
        }
    }

    @Override
    public void reschedule(long newTime) {
        mActionInteractor.doRescheduleAction(mItem, newTime, mSource);
        if (mView.isActive()) {
            mView.markRescheduled();
        }
    }

    @Override
    public void addObserver() {
        // The @Subscribe methods get events only while registered, so each addObserver needs a
        // matching removeObserver.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void removeObserver() {
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void unTake() {
        mActionInteractor.doUnTakeAction(mItemId);
        if (mView.isActive()) {
            mView.markUnTaken();
        }
    }

    @Override
    public void openRescheduleUi() {
        if (mView.isActive()) {
            Boolean isTimeOnly = MesPolicyManager.INSTANCE.isRescheduleOnlyTime(mItem.getGroup());
            // A null answer from the policy counts as date-and-time rescheduling.
            if (isTimeOnly == null) {
                isTimeOnly = false;
            }
            // picker mode 3 reschedules the time only, 2 the date and time
            int mode = isTimeOnly ? 3 : 2;
            // Example, time-only mode: actual time 18:00, now 15:00 gives a start of 18:00; now
            // 20:00 gives 20:00. Date-and-time mode always starts at now.
            long time = !isTimeOnly ?
                    System.currentTimeMillis() :
                    Math.max(System.currentTimeMillis(), mItem.getActualDateTime().getTime());
            mView.showRescheduleUi(time, mode);
        }
    }

    @Override
    public void onDeleteGroupSelected() {
        if (mView.isActive()) {
            mView.showDeleteGroupUi(mItem.getGroup().getMedicine().getName());
        }
    }

    @Override
    public void onDeletedMedDeleteGroupSelected() {
        // The deleted-medicine path always deletes the group without keeping history.
        deleteGroup(false);
    }

    @Override
    public void deleteGroup(boolean saveHistory) {
        if (mView.isActive()) {
            // The indicator is shown only on an active view; the group delete is requested either
            // way.
            mView.showLoadingIndicator();
        }
        mDeleteInteractor.doDeleteGroupAction(mItem.getGroup(), saveHistory);
    }
}
