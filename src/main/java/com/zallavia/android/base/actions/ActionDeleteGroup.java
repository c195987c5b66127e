/*
 * Deletes a medicine schedule group and everything tied to it. start runs the steps in a fixed
 * order: it deletes the group's schedule items, marks the group DELETED, saves it and sends an
 * update request, then removes its feed cards. After that it notifies the event bus, widgets and
 * app shortcuts. mSaveHistory decides which items are deleted. When no group remains afterwards,
 * the PREF_KEY_MED_SAVED_ONCE preference is removed, and the feed is reloaded last.
 */
package com.zallavia.android.base.actions;

import android.content.Context;

import com.zallavia.android.base.client.views.WidgetDailyListReceiver;
import com.zallavia.android.base.core.Core;
import com.zallavia.android.base.eventbus.GroupStatusUpdatedEvent;
import com.zallavia.android.base.feed.cards.DdiInteractionLocalFeedCard;
import com.zallavia.android.base.feed.cards.LeafletLocalFeedCard;
import com.zallavia.android.base.feed.cards.PendingTreatmentCard;
import com.zallavia.android.base.feed.cards.RefillCard;
import com.zallavia.android.base.feed.cards.VucaLocalFeedCard;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.CorruptedMedsHelper;
import com.zallavia.android.base.helpers.GeneralHelper;
import com.zallavia.android.base.helpers.NetworkHelper;
import com.zallavia.android.base.helpers.RefillHelper;
import com.zallavia.android.base.managerobjects.AppShortcutManager;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.GroupStatus;
import com.zallavia.db.base.dao.FeedDao;
import com.zallavia.model.dataobject.ScheduleGroup;

import java.io.Serializable;
import java.util.Date;

public class ActionDeleteGroup extends BaseAction implements Serializable {
    public static final String TAG = ActionDeleteGroup.class.getSimpleName();

    private ScheduleGroup mGroup;
    /**
     * Chooses the item query in deleteGroupItems. True deletes only future non-taken items from
     * now on and keeps the past. False reads items from the epoch on with the date-based query.
     */
    private boolean mSaveHistory;

    public ActionDeleteGroup(ScheduleGroup group, boolean saveHistory) {
        this.mGroup = group;
        this.mSaveHistory = saveHistory;
    }

    @Override
    public void start(Context ctx) {

        // start needs a non-null mGroup. The item deletion, removeFeedCards and the steps after
        // them all use it directly.
        deleteGroupItems(ctx);
        deleteGroup(ctx);
        removeFeedCards();

        // isDeleted is set after construction, which marks this status update as a deletion for
        // its listeners.
        GroupStatusUpdatedEvent event = new GroupStatusUpdatedEvent(true, mGroup);
        event.isDeleted = true;
        GeneralHelper.postOnEventBus(event);
        WidgetDailyListReceiver.update(ctx);
        WidgetDailyListReceiver.updateButtons(ctx);
        AppShortcutManager.loadShortcuts(ctx);

        CorruptedMedsHelper.removeGroupId(ctx, mGroup.getId());

        boolean isAnyGroupExist = MyApplication.sInstance.getAppComponent().getScheduleGroupDao().isAnyGroupExist();
        if(!isAnyGroupExist){
            Config.deletePref("PREF_KEY_MED_SAVED_ONCE", ctx);
        }

        // reload feed after delete meds
        Core.getFeedController().reloadCards(1);
    }

    /**
     * The medicine-specific cards are removed only when the medicine has an ext id, because the
     * VUCA and leaflet card ids are built from it. The refill card is removed in either case.
     */
    private void removeFeedCards() {
        String extId = mGroup.getMedicine().getExtId();
        if (extId != null) {
            FeedDao feedDao = MyApplication.sInstance.getAppComponent().getFeedDao();
            feedDao.deleteFeedCard(VucaLocalFeedCard.getUniqueId(extId));
            feedDao.deleteFeedCard(LeafletLocalFeedCard.getUniqueId(extId));
            DdiInteractionLocalFeedCard.remove(mGroup);
            PendingTreatmentCard.removeCard(mGroup);
        }

        RefillCard.removeRefillCard(mGroup);
    }

    private void deleteGroupItems(Context ctx) {

        // Example: with history saved, the start is the current time and the flag passed is false,
        // so the future non-taken query is used. Without history, the start is new Date(0) and the
        // flag is true, so every item dated from the epoch on is selected.
        Date now = mSaveHistory ? new Date() : new Date(0);
        boolean deleteAllItems = !mSaveHistory;

        BaseAction action = new ActionDeleteItemsFromGroup(mGroup, now, deleteAllItems);
        action.start(ctx);
    }

    private void deleteGroup(Context ctx) {
        if (mGroup == null) {
            return;
        }

        // The status is set on the in-memory group before the refill reminder is cancelled and the
        // group is saved.
        mGroup.setStatus(GroupStatus.DELETED);

        RefillHelper.cancelRefillReminder(ctx, mGroup);

        // An exception while saving or sending the update is logged and swallowed, so start still
        // goes on to card removal and notifications. If the save throws, the update request is not
        // sent.
        try {
            MyApplication.sInstance.getAppComponent().getScheduleGroupDao().updateScheduleGroup(mGroup, true);

            NetworkHelper.sendUpdateGroupRequest(mGroup);

        } catch (Exception e) {
            Mlog.e(TAG, e.getMessage(), e);
        }
    }
}
