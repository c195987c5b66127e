/*
 * Loads a user's schedule groups on a background thread through the shared ScheduleGroupDao and
 * caches the last result. onStartLoading hands back a cached list at once and forces a fresh load
 * only when nothing is cached. deliverResult caches each result but passes it on only while the
 * loader is started, and onReset cancels any work and drops the cache so the next start loads
 * again.
 */
package com.zallavia.android.base.client.adapters;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.User;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loads the not deleted schedule groups of a user, sorted alphabetically by medicine name.
 */
public class UserGroupsLoader extends AsyncTaskLoader<List<ScheduleGroup>> {
    public static final String tag = "UserGroupsLoader";

    private List<ScheduleGroup> mGroups;

    private int userId;

    /**
     * Resolved once when the class is initialized, so the application instance and its component
     * must exist before this class is first used.
     */
    private static ScheduleGroupDao scheduleGroupDao = MyApplication.sInstance.getAppComponent().getScheduleGroupDao();

    public UserGroupsLoader(Context context, int userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    public List<ScheduleGroup> loadInBackground() {
        List<ScheduleGroup> result = null;
        try {
            User user = new User();
            // A bare User with only the id set is passed as the query argument.
            user.setId(userId);
            result = scheduleGroupDao.getAllNotDeletedUserGroups(user);
            if (result != null) {
                Collections.sort(result, new AlphabeticalGroupComparator());
            }
        } catch (Exception e) {
            // A failure is logged and yields null; null is never cached as a result, so the next
            // start tries again.
            Mlog.e(tag, "error loading groups for user " + userId, e);
        }

        return result;
    }

    @Override
    public void deliverResult(List<ScheduleGroup> groups) {
        mGroups = groups;

        // While stopped, the result is only kept in mGroups and is delivered on the next start.
        if (isStarted()) {
            super.deliverResult(groups);
        }
    }

    @Override
    protected void onStartLoading() {
        if (mGroups != null) {
            deliverResult(mGroups);
        }

        if (mGroups == null) {
            forceLoad();
        }
    }

    /**
     * Handles a request to stop the Loader.
     */
    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    /**
     * Handles a request to reset the Loader.
     */
    @Override
    protected void onReset() {
        super.onReset();

        onStopLoading();

        if (mGroups != null) {
            mGroups = null;
        }
    }

    public static class AlphabeticalGroupComparator implements Comparator<ScheduleGroup> {
        @Override
        public int compare(ScheduleGroup lhs, ScheduleGroup rhs) {
            String lhsTitle = lhs.getMedicine().getName();
            // Null names compare as empty strings and so sort first, and surrounding spaces are
            // ignored; for example " aspirin" sorts before "Ibuprofen" because case is ignored.
            lhsTitle = lhsTitle == null ? "" : lhsTitle.trim();
            String rhsTitle = rhs.getMedicine().getName();
            rhsTitle = rhsTitle == null ? "" : rhsTitle.trim();
            return lhsTitle.compareToIgnoreCase(rhsTitle);
        }
    }
}
