/*
 * Decides whether the current project uses the room experience, builds the room host screen, and
 * keeps the room content populated. fetchRoomIfEmpty runs in the background on the IO dispatcher.
 * It asks checkIfRoomStorageEmpty for the first stored screen and calls reloadProjectData when
 * that screen is null or the lookup throws. reloadProjectData fetches project data and only logs
 * failures, so callers never see an error. updateProjectDataForRoomUpgrade separately posts an
 * upgrade request, and a response handler class handles the reply asynchronously.
 */
package com.zallavia.android.base.helpers.projects

import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ProjectPageDataResponseHandler
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.common.dto.roomprojectdata.page.BasePageDto
import com.zallavia.common.ui.BaseMainFragment
import com.zallavia.multiplatform.policy.project.ProjectPolicyFactory
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.room.di.room.RoomType
import com.zallavia.room.ui.screens.host.RoomHostFragment
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RoomHelper {

    companion object {
        val TAG = this::class.java.simpleName

        @JvmStatic
        fun createFragment(deepLink: String?): BaseMainFragment {
            return RoomHostFragment.newInstance(true, RoomType.PROJECT, null, deepLink)
        }

        fun isNewRoomUser(): Boolean {
            // A non-empty room main page counts as a room user without consulting the project
            // policy.
            if (!ProjectCoBrandingManager.getInstance().roomMainPage.isNullOrEmpty()) return true
            // Otherwise the policy for the project code decides, and an unknown code yields no
            // policy and falls through to false.
            ProjectPolicyFactory().getByCode(ProjectCoBrandingManager.getInstance().projectCode)?.let { projectPolicy ->
                return projectPolicy.hasRoom
            }
            return false
        }

        suspend fun checkIfRoomStorageEmpty(): BasePageDto? {
            val roomRepo = MyApplication.sInstance.appComponent.roomContentSource
            // Null means no screen is stored under the first screen key, which fetchRoomIfEmpty
            // treats as empty storage.
            return roomRepo.getScreen(roomRepo.firstScreenKey, null)
        }

        fun fetchRoomIfEmpty() {
            GlobalScope.launch(Dispatchers.IO +
                    CoroutineExceptionHandler { _, e -> Mlog.e(TAG, "fetchRoomIfEmpty", NoRoomException(e), true) }) {
                // A thrown exception or a null screen triggers a reload.
                try {
                    if (checkIfRoomStorageEmpty() == null) reloadProjectData()
                } catch (e: Exception) {
                    Mlog.e(TAG, "fetchRoomIfEmpty", NoRoomException(e), true)
                    reloadProjectData()
                }
            }
        }

        suspend fun reloadProjectData() {
            try {
                RoomApiImpl().getProjectData()
                Mlog.d(TAG, "successfully fetched project data")
            } catch (e: Exception) {
                Mlog.e(TAG, "error fetching project data")
            }
        }

        fun updateProjectDataForRoomUpgrade(program_name: String) {
            val user = MyApplication.sInstance.defaultUser
            val params: MutableMap<String, Any> = HashMap()
            params["legacy_flow"] = "SHOW"
            params["type"] = program_name
            try {
                val projectResource = ZallaviaResources.getInstance().projectResource()
                // A missing default user throws here and is only logged by the catch below, so no
                // request is sent.
                val call = projectResource.updateProjectData(user!!.serverId.toLong(), params)
                call.enqueue(ProjectPageDataResponseHandler::class.java)
            } catch (e: Exception) {
                Mlog.e(TAG, "error cosetnyx upgrade", e, true)
            }
        }

        class NoRoomException(msg: Throwable) : Exception(msg)
    }
}
