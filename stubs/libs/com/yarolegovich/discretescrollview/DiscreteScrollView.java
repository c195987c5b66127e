/*
 * Stand-in for com.yarolegovich:discrete-scrollview (DiscreteScrollView, not served). A horizontal
 * RecyclerView that always settles with one item in the centre: a fling moves at most one item
 * (or snaps to the nearest one when slide-on-fling is on and the fling is fast enough), and the
 * listeners hear when scrolling starts, progresses and ends and which item is current.
 */
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    private final CenteringLayoutManager layoutManager;
    private final List<OnItemChangedListener<ViewHolder>> itemChangedListeners = new ArrayList<>();
    private final List<ScrollStateChangeListener<ViewHolder>> scrollStateListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer itemTransformer;
    private boolean slideOnFling;
    private int slideOnFlingThreshold = 2100;
    private int itemTransitionTimeMillis = 150;
    private int currentPosition = NO_POSITION;
    private int scrollStartPosition = NO_POSITION;

    public DiscreteScrollView(@NonNull Context context) {
        this(context, null);
    }

    public DiscreteScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The orientation is fixed as horizontal and no orientation attribute is read from attrs,
        // whereas the library's view can also scroll vertically through setOrientation or its own
        // orientation attribute.
        layoutManager = new CenteringLayoutManager(context);
        setLayoutManager(layoutManager);
        setClipToPadding(false);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_DRAGGING && scrollStartPosition == NO_POSITION) {
                    scrollStartPosition = currentPosition;
                    ViewHolder holder = holderAt(currentPosition);
                    if (holder != null) {
                        for (ScrollStateChangeListener<ViewHolder> l : scrollStateListeners) {
                            l.onScrollStart(holder, currentPosition);
                        }
                    }
                } else if (newState == SCROLL_STATE_IDLE) {
                    settle();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                applyTransformer();
                dispatchScrollProgress();
            }
        });
        addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            int side = Math.max(0, (getWidth() - childWidth()) / 2);
            if (getPaddingLeft() != side || getPaddingRight() != side) {
                setPadding(side, getPaddingTop(), side, getPaddingBottom());
            }
            post(this::applyTransformer);
            if (currentPosition == NO_POSITION && getAdapter() != null && getAdapter().getItemCount() > 0) {
                post(this::settle);
            }
        });
    }

    private int childWidth() {
        View child = getChildAt(0);
        return child == null ? 0 : child.getWidth();
    }

    public void setSlideOnFling(boolean enabled) {
        slideOnFling = enabled;
    }

    public void setSlideOnFlingThreshold(int threshold) {
        slideOnFlingThreshold = threshold;
    }

    public void setItemTransitionTimeMillis(int millis) {
        itemTransitionTimeMillis = millis;
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
        applyTransformer();
    }

    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(@NonNull OnItemChangedListener<?> listener) {
        itemChangedListeners.add((OnItemChangedListener<ViewHolder>) listener);
    }

    @SuppressWarnings("unchecked")
    public void addScrollStateChangeListener(@NonNull ScrollStateChangeListener<?> listener) {
        scrollStateListeners.add((ScrollStateChangeListener<ViewHolder>) listener);
    }

    @Override
    public void scrollToPosition(int position) {
        currentPosition = position;
        layoutManager.scrollToPositionWithOffset(position, 0);
        post(this::applyTransformer);
        ViewHolder holder = holderAt(position);
        for (OnItemChangedListener<ViewHolder> l : itemChangedListeners) {
            l.onCurrentItemChanged(holder, position);
        }
    }

    @Override
    public void smoothScrollToPosition(int position) {
        layoutManager.smoothScrollTo(position);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        int current = centeredPosition();
        if (current == NO_POSITION) {
            return false;
        }
        // one item per fling; with slide-on-fling, one more for each threshold of speed
        int steps = slideOnFling ? 1 + Math.abs(velocityX) / Math.max(1, slideOnFlingThreshold) : 1;
        int target = current;
        if (velocityX > 0) {
            target = Math.min(current + steps, layoutManager.getItemCount() - 1);
        } else if (velocityX < 0) {
            target = Math.max(current - steps, 0);
        }
        layoutManager.smoothScrollTo(target);
        return true;
    }

    private ViewHolder holderAt(int position) {
        return position == NO_POSITION ? null : findViewHolderForAdapterPosition(position);
    }

    /**
     * The adapter position of the child whose centre is nearest to the centre of this view.
     */
    private int centeredPosition() {
        View closest = closestChild();
        return closest == null ? NO_POSITION : getChildAdapterPosition(closest);
    }

    private View closestChild() {
        float center = getWidth() / 2f;
        View closest = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float d = Math.abs((child.getLeft() + child.getRight()) / 2f - center);
            if (d < best) {
                best = d;
                closest = child;
            }
        }
        return closest;
    }

    /**
     * Puts the nearest item in the centre, or, once it is there, reports the end of the scroll
     * and a change of the current item.
     */
    private void settle() {
        View closest = closestChild();
        if (closest == null) {
            return;
        }
        int offset = (closest.getLeft() + closest.getRight()) / 2 - getWidth() / 2;
        if (offset != 0 && canScrollHorizontally(offset > 0 ? 1 : -1)) {
            smoothScrollBy(offset, 0);
            return;
        }
        int position = getChildAdapterPosition(closest);
        ViewHolder holder = getChildViewHolder(closest);
        if (scrollStartPosition != NO_POSITION) {
            scrollStartPosition = NO_POSITION;
            for (ScrollStateChangeListener<ViewHolder> l : scrollStateListeners) {
                l.onScrollEnd(holder, position);
            }
        }
        if (position != currentPosition) {
            currentPosition = position;
            for (OnItemChangedListener<ViewHolder> l : itemChangedListeners) {
                l.onCurrentItemChanged(holder, position);
            }
        }
    }

    private void dispatchScrollProgress() {
        View closest = closestChild();
        if (closest == null || scrollStateListeners.isEmpty() || closest.getWidth() == 0) {
            return;
        }
        int current = currentPosition == NO_POSITION ? getChildAdapterPosition(closest) : currentPosition;
        ViewHolder currentHolder = holderAt(current);
        View currentView = currentHolder == null ? closest : currentHolder.itemView;
        float offset = ((currentView.getLeft() + currentView.getRight()) / 2f - getWidth() / 2f) / closest.getWidth();
        int next = offset > 0 ? current - 1 : current + 1;
        float scrollPosition = Math.max(-1f, Math.min(1f, -offset));
        for (ScrollStateChangeListener<ViewHolder> l : scrollStateListeners) {
            l.onScroll(scrollPosition, current, next, currentHolder, holderAt(next));
        }
    }

    private void applyTransformer() {
        if (itemTransformer == null) {
            return;
        }
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getWidth() == 0) {
                continue;
            }
            float position = ((child.getLeft() + child.getRight()) / 2f - center) / child.getWidth();
            itemTransformer.transformItem(child, Math.max(-1f, Math.min(1f, position)));
        }
    }

    /**
     * A horizontal linear layout whose smooth scrolls end with the target item centred and take
     * the item transition time per item.
     */
    private class CenteringLayoutManager extends LinearLayoutManager {
        CenteringLayoutManager(Context context) {
            super(context, HORIZONTAL, false);
        }

        void smoothScrollTo(int position) {
            if (position < 0 || position >= getItemCount()) {
                return;
            }
            if (scrollStartPosition == NO_POSITION) {
                scrollStartPosition = currentPosition;
            }
            LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
                @Override
                public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                    return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    View child = getChildAt(0);
                    int width = child == null || child.getWidth() == 0 ? 1 : child.getWidth();
                    return itemTransitionTimeMillis / (float) width;
                }
            };
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        /**
         * The item now in the centre; the holder is null while its view is not laid out.
         */
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);

        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentPosition, int newPosition,
                      @Nullable T currentHolder, @Nullable T newCurrent);
    }
}
