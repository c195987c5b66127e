/*
 * Holds the timeline empty-state choice for one day until a view can show it. setData picks the
 * config and reminder visibility, setNextReminder may add a date, and applyTo pushes it all to an
 * EmptyStateView. applyTo must come after setData, since config starts null.
 */
package com.zallavia.android.base.client.fragments.emptystate

import android.view.View

import com.zallavia.model.dataobject.User

import java.util.Date

class IntermediateState {
    private var reminderVisibility: Int = View.INVISIBLE
    private var reminderDate: Date? = null
    var config: EmptyStateConfig? = null
    private var mIsToday = false

    fun setData(isToday: Boolean, isActiveGroupExist: Boolean, curUser: User) {
        mIsToday = isToday
        // Cases are tried in order, so an active group wins over any user relation: a med-friend
        // user with an active group still gets TimelineToday with the reminder hidden.
        config = when {
            isActiveGroupExist -> {
                reminderVisibility = View.INVISIBLE
                EmptyStateConfig.TimelineToday
            }
            curUser.isMedFriendRelation -> {
                reminderVisibility = View.VISIBLE
                EmptyStateConfig.TimelineFriend
            }
            curUser.isInternalRelation -> {
                reminderVisibility = View.VISIBLE
                EmptyStateConfig.TimelineInternal
            }
            else -> {
                reminderVisibility = View.VISIBLE
                EmptyStateConfig.Timeline
            }
        }
    }

    fun setNextReminder(date: Date?) {
        // A null date leaves both the earlier date and the visibility as they were.
        if (date == null) {
            return
        }
        reminderVisibility = View.VISIBLE
        this.reminderDate = date
    }

    fun applyTo(view: EmptyStateView) {
        view.setReminderVisibility(reminderVisibility)
        view.setReminderDate(reminderDate)
        config!!.run {
            view.setTitle(title)
            view.setDescription(description)

            if (mIsToday) {
                view.animateWithLottieAnimator(this)
            } else {
                view.showStoppedAnimation(this)
            }
        }
    }
}
