/*
 * Stand-in for github.hellocsl:GalleryLayoutManager (not served). Lays the items out in one row (or
 * column) with room before the first and after the last item so that every item can stand in the
 * centre; after each scroll the nearest item is brought to the centre and reported as selected
 * (also while a fling passes items, if callbackInFling is set, and once after the first layout).
 * Always lays out left to right: callers reverse their data for right-to-left themselves.
 */
package github.hellocsl.layoutmanager.gallery;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Unlike the library's class, which extends RecyclerView.LayoutManager directly, this one extends
 * LinearLayoutManager, so the public LinearLayoutManager methods can be called on it too, and it
 * offers no way to set an item transformer.
 */
public class GalleryLayoutManager extends LinearLayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    // snaps to the true centre of the list, which the room on each side does not shift
    private final LinearSnapHelper snapHelper = new LinearSnapHelper() {
        @Override
        public View findSnapView(RecyclerView.LayoutManager layoutManager) {
            return centredChild();
        }

        @Override
        public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
            int offset = childCentre(targetView) - listCentre();
            return getOrientation() == HORIZONTAL ? new int[]{offset, 0} : new int[]{0, offset};
        }
    };
    private RecyclerView recyclerView;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean callbackInFling;
    private int selectedPosition = RecyclerView.NO_POSITION;
    private int pendingPosition = RecyclerView.NO_POSITION;

    // room before the first and after the last item, and what it was computed for
    private int startRoom;
    private int endRoom;
    private String roomKey;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                selectCentred();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            if (callbackInFling && rv.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                selectCentred();
            }
        }
    };

    public GalleryLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    public void attach(RecyclerView recyclerView) {
        attach(recyclerView, RecyclerView.NO_POSITION);
    }

    /**
     * Makes this the layout manager of the RecyclerView, with the given item (if not
     * NO_POSITION) in the centre once the items are laid out.
     */
    public void attach(RecyclerView recyclerView, int selectedPosition) {
        if (selectedPosition != RecyclerView.NO_POSITION) {
            pendingPosition = selectedPosition;
        }
        if (this.recyclerView != recyclerView) {
            if (this.recyclerView != null) {
                this.recyclerView.removeOnScrollListener(scrollListener);
            }
            this.recyclerView = recyclerView;
            recyclerView.setLayoutManager(this);
            snapHelper.attachToRecyclerView(recyclerView);
            recyclerView.addOnScrollListener(scrollListener);
        }
        requestLayout();
    }

    public void setCallbackInFling(boolean callbackInFling) {
        this.callbackInFling = callbackInFling;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /**
     * Scrolls until the item is in the centre; before there are items, it is centred once they
     * are laid out.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (position < 0 || position >= getItemCount() || getChildCount() == 0) {
            pendingPosition = position;
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart - startRoom + boxEnd + endRoom) / 2 - (viewStart + viewEnd) / 2;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 60f / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public int getLayoutDirection() {
        return ViewCompat.LAYOUT_DIRECTION_LTR;
    }

    @Override
    public int getPaddingLeft() {
        return super.getPaddingLeft() + (getOrientation() == HORIZONTAL ? startRoom : 0);
    }

    @Override
    public int getPaddingRight() {
        return super.getPaddingRight() + (getOrientation() == HORIZONTAL ? endRoom : 0);
    }

    @Override
    public int getPaddingTop() {
        return super.getPaddingTop() + (getOrientation() == VERTICAL ? startRoom : 0);
    }

    @Override
    public int getPaddingBottom() {
        return super.getPaddingBottom() + (getOrientation() == VERTICAL ? endRoom : 0);
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        selectedPosition = RecyclerView.NO_POSITION;
        roomKey = null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (!state.isPreLayout() && getItemCount() > 0) {
            computeRoom(recycler);
            if (pendingPosition != RecyclerView.NO_POSITION) {
                scrollToPositionWithOffset(Math.max(0, Math.min(pendingPosition, getItemCount() - 1)), 0);
            }
        }
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (recyclerView == null || getItemCount() == 0 || getChildCount() == 0) {
            return;
        }
        if (pendingPosition != RecyclerView.NO_POSITION || selectedPosition == RecyclerView.NO_POSITION) {
            pendingPosition = RecyclerView.NO_POSITION;
            recyclerView.post(this::centreAndSelect);
        }
    }

    /**
     * Room on each side so that the first and the last item can reach the centre.
     */
    private void computeRoom(RecyclerView.Recycler recycler) {
        boolean horizontal = getOrientation() == HORIZONTAL;
        int space = horizontal ? getWidth() - super.getPaddingLeft() - super.getPaddingRight()
                : getHeight() - super.getPaddingTop() - super.getPaddingBottom();
        String key = space + "/" + getItemCount();
        if (key.equals(roomKey)) {
            return;
        }
        startRoom = 0;
        endRoom = 0;
        int first = measureItem(recycler, 0, horizontal);
        int last = getItemCount() == 1 ? first : measureItem(recycler, getItemCount() - 1, horizontal);
        startRoom = Math.max(0, (space - first) / 2);
        endRoom = Math.max(0, (space - last) / 2);
        roomKey = key;
    }

    private int measureItem(RecyclerView.Recycler recycler, int position, boolean horizontal) {
        View view = recycler.getViewForPosition(position);
        measureChildWithMargins(view, 0, 0);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int size = horizontal ? getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin
                : getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
        recycler.recycleView(view);
        return size;
    }

    private int listCentre() {
        return getOrientation() == HORIZONTAL ? (super.getPaddingLeft() + getWidth() - super.getPaddingRight()) / 2
                : (super.getPaddingTop() + getHeight() - super.getPaddingBottom()) / 2;
    }

    private int childCentre(View child) {
        return getOrientation() == HORIZONTAL ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2
                : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2;
    }

    private View centredChild() {
        View closest = null;
        int best = Integer.MAX_VALUE;
        int centre = listCentre();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(childCentre(child) - centre);
            if (distance < best) {
                best = distance;
                closest = child;
            }
        }
        return closest;
    }

    private void centreAndSelect() {
        View centred = snapHelper.findSnapView(this);
        if (centred == null || recyclerView == null) {
            return;
        }
        int[] distance = snapHelper.calculateDistanceToFinalSnap(this, centred);
        if (distance != null && (distance[0] != 0 || distance[1] != 0)) {
            recyclerView.scrollBy(distance[0], distance[1]);
        }
        selectCentred();
    }

    private void selectCentred() {
        View centred = snapHelper.findSnapView(this);
        if (centred == null) {
            return;
        }
        int position = getPosition(centred);
        if (position != selectedPosition) {
            selectedPosition = position;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(recyclerView, centred, position);
            }
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }
}
