/*
 * Runs a new ActionUpdateGroup for each group, in list order and on the calling thread, so each
 * group gets its own isGroupUpdated flag, save and status event.
 */
package com.zallavia.android.base.actions;

import android.content.Context;

import com.zallavia.model.dataobject.ScheduleGroup;

import java.io.Serializable;
import java.util.List;

public class ActionUpdateGroups extends BaseAction implements Serializable {

    public static final String TAG = ActionUpdateGroups.class.getSimpleName();

    private List<ScheduleGroup> mGroups;

    public ActionUpdateGroups(List<ScheduleGroup> updatedGroups) {
        mGroups = updatedGroups;
    }

    @Override
    public void start(Context ctx) {
        for (ScheduleGroup group : mGroups) {
            new ActionUpdateGroup(group).start(ctx);
        }
    }
}
