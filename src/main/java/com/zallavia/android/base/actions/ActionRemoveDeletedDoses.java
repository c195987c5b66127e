/*
 * Runs ActionDeleteItemsFromGroup on every group the group DAO reports as deleted, passing each
 * one the same cut-off time and false. Any exception ends the loop and is logged rather than
 * thrown, so later groups are then not processed.
 */
package com.zallavia.android.base.actions;

import android.content.Context;

import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.model.dataobject.ScheduleGroup;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ActionRemoveDeletedDoses extends BaseAction implements Serializable {
	private static final String TAG = ActionRemoveDeletedDoses.class.getSimpleName();

	private static ScheduleGroupDao scheduleGroupDao = MyApplication.sInstance.getAppComponent().getScheduleGroupDao();

	public ActionRemoveDeletedDoses() {}

	@Override
	public void start(Context context){
		Mlog.d(TAG, "Start removing deleted dose...");
		// Taken once before the loop so every group is cut off at the same instant.
		Date cutOffDate = new Date();
		try	{
			List<ScheduleGroup> deletedGroups = scheduleGroupDao.getDeletedGroups();
			// Null means nothing to do; an empty list just skips the loop.
			if (deletedGroups == null)	{
				Mlog.d(TAG, "No deleted groups found");
				return;
			}

			for (ScheduleGroup group : deletedGroups) {
				new ActionDeleteItemsFromGroup(group, cutOffDate, false).start(context);
			}
		} catch (Exception e) {
			Mlog.e(TAG, "start", e);
		}
	}
}
