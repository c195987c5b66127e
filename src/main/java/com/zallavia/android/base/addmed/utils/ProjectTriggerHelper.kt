/*
 * Decides whether a schedule group qualifies for the project trigger. It needs a non-empty
 * medicine extId, a current user that is the default user, and no tag containing NO_PROJECT in any
 * letter case.
 */
package com.zallavia.android.base.addmed.utils

import android.content.Context
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.model.dataobject.ScheduleGroup

/**
 * Business logic for when to call the project trigger.
 */
class ProjectTriggerHelper {
    fun shouldCallTrigger(context: Context, group: ScheduleGroup): Boolean {
        val myApplication = (context.applicationContext as MyApplication?)!!
        val project_ext_id = group.medicine.extId
        if (project_ext_id.isNullOrEmpty()) {
            return false
        }

        if (!myApplication.currentUser.isDefaultUser) {
            return false
        }
        // A null tag is not a match, so it does not block the trigger.
        if (group.tag?.contains("NO_PROJECT", ignoreCase = true) == true) {
            return false
        }
        return true
    }
}
