/*
 * Adds the passcode local feed card when the user's own non-deleted groups include a med that
 * MedHelper flags and no passcode is set in Config. Each group is checked in turn, and the
 * passcode is read again for every group.
 */
package com.zallavia.android.base.actions.upgrade;

import android.content.Context;
import android.text.TextUtils;

import com.zallavia.android.base.actions.BaseAction;
import com.zallavia.android.base.feed.cards.PassCodeLocalFeedCard;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.MedHelper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.model.dataobject.ScheduleGroup;

import java.io.Serializable;
import java.util.List;

/**
 * Allow passcode feedcard for projects (Cosentyx)
 */
public class ActionRestoreProjectFeedCards extends BaseAction implements Serializable {
    private final static String TAG = ActionRestoreProjectFeedCards.class.getSimpleName();

    public ActionRestoreProjectFeedCards() {
    }

    @Override
    public void start(Context ctx) {
        Mlog.d(TAG, "Start ActionRestoreProjectFeedCards");
        ScheduleGroupDao scheduleGroupDao= MyApplication.sInstance.getAppComponent().getScheduleGroupDao();
        List<ScheduleGroup> mineGroups = scheduleGroupDao.getAllMineNonDeletedGroups();
        // With no own groups, nothing is added to the feed.
        if (mineGroups.isEmpty()) {
            return;
        }
        for (ScheduleGroup group : mineGroups) {


            String medName = group.getMedicine().getName();

            boolean addedPrivilage = allowCosentyx(ctx, group);
            boolean hasPassCode = !TextUtils.isEmpty(Config.getPasscode(ctx));

            // Both conditions are needed: a flagged med and an empty or missing passcode, since
            // TextUtils.isEmpty treats null and empty alike.
            if (addedPrivilage && !hasPassCode) {
                PassCodeLocalFeedCard.addCard();
            }


        }

    }



    private static boolean allowCosentyx(Context ctx, ScheduleGroup group) {
        return (MedHelper.isCosentyxMed(group));
    }


}
