package com.zallavia.android.base.client.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Swipe refresh layout that allows a refresh only on a mostly vertical drag and reads scroll
 * position from a ListView that is set on it.
 */
public class ListViewSwipeRefreshLayout extends SwipeRefreshLayout {

    private ListView listView;
    private int mSlop;
    boolean handleTouchEvent = false;
    float mDownX, mDownY;

    public ListViewSwipeRefreshLayout(Context context) {
        super(context);
        mSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
    }

    public ListViewSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
    }

    public void resetHandleTouchEvent() {
        handleTouchEvent = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so the drag distance does not depend on this
                // view's own offset.
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                setEnabled(true);
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - mDownX;
                float dy = ev.getRawY() - mDownY;
                // Refresh stays enabled only for a clearly vertical drag beyond the touch slop
                if (Math.abs(dy) > mSlop && Math.abs(dx) < Math.abs(dy) / 2) {
                    setEnabled(true);
                } else {
                    // This stays disabled until a later move meets the test or the next gesture
                    // begins.
                    setEnabled(false);
                }
                break;

            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setListView(ListView lv) {
        listView = lv;
    }

    @Override
    public boolean canChildScrollUp() {
        if (listView != null) {
            // Pull-to-refresh starts only when the list cannot scroll further up; a partly
            // scrolled first row does not count as at the top.
            return listView.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }
}
