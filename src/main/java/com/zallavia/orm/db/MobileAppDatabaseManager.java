/*
 * Looks up the schedule group for a tag and user, skipping deleted groups.
 */
package com.zallavia.orm.db;

import com.zallavia.orm.entities.ScheduleGroupEntity;

public interface MobileAppDatabaseManager {

    ScheduleGroupEntity getNotDeletedGroupForTag(final String tag, final int userId);

}
