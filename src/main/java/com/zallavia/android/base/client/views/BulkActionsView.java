/*
 * A rounded card listing the schedule items due at one time, with bulk Take, Skip and Reschedule
 * buttons and a cancel icon. setItems builds a new BulkActionRecyclerAdapter, sets the title from
 * the first item's time and picks which button of each Take/Un-take and Skip/Un-skip pair is
 * shown. Each button click and each item click from the adapter is passed to the
 * BulkActionViewListener, which must be set before the user can click. The confirmation methods
 * fade in an overlay with a count text, or mark items and remove them from the list after a delay.
 */
package com.zallavia.android.base.client.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.PluralsRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallavia.android.base.client.adapters.BulkActionRecyclerAdapter;
import com.zallavia.android.base.client.enums.ItemActionType;
import com.zallavia.android.base.client.enums.MedLineType;
import com.zallavia.android.base.client.views.quickactions.ActionItemView;
import com.zallavia.android.base.helpers.AnimationHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.utils.clicklisteners.OnSingleClickListener;
import com.zallavia.common.utils.precondictions.Preconditions;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.List;

public class BulkActionsView extends FrameLayout implements BulkActionRecyclerAdapter.BulkItemsAdapterInteraction{
    public final static int BLUE_MASK_ANIMATION_TIME_MS = 800;
    /**
     * Delay in milliseconds between marking items in showActionConfirmation(List, ...) and
     * removing them from the list.
     */
    private static final int SINGLE_ITEM_CONFIRMATION_DURATION = 1000;
    private static final String TAG = BulkActionsView.class.getSimpleName();
    protected RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Vertical scroll offset recorded each time scrolling settles, used by setItems to restore the
     * position after the adapter is replaced.
     */
    private int mRecyclerViewLatestScrolledYOffset;
    /**
     * Null until setItems runs; updateItems, updateItem, removeItem and the list form of
     * showActionConfirmation all need it.
     */
    private BulkActionRecyclerAdapter mAdapter;
    /**
     * Called without a null check by every click handler, so it must be set before the view can be
     * clicked.
     */
    private BulkActionViewListener mListener;
    /**
     * Optional; setActionButtons checks it for null before starting the take animation.
     */
    private BulkActionAnimationListener mAnimationListener;
    protected TextView mTextViewTitle;
    protected ActionItemView mRescheduleAllBtn;
    protected ActionItemView mSkipAllBtn;
    protected ActionItemView mTakeAllBtn;
    /**
     * The Un-take and Un-skip buttons take the place of Take and Skip; each pair shows one button
     * at a time.
     */
    private ActionItemView mUnTakeAllBtn;
    private ActionItemView mUnSkipAllBtn;
    private View mCancelBtn;
    private TextView mActionConfirmationText;
    private RelativeLayout mLastActionBackground;

    public interface BulkActionViewListener {
        void onUnSkipClick();
        void onUnTakeClick();
        void onItemClicked(View v, ScheduleItem scheduleItem);
        void onSkipAllClick();
        void onTakeAllClick();
        void onTakeAllLongClick();
        void onRescheduleAllClick();
        void onCancelClick();
    }

    public interface BulkActionAnimationListener {
        void startTakeAnimation();
    }

    public BulkActionsView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BulkActionsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BulkActionsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Full parent width, with height set by the content.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Preconditions.checkNotNull(layoutInflater);

        layoutInflater.inflate(R.layout.bulk_action_view_layout, this);

        mTextViewTitle = (TextView) findViewById(R.id.bulk_action_layout_title);

        setBackgroundResource(R.drawable.dialog_round_bg);
        setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        // Clipping to the background outline makes the children follow the rounded corners of
        // dialog_round_bg.
        setClipToOutline(true);

        mRecyclerView = (RecyclerView) findViewById(R.id.bulk_action_layout_recycler);
        mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mTakeAllBtn = (ActionItemView) findViewById(R.id.take_all_btn);
        mSkipAllBtn = (ActionItemView) findViewById(R.id.skip_all_btn);
        mUnTakeAllBtn = (ActionItemView) findViewById(R.id.un_take_btn);
        mUnSkipAllBtn = (ActionItemView) findViewById(R.id.un_skip_btn);
        mRescheduleAllBtn = (ActionItemView) findViewById(R.id.reschedule_all_btn);
        mCancelBtn = findViewById(R.id.bulk_action_cancel_icon);
        mActionConfirmationText = (TextView) findViewById(R.id.bulk_action_confirmation_text);
        mLastActionBackground = (RelativeLayout) findViewById(R.id.bulk_action_last_action_background);

        setClickListeners();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the settled offset is stored, so values from the middle of a fling are
                // never kept.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mRecyclerViewLatestScrolledYOffset = recyclerView.computeVerticalScrollOffset();
                }
            }
        });

        }

    /**
     * Three outcomes: some item not skipped and some not taken gives Skip plus a highlighted Take
     * and the animation; some not skipped but all taken gives Skip plus Un-take; all skipped gives
     * Un-skip plus an unhighlighted Take. For example, two items both taken and neither skipped
     * show Skip and Un-take.
     */
    public void setActionButtons(List<ScheduleItem> scheduleItems) {
        boolean hasNonSkipped = hasNonSkippedItem(scheduleItems);
        if (hasNonSkipped) { //at least one non skipped item
            setSkipBtn(false);

            boolean hasNonTaken = hasNonTakenItem(scheduleItems);
            if (hasNonTaken) {
                setTakeBtnHighlight(true);
                if (mAnimationListener != null) {
                    mAnimationListener.startTakeAnimation();
                }
            } else { //only show "unTake" button when there only taken items
                setTakeBtnInverted();
            }
        }else { //all items are skipped, show the "unSkip" button
            setSkipBtn(true);
            setTakeBtnHighlight(false);
        }

    }

    public void setTakeBtnHighlight(boolean shouldHighlight) {
        // Hides Un-take and makes Take visible again, undoing setTakeBtnInverted.
        mUnTakeAllBtn.setVisibility(GONE);
        mTakeAllBtn.setVisibility(VISIBLE);
        mTakeAllBtn.setHighlight(shouldHighlight);
    }

    public void setTakeBtnInverted() {
        mTakeAllBtn.setVisibility(GONE);
        mUnTakeAllBtn.setVisibility(VISIBLE);
    }

    /**
     * true shows Un-skip in place of Skip; false restores Skip.
     */
    public void setSkipBtn(boolean isInverted) {
        if (isInverted) {
            mSkipAllBtn.setVisibility(GONE);
            mUnSkipAllBtn.setVisibility(VISIBLE);
        } else {
            mUnSkipAllBtn.setVisibility(GONE);
            mSkipAllBtn.setVisibility(VISIBLE);
        }
    }

    public void setListener(BulkActionViewListener listener) {
        mListener = listener;
    }

    public void setAnimationListener(BulkActionAnimationListener animationListener) {
        mAnimationListener = animationListener;
    }

    public void setItems(List<ScheduleItem> scheduleItems, MedLineType groupType) {
        // The title below reads item 0, so an empty list is rejected with IllegalStateException.
        if(scheduleItems.isEmpty()) {
            throw new IllegalStateException("Schedule item list is empty");
        }
        // Each call builds a new adapter, which drops any marks made by the previous one.
        mAdapter = new BulkActionRecyclerAdapter(scheduleItems, this, groupType);

        mRecyclerView.setAdapter(mAdapter);

        // The title is the original time of the first item only.
        mTextViewTitle.setText(DateHelper.INSTANCE.getTimeFormat(getContext(), scheduleItems.get(0).getOriginalDateTime(), DateHelper.INSTANCE.getTimeSimpleDateFormat()));

        setActionButtons(scheduleItems);

        if(mRecyclerViewLatestScrolledYOffset > 0 ) {
            // Placing item 0 at a negative offset restores the old scroll; for a stored offset of
            // 240, item 0's top sits 240 px above the list start.
            mLayoutManager.scrollToPositionWithOffset(0, -mRecyclerViewLatestScrolledYOffset);
        }
    }

    public void updateItems(List<ScheduleItem> scheduleItems) {
        // The whole list is rebound, but the action buttons are not recomputed; setItems or
        // setActionButtons does that.
        mAdapter.setData(scheduleItems);
        mAdapter.notifyDataSetChanged();
    }

    public void updateItem(ScheduleItem scheduleItem) {
        mAdapter.updateItem(scheduleItem);
    }

    public void removeItem (ScheduleItem scheduleItem) {
        mAdapter.removeItem(scheduleItem);
    }

    /**
     * Called once from init; calling it again replaces the earlier listeners.
     */
    public void setClickListeners() {
        mSkipAllBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mListener.onSkipAllClick();
            }
        });

        mTakeAllBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mListener.onTakeAllClick();
            }
        });

        mTakeAllBtn.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mListener.onTakeAllLongClick();
                // Returning true consumes the long press, so Take all's click does not also fire.
                return true;
            }
        });

        mRescheduleAllBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mListener.onRescheduleAllClick();
            }
        });

        mCancelBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mListener.onCancelClick();
            }
        });

        mUnSkipAllBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mListener.onUnSkipClick();
            }
        });

        mUnTakeAllBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mListener.onUnTakeClick();
            }
        });
    }

    @Override
    public void onItemClicked(View v, ScheduleItem scheduleItem) {
        // Forwards item clicks coming from the adapter.
        mListener.onItemClicked(v, scheduleItem);
    }

    /**
     * A null list returns false, so setActionButtons treats it as all skipped.
     */
    private boolean hasNonSkippedItem(List<ScheduleItem> scheduleItems) {
        if (scheduleItems != null) {
            for (ScheduleItem scheduleItem : scheduleItems) {
                if (!scheduleItem.isSkipped()) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasNonTakenItem(List<ScheduleItem> scheduleItems) {
        if (scheduleItems != null) {
            for (ScheduleItem scheduleItem : scheduleItems) {
                if (!scheduleItem.isTaken()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void showActionConfirmation(@PluralsRes int pluralsTextId, int numberOfItems) {
        // The overlay fades to 0.95 alpha over 500, and numberOfItems is both the plural quantity
        // and the format argument, so 3 selects the plural form and fills in "3".
        AnimationHelper.getFadeInToAlphaAnim(mLastActionBackground, 500, 0.95f).start();
        mActionConfirmationText.setText(getResources().getQuantityString(pluralsTextId,numberOfItems,numberOfItems));
    }

    public void removeActionConfirmation() {
        // Only hides the overlay; the confirmation text is left as it was.
        mLastActionBackground.setVisibility(GONE);
    }

    public void showActionConfirmation(final @NonNull List<ScheduleItem> scheduleItems, ItemActionType actionType) {
        Preconditions.checkNotNull(scheduleItems);
        for (ScheduleItem scheduleItem : scheduleItems) {
            mAdapter.markItemAction(scheduleItem, actionType);
        }

        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, usually the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // An exception from removeItem ends the loop early; it is printed and does not
                    // propagate.
                    for (ScheduleItem scheduleItem : scheduleItems) {
                        removeItem(scheduleItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, SINGLE_ITEM_CONFIRMATION_DURATION);
    }
}
