/*
 * Builds a 56dp toolbar from a layout that holds close, settings and bell buttons and a horizontal
 * RecyclerView of user avatars laid out in reverse. Every click, including avatar taps reported by
 * the adapter, goes to one OnToolbarInteraction listener, and setListener must supply it before
 * any tap. setToolbar fills the user list and creates the adapter, so it must run before
 * switchUser or popUser. This view keeps the ArrayList and hands the same object to the adapter.
 */
package com.zallavia.android.base.modules.reminder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zallavia.android.base.client.adapters.ReminderRecyclerViewAdapter;
import com.zallavia.android.base.client.adapters.decoration.RecyclerViewItemDecoration;
import com.zallavia.android.base.dataobjects.UserBadgeAvatar;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.utils.precondictions.Preconditions;

import java.util.ArrayList;

public class ReminderToolbarView extends RelativeLayout implements View.OnClickListener, ReminderRecyclerViewAdapter.RecyclerViewListener {
    private ReminderRecyclerViewAdapter mAdapter;
    private OnToolbarInteraction mListener;
    /**
     * Same list object the adapter receives; popUser and onItemClick read it by position.
     */
    private ArrayList<UserBadgeAvatar> mUsersList;
    private RecyclerView mRecyclerView;
    private View bellIcon;

    public ReminderToolbarView(Context context) {
        super(context);
        init();
    }

    public ReminderToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReminderToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ReminderToolbarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    public void onItemClick(int userId, int position) {
        // Ignores the userId argument and reads the id from mUsersList at position, so the list
        // must match the adapter's order.
        mListener.onUserClick(mUsersList.get(position).getUserId(), position);
    }

    public void updateBellIconVisibility(boolean visible) {
        bellIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public interface OnToolbarInteraction {
        void onCloseClick();

        void onSettingClick(View v);

        void onUserClick(int userId, int position);

        void onBellIconClick();
    }

    /**
     * Shared by all four constructors; the layout is inflated into this view first so the
     * findViewById lookups below find its children.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.reminder_toolbar_view, this);

        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.reminder_toolbar_background));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, UIHelper.getPxFromDp(getContext(), 56)));

        // The close id comes from a different R class than the other views, and onClick matches
        // against that same class.
        ImageView closeButton = findViewById(com.zallavia.room.R.id.close);
        ImageView settingsButton = findViewById(R.id.settings);

        closeButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        mUsersList = new ArrayList<>();
        setRecyclerView();
        bellIcon = findViewById(R.id.bellIcon);
        // mListener is read at click time, so setListener may come after init as long as it comes
        // before a tap.
        bellIcon.setOnClickListener(view -> mListener.onBellIconClick());
    }

    public void setRecyclerView() {
        //Recycler View set here
        mRecyclerView = findViewById(R.id.recycler_view);
        // reverseLayout true lays items out from the end side, so position 0 sits at the far end
        // of the row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true);
        mRecyclerView.setLayoutManager(layoutManager);
        int itemDecorationWidth = UIHelper.getPxFromDp(getContext(), 8);
        // Each call adds one more decoration, so this runs once from init; the 8dp value is
        // converted to pixels first.
        mRecyclerView.addItemDecoration(new RecyclerViewItemDecoration(0, itemDecorationWidth));

    }

    public void setToolbar(ArrayList<UserBadgeAvatar> usersList) {
        // Replaces any previous users; a null argument fails in the loop below.
        mUsersList.clear();
        for (UserBadgeAvatar user : usersList) {
            Preconditions.checkPositiveValue(user.getBadgeCount());
            mUsersList.add(user);
        }
        // Each call builds a fresh adapter over the refilled list in place of the old one.
        mAdapter = new ReminderRecyclerViewAdapter(mUsersList, this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.zallavia.room.R.id.close:
                mListener.onCloseClick();
                break;
            case R.id.settings:
                mListener.onSettingClick(v);
                break;
        }
    }

    public void setListener(OnToolbarInteraction listener) {
        mListener = listener;
    }

    public void switchUser(final UserBadgeAvatar user, int position) {
        mAdapter.update(user, position);
    }

    /**
     * Reads the id of the user at position 0 before asking the adapter to remove that row, then
     * returns the id; an empty list throws instead.
     */
    public int popUser() {
        if (mUsersList.isEmpty()) {
            throw new IllegalStateException("Try to pop next user while list is empty");
        }
        UserBadgeAvatar pop = mUsersList.get(0);
        int userId = pop.getUserId();
        mAdapter.remove(0);
        return userId;
    }
}
