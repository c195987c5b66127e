/*
 * Lowercases the medicine color of every group returned by getAllMineScheduledGroups. Each group
 * is then saved through ActionRunner.startActionUpdateGroup, one at a time. A null list from the
 * DAO does nothing.
 */
package com.zallavia.android.base.actions;

import android.content.Context;

import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.model.dataobject.Medicine;
import com.zallavia.model.dataobject.ScheduleGroup;

import java.io.Serializable;
import java.util.List;

public class ActionFixTurquoisePillColor extends BaseAction implements Serializable{

    private static final String TAG = ActionFixTurquoisePillColor.class.getSimpleName();

    @Override
    public void start(Context ctx) {
        Mlog.d(TAG, "Start ActionFixTurquoisePillColor");

        ScheduleGroupDao scheduleGroupDao =  MyApplication.sInstance.getAppComponent().getScheduleGroupDao();
        List<ScheduleGroup> mineScheduledGroups = scheduleGroupDao.getAllMineScheduledGroups();

        if(mineScheduledGroups!=null){
            for(ScheduleGroup scheduleGroup:mineScheduledGroups){
                Medicine medicine = scheduleGroup.getMedicine();
                // Every group is sent for update whether or not its color changed. For example,
                // "Turquoise" becomes "turquoise", and a color that is already lowercase is saved
                // unchanged.
                medicine.setColor(medicine.getColor().toLowerCase());
                ActionRunner.startActionUpdateGroup(ctx,scheduleGroup);

            }
        }
    }
}
