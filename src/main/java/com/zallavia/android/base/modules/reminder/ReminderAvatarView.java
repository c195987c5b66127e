/*
 * A FrameLayout that inflates reminder_avatar_view into itself and shows an avatar drawable with a
 * numeric badge. Every constructor calls init first, so the child view references exist before
 * setAvatar or setBadgeCount runs. Only the three-argument constructor also sets the avatar and
 * the badge.
 */
package com.zallavia.android.base.modules.reminder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zallavia.android.maestrolink.R;

public class ReminderAvatarView extends FrameLayout {

    private ImageView mAvatar;
    private TextView mBadgeCount;

    public ReminderAvatarView(Context context, Drawable avatar, int badgeCount) {
        super(context);
        init(context);
        setAvatar(avatar);
        setBadgeCount(badgeCount);
    }

    public ReminderAvatarView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ReminderAvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReminderAvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ReminderAvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as parent attaches the layout's children to this frame, so the
        // lookups below find them.
        View view = LayoutInflater.from(context).inflate(R.layout.reminder_avatar_view, this);
        mAvatar = view.findViewById(R.id.avatar_img);
        mBadgeCount = view.findViewById(R.id.avatar_badge_count);
    }

    public void setBadgeCount(int count) {
        // The count is converted to text because setText(int) would read the number as a string
        // resource id.
        mBadgeCount.setText(String.valueOf(count));
    }

    public void setAvatar(Drawable avatar) {
        mAvatar.setImageDrawable(avatar);
    }
}
