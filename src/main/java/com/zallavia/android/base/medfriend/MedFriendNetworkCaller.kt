/*
 * Creates a med-friend invite on the IO dispatcher. When the server returns both an invite code
 * and a URL, the pending user becomes a saved med-friend record. Its id is then stored in a
 * preference and an alarm is scheduled for it. Every other outcome, including exceptions, yields
 * null.
 */
package com.zallavia.android.base.medfriend

import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.utils.AlarmUtils
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.common.entities_helper.RELATION_TYPE
import com.zallavia.model.dataobject.User
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.dt.MedFriendInviteDto

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

interface MedFriendNetworkCaller {
    suspend fun createInvite(
        dto: MedFriendInviteDto,
        defaultUserId: Long,
        pendingUser: User
    ): User?

    class Impl : MedFriendNetworkCaller {
        override suspend fun createInvite(
            dto: MedFriendInviteDto,
            defaultUserId: Long,
            pendingUser: User
        ): User? {
            // Runs the blocking execute() call off the caller's thread, so callers may suspend
            // from the main thread.
            return withContext(Dispatchers.IO) {
                try {
                    val response =
                        ZallaviaResources.getInstance().medfriendInviteResource().createInvite(
                            defaultUserId, dto
                        ).execute()

                    if (response.isSuccessful) {
                        val responseBody = response.body()
                        val inviteCode = responseBody?.inviteCode
                        val url = responseBody?.url

                        // A successful response missing either field counts as failure and falls
                        // through to null.
                        if (!inviteCode.isNullOrEmpty() && !url.isNullOrEmpty()) {
                            pendingUser.apply {
                                this.inviteCode = inviteCode
                                relationType = RELATION_TYPE.MED_FRIEND
                                isPendingUser = true
                                isDefaultSyncTo = dto.syncAllMeds
                                branchUrl = url
                            }

                            // Saving the user, storing the id preference and scheduling the alarm
                            // are not undone if a later step throws; the catch then returns null.
                            MyApplication.sInstance.appComponent.userDao
                                .addUserOrUpdateById(pendingUser)

                            Config.saveIntPref(
                                "pending_med_friend_user_id", pendingUser.id,
                                MyApplication.sInstance
                            )
                            AlarmUtils.setPendingMedFriendAlarm(
                                MyApplication.sInstance,
                                pendingUser.id
                            )
                            return@withContext pendingUser
                        }
                    }
                } catch (e: Exception) {
                    // Exceptions are logged here instead of propagating, so callers see null.
                    Mlog.e("MedFriendNetworkCaller", e.message.toString(), e, true)
                }
                return@withContext null
            }
        }
    }
}
