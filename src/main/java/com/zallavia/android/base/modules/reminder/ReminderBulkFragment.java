/*
 * Renders one reminder card for the current user: the scheduled items in a bulk-actions view, a
 * header message and avatar that differ for regular and missed cards, and optional next/previous
 * navigation strips labelled with relative times. The view model comes serialized in the fragment
 * arguments, is read in onCreate and drawn once the view is inflated; later models arrive through
 * updateViewModel. Bulk-view and navigation events go to the parent fragment, which must implement
 * the nested listener interface. After a take, skip or snooze, a confirmation is shown and the
 * parent is called 800 ms later so it can move on to the next card.
 */
package com.zallavia.android.base.modules.reminder;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zallavia.android.base.client.enums.ItemActionType;
import com.zallavia.android.base.client.enums.MedLineType;
import com.zallavia.android.base.client.views.AvatarStatusView;
import com.zallavia.android.base.client.views.BulkActionsView;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.utils.precondictions.Preconditions;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.model.dataobject.User;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ReminderBulkFragment extends Fragment implements BulkActionsView.BulkActionViewListener, View.OnClickListener {
    private static final String ARG_VIEW_MODEL = "ARG_VIEW_MODEL";
    /**
     * Set in onCreate from the parent fragment; onCreate throws if the parent does not implement
     * the interface, so later callbacks can use it without a null check.
     */
    private OnBulkFragmentInteractionListener mListener;
    private ReminderBulkActionsView mBulkView;
    private FrameLayout mPreviousRemindersWrap;
    private FrameLayout mNextRemindersWrap;
    private TextView mNextItemMsg;
    private TextView mPreviousRemindersMsg;
    /**
     * Holds the model last rendered; updateViewModel replaces it without recreating the fragment.
     */
    private ReminderViewModel mViewModel;
    private TextView mReminderMissedMedsMsg;
    private AvatarStatusView mAvatar;
    private TextView mReminderMsg;


    /**
     * The view model must be Serializable because it travels in the arguments Bundle; onCreate
     * reads it back under the same key.
     */
    public static ReminderBulkFragment newInstance(@NotNull ReminderViewModel viewModel) {
        ReminderBulkFragment fragment = new ReminderBulkFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_VIEW_MODEL, viewModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Getting the model depends on the fragment having been built by newInstance; without
        // arguments getArguments() returns null and this line fails.
        mViewModel = (ReminderViewModel) getArguments().getSerializable(ARG_VIEW_MODEL);
        Preconditions.checkNotNull(mViewModel);

        // Apply the theme of the current user
        getContext().getTheme().applyStyle(StyleHelper.getAppThemeStyleByUserId(getContext(), mViewModel.getCurrentUser().getId()), true);

        // The listener is looked up only on the parent fragment, not on the hosting activity.
        if (getParentFragment() instanceof OnBulkFragmentInteractionListener) {
            mListener = (OnBulkFragmentInteractionListener) getParentFragment();
        } else {
            throw new RuntimeException(getParentFragment().toString() + " must implement OnBulkFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reminder_bulk, container, false);
        bindViews(view);
        // Rendering must come after bindViews, because setItems writes into the views it looks up.
        setItems(mViewModel);
        return view;
    }

    private void bindViews(View view) {
        mBulkView = view.findViewById(R.id.bulk_view);
        mBulkView.setListener(this);

        mPreviousRemindersWrap = view.findViewById(R.id.previous_navigation_wrap);
        mPreviousRemindersWrap.setOnClickListener(this);

        mNextRemindersWrap = view.findViewById(R.id.next_navigation_wrap);
        mNextRemindersWrap.setOnClickListener(this);

        mNextItemMsg = view.findViewById(R.id.next_navigation_text_view);
        mPreviousRemindersMsg = view.findViewById(R.id.previous_navigation_text_view);
        mReminderMsg = view.findViewById(R.id.reminder_message);
        mReminderMissedMedsMsg = view.findViewById(R.id.reminder_missed_meds_msg);
        mAvatar = view.findViewById(R.id.reminder_avatar);

    }

    /**
     * Clears any confirmation left from an earlier action before drawing the new model; it relies
     * on the view already being bound, since mBulkView is assigned in bindViews.
     */
    public void updateViewModel(ReminderViewModel viewModel) {
        mBulkView.removeActionConfirmation();
        mViewModel = viewModel;
        setItems(viewModel);
    }

    private void setItems(@NotNull ReminderViewModel viewModel) {
        // Items are drawn in REMINDER line style; the header and navigation strips are then filled
        // from the same model.
        mBulkView.setItems(viewModel.getItems(), MedLineType.REMINDER);

        setTopMsg(viewModel);
        setNavigationView(viewModel);
    }

    /**
     * Only the regular card sets its text here; the missed card just reveals
     * reminder_missed_meds_msg, keeps whatever text the layout gives it, and adds a warning badge
     * to the avatar.
     */
    private void setTopMsg(@NotNull ReminderViewModel viewModel) {
        //Regular Med Card
        if (!viewModel.isMissed()) {
            mReminderMsg.setVisibility(View.VISIBLE);
            mReminderMsg.setText(createReminderMsg(viewModel));
            mAvatar.setView(UIHelper.getAvatar(viewModel.getCurrentUser(), getContext()), null);
            mReminderMissedMedsMsg.setVisibility(View.GONE);
        }
        //Missed Med Card
        else {
            mReminderMissedMedsMsg.setVisibility(View.VISIBLE);
            mAvatar.setView(UIHelper.getAvatar(viewModel.getCurrentUser(), getContext()),
                    getResources().getDrawable(R.drawable.ic_avatar_warning));
            mReminderMsg.setVisibility(View.GONE);
        }
    }

    private void setNavigationView(@NotNull ReminderViewModel viewModel) {
        // Each navigation strip is shown only when the model has a time for that direction, so the
        // first or last card hides one or both strips.
        if (viewModel.getNextTime() != null) {
            String nextTimeMsg = getTimeString(viewModel.getNextTime());
            mNextItemMsg.setText(nextTimeMsg);
            mNextRemindersWrap.setVisibility(View.VISIBLE);
        } else {
            mNextRemindersWrap.setVisibility(View.GONE);
        }
        if (viewModel.getPreviousTime() != null) {
            String previousTimeMsg = getTimeString(viewModel.getPreviousTime());
            mPreviousRemindersMsg.setText(previousTimeMsg);
            mPreviousRemindersWrap.setVisibility(View.VISIBLE);
        } else {
            mPreviousRemindersWrap.setVisibility(View.GONE);
        }
    }

    /**
     * Picks one of four strings from two tests: more than an hour old selects the "missed" pair
     * and otherwise the "previous" pair, and a date before the start of today selects the
     * "yesterday" variant. At 09:00, a time of 08:30 today gives reminder_previous_meds, while
     * 23:00 yesterday gives reminder_missed_yesterday_meds.
     */
    @NonNull
    private String getTimeString(@NonNull Date date) {
        // More than an hour ago
        if (!isTimeInTheLastHour(date.getTime())) {
            if (isDateInThePrevDay(date)) {
                return getContext().getString(R.string.reminder_missed_yesterday_meds, DateHelper.INSTANCE.getTimeFormat(getContext(), date));
            } else {
                return getContext().getString(R.string.reminder_missed_meds, DateHelper.INSTANCE.getTimeFormat(getContext(), date));
            }
        }
        // Within the last hour
        else {
            if (isDateInThePrevDay(date)) {
                return getContext().getString(R.string.reminder_previous_yesterday_meds, DateHelper.INSTANCE.getTimeFormat(getContext(), date));
            } else {
                return getContext().getString(R.string.reminder_previous_meds, DateHelper.INSTANCE.getTimeFormat(getContext(), date));
            }
        }
    }

    private boolean isTimeInTheLastHour(long time) {
        // 3600000 ms is one hour. A future time gives a negative difference and therefore counts
        // as within the last hour; at 10:00 a time of 09:15 gives 2700000 and is true.
        return System.currentTimeMillis() - time <= 3600000L;
    }

    // True if the date is before the start of today
    private boolean isDateInThePrevDay(Date date) {
        // Calendar.getInstance uses the device's default time zone, so "today" is the local
        // calendar day.
        Calendar today = Calendar.getInstance();
        DateHelper.INSTANCE.zeroTime(today);
        return date.before(today.getTime());
    }

    private String createReminderMsg(@NotNull ReminderViewModel viewModel) {
        User user = viewModel.getCurrentUser();
        // setTopMsg, the only caller, calls this only for cards that are not missed, so in
        // practice the greeting depends only on the neura flag.
        if ((viewModel.isNeuraMode()) && (!viewModel.isMissed())) {
            String msg = getString(R.string.neura_wake_up_notification_title);
            if (!TextUtils.isEmpty(user.getFirstName())) {
                // The first name is added only when it is not empty, so the greeting reads
                // correctly without a name.
                msg += " " + user.getFirstName();
            }

            msg += ", " + getString(R.string.good_morning_message);
            return msg;
        } else {
            // The header time comes from the first item's actual time, so the model must have at
            // least one item.
            Date date = viewModel.getItems().get(0).getActualDateTime();
            String timeStr = DateHelper.INSTANCE.getTimeFormat(getContext(), date);

            String result;
            // The default user gets the with-name or no-name variant depending on whether a first
            // name exists; a dependent user always gets the dependent variant, which is given the
            // first name even when it is empty.
            if (user.isDefaultUser()) {
                if (!TextUtils.isEmpty(user.getFirstName())) {
                    if (isDateInThePrevDay(date)) {
                        result = getContext().getString(R.string.reminder_yesterday_msg_with_name, user.getFirstName(), timeStr);
                    } else {
                        result = getContext().getString(R.string.reminder_msg_with_name, user.getFirstName(), timeStr);
                    }
                } else {
                    if (isDateInThePrevDay(date)) {
                        result = getContext().getString(R.string.reminder_yesterday_msg_with_no_name, timeStr);
                    } else {
                        result = getContext().getString(R.string.reminder_msg_with_no_name, timeStr);
                    }
                }

            } else {
                if (isDateInThePrevDay(date)) {
                    result = getContext().getString(R.string.reminder_yesterday_msg_dependent, user.getFirstName(), timeStr);
                } else {
                    result = getContext().getString(R.string.reminder_msg_dependent, user.getFirstName(), timeStr);
                }
            }
            return result;
        }
    }

    @Override
    public void onSkipAllClick() {
        mListener.onSkipAllClick();
    }

    /**
     * Cancel, un-skip and un-take are not passed on to the parent from this card.
     */
    @Override
    public void onCancelClick() {
    }

    @Override
    public void onTakeAllClick() {
        mListener.onTakeAllClick();
    }

    @Override
    public void onUnSkipClick() {
    }

    @Override
    public void onUnTakeClick() {
    }

    @Override
    public void onRescheduleAllClick() {
        // The bulk view's reschedule action is reported to the parent as snooze.
        mListener.onSnoozeAllClick();
    }

    @Override
    public void onItemClicked(View view, ScheduleItem item) {
        mListener.onItemClicked(view, item);
    }

    @Override
    public void onTakeAllLongClick() {
        mListener.onTakeAllLongClick();
    }

    @Override
    public void onClick(View view) {
        // Only the two navigation wraps registered in bindViews route here; any other id is
        // ignored.
        switch (view.getId()) {
            case R.id.next_navigation_wrap:
                mListener.onNextReminderClicked();
                break;
            case R.id.previous_navigation_wrap:
                mListener.onPreviousReminderClicked();
                break;

        }
    }

    /**
     * Handler() binds to the calling thread's looper, so the callback runs on the UI thread 800 ms
     * after the confirmation appears, giving the message time to be seen before the parent moves
     * on.
     */
    public void markAllTaken(int numOfMeds) {
        // Display the "Meds Taken" message.
        mBulkView.showActionConfirmation(R.plurals.message_meds_taken, numOfMeds);
        // Show the next reminder after a short delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mListener.onConfirmationEnded();
            }
        }, 800);
    }

    /**
     * Same flow as markAllTaken, with the skipped message.
     */
    public void markAllSkipped(int numOfMeds) {
        // Display the "Meds Skipped" message.
        mBulkView.showActionConfirmation(R.plurals.message_meds_skipped, numOfMeds);
        // Show the next reminder after a short delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mListener.onConfirmationEnded();
            }
        }, 800);
    }

    /**
     * Same flow as markAllTaken, with the snoozed message.
     */
    public void markAllSnoozed(int numOfMeds) {
        // Display the "Meds Snoozed" message.
        mBulkView.showActionConfirmation(R.plurals.message_meds_snoozed, numOfMeds);
        // Show the next reminder after a short delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mListener.onConfirmationEnded();
            }
        }, 800);
    }

    /**
     * Shows a TAKE confirmation for a given subset of items; unlike the mark methods it never
     * calls onConfirmationEnded, so the card stays in place.
     */
    public void showActionConfirmation(List<ScheduleItem> schedule) {
        mBulkView.showActionConfirmation(schedule, ItemActionType.TAKE);
    }

    /**
     * The host's contract; the parent fragment must implement it or onCreate throws.
     */
    public interface OnBulkFragmentInteractionListener {
        void onPreviousReminderClicked();

        void onNextReminderClicked();

        void onConfirmationEnded();

        void onSkipAllClick();

        void onSnoozeAllClick();

        void onTakeAllClick();

        void onItemClicked(View view, ScheduleItem scheduleItem);

        void onTakeAllLongClick();
    }
}
