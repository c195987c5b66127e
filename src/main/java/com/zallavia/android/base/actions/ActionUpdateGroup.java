/*
 * Applies a user's edit to a schedule group. start() reads the stored copy by id, resets values
 * for as-needed groups, and then handleGroupChanges compares old and new to either switch the
 * schedule type or rebuild items from now. The instance flag isGroupUpdated is set in
 * addItemsToGroup when item generation returns a group. It decides whether start() writes only the
 * medicine or also saves the group and sends it to the server. After a save succeeds, start()
 * refreshes the refill alarm, weekend mode, pending cards, the widget and the corrupted-meds list,
 * then posts a success event. A failed group save posts a failure event and stops.
 */
package com.zallavia.android.base.actions;

import android.content.Context;

import com.zallavia.android.base.client.views.WidgetDailyListReceiver;
import com.zallavia.android.base.eventbus.GroupStatusUpdatedEvent;
import com.zallavia.android.base.feed.cards.PendingTreatmentCard;
import com.zallavia.android.base.helpers.CorruptedMedsHelper;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.GroupItemGenerationWrapper;
import com.zallavia.android.base.helpers.NetworkHelper;
import com.zallavia.android.base.helpers.RefillHelper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.common.events.BusProvider;
import com.zallavia.db.base.dao.MedicineDao;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.utils.DataObjectsHelper;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class ActionUpdateGroup extends BaseAction implements Serializable {

    public static final String TAG = ActionUpdateGroup.class.getSimpleName();
    private ScheduleGroup mGroup;
    /**
     * Set only by addItemsToGroup when generation returns a group; it stays false when no items
     * are rebuilt.
     */
    private boolean isGroupUpdated = false;

    public ActionUpdateGroup(ScheduleGroup updatedGroup) {
        mGroup = updatedGroup;
    }

    @Override
    public void start(Context ctx) {
        Date now = new Date();
        ScheduleGroup updatedGroup = mGroup;
        ScheduleGroupDao scheduleGroupDao = MyApplication.sInstance.getAppComponent().getScheduleGroupDao();
        MedicineDao medicineDao = MyApplication.sInstance.getAppComponent().getMedicineDao();

        //read original group from local DB
        ScheduleGroup originalGroup = null;
        try {
            // A read error leaves originalGroup null, which the later null checks treat as having
            // no stored group.
            originalGroup = scheduleGroupDao.getScheduleGroupByClientId(updatedGroup.getId());
        } catch (Exception e) {
            Mlog.e(TAG, "start: error reading originalGroup from DB", e);
        }

        Mlog.monitor(TAG + "save group in local DB: " + updatedGroup.toString());

        //sanitizeValues
        sanitizeOndemandValues(mGroup);

        //save the changes of the user to the local DB
        handleGroupChanges(ctx, now, updatedGroup, originalGroup);

        // If item generation already produced a group, the group save and server request are
        // skipped and only the medicine is written. Otherwise the group is saved with an event,
        // the medicine written and an update request sent.
        if (isGroupUpdated) {
            medicineDao.updateMedicine(updatedGroup.getMedicine());
        } else {
            //let the helper handle the server update
            try {
                boolean fireEvent = true;//fire an event when updating a group
                scheduleGroupDao.updateScheduleGroup(updatedGroup, fireEvent);
                medicineDao.updateMedicine(updatedGroup.getMedicine());
                NetworkHelper.sendUpdateGroupRequest(updatedGroup);
            } catch (ScheduleGroupDao.GroupUpdateFailedException e) {
                Mlog.e(TAG, "ActionUpdateGroup failed to update group");
                // The failure event carries the edited group, and the return skips alarm, weekend
                // mode, card, widget and corrupted-meds updates.
                BusProvider.getInstance().post(new GroupStatusUpdatedEvent(false, mGroup));
                return;
            }
        }

        RefillHelper.updateRefillAlarm(ctx, updatedGroup);

        // Weekend mode is switched off on every group update that reaches this point.
        new ActionSetWeekendMode(false).start(ctx);

        // Only groups carrying the COS program tag have their pending treatment card removed here.
        if (updatedGroup.isTagExist("NOVARTIS_US_COS")) { //in case of COS program
            PendingTreatmentCard.removeCard(updatedGroup);
        }

        GroupStatusUpdatedEvent groupStatusUpdatedEvent = new GroupStatusUpdatedEvent(true, mGroup);
        BusProvider.getInstance().post(groupStatusUpdatedEvent);

        WidgetDailyListReceiver.update(ctx);
        CorruptedMedsHelper.removeGroupId(ctx, mGroup.getId());
    }

    private void handleGroupChanges(Context ctx, Date now, ScheduleGroup updatedGroup, ScheduleGroup originalGroup) {
        // A schedule type change returns early, so detail changes and the pending card check below
        // are not run on that path.
        if (updatedGroup.isScheduleTypeDifferent(originalGroup)) {
            switchGroupScheduleType(updatedGroup, now, ctx, originalGroup);
            return;
        }
        if (updatedGroup.isScheduleDetailsDifferent(originalGroup)) {
            Mlog.d(TAG, "-schedule was changed");
            addItemsToGroup(updatedGroup, now, ctx, originalGroup);
        }

        //handle pending medicines
        // in case the pending medicine becomes active. remove the pending cards
        if (originalGroup != null && originalGroup.isPending() && updatedGroup.isActive()) {
            PendingTreatmentCard.removeCard(updatedGroup);
        }
    }

    private void sanitizeOndemandValues(ScheduleGroup updatedGroup) {
        // Scheduled groups pass unchanged; only as-needed ones have their values reset.
        if(!updatedGroup.isScheduled()){
            DataObjectsHelper.resetValuesToAsNeeded(updatedGroup,1);
        }
    }

    private void switchGroupScheduleType(ScheduleGroup updatedGroup, Date now, Context ctx, ScheduleGroup originalGroup) {
        // Scheduled to as-needed deletes items from now on. As-needed to scheduled saves the group
        // first and builds items only if it is active. The switch event is sent in this second
        // branch even for an inactive group.
        if (!updatedGroup.isScheduled()) {
            Mlog.d(TAG, "group changed from scheduled to as needed");
            deleteItemsFromGroup(updatedGroup, now, ctx);
        } else {
            if (updatedGroup.isActive()) {
                Mlog.d(TAG, "group changed from as needed to scheduled");
                try {
                    ScheduleGroupDao scheduleGroupDao = MyApplication.sInstance.getAppComponent().getScheduleGroupDao();
                    scheduleGroupDao.updateScheduleGroup(updatedGroup, true);
                } catch (ScheduleGroupDao.GroupUpdateFailedException e) {
                    Mlog.e(TAG, "ActionUpdateGroup failed to update group");
                    // On a failed save no items are generated and no switch event is sent.
                    return;
                }

                addItemsToGroup(updatedGroup, now, ctx, originalGroup);
            }
            EventsHelper.sendSwitchGroup(false, ctx);
        }
    }

    private void deleteItemsFromGroup(ScheduleGroup updatedGroup, Date now, Context ctx) {
        Mlog.d(TAG, "delete items, starting from now");

        ActionDeleteItemsFromGroup delete = new ActionDeleteItemsFromGroup(updatedGroup, now, false);
        // The delete action runs immediately on the current thread, starting at now.
        delete.start(ctx);
    }

    //add the remaining items to the group
    private void addItemsToGroup(ScheduleGroup updatedGroup, Date now, Context ctx, ScheduleGroup originalGroup) {
        Mlog.d(TAG, "add new items, starting from now");

        // generation mode: 1 when a pending group becomes active, 2 otherwise
        int buildMode = 2;
        // For example, a stored pending group edited to active gives mode 1; any other case,
        // including a missing stored group, gives 2.
        if (originalGroup != null && originalGroup.isPending() && updatedGroup.isActive()) {
            buildMode = 1;
        }
        Calendar fromDate = Calendar.getInstance();

        fromDate.setTime(now);
        ScheduleGroup groupUpdated = GroupItemGenerationWrapper.INSTANCE.handleGroupItemUpdates(ctx, originalGroup, updatedGroup, buildMode, fromDate).getGroup();
        // A non-null group in the generation result marks the group as handled, which makes
        // start() skip its own group save.
        if (groupUpdated != null) {
            isGroupUpdated = true;
        }
    }

}
