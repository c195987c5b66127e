/*
 * Holds a user's id, avatar drawable and badge count, and can take over all three from another
 * instance in place.
 */
package com.zallavia.android.base.dataobjects;

import android.graphics.drawable.Drawable;

public class UserBadgeAvatar {

    private int mBadgeCount;
    private Drawable mAvatar;
    private int mUserId;

    public UserBadgeAvatar(int userId,Drawable avatar, int badgeCount) {
        mBadgeCount = badgeCount;
        mAvatar = avatar;
        mUserId = userId;
    }

    public int getBadgeCount() {
        return mBadgeCount;
    }

    public Drawable getAvatar() {
        return mAvatar;
    }

    public int getUserId(){ return mUserId; }

    /**
     * Overwrites this object's fields in place, so every holder of the reference sees the new
     * values; a null argument throws NullPointerException.
     */
    public void setUserBadgeAvatar(UserBadgeAvatar userBadgeAvatar) {

        mBadgeCount = userBadgeAvatar.getBadgeCount();
        mAvatar = userBadgeAvatar.getAvatar();
        mUserId = userBadgeAvatar.getUserId();
    }
}
