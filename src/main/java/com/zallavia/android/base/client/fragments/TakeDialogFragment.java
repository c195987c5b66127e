/*
 * Drives the detail dialog for one scheduled medication dose. It inflates and binds the layout,
 * turns each button tap into a presenter call, and the presenter answers through the view contract
 * methods to fill or refresh the screen. The same methods ask the host activity for pickers,
 * dialogs, loading indicators and dismissal. showItem fills every section on first display, while
 * updateItem is a lighter refresh that passes simpleRefresh=true so button swaps and bar setup are
 * not redone. setPresenter must run before onResume, which registers the presenter's observer and
 * starts it, and the host activity must implement the activity contract. A circular reveal over
 * the take button is scheduled for items that are neither taken nor skipped, and plays until it
 * has finished once.
 */
package com.zallavia.android.base.client.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.zallavia.android.base.activities.TakeDialogActivity;
import com.zallavia.android.base.client.views.PillView;
import com.zallavia.android.base.client.views.quickactions.ActionBarView;
import com.zallavia.android.base.client.views.quickactions.ActionItemView;
import com.zallavia.android.base.contracts.TakeDialogContract;
import com.zallavia.android.base.enums.DosageUnit;
import com.zallavia.android.base.enums.StrengthUnit;
import com.zallavia.android.base.helpers.AnimationHelper;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.MedHelper;
import com.zallavia.android.base.helpers.StringHelperOld;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.managerobjects.InjectionTrackerHelper;
import com.zallavia.android.base.managerobjects.Project;
import com.zallavia.android.base.routes.RouteToTemplateFlowFromHook;
import com.zallavia.android.maestrolink.R;
import com.zallavia.android.maestrolink.di.AppComponentProvider;
import com.zallavia.common.Common;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.helpers.StringHelper;
import com.zallavia.common.router.RouteNavigator;
import com.zallavia.common.utils.clicklisteners.OnSingleClickListener;
import com.zallavia.converters.ScheduleGroupConverter;
import com.zallavia.converters.ScheduleItemConverter;
import com.zallavia.core.policy.MesPolicyManager;
import com.zallavia.core.scheduling.MesTextGeneratorManager;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.model.enums.ItemSnoozeLocation;
import com.zallavia.multiplatform.local_hooks.MesHookResult;
import com.zallavia.multiplatform.scheduler.MesItemStatusTextGenerator;
import com.zallavia.network.v3.dt.ItemDto;
import com.zallavia.network.v3.dt.ScheduleGroupDto;
import com.zallavia.room.helpers.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * View side of the take-dialog contract. The only state it keeps is the reschedule flag and the
 * animation-done flag; everything shown is read from the item the presenter passes in.
 */
public class TakeDialogFragment extends Fragment implements TakeDialogContract.View {

    private static final String TAG = TakeDialogFragment.class.getSimpleName();
    /**
     * Bundle key for mIsLastUserOperationOfReschedule, so a date picked after the fragment is
     * recreated still reaches the right presenter call.
     */
    private static final String SAVE_STATE_IS_LAST_USER_OPERATION_OF_RESCHEDULE = "SAVE_STATE_IS_LAST_USER_OPERATION_OF_RESCHEDULE";

    /**
     * Filled by the injection in onAttach. setMedStatus and showLastTakenUi use it on DTO copies
     * of the item and its group, and both fall back to local strings when it returns null.
     */
    @Inject
    public MesItemStatusTextGenerator statusTextGenerator;

    /**
     * Set only when the blue reveal ends. setBarsViews checks it so a later full refresh does not
     * schedule the reveal again. It is not written to the bundle, so a recreated fragment starts
     * with it false.
     */
    private boolean mIsAnimationDone;
    private ActionItemView mSkipBtn;
    private ActionItemView mTakeBtn;
    private ActionItemView mRescheduleBtn;
    private ActionItemView mUnSkipBtn;
    private ActionItemView mUnTakeBtn;
    private ImageView mInfoBtn;
    private ImageView mInjectionTrackerBtn;
    private ImageView mDeleteBtn;
    private ImageView mEditBtn;
    private PillView mPillView;
    private TextView mPillTitle;
    private TextView mTimeStatusTxt;
    private TextView mTxtStatus;
    private TextView mTxtTimeScheduled;
    private TextView mTxtFreeInstructions;
    private TextView mTxtInstructions;
    private TextView mTxtRefill;
    private TextView mTxtNote;
    private RelativeLayout mRefillContainer;
    private RelativeLayout mNoteContainer;
    private TextView mLastTaken;
    private RelativeLayout mLastTakenContainer;
    private ActionBarView mActionBarView;
    private FrameLayout mTakeIconContainer;
    /**
     * Overlay made in addDummyViewsForRevealAnimation and stacked over the take icon with the
     * white overlay. Both overlays stay INVISIBLE except while the reveal runs.
     */
    private ImageView mDummyImageViewWhite;
    private ImageView mDummyImageViewBlue;
    private ImageView mTakeIconBackground;
    private RelativeLayout mInstructionContainer;

    private TakeDialogContract.Presenter mPresenter;
    /**
     * Set in onAttach and set to null in onDetach. The forwarding methods below dereference it
     * without a null check, so they must only run while the fragment is attached.
     */
    @Nullable
    private TakeDialogContract.Activity mActivity;
    /**
     * True after the Reschedule tap, false after a tap or long press on Take. onDatePicked reads
     * it because one date-picked callback serves both pickers.
     */
    private boolean mIsLastUserOperationOfReschedule;

    public TakeDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments. The item arrives later from the presenter through showItem.
     */
    public static TakeDialogFragment newInstance() {
        TakeDialogFragment fragment = new TakeDialogFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // The injection comes right after attaching so statusTextGenerator is ready before any
        // view callback. The application context must implement AppComponentProvider, or the cast
        // throws ClassCastException.
        super.onAttach(context);
        ((AppComponentProvider) context.getApplicationContext()).getAppComponent().inject(this);
        // The cast is wrapped so a host that lacks the activity contract fails here with a clear
        // message, not at the first forwarded call.
        try {
            mActivity = (TakeDialogContract.Activity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement TakeDialogContract.Activity");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the reschedule flag is restored here. The views are rebuilt by onCreateView, and
        // the item comes from the presenter.
        if (savedInstanceState != null) {
            mIsLastUserOperationOfReschedule = savedInstanceState.getBoolean(SAVE_STATE_IS_LAST_USER_OPERATION_OF_RESCHEDULE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVE_STATE_IS_LAST_USER_OPERATION_OF_RESCHEDULE, mIsLastUserOperationOfReschedule);
    }

    /**
     * Gets the chosen time from whichever picker was opened and routes it by the flag. For
     * example, tapping Reschedule sets the flag to true, so picking a time calls
     * reschedule(selectedDate). After a long press on Take the flag is false, so
     * take(selectedDate) runs instead.
     */
    @Override
    public void onDatePicked(long selectedDate) {
        if (mIsLastUserOperationOfReschedule) {
            mPresenter.reschedule(selectedDate);
        } else {
            mPresenter.take(selectedDate);
        }
    }

    /**
     * Unlike dismiss below, this does not hide the loading indicator first.
     */
    @Override
    public void markRescheduled() {
        mActivity.dismiss();
    }

    @Override
    public void dismiss() {
        mActivity.hideLoadingIndicator();
        mActivity.dismiss();
    }

    @Override
    public void openDeepLink(MesHookResult hookResult) {
        // Builds a two-element list: the hook's link at index 0, then its payload at index 1. The
        // route is created with the host's class, and the host must be an AppCompatActivity or the
        // cast throws.
        List<Serializable> payload = new ArrayList<>();
        payload.add(hookResult.getLink());
        payload.add(hookResult.getPayload());

        RouteNavigator.startRoute(new RouteToTemplateFlowFromHook(((AppCompatActivity) getActivity()).getClass()))
                .forward(getActivity(), payload);
    }

    /**
     * Casts the host to TakeDialogActivity directly instead of going through mActivity, so this
     * works only when that activity hosts the fragment.
     */
    @Override
    public void showSkipSurvey(ScheduleItem item) {
        ((TakeDialogActivity) getActivity()).showSkipSurvey(item);
    }

    @Override
    public void onDetach() {
        // Cleared before super so no reference to the detached activity remains.
        mActivity = null;
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        // The observer is added here and removed in onPause, so presenter updates reach the view
        // only while it is resumed. start() is called on every resume, so whatever it does is
        // repeated each time the dialog returns to the foreground.
        super.onResume();
        mPresenter.addObserver();
        mPresenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.removeObserver();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_take_dialog, container, false);
        // Clips the root layout to its outline so the rounded corners are applied.
        view.setClipToOutline(true);
        // Binding must come before setClickListeners, because the listeners are attached to the
        // fields bound here.
        assignViewsToMembers(view);
        setClickListeners();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The overlays copy padding and layout params from mTakeIconBackground, so they can only
        // be built after assignViewsToMembers has bound it in onCreateView.
        addDummyViewsForRevealAnimation();
    }

    /**
     * Builds two overlay circles the size of the take icon. The white one keeps the empty-circle
     * background and tints the check to the primary color. The blue one tints the circle to the
     * primary color and leaves the check untinted. Both are added last to the FrameLayout, so they
     * draw above the real icon.
     */
    private void addDummyViewsForRevealAnimation() {
        // dummy 1:
        mDummyImageViewWhite = new ImageView(getContext());
        mDummyImageViewWhite.setPadding(mTakeIconBackground.getPaddingLeft(), mTakeIconBackground.getPaddingTop(), mTakeIconBackground.getPaddingRight(), mTakeIconBackground.getPaddingBottom());
        // The overlay reuses the background view's LayoutParams, so it takes the same gravity and
        // size inside the container.
        mDummyImageViewWhite.setLayoutParams(mTakeIconBackground.getLayoutParams());
        mDummyImageViewWhite.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.take_dialog_empty_circle_shape));
        int color = StyleHelper.getAppPrimaryColor(getContext());
        Drawable drawableMask = VectorDrawableCompat.create(getResources(), R.drawable.ic_check_white_24dp, getActivity().getTheme());
        // SRC_ATOP keeps the vector's shape and alpha and paints its pixels in the primary color.
        drawableMask.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        mDummyImageViewWhite.setImageDrawable(drawableMask);
        mDummyImageViewWhite.setVisibility(View.INVISIBLE);
        mTakeIconContainer.addView(mDummyImageViewWhite);

        // dummy 2:
        mDummyImageViewBlue = new ImageView(getContext());
        mDummyImageViewBlue.setPadding(mTakeIconBackground.getPaddingLeft(), mTakeIconBackground.getPaddingTop(), mTakeIconBackground.getPaddingRight(), mTakeIconBackground.getPaddingBottom());
        mDummyImageViewBlue.setLayoutParams(mTakeIconBackground.getLayoutParams());
        Drawable backgroundMask = ContextCompat.getDrawable(getActivity(), R.drawable.take_dialog_empty_circle_shape);
        backgroundMask.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        mDummyImageViewBlue.setBackground(backgroundMask);
        Drawable drawableMask1 = VectorDrawableCompat.create(getResources(), R.drawable.ic_check_white_24dp, getActivity().getTheme());
        mDummyImageViewBlue.setImageDrawable(drawableMask1);
        mDummyImageViewBlue.setVisibility(View.INVISIBLE);
        mTakeIconContainer.addView(mDummyImageViewBlue);

    }

    /**
     * Reveals from the view's center, with the radius growing from 0 to the center-to-corner
     * distance. For example, a 48x48 view gives cx=cy=24 and finalRadius=hypot(24,24), about 33.9,
     * which covers the corners. The view must already be laid out, because a 0x0 view gives radius
     * 0.
     */
    private Animator getRevealAnimator(View view, int duration, Interpolator interpolator) {
        int cx = (view.getWidth() / 2);
        int cy = (view.getHeight() / 2);
        float finalRadius = (float) Math.hypot(cx, cy);
        Animator anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, finalRadius);
        anim.setDuration(duration);
        anim.setInterpolator(interpolator);
        return anim;
    }

    private void startRevealAnimation() {
        Mlog.d(TAG, "startRevealAnimation()");
        // The white overlay grows over 650 ms, slowing as it goes. The blue one starts 350 ms
        // later and runs 250 ms, speeding up, so it ends at 600 ms, before the white one would end
        // at 650 ms.
        Animator animator1 = getRevealAnimator(mDummyImageViewWhite, 650, new DecelerateInterpolator());
        mDummyImageViewWhite.setVisibility(View.VISIBLE);

        Animator animator2 = getRevealAnimator(mDummyImageViewBlue, 250, new AccelerateInterpolator());
        animator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                // The blue overlay is shown only when its delayed start fires, so the white reveal
                // appears alone for the first 350 ms.
                mDummyImageViewBlue.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // When the blue reveal ends, both overlays are hidden at once, showing the real
                // take button underneath. The white reveal's last 50 ms are then not visible.
                mDummyImageViewWhite.setVisibility(View.INVISIBLE);
                mDummyImageViewBlue.setVisibility(View.INVISIBLE);
                mIsAnimationDone = true;
            }
        });
        animator2.setStartDelay(350);

        // Circular reveal animators cannot be started on views detached from a window, so both
        // overlays are checked first.
        if (isAnimationAllow()) {
            animator1.start();
            animator2.start();

        }
    }

    private boolean isAnimationAllow() {
        return mDummyImageViewBlue.isAttachedToWindow() && mDummyImageViewWhite.isAttachedToWindow();
    }

    @Override
    public void setPresenter(TakeDialogContract.Presenter presenter) {
        // A null argument is ignored, so any presenter set earlier stays in place.
        if (null != presenter) {
            mPresenter = presenter;
        }
    }

    @Override
    public void showItem(ScheduleItem item) {
        // Full first fill. setMedStatus gets simpleRefresh=false, so it also swaps the status
        // buttons, sets up the bars and may schedule the reveal.
        setPill(item);
        setSchedule(item);
        setMedInstructions(item, getContext());
        setMedStatus(item, false);
        setRefill(item);
        setNote(item);
        setLastTaken(item);
    }

    private void setPill(ScheduleItem item) {
        mPillView.setItem(item);
        String name = createMedicineName(item, getContext());
        // The name goes through replaceRegisteredSign before display, as the instruction texts in
        // setMedInstructions do.
        mPillTitle.setText(StringHelper.replaceRegisteredSign(name));
    }

    private void setLastTaken(ScheduleItem item) {
        // Skipped or taken items and items of another user hide the row without asking the
        // presenter. For other items the presenter is asked, and it answers through
        // showLastTakenUi. Runs from both showItem and updateItem.
        if (item.isSkipped() || item.isTaken() || !item.getGroup().getUser().isMine()) {
            mLastTakenContainer.setVisibility(View.GONE);
        } else {
            mPresenter.retrieveLastTakenData();
        }
    }

    @Override
    public void showLastTakenUi(@Nullable ScheduleItem lastScheduleItem) {
        // A null item hides the row. Otherwise the generator's text is preferred; when it returns
        // null, the item's actual time is formatted relative to now and put into the
        // take_dialog_last_taken template.
        if (lastScheduleItem != null) {
            ItemDto itemDto = ScheduleItemConverter.toDto(lastScheduleItem);
            ScheduleGroupDto groupDto = ScheduleGroupConverter.toDto(lastScheduleItem.getGroup());
            String lastTakenText = statusTextGenerator.getLastTakenTextWithLastItem(itemDto, groupDto);
            if (lastTakenText == null) {
                lastTakenText = DateHelper.INSTANCE.getRelativeDateFormatWithRelativeTime(getContext(), lastScheduleItem.getActualDateTime(), true, false, Calendar.getInstance());
                lastTakenText = getContext().getString(R.string.take_dialog_last_taken, lastTakenText);
            }

            mLastTaken.setText(lastTakenText);
            mLastTakenContainer.setVisibility(View.VISIBLE);
        } else {
            mLastTakenContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateItem(ScheduleItem mItem) {
        // Lighter refresh: only the pill status, status text, refill row and last-taken row
        // change. The name, schedule, instructions and note keep the values from showItem.
        mPillView.updateStatus(mItem.getStatus());
        setMedStatus(mItem, true);
        setRefill(mItem);
        setLastTaken(mItem);
    }

    @Override
    public void markGroupDeleted() {
        mActivity.hideLoadingIndicator();
        mActivity.dismiss();
    }

    @Override
    public void markItemDeleted(int itemId) {
        mActivity.hideLoadingIndicator();
        // Unlike markGroupDeleted, this does not dismiss. It passes the id to the host activity
        // after hiding the loading indicator.
        mActivity.markItemDeleted(itemId);
    }

    @Override
    public void showTakeOptionUi(long defaultDate, int timePickerMode) {
        mActivity.showTakeOptionUi(defaultDate, timePickerMode);
    }

    @Override
    public void showRescheduleUi(long defaultDate, int timePickerMode) {
        mActivity.showRescheduleUi(defaultDate, timePickerMode);
    }

    @Override
    public void showDeleteOptionUi(ScheduleItem item) {
        mActivity.showDeleteOptionUi(item);

        // Each delete-related callback leaves its breadcrumb after forwarding, not before.
        EventsHelper.leaveBreadcrumb("TakeDialogFragment.showDeleteOptionUi()");
    }

    @Override
    public void showDeleteGroupUi(String medName) {
        mActivity.showDeleteGroupUi(medName);

        EventsHelper.leaveBreadcrumb("TakeDialogFragment.showDeleteGroupUi()");
    }

    @Override
    public void onDeleteItemConfirmed() {
        // Return path from the activity's delete confirmation to the presenter, which performs the
        // delete.
        mPresenter.deleteItem();

        EventsHelper.leaveBreadcrumb("TakeDialogFragment.onDeleteItemConfirmed()");
    }

    @Override
    public void onDeleteGroupSelected() {
        mPresenter.onDeleteGroupSelected();

        EventsHelper.leaveBreadcrumb("TakeDialogFragment.onDeleteGroupSelected()");
    }

    @Override
    public void onDeletedMedDeleteGroupSelected() {
        mPresenter.onDeletedMedDeleteGroupSelected();
    }

    @Override
    public void onDeleteGroupConfirmed(boolean saveHistory) {
        // saveHistory is passed through unchanged from the activity's confirmation to the
        // presenter.
        mPresenter.deleteGroup(saveHistory);

        EventsHelper.leaveBreadcrumb("TakeDialogFragment.onDeleteGroupConfirmed()");
    }

    @Override
    public void showLoadingIndicator() {
        mActivity.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        mActivity.hideLoadingIndicator();
    }

    @Override
    public void blockUi() {
        mActivity.blockUi();
    }

    /**
     * Does nothing because the un-skip click handler already swaps the buttons and restyles Take
     * before calling the presenter.
     */
    @Override
    public void markUnSkipped() {

    }

    /**
     * Does nothing because the un-take click handler already hides itself and fades Take back in
     * before calling the presenter.
     */
    @Override
    public void markUnTaken() {

    }

    @Override
    public void showMedInfoUi(ScheduleGroup item) {
        mActivity.showMedInfoUi(item);
    }

    @Override
    public void showEditOptionUi(ScheduleGroup item) {
        mActivity.showEditOptionUi(item);
    }

    @Override
    public void onEditDoseSelected() {
        mPresenter.openEditDoseUi();
    }

    @Override
    public void showEditDoseUi(int itemId) {
        mActivity.showEditDoseUi(itemId);
    }

    @Override
    public void onEditGroupSelected() {
        mPresenter.openEditMedUi();
    }

    @Override
    public void showEditMedUi(ScheduleGroup group) {
        mActivity.showEditMedUi(group);
    }

    @Override
    public boolean isActive() {
        // Reports isAdded(), so it turns false once the fragment is removed from its activity.
        return isAdded();
    }

    private void assignViewsToMembers(View view) {
        mSkipBtn = (ActionItemView) view.findViewById(R.id.skip_btn);
        mTakeBtn = (ActionItemView) view.findViewById(R.id.take_btn);
        mRescheduleBtn = (ActionItemView) view.findViewById(R.id.reschedule_btn);
        mUnSkipBtn = (ActionItemView) view.findViewById(R.id.un_skip_btn);
        mUnTakeBtn = (ActionItemView) view.findViewById(R.id.un_take_btn);
        mInfoBtn = (ImageView) view.findViewById(R.id.info_icon);
        mInjectionTrackerBtn = (ImageView) view.findViewById(R.id.injection_tracker_icon);
        mDeleteBtn = (ImageView) view.findViewById(R.id.delete_icon);
        mEditBtn = (ImageView) view.findViewById(R.id.edit_icon);
        mPillView = (PillView) view.findViewById(R.id.take_dialog_pill_image);
        mPillTitle = (TextView) view.findViewById(R.id.take_dialog_pill_name);
        mTimeStatusTxt = (TextView) view.findViewById(R.id.take_dialog_status_info);
        mTxtStatus = (TextView) view.findViewById(R.id.take_dialog_deleted_med_title);
        mTxtTimeScheduled = (TextView) view.findViewById(R.id.take_dialog_schedule_time);
        mTxtInstructions = (TextView) view.findViewById(R.id.take_dialog_dosage_and_food_instructions);
        mTxtFreeInstructions = (TextView) view.findViewById(R.id.take_dialog_free_instructions);
        mTxtRefill = (TextView) view.findViewById(R.id.take_dialog_refill);
        mRefillContainer = (RelativeLayout) view.findViewById(R.id.take_dialog_refill_container);
        mTxtNote = (TextView) view.findViewById(R.id.take_dialog_note);
        mNoteContainer = (RelativeLayout) view.findViewById(R.id.take_dialog_note_container);
        mLastTaken = (TextView) view.findViewById(R.id.take_dialog_last_taken);
        mLastTakenContainer = (RelativeLayout) view.findViewById(R.id.take_dialog_last_taken_container);
        mActionBarView = (ActionBarView) view.findViewById(R.id.action_buttons_container);
        // The icon container and icon are looked up inside mTakeBtn, not the root view, because
        // those ids belong to the ActionItemView's own layout.
        mTakeIconContainer = (FrameLayout) mTakeBtn.findViewById(R.id.action_item_icon_container);
        mTakeIconBackground = (ImageView) mTakeBtn.findViewById(R.id.action_item_icon);
        mInstructionContainer = (RelativeLayout) view.findViewById(R.id.take_dialog_food_inst_container);
    }

    /**
     * Each handler sends an analytics event, calls the presenter and leaves a breadcrumb. Take,
     * long-press Take and Reschedule set the reschedule flag before the presenter call, because
     * the picker they may open answers later through onDatePicked.
     */
    public void setClickListeners() {

        mSkipBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                EventsHelper.sendTakeDialogV1Event("skip");
                mPresenter.skip();
                EventsHelper.leaveBreadcrumb("TakeDialogFragment.skip()");
            }
        });

        mTakeBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                EventsHelper.sendTakeDialogV1Event("take");
                // Cleared before onTakeClick so that a picker it opens sends its date to take, not
                // reschedule.
                mIsLastUserOperationOfReschedule = false;
                mPresenter.onTakeClick();
                EventsHelper.leaveBreadcrumb("TakeDialogFragment.take()");
            }
        });

        mRescheduleBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                EventsHelper.sendTakeDialogV1Event("reschedule");
                mIsLastUserOperationOfReschedule = true;
                mPresenter.openRescheduleUi();
                EventsHelper.leaveBreadcrumb("TakeDialogFragment.Reschedule()");
            }
        });

        mInfoBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                EventsHelper.sendTakeDialogV1Event("med info");
                mPresenter.openMedInfoUi();
            }
        });

        mInjectionTrackerBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                EventsHelper.sendTakeDialogV1Event("injection tracker");
                // Skips the presenter's flow methods and opens the injection tracker directly with
                // the presenter's current item.
                InjectionTrackerHelper.INSTANCE.openFlow(getActivity(), mPresenter.getItem());
                EventsHelper.leaveBreadcrumb("TakeDialogFragment.injectionTracker click");
            }
        });

        mDeleteBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                EventsHelper.sendTakeDialogV1Event("delete");
                mPresenter.openDeleteOptionUi();
                EventsHelper.leaveBreadcrumb("TakeDialogFragment.delete()");
            }
        });

        mEditBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                EventsHelper.sendTakeDialogV1Event("edit");
                mPresenter.openEditDoseMenuUi();
                EventsHelper.leaveBreadcrumb("TakeDialogFragment.edit()");
            }
        });

        mUnSkipBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                EventsHelper.sendTakeDialogV1Event("unskip");
                // The UI is restored locally before the presenter is told. Un-skip hides, Take
                // gets its filled style back, and Skip fades in over 500 ms.
                mUnSkipBtn.setVisibility(View.GONE);
                setTakeBtnBackToNormal();
                AnimationHelper.getFadeInAnim(mSkipBtn, 500).start();
                mPresenter.unSkip();
                EventsHelper.leaveBreadcrumb("TakeDialogFragment.unSkip()");
            }
        });

        mUnTakeBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                EventsHelper.sendTakeDialogV1Event("untake");
                // Only Take has to return here. The taken state hid Take without restyling it, so
                // no style reset is needed.
                mUnTakeBtn.setVisibility(View.GONE);
                AnimationHelper.getFadeInAnim(mTakeBtn, 500).start();
                mPresenter.unTake();
                EventsHelper.leaveBreadcrumb("TakeDialogFragment.unTake()");
            }
        });

        mTakeBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                EventsHelper.sendTakeDialogV1Event("long take");
                mIsLastUserOperationOfReschedule = false;
                mPresenter.openTakeOptionsUi();
                EventsHelper.leaveBreadcrumb("TakeDialogFragment.Take()");

                // Returning true consumes the long press, so the plain click listener on mTakeBtn
                // does not also fire.
                return true;
            }
        });
    }

    private void setNote(ScheduleItem item) {
        // The literal text "null" is treated the same as an empty note. For example, notes equal
        // to "null" hide the row instead of printing that word into the take_dialog_note template.
        if (!TextUtils.isEmpty(item.getNotes()) && !"null".equals(item.getNotes())) {
            mNoteContainer.setVisibility(View.VISIBLE);
            String template = getContext().getString(R.string.take_dialog_note);
            mTxtNote.setText(String.format(template, item.getNotes()));

        } else {
            mNoteContainer.setVisibility(View.GONE);
        }
    }

    /**
     * sets the "Scheduled for" row with the item's original time
     *
     * @param item - schedule item
     */
    private void setSchedule(ScheduleItem item) {
        // Uses the original time, not the actual one, so a rescheduled item still shows when it
        // was first planned. The result is parsed as HTML because the label string may hold
        // markup.
        String txtScheduled =
                getString(R.string.label_scheduled_for,
                        DateHelper.INSTANCE.convertToString(getContext(),
                                DateHelper.ZallaviaDateFormat.timeWithRelativeDateFullText,
                                item.getOriginalDateTime(), new Date()));
        mTxtTimeScheduled.setText(Html.fromHtml(txtScheduled));
    }

    private void setRefill(ScheduleItem item) {
        boolean isRefillLow;
        // A default pill count other than -1 hands the decision to the group's isRefillByPillsLow.
        // Otherwise the current count is compared with the refill-reminder preference. For
        // example, with the preference at 5 and 3 pills left, 3 <= 5 makes refill low. With 6
        // pills left it is not low, and the row is hidden below.
        if (item.getGroup().getDefaultPills() != -1) {
            isRefillLow = item.getGroup().isRefillByPillsLow();
        } else {
            isRefillLow = item.getGroup().getCurrentPills() <= Config.loadRefillReminderPillsPref(Common.getContext());
        }
        // The row is hidden unless refill is low, and shown otherwise. A current count of -1 or
        // less means the pill count is not tracked.
        if (!isRefillLow || item.getGroup().isDeleted()
                || !(item.getGroup().getCurrentPills() > -1)) {
            mRefillContainer.setVisibility(View.GONE);
        } else {
            // Text comes from the group and the refill view's own context, not from getContext().
            String text = Project.Companion.getRefillTextTakeDialog(item.getGroup(), mTxtRefill.getContext());
            mTxtRefill.setText(text);
            mRefillContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order matters: the generator text is set first, then a taken-on-time fallback, then
     * setTimeStatus for own items, which can replace both. simpleRefresh=true leaves button and
     * bar visibility as they were and only updates texts and colors.
     */
    private void setMedStatus(ScheduleItem item, boolean simpleRefresh) {
        final Date now = new Date();
        final boolean itemIsTaken = item.isTaken();
        final boolean itemIsBeforeNow = item.getActualDateTime().before(now);
        String itemStatusText = null;

        // Hidden first so a refresh where every text source comes up empty does not leave stale
        // text on screen.
        mTimeStatusTxt.setVisibility(View.GONE);
        ItemDto itemDto = ScheduleItemConverter.toDto(item);
        ScheduleGroupDto scheduleGroupDto = ScheduleGroupConverter.toDto(item.getGroup());
        itemStatusText = statusTextGenerator.getStatusText(itemDto, scheduleGroupDto);
        if (itemStatusText != null) {
            mTimeStatusTxt.setText(itemStatusText);
            mTimeStatusTxt.setVisibility(View.VISIBLE);
        }

        // The fallback is used only when the generator had no text. For example, an item taken at
        // 08:00 and viewed at 09:00 gets label_taken_on_time with its relative time. A taken item
        // whose actual time is still ahead of now gets no fallback text.
        if (itemStatusText == null && itemIsTaken && itemIsBeforeNow) {
            final String takeOnTimeLabel = getContext().getString(R.string.label_taken_on_time, DateHelper.INSTANCE.getRelativeReverseDateTimeFormat(getContext(), item.getActualDateTime(), true, new Date()));
            mTimeStatusTxt.setText(takeOnTimeLabel);
            mTimeStatusTxt.setVisibility(View.VISIBLE);
        }

        // The taken color applies whether the text came from the generator or from the fallback.
        if (itemIsTaken && itemIsBeforeNow) {
            mTimeStatusTxt.setTextColor(getResources().getColor(R.color.take_dialog_status_take));
        }

        if (!item.getGroup().getUser().isMine()) {
            // For another user's item, the action bar is hidden only on the full pass, while edit
            // and delete are hidden on every pass. setTimeStatus and setBarsViews never run for
            // such items.
            if (!simpleRefresh) {
                mActionBarView.setVisibility(View.GONE);
            }
            mEditBtn.setVisibility(View.GONE);
            mDeleteBtn.setVisibility(View.GONE);
        } else {

            // For missed, snoozed or skipped items, setTimeStatus overwrites the text and color
            // set above. For taken items it only swaps buttons.
            setTimeStatus(item, simpleRefresh);
            if (!simpleRefresh) {
                setBarsViews(item);
            }
        }

        Boolean hideDeleteOnTakeDialog = MesPolicyManager.INSTANCE.isHideDeleteOnTakeDialog(item.getGroup());
        // A null policy answer counts as false, leaving delete as set above. The policy can only
        // hide delete, never show it.
        if (hideDeleteOnTakeDialog == null ? false : hideDeleteOnTakeDialog.booleanValue()) {
            mDeleteBtn.setVisibility(View.GONE);
        }
        // Recomputed on every pass, full or simple, so the tracker icon can appear or disappear
        // after a refresh.
        mInjectionTrackerBtn.setVisibility(InjectionTrackerHelper.INSTANCE.isFlowAvailable(item) ? View.VISIBLE : View.GONE);
    }

    private void setMedInstructions(ScheduleItem item, Context ctx) {
        final String medDescription = getMedDescriptionBuilder(item, ctx);
        final String freeInstructions = item.getGroup().getFreeInstructions();
        // An empty description hides the whole instruction container. A non-empty one sets the
        // text without changing visibility. Free instructions are shown only when non-empty and
        // are never hidden here.
        if (TextUtils.isEmpty(medDescription)) {
            mInstructionContainer.setVisibility(View.GONE);
        } else {
            mTxtInstructions.setText(StringHelper.replaceRegisteredSign(medDescription));

        }
        if (!TextUtils.isEmpty(freeInstructions)) {
            mTxtFreeInstructions.setVisibility(View.VISIBLE);
            mTxtFreeInstructions.setText(StringHelper.replaceRegisteredSign(freeInstructions));
        }
    }

    /**
     * Has two paths. If the text generator returns a template, it is compiled with the
     * strength-unit text map and the lowercased food instructions are appended. Otherwise the text
     * is built from the strength, dose and food instructions. On that second path, in an English
     * locale, every "Take" becomes "take" unless the text starts with "Take". For example, if the
     * parts were "10 mg, " and "Take 1 tablet", the result "10 mg, Take 1 tablet" becomes "10 mg,
     * take 1 tablet". Free instructions are not appended on either path.
     */
    @NonNull
    public static String getMedDescriptionBuilder(final ScheduleItem item, Context ctx) {
        String foodInstructions = StringHelperOld.instructions2String(item.getGroup().getFoodInstructions(), ctx);
        // Lowercased once here, so both paths append the food instructions in lower case after the
        // dose text.
        foodInstructions = foodInstructions.toLowerCase();
        final String descriptionTemplateString = MesTextGeneratorManager.INSTANCE.getItemInstructionText(item);
        if (!TextUtils.isEmpty(descriptionTemplateString)) {
            final String resolvedDescription = JsonParser.INSTANCE.compileTemplateString(descriptionTemplateString, StrengthUnit.Companion.getTextMap());
            final StringBuilder descriptionBuilder = new StringBuilder(resolvedDescription);
            if (!TextUtils.isEmpty(foodInstructions)) {
                descriptionBuilder.append(" ");
                descriptionBuilder.append(foodInstructions);
            }
            return descriptionBuilder.toString();
        }
        final String unitTitle = DosageUnit.getText(ctx, item.getDosageUnit());
        final String freeInstructions = item.getGroup().getFreeInstructions();
        // A dose of zero or less counts as empty. It then adds nothing to the text and only
        // affects whether a comma or a bare take label is added.
        final boolean isDoseEmpty = item.getDosageValue() <= 0;
        final boolean isFoodInstructionsEmpty = TextUtils.isEmpty(foodInstructions);
        final boolean isFreeInstructionsEmpty = TextUtils.isEmpty(freeInstructions);
        StringBuilder desBuilder = new StringBuilder();
        handleStrengthAndDosage(item, ctx, unitTitle, isDoseEmpty, isFoodInstructionsEmpty, isFreeInstructionsEmpty, desBuilder);
        if (!isFoodInstructionsEmpty) {
            desBuilder.append(" ").append(foodInstructions);
        }
        String netMedDescriptionBuilder = desBuilder.toString();
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("en") && !netMedDescriptionBuilder.startsWith("Take")) {
            netMedDescriptionBuilder = netMedDescriptionBuilder.replace("Take", "take");
        }
        return netMedDescriptionBuilder;
    }

    public static void handleStrengthAndDosage(final ScheduleItem item, Context ctx, final String unitTitle, final boolean isDoseEmpty, final boolean isFoodInstructionsEmpty, final boolean isFreeInstructionsEmpty, StringBuilder desBuilder) {
        // Groups that the first MedHelper check matches get only MedHelper's generated text, with
        // no strength line, and a null result appends nothing. All other groups get the strength
        // line followed by either pluralized dosage text or the generic dosage string.
        if (MedHelper.isCosentyxMed(item.getGroup())) {
            String medicineDescription = MedHelper.generateCosentyxMedData(ctx, item.getGroup(), item.getDosageValue(), item.getDosageUnit());
            if (medicineDescription != null) {
                desBuilder.append(medicineDescription);
            }
        } else {
            desBuilder.append(getStrengthLine(ctx, item, isDoseEmpty, isFoodInstructionsEmpty, isFreeInstructionsEmpty));
            if (MedHelper.isImbruvicaMed(item.getGroup())) {
                String unit;
                if (DosageUnit.CAPSULE.getKey().equals(item.getDosageUnit())) {
                    // The dose is cast to int only to choose the plural form, so 1.5 gives 1,
                    // while the number shown keeps the float through stringOf. The capsule plural
                    // is used only for the CAPSULE key; every other unit gets the tablet plural.
                    unit = ctx.getResources().getQuantityString(R.plurals.capsule,(int) item.getDosageValue());
                } else {
                    unit = ctx.getResources().getQuantityString(R.plurals.tablet,(int) item.getDosageValue());
                }
                String dosageAndStrength = ctx.getString(R.string.imbruvica_item_dosage_and_strength_text, StringHelper.stringOf(item.getDosageValue()), unit.toLowerCase());
                desBuilder.append(dosageAndStrength);

            } else {
                desBuilder.append(getDosageString(item.getDosageValue(), unitTitle, isFoodInstructionsEmpty, isFreeInstructionsEmpty, ctx));
            }
        }
    }

    /**
     * Returns one of three results. A positive dose fills take_dose_quant and adds the unit title
     * when it is non-empty. A dose of zero or less still gives the plain take label when food or
     * free instructions exist. Otherwise it returns an empty string. For example, dose 0 with only
     * free instructions gives the take label alone.
     */
    private static String getDosageString(float dosageValue, String unitTitle, boolean isFoodInstructionsEmpty, boolean isFreeInstructionsEmpty, Context ctx) {
        String desString = "";
        if (dosageValue > 0) {
            desString = ctx.getString(R.string.take_dose_quant, StringHelper.stringOf(dosageValue));
            if (!TextUtils.isEmpty(unitTitle)) {
                desString += " " + unitTitle;
            }
        } else if (!isFoodInstructionsEmpty || !isFreeInstructionsEmpty) {
            desString = ctx.getString(R.string.button_action_take);
        }
        return desString;
    }

    private static String getStrengthLine(Context ctx, ScheduleItem item, boolean isDoseEmpty, boolean isFoodInstructionsEmpty, boolean isFreeInstructionsEmpty) {
        String strength = createMedicineStrength(item, ctx);
        // ", " is added only when something follows the strength, which can be a dose, food
        // instructions or free instructions. In the last two cases getDosageString supplies the
        // take label. For example, "10 mg" with dose 0 and no instructions stays "10 mg", with no
        // trailing comma.
        if (!TextUtils.isEmpty(strength) && (!isDoseEmpty || !isFoodInstructionsEmpty || !isFreeInstructionsEmpty)) {
            strength += ", ";
        }
        return strength;
    }

    public String createMedicineName(ScheduleItem item, Context ctx) {
        return MedHelper.createMedicineName(item, ctx);
    }

    public static String createMedicineStrength(ScheduleItem item, Context ctx) {
        return MedHelper.createItemStrengthText(item, ctx);
    }

    /**
     * On the full pass, Skip is swapped for Un-skip and Take is restyled as an outlined circle
     * with a primary-colored icon, the reverse of setTakeBtnBackToNormal. On every pass, the text
     * shows the skipped time in the skipped color.
     */
    private void setSkipLogic(ScheduleItem item, boolean simpleRefresh) {
        if (!simpleRefresh) {
            mSkipBtn.setVisibility(View.GONE);
            mUnSkipBtn.setVisibility(View.VISIBLE);
            mTakeBtn.setBackgroundColor(getResources().getColor(com.zallavia.orm.R.color.take_dialog_icon_background_dayNight));
            mTakeBtn.setIconColor(StyleHelper.getAppPrimaryColor(getContext()));
            mTakeBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.take_dialog_empty_circle_shape));
        }
        mTimeStatusTxt.setText(getContext().getString(R.string.label_skipped_at, DateHelper.INSTANCE.getRelativeReverseDateTimeFormat(getContext(), item.getActualDateTime(), true, new Date())));
        mTimeStatusTxt.setTextColor(getResources().getColor(R.color.sgColorSkippedText));
        mTimeStatusTxt.setVisibility(View.VISIBLE);
    }

    private void setRescheduleLogic(ScheduleItem item) {
        // Without a location, the snooze text shows the relative actual time. HOME and WORK map to
        // localized names, and any other location value puts an empty string into the same label.
        if (TextUtils.isEmpty(item.getLocation())) {
            mTimeStatusTxt.setText(getContext().getString(R.string.label_snoozed_at, DateHelper.INSTANCE.getRelativeReverseDateTimeFormat(getContext(), item.getActualDateTime(), true, new Date())));
        } else {
            String location = ItemSnoozeLocation.HOME.name().equals(item.getLocation()) ? getContext().getString(R.string.home) : ItemSnoozeLocation.WORK.name().equals(item.getLocation()) ? getContext().getString(R.string.work) : "";
            mTimeStatusTxt.setText(getContext().getString(R.string.label_snoozed_at, location));
        }

        mTimeStatusTxt.setTextColor(StyleHelper.getAppPrimaryColor(getContext()));
        mTimeStatusTxt.setVisibility(View.VISIBLE);
    }

    private void setTimeStatus(ScheduleItem item, boolean simpleRefresh) {
        // Any status not listed here leaves the text and buttons as setMedStatus set them. For
        // "taken", buttons are swapped only on the full pass, and the text comes from
        // setMedStatus.
        switch (item.getStatus()) {
            case "missed":
                mTimeStatusTxt.setVisibility(View.VISIBLE);
                mTimeStatusTxt.setText(getContext().getString(R.string.label_taken_missed));
                mTimeStatusTxt.setTextColor(getResources().getColor(R.color.sgColorMissedText));
                break;
            case "snooze":
                setRescheduleLogic(item);
                break;
            case "dismissed": // Skip
                setSkipLogic(item, simpleRefresh);
                break;
            case "taken":
                if (!simpleRefresh) {
                    mTakeBtn.setVisibility(View.GONE);
                    mUnTakeBtn.setVisibility(View.VISIBLE);

                }
                break;
        }
    }

    /**
     * Called only from setMedStatus's own-item branch on the full pass. A deleted group hides
     * info, edit and the action bar and shows the deleted banner. A suspended group keeps the bar
     * and shows the suspended banner. Otherwise the banner is hidden and the bar shown.
     */
    private void setBarsViews(ScheduleItem item) {
        boolean isNeedToRunAnimation = false;
        boolean isDeletedGroup = false;
        boolean isSuspendedGroup = false;
        if (item.getGroup().getUser().isMine()) {
            isDeletedGroup = item.getGroup().isDeleted();
            isSuspendedGroup = item.getGroup().isSuspended();
        }
        // The status banner's background must be a GradientDrawable, because it is cast to one and
        // recolored for each state.
        if (isDeletedGroup) {
            mInfoBtn.setVisibility(View.GONE);
            mEditBtn.setVisibility(View.GONE);
            mTxtStatus.setVisibility(View.VISIBLE);
            mTxtStatus.setText(R.string.this_medication_is_deleted);
            ((GradientDrawable) mTxtStatus.getBackground()).setColor(getResources().getColor(R.color.take_dialog_status_deleted));
            mActionBarView.setVisibility(View.GONE);
        } else {
            isNeedToRunAnimation = true;
            if (isSuspendedGroup) {
                mActionBarView.setVisibility(View.VISIBLE);
                mTxtStatus.setVisibility(View.VISIBLE);
                ((GradientDrawable) mTxtStatus.getBackground()).setColor(getResources().getColor(R.color.take_dialog_status_suspended));
                mTxtStatus.setText(R.string.this_medicine_is_suspended);
            } else {
                mTxtStatus.setVisibility(View.GONE);
                mActionBarView.setVisibility(View.VISIBLE);
            }
        }
        // The reveal is scheduled only when it has not yet finished and the item is neither taken
        // nor skipped, and never for a deleted group. A Handler built without a looper posts to
        // the calling thread's looper. Attachment is checked again after the 1500 ms delay,
        // because the dialog may be gone by then.
        if (!mIsAnimationDone && !item.isTaken() && !item.isSkipped() && isNeedToRunAnimation) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAnimationAllow()) {
                        startRevealAnimation();
                    }
                }
            }, 1500);
        }
    }

    /**
     * Filled primary circle with the icon in the day/night background color, the reverse of the
     * skipped styling in setSkipLogic.
     */
    private void setTakeBtnBackToNormal() {
        mTakeBtn.setBackgroundColor(StyleHelper.getAppPrimaryColor(getContext()));
        mTakeBtn.setIconColor(getResources().getColor(com.zallavia.orm.R.color.take_dialog_icon_background_dayNight));
        mTakeBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.take_dialog_full_circle_shape));
    }

    @Override
    public void setMode(boolean isReminder) {
        // Reminder mode hides the info button. Passing false does not bring it back.
        if(isReminder) mInfoBtn.setVisibility(View.GONE);
    }
}
