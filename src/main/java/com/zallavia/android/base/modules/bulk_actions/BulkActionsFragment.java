/*
 * Shows scheduled items with bulk take, skip and reschedule controls, and acts as the view for a
 * presenter that receives every click. The presenter answers with item updates, confirmations,
 * warnings and time-picker requests, which the fragment applies to its BulkActionsView or passes
 * to the host activity. A saved flag records whether the last operation was reschedule, so a
 * picked time is routed correctly. Once a bulk action is clicked, single-item updates are ignored
 * until an undo. Two overlay image views play a one-time circular reveal over the take-all icon.
 */
package com.zallavia.android.base.modules.bulk_actions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.zallavia.android.base.client.enums.ItemActionType;
import com.zallavia.android.base.client.enums.MedLineType;
import com.zallavia.android.base.client.views.BulkActionsView;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.routes.RouteToTemplateFlowFromHook;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.router.RouteNavigator;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.multiplatform.local_hooks.MesHookResult;

import java.util.ArrayList;
import java.util.List;

public class BulkActionsFragment extends Fragment
        implements BulkActionsView.BulkActionViewListener, BulkActionsContract.View
        , BulkActionsView.BulkActionAnimationListener {

    /**
     * Bundle key for mIsLastUserOperationOfReschedule, so the routing in onDatePicked survives the
     * fragment being recreated while the picker is open.
     */
    private static final String SAVE_STATE_IS_LAST_USER_OPERATION_OF_RESCHEDULE = "SAVE_STATE_IS_LAST_USER_OPERATION_OF_RESCHEDULE";
    private boolean mIsLastUserOperationOfReschedule = false; //last user operation of the fragment was rescheduled

    private BulkActionsView mBulkView;
    private BulkActionsContract.Presenter mPresenter;
    private BulkActionsContract.Activity mActivity;
    /**
     * Set by take, long take, skip and reschedule clicks, cleared by undo clicks; while set,
     * updateItem and removeItem leave the list untouched.
     */
    private boolean mBulkActionClicked;

    private ImageView mTakeIconBackground;
    private FrameLayout mTakeIconContainer;
    private ImageView mDummyImageViewWhite;
    private ImageView mDummyImageViewBlue;
    /**
     * Set when the blue reveal ends; after that startTakeAnimation does nothing. It is not saved,
     * so a recreated fragment can play the animation again.
     */
    private boolean mIsAnimationDone;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mActivity = (BulkActionsContract.Activity) context;
        } catch (ClassCastException e) {
            // Rethrows with the context's description so the message names the host that lacks the
            // interface.
            throw new ClassCastException(context.toString()
                    + " must implement BulkActionsContract.Activity");
        }
    }

    @Override
    public void onDetach() {
        // Dropping the host here makes dismiss and cancel do nothing after detach; the other
        // forwarding methods do not check for null.
        mActivity = null;
        super.onDetach();
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is built in code, so the take icon and its container are looked up inside it
        // before onViewCreated uses them.
        mBulkView = new BulkActionsView(getContext());
        mBulkView.setListener(this);
        mBulkView.setAnimationListener(this);
        mTakeIconBackground = mBulkView.findViewById(R.id.action_item_icon);
        // Scoped to the take-all button, so the overlays land in that button's icon container.
        mTakeIconContainer = mBulkView.findViewById(R.id.take_all_btn).findViewById(R.id.action_item_icon_container);

        return mBulkView;

    }

    @Override
    public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run after onCreateView, because the overlays copy padding and layout params from
        // mTakeIconBackground.
        addDummyViewsForRevealAnimation();
    }

    /**
     * Builds a reveal that grows a circle from the view's centre to its corners. For a 48x48 view,
     * cx = cy = 24 and the final radius is hypot(24, 24), about 33.9. Size is read at call time,
     * so an unmeasured view gives radius 0.
     */
    private Animator getRevealAnimator(android.view.View viewToAnimate, int animationDuration, Interpolator interpolator) {
        // get the center for the clipping circle
        int cx = viewToAnimate.getWidth() / 2;
        int cy = viewToAnimate.getHeight() / 2;

        // get the final radius for the clipping circle
        float finalRadius = (float) Math.hypot(cx, cy);

        // create the animator for this view (the start radius is zero)
        Animator anim = ViewAnimationUtils.createCircularReveal(viewToAnimate, cx, cy, 0, finalRadius);
        anim.setDuration(animationDuration);
        anim.setInterpolator(interpolator);
        return anim;
    }

    /**
     * The white overlay reveals over 650 ms. The blue one starts 350 ms later and runs 250 ms, so
     * it ends at 600 ms, over the white one before that finishes. Its end hides both overlays,
     * leaving the real icon visible, and marks the animation done.
     */
    private void startRevealAnimation() {
        Animator whiteReveal = getRevealAnimator(mDummyImageViewWhite, 650, new DecelerateInterpolator());
        mDummyImageViewWhite.setVisibility(android.view.View.VISIBLE);


        Animator blueReveal = getRevealAnimator(mDummyImageViewBlue, 250, new AccelerateInterpolator());

        blueReveal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The blue overlay stays invisible until its delayed reveal reports that it
                // started, so the white one shows alone first.
                mDummyImageViewBlue.setVisibility(android.view.View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mDummyImageViewWhite.setVisibility(android.view.View.INVISIBLE);
                mDummyImageViewBlue.setVisibility(android.view.View.INVISIBLE);
                mIsAnimationDone = true;
            }
        });
        blueReveal.setStartDelay(350);

        // A circular reveal needs attached views, so nothing starts, and mIsAnimationDone stays
        // false, if either overlay has left the window.
        if(isAnimationAllow()) {
            whiteReveal.start();
            blueReveal.start();
        }
    }

    private boolean isAnimationAllow() {
        return mDummyImageViewBlue.isAttachedToWindow() && mDummyImageViewWhite.isAttachedToWindow();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the flag only on recreation; a first start keeps the default false, which
        // routes a picked time to take all.
        if(savedInstanceState != null) {
            mIsLastUserOperationOfReschedule = savedInstanceState.getBoolean(SAVE_STATE_IS_LAST_USER_OPERATION_OF_RESCHEDULE);
        }

    }

    /**
     * Adds two invisible ImageViews that match the take icon's padding and layout params.
     * FrameLayout draws later children on top, so they cover the existing icon. The first is a
     * plain circle with a check tinted in the app primary colour. The second is a circle tinted in
     * the primary colour with a check tinted by a day/night colour resource.
     */
    private void addDummyViewsForRevealAnimation() {
        // Creating 1st Dummy Imageview (white circle with blue check)
        mDummyImageViewWhite = new ImageView(getContext());
        mDummyImageViewWhite.setPadding(mTakeIconBackground.getPaddingLeft(),
                mTakeIconBackground.getPaddingTop(),
                mTakeIconBackground.getPaddingRight(),
                mTakeIconBackground.getPaddingBottom());
        mDummyImageViewWhite.setLayoutParams(mTakeIconBackground.getLayoutParams());
        mDummyImageViewWhite.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.take_dialog_empty_circle_shape));
        int appPrimaryColor = StyleHelper.getAppPrimaryColor(getContext());
        Drawable drawable = VectorDrawableCompat.create(getResources()
                , R.drawable.ic_check_white_24dp, getActivity().getTheme());
        // SRC_ATOP keeps the drawable's shape and replaces its colour with the tint.
        drawable.setColorFilter(appPrimaryColor, PorterDuff.Mode.SRC_ATOP);
        mDummyImageViewWhite.setImageDrawable(drawable);
        mDummyImageViewWhite.setVisibility(android.view.View.INVISIBLE);
        mTakeIconContainer.addView(mDummyImageViewWhite);

        // Creating 2nd Dummy Imageview (blue circle with white check)
        mDummyImageViewBlue = new ImageView(getContext());
        mDummyImageViewBlue.setPadding(mTakeIconBackground.getPaddingLeft(),
                mTakeIconBackground.getPaddingTop(),
                mTakeIconBackground.getPaddingRight(),
                mTakeIconBackground.getPaddingBottom());
        mDummyImageViewBlue.setLayoutParams(mTakeIconBackground.getLayoutParams());
        Drawable drawable2 = ContextCompat.getDrawable(getActivity(), R.drawable.take_dialog_empty_circle_shape);
        drawable2.setColorFilter(appPrimaryColor, PorterDuff.Mode.SRC_ATOP);
        mDummyImageViewBlue.setBackground(drawable2);
        Drawable drawable3 = VectorDrawableCompat.create(getResources()
                , R.drawable.ic_check_white_24dp, getActivity().getTheme());
        drawable3.setColorFilter(ContextCompat.getColor(getContext(), com.zallavia.orm.R.color.take_dialog_icon_background_dayNight), PorterDuff.Mode.SRC_ATOP);
        mDummyImageViewBlue.setImageDrawable(drawable3);
        mDummyImageViewBlue.setVisibility(android.view.View.INVISIBLE);
        mTakeIconContainer.addView(mDummyImageViewBlue);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVE_STATE_IS_LAST_USER_OPERATION_OF_RESCHEDULE, mIsLastUserOperationOfReschedule);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        mPresenter.onResult(requestCode, resultCode, data);
    }

    public void updateItem(ScheduleItem scheduleItem) {
        // After a bulk action the presenter may report each changed item; these are ignored so the
        // bulk confirmation shown by mBulkView is not replaced item by item.
        if (!mBulkActionClicked) {
            mBulkView.updateItem(scheduleItem);
        }
    }

    public void removeItem(ScheduleItem scheduleItem) {
        if (!mBulkActionClicked) {
            mBulkView.removeItem(scheduleItem);
        }
    }

    /**
     * Calls skip directly, like skipAllWarningApproved, without opening the skip-all warning.
     */
    public void skipAll() {
        mPresenter.skip();
    }

    @Override
    public void onSkipAllClick() {
        mBulkActionClicked = true;
        EventsHelper.sendBulkActionV1Event("skip");
        mPresenter.onSkipAllClick();
    }

    @Override
    public void onTakeAllClick() {
        mBulkActionClicked = true;
        EventsHelper.sendBulkActionV1Event("take");
        // Take clears the reschedule flag, so a time picked after a long take goes to takeAll.
        mIsLastUserOperationOfReschedule = false;
        mPresenter.onTakeAllClick();
    }

    @Override
    public void onTakeAllLongClick() {
        mBulkActionClicked = true;
        EventsHelper.sendBulkActionV1Event("long take");
        mIsLastUserOperationOfReschedule = false;
        // A long click goes straight to the time picker for a backdated or custom take time
        // instead of the plain take flow.
        mPresenter.openTimePicker(BulkActionsPresenter.ActionType.TAKE_ALL);
    }

    @Override
    public void onRescheduleAllClick() {
        mBulkActionClicked = true;
        EventsHelper.sendBulkActionV1Event("reschedule");
        // Setting this before the presenter opens the picker makes onDatePicked call rescheduleAll
        // with the chosen time.
        mIsLastUserOperationOfReschedule = true;
        mPresenter.onRescheduleAllClick();
    }

    @Override
    public void onCancelClick() {
        mActivity.cancelActivity();
    }

    @Override
    public void onItemClicked(android.view.View view, ScheduleItem scheduleItem) {
        mPresenter.openTakeDialog(view, scheduleItem);
    }

    @Override
    public void onUnSkipClick() {
        // Undo re-enables single-item updates so the list can reflect the reverted items.
        mBulkActionClicked = false;
        EventsHelper.sendBulkActionV1Event("unskip");
        mPresenter.unSkipAll();
    }

    @Override
    public void onUnTakeClick() {
        mBulkActionClicked = false;
        EventsHelper.sendBulkActionV1Event("untake");
        mPresenter.unTakeAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The observer is registered before start, so changes after the first load also reach the
        // view; onPause removes it.
        mPresenter.addObserver();
        mPresenter.start();

    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.removeObserver();
    }

    @Override
    public void setPresenter(BulkActionsContract.Presenter presenter) {
        // A null presenter is ignored and the previous one kept, so the lifecycle calls never see
        // a null set here.
        if (presenter != null) mPresenter = presenter;
    }

    public void showItems(List<ScheduleItem> scheduleItems) {
        mBulkView.setItems(scheduleItems, MedLineType.TIME_LINE);
    }

    @Override
    public void updateItems(List<ScheduleItem> scheduleItems) {
        mBulkView.updateItems(scheduleItems);
    }

    @Override
    public void showTimePicker(long time, int daysOffset, int hoursOffset) {
        mActivity.showTimePicker(time, daysOffset, hoursOffset);
    }

    @Override
    public void showTakeAllConfirmation(int numOfMeds) {
        mBulkView.showActionConfirmation(R.plurals.message_meds_taken, numOfMeds);
    }

    @Override
    public void openDeepLink(MesHookResult result) {

        // The route receives the link first and the payload second.
        List<String> params = new ArrayList<>();
        params.add(result.getLink());
        params.add(result.getPayload());

        // The host activity's class is passed to the route, which requires the host to be an
        // AppCompatActivity.
        RouteNavigator.startRoute(new RouteToTemplateFlowFromHook(((AppCompatActivity) getActivity()).getClass())).forward(getActivity(), params);
    }

    @Override
    public void markTakeSpecificItems(List<ScheduleItem> scheduleItem) {
        mBulkView.showActionConfirmation(scheduleItem, ItemActionType.TAKE);
    }

    @Override
    public void markAllSkipped(int numOfMeds) {
        mBulkView.showActionConfirmation(R.plurals.message_meds_skipped, numOfMeds);
    }

    @Override
    public void markAllRescheduled(int numOfMeds) {
        mBulkView.showActionConfirmation(R.plurals.message_meds_rescheduled, numOfMeds);
        // Gives the confirmation 800 ms on screen before closing; if the fragment has been
        // detached by then, dismiss does nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 800);
    }

    @Override
    public void markAllUnSkipped() {
        mBulkView.setSkipBtn(false);
        mBulkView.setTakeBtnHighlight(true);
    }

    @Override
    public void markAllUnTaken() {
        mBulkView.setTakeBtnHighlight(true);
    }

    @Override
    public void onDatePicked(long time) {
        // The flag decides which bulk operation the picked time belongs to; false covers both a
        // plain take and a long take.
        if (mIsLastUserOperationOfReschedule) {
            mPresenter.rescheduleAll(time);
        } else {
            mPresenter.takeAll(time);
        }
    }

    @Override
    public boolean isActive() {
        // True from attach until removal, so the presenter can skip view calls once the fragment
        // is gone.
        return isAdded();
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
    public void showTakeAllWarningMsg(String daysOffset) {
        mActivity.showTakeAllWarningMsg(daysOffset);
    }

    @Override
    public void showRescheduleAllWarningMsg(String daysOffset) {
        mActivity.showRescheduleAllWarningMsg(daysOffset);
    }

    @Override
    public void showSkipAllWarningMsg(String daysOffset) {
        mActivity.showSkipAllWarningMsg(daysOffset);
    }

    @Override
    public void takeAllWarningApproved() {
        // Approval opens the take-all options instead of taking immediately.
        mPresenter.openTakeAllOptions();
    }

    @Override
    public void rescheduleAllWarningApproved() {
        mPresenter.openTimePicker(BulkActionsPresenter.ActionType.RESCHEDULE_ALL);
    }

    @Override
    public void skipAllWarningApproved() {
        mPresenter.skip();
    }

    @Override
    public void showSkipSurvey(ArrayList<ScheduleItem> skippedItems) {
        mActivity.showSkipSurvey(skippedItems);
    }

    @Override
    public void dismiss() {
        if (mActivity != null) {
            mActivity.finishActivity();
        }
    }

    @Override
    public void cancel() {
        if (mActivity != null) {
            mActivity.cancelActivity();
        }
    }

    @Override
    public void showTakeDialog(android.view.View view, ScheduleItem scheduleItem) {
        mActivity.showTakeDialog(view, scheduleItem);
    }

    @Override
    public void startTakeAnimation() {
        // The reveal plays at most once per fragment instance.
        if(mIsAnimationDone) return;

        // Waits 800 ms, then checks attachment again because the fragment may have been closed
        // during the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isAnimationAllow()) {
                    startRevealAnimation();
                }
            }
        }, 800);

    }
}
