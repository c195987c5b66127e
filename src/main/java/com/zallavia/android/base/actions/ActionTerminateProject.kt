/*
 * Ends a project on the device and clears its local traces. It untags the user's active schedule
 * groups and saves them. It deletes the project's stored entities and removed keys, announces the
 * termination, resets the co-branding, premium and feature-flag state, and then decides whether to
 * refresh the home screen.
 */
package com.zallavia.android.base.actions

import android.content.Context
import com.zallavia.android.base.eventbus.RefreshMainScreenEvent
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.helpers.FeatureFlagManager
import com.zallavia.android.base.helpers.FullSyncTerminationManager
import com.zallavia.android.base.managerobjects.PremiumFeaturesManager
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.common.events.BusProvider
import com.zallavia.core.policy.MesPolicyManager
import com.zallavia.db.base.dao.ScheduleGroupDao
import com.zallavia.model.dataobject.ScheduleGroup
import com.zallavia.room.di.room.RoomType
import com.zallavia.room.di.room.RoomVariant
import com.zallavia.room.domain.RoomContentSource
import java.io.Serializable
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

class ActionTerminateProject : BaseAction(), Serializable {

    @Inject
    @RoomVariant(type = RoomType.PROJECT)
    @Transient
    lateinit var roomContentSource: RoomContentSource

    @Inject
    @Transient
    lateinit var scheduleGroupDao: ScheduleGroupDao

    /**
     * When true, start() skips both the termination manager callback and the home-screen refresh.
     */
    var isTerminateSilently: Boolean = false

    override fun start(context: Context) {
        Mlog.d(TAG, "Start ActionTerminateProject")
        // Injection must come first, because the next lines read scheduleGroupDao and
        // roomContentSource, which are lateinit and would throw if unset.
        MyApplication.sInstance.appComponent.inject(this)
        // change all not deleted schedule groups to not correspond with deleted project.
        val groups: List<ScheduleGroup>? = scheduleGroupDao.allMineActiveGroups
        val projectCoBrandingManager = ProjectCoBrandingManager.getInstance()
        val projectCode = projectCoBrandingManager.projectCode
        // A null group list skips both the untagging and the group update. Every group is passed
        // to ActionUpdateGroups, including groups whose tags were left unchanged.
        groups?.let {
            groups.forEach {
                // Comparing with true treats a null policy answer the same as false, so the tag is
                // kept.
                if (MesPolicyManager.isResetTagsOnTermination(it) == true)
                    it.removeTag(projectCode)
            }
            ActionUpdateGroups(it).start(context)
        }

        // runBlocking holds the calling thread until both deletions finish, so the cleanup is done
        // before the termination event is sent.
        runBlocking{
            roomContentSource.deleteAllRemovedKeys()
            roomContentSource.deleteEntitiesByProjectKey(projectCode)
        }

        // The project code is read again here, before resetInfo on the next line clears the
        // co-branding info.
        EventsHelper.sendProjectTerminatedEvent(projectCoBrandingManager.projectCode)
        projectCoBrandingManager.resetInfo(context)
        PremiumFeaturesManager.setPremium(context, false)
        FeatureFlagManager.init(false)
        if (isTerminateSilently) {
            Mlog.d(TAG, "Terminated silently")
        } else {
            val fullSyncTerminationManager = FullSyncTerminationManager
            // While a full-sync termination is running, that manager gets the callback instead of
            // the main screen being refreshed.
            if (fullSyncTerminationManager.isTerminationRunning) {
                fullSyncTerminationManager.onProjectTerminated()
            } else {
                if (Config.checkPrefKeyExists("PREF_KEY_PROJECT_TERMINATION_MSG", context)) {
                    // do not refresh home screen while displaying "project is terminated" message
                } else {
                    BusProvider.getInstance().post(RefreshMainScreenEvent())
                }
            }
        }

    }

    companion object {
        private val TAG = ActionTerminateProject::class.java.simpleName
    }
}
