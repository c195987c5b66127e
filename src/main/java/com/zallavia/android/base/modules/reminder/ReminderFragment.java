/*
 * Hosts the reminder screen: a toolbar of other users' avatars and a child container holding a
 * ReminderBulkFragment, all driven by a ReminderContract.Presenter. The presenter must be supplied
 * through setPresenter before onResume, which registers its observer and starts it; onPause
 * unregisters it and sets a paused flag that makes showReminder drop incoming cards. showReminder
 * either refreshes the current card in place or swaps in a new child fragment, with an animation
 * chosen by the direction of travel. Card events reach this class through the bulk listener, most
 * are logged as breadcrumbs, and then they go to the presenter, which answers through the mark and
 * toolbar methods.
 */
package com.zallavia.android.base.modules.reminder;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zallavia.android.base.dataobjects.UserBadgeAvatar;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.helpers.UserActionDialogBuilder;
import com.zallavia.android.base.managerobjects.LocalHookManager;
import com.zallavia.android.base.reminderproblem.detection.DeviceProblemManager;
import com.zallavia.android.maestrolink.R;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.model.dataobject.User;
import com.zallavia.multiplatform.local_hooks.MesHookResult;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public class ReminderFragment extends Fragment implements ReminderContract.View, ReminderToolbarView.OnToolbarInteraction, ReminderBulkFragment.OnBulkFragmentInteractionListener {
    public static final String USER_ACTION_DIALOG_FRAGMENT_TAG = "UserActionDialogFragment";
    /**
     * Bundle key that carries mIsLastUserOperationOfReschedule across recreation.
     */
    private static final String SAVE_STATE_IS_LAST_USER_OPERATION_OF_RESCHEDULE = "SAVE_STATE_IS_LAST_USER_OPERATION_OF_RESCHEDULE";
    private ReminderContract.Presenter mPresenter;
    private ReminderBulkFragment mReminderBulkFragment;
    private ReminderToolbarView mReminderToolbarView;
    /**
     * True from onPause until the next onResume; showReminder checks it so no fragment transaction
     * runs while the screen is paused.
     */
    private boolean mIspause;
    private boolean mIsLastUserOperationOfReschedule;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reminder, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is restored only when there is saved state; on a fresh start it stays false.
        if (savedInstanceState != null) {
            mIsLastUserOperationOfReschedule = savedInstanceState.getBoolean(SAVE_STATE_IS_LAST_USER_OPERATION_OF_RESCHEDULE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mReminderToolbarView = view.findViewById(R.id.reminder_toolbar);
        mReminderToolbarView.setListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVE_STATE_IS_LAST_USER_OPERATION_OF_RESCHEDULE, mIsLastUserOperationOfReschedule);
    }

    @Override
    public void onResume() {
        super.onResume();
        mIspause = false;
        // The observer is registered before start, so updates that start triggers have a listener.
        mPresenter.addObserver();
        mPresenter.start();

        updateBellIconVisibility();
    }

    @Override
    public void updateBellIconVisibility() {
        // The bell appears only when the issue-solving flow is enabled and a reminder problem has
        // been detected.
        boolean isBellVisible = DeviceProblemManager.shouldShowReminderIssueSolvingFlow() && DeviceProblemManager.areReminderIssueDetected(getActivity());
        mReminderToolbarView.updateBellIconVisibility(isBellVisible);
    }


    @Override
    public void onPause() {
        super.onPause();
        mIspause = true;
        mPresenter.removeObserver();
    }


    @Override
    public void setPresenter(ReminderContract.Presenter presenter) {
        // A null presenter is ignored and the previous one is kept.
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void onUserClick(int userId, int position) {
        mPresenter.switchUser(userId, position);
    }

    @Override
    public void onSettingClick(View view) {
        mPresenter.openSettingsScreen(view);
    }

    @Override
    public void onCloseClick() {
        mPresenter.dismiss();
    }

    @Override
    public void onBellIconClick() {
        showReminderAtRiskDialog();
    }

    private void showReminderAtRiskDialog() {
        // The dialog cannot be cancelled, so it closes only through its "got it" button; it is
        // shown with the activity's platform FragmentManager, not the child manager.
        new UserActionDialogBuilder()
                .setTag(USER_ACTION_DIALOG_FRAGMENT_TAG)
                .setTitle(getString(R.string.no_reminder_risk_popup_title))
                .setMessage(getString(R.string.no_reminder_risk_popup_message))
                .setPositiveButtonText(getString(R.string.button_got_it))
                .setCancelable(false)
                .build()
                .show(getActivity().getFragmentManager(), USER_ACTION_DIALOG_FRAGMENT_TAG);
    }

    @Override
    public void markTaken(int itemCount) {
        // Needs a card already created by showReminder; mReminderBulkFragment is null until then.
        mReminderBulkFragment.markAllTaken(itemCount);
    }

    @Override
    public void openDeepLink(@NotNull MesHookResult hookResult) {
        LocalHookManager.INSTANCE.openDeepLink(hookResult, getActivity());
    }

    @Override
    public void markSkipped(int itemCount) {
        mReminderBulkFragment.markAllSkipped(itemCount);
    }

    @Override
    public void markSnoozed(int itemCount) {
        mReminderBulkFragment.markAllSnoozed(itemCount);
    }

    @Override
    public void showReminder(@NotNull ReminderViewModel viewModel, @NotNull ReminderPresenter.BulkState bulkState) {

        //if moved to pause cancel all operations
        if(mIspause) return;

        List<Pair<User, Integer>> otherUserPairs = viewModel.getOtherUserPairs();
        ArrayList<UserBadgeAvatar> avatarList = new ArrayList<>();
        // Each other user becomes a toolbar avatar whose badge is the pair's second value.
        for (Pair<User, Integer> usertodoPair : otherUserPairs) {
            User secondUser = usertodoPair.getFirst();
            avatarList.add(new UserBadgeAvatar(secondUser.getId(),
                    UIHelper.getAvatar(secondUser, getContext()), usertodoPair.getSecond()));
        }

        // The toolbar is rebuilt only for INIT and UPDATE; moving between cards changes it through
        // updateToolbar and removeFirstFromToolbar instead.
        if (bulkState == ReminderPresenter.BulkState.INIT || bulkState == ReminderPresenter.BulkState.UPDATE) {
            mReminderToolbarView.setToolbar(avatarList);

        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // INIT and UPDATE fall through without a custom animation.
        switch (bulkState) {
            case NEXT:
                transaction.setCustomAnimations(R.anim.slide_up_in_reminder, R.anim.slide_up_out_reminder);
                break;
            case PREVIOUS:
                transaction.setCustomAnimations(R.anim.slide_down_in_reminder, R.anim.slide_down_out_reminder);
                break;
            case USER_CHANGED:
                transaction.setCustomAnimations(R.anim.slide_left_in_reminder, R.anim.slide_left_out_reminder);
                break;
        }
        // UPDATE refreshes the existing card in place, which also clears its confirmation; every
        // other state, or UPDATE with no card yet, creates a new child and stores it in
        // mReminderBulkFragment.
        if (bulkState == ReminderPresenter.BulkState.UPDATE && mReminderBulkFragment != null) {
            // delete all snackbar confirmation view from the ui card
            mReminderBulkFragment.updateViewModel(viewModel);
        } else {
            // commitNow runs the transaction synchronously, so the new child exists before the
            // presenter can call the mark methods.
            transaction.replace(R.id.reminder_bulk_fragment_container, mReminderBulkFragment = ReminderBulkFragment.newInstance(viewModel))
                    .commitNow();
        }
    }

    @Override
    public void onSkipAllClick() {
        EventsHelper.leaveBreadcrumb("ReminderFragment.onSkipAllClick()");
        mPresenter.onSkipClick();
    }

    @Override
    public void onTakeAllClick() {
        EventsHelper.leaveBreadcrumb("ReminderFragment.onTakeAllClick()");
        mPresenter.onTakeClick();

    }

    @Override
    public void onSnoozeAllClick() {
        EventsHelper.leaveBreadcrumb("ReminderFragment.onSnoozeAllClick()");
        mPresenter.openSnoozeUi();
    }

    @Override
    public void onItemClicked(View view, ScheduleItem item) {
        EventsHelper.leaveBreadcrumb("ReminderFragment.onItemClicked()");
        mPresenter.openTakeDialog(view, item);

    }

    @Override
    public void onTakeAllLongClick() {
        // Long-press opens take options without leaving a breadcrumb.
        mPresenter.openTakeOptions();
    }

    @Override
    public void onNextReminderClicked() {
        EventsHelper.leaveBreadcrumb("ReminderFragment.onNextReminderClicked()");
        mPresenter.showNextUserCard();
    }

    @Override
    public void onPreviousReminderClicked() {
        EventsHelper.leaveBreadcrumb("ReminderFragment.onPreviousReminderClicked()");
        mPresenter.showPreviousUserCard();
    }

    @Override
    public void onConfirmationEnded() {
        // Called by the card 800 ms after a take, skip or snooze confirmation; the presenter then
        // chooses which card to show.
        mPresenter.showNextRelevantCard();
    }

    @Override
    public void updateToolbar(@NotNull Pair<? extends User, Integer> usertodoPair, int position) {
        User secondUser = usertodoPair.getFirst();

        Drawable avatar = UIHelper.getAvatar(secondUser, getActivity());
        int numMedicines = usertodoPair.getSecond();

        UserBadgeAvatar item = new UserBadgeAvatar(secondUser.getId(), avatar, numMedicines);
        mReminderToolbarView.switchUser(item, position);
    }

    @Override
    public void removeFirstFromToolbar() {
        mReminderToolbarView.popUser();
    }

    @Override
    public void markTakeSpecificItems(@NotNull List<ScheduleItem> schedule) {
        // Passes the subset to the current card so it can show a take confirmation for just those
        // items.
        mReminderBulkFragment.showActionConfirmation(schedule);
    }
}
