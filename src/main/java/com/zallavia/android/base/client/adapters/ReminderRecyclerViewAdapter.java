/*
 * Binds a list of UserBadgeAvatar entries to ReminderAvatarView items in a RecyclerView, showing
 * each avatar and its badge count. A tap on an item is passed on as the user's id together with
 * the item's current position. The list passed to the constructor is held as is; update and remove
 * change it and then notify only the affected item.
 */
package com.zallavia.android.base.client.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zallavia.android.base.client.adapters.viewholder.ViewHolderReminderAvatar;
import com.zallavia.android.base.dataobjects.UserBadgeAvatar;
import com.zallavia.android.base.modules.reminder.ReminderAvatarView;

import java.util.List;

public class ReminderRecyclerViewAdapter extends RecyclerView.Adapter<ViewHolderReminderAvatar> {
    private List<UserBadgeAvatar> mDataSet;

    private RecyclerViewListener mListener;

    public interface RecyclerViewListener {
        void onItemClick(int userId, int position);
    }

    public ReminderRecyclerViewAdapter(List<UserBadgeAvatar> userBadgeAvatarList, RecyclerViewListener listener) {
        mListener = listener;
        mDataSet = userBadgeAvatarList;
    }

    @Override
    public ViewHolderReminderAvatar onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every item view is a ReminderAvatarView built in code rather than inflated from a
        // layout, so viewType plays no part.
        ReminderAvatarView avatarView = new ReminderAvatarView(parent.getContext());
        return new ViewHolderReminderAvatar(avatarView);
    }

    @Override
    public void onBindViewHolder(final ViewHolderReminderAvatar holder, int position) {
        final UserBadgeAvatar userBadgeAvatar = mDataSet.get(position);
        holder.mAvatar.setImageDrawable(userBadgeAvatar.getAvatar());
        holder.mBadgeCount.setText(String.valueOf(userBadgeAvatar.getBadgeCount()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The user id is captured at bind time, while getAdapterPosition reads the
                    // position at click time, which can differ from the bound position after
                    // earlier removals.
                    mListener.onItemClick(userBadgeAvatar.getUserId(), holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public void update(UserBadgeAvatar userBadgeAvatars, int position) {
        // The position must be between 0 and size minus 1, or the List throws; only that one item
        // is rebound.
        mDataSet.set(position, userBadgeAvatars);
        notifyItemChanged(position);
    }

    public void remove(int position) {
        // Removing shifts the later items down by one, and notifyItemRemoved keeps the
        // RecyclerView's positions in step with the list.
        mDataSet.remove(position);
        notifyItemRemoved(position);
    }

}
