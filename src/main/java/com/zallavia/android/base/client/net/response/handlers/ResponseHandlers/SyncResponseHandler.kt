/*
 * Applies a full-sync server response to local storage one section at a time: users and relations
 * first, then doctors, appointments, diary, schedule groups, items, measurements, hooks, themes,
 * trackers, localization, termination, project info and room data. onResponse drives the sequence
 * and resolves the synced user once, then passes that user or its server id to the sections that
 * need it. Each section catches its own exceptions and reports them through sendException, so a
 * failing section is logged and the later ones still run. While the run is in progress, the
 * handler is registered on the event bus and the application's session-sync flag is set; both are
 * undone in a finally block. Progress is published as SyncProgressEvent posts, and
 * RefreshPillboxEvent ends a default-user sync or a failed one.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers

import android.content.Context
import android.text.TextUtils
import com.bugsnag.android.Bugsnag
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.android.base.core.Core
import com.zallavia.android.base.eventbus.RefreshPillboxEvent
import com.zallavia.android.base.eventbus.SyncProgressEvent
import com.zallavia.android.base.eventbus.UserUpdatedEvent
import com.zallavia.android.base.feed.cards.VucaLocalFeedCard
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.helpers.FullSyncTerminationManager
import com.zallavia.android.base.helpers.RefillHelper
import com.zallavia.android.base.helpers.SyncHelper
import com.zallavia.android.base.managealarms.utils.ItemAlarmServiceStarter
import com.zallavia.android.base.managerobjects.AppShortcutManager
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.common.events.BusProvider
import com.zallavia.converters.UserMiniDtoToUserConverter
import com.zallavia.db.base.dao.ScheduleItemDao
import com.zallavia.model.dataobject.ScheduleGroup
import com.zallavia.model.dataobject.ScheduleItem
import com.zallavia.model.dataobject.User
import com.zallavia.network.NetworkUtils
import com.zallavia.network.v3.dt.AppointmentDto
import com.zallavia.network.v3.dt.DiaryDto
import com.zallavia.network.v3.dt.DoctorDto
import com.zallavia.network.v3.dt.EncryptionItemDto
import com.zallavia.network.v3.dt.FullSyncDto
import com.zallavia.network.v3.dt.HookDto
import com.zallavia.network.v3.dt.ItemDto
import com.zallavia.network.v3.dt.LocalizationDictionaryDto
import com.zallavia.network.v3.dt.MeasurementDto
import com.zallavia.network.v3.dt.ProjectCodeDto
import com.zallavia.network.v3.dt.ProjectRoomDataDto
import com.zallavia.network.v3.dt.ProjectTerminationDto
import com.zallavia.network.v3.dt.RelationDto
import com.zallavia.network.v3.dt.ScheduleGroupDto
import com.zallavia.network.v3.dt.UserMiniDto
import com.zallavia.network.v3.handler.ResponseHandlerResult
import kotlinx.coroutines.runBlocking
import retrofit2.Response
import java.util.Date

/**
 * Handling of fullsync data
 */
class SyncResponseHandler @JvmOverloads constructor(private val loadThemeAssetsSynchronously: Boolean = false) {

    /**
     * Returns null when the response is not OK or has no body, and FATAL_ERROR when an exception
     * reaches the outer catch. Otherwise it returns SUCCESS, even if some sections reported errors
     * of their own.
     */
    fun onResponse(response: Response<FullSyncDto>, context: Context): ResponseHandlerResult? {
        if (!NetworkUtils.isOk(response) || response.body() == null) return null

        try {
            // The body was checked for null just above, so this assertion holds for the same
            // response object.
            val dto = response.body()!!

            // handleUserResponse responsible for saving users to db as well
            val user = handleUserResponse(dto, context, response)!!

            // If handleUserResponse returned null, the !! on the line above throws a
            // NullPointerException, and the catch below turns it into FATAL_ERROR.
            BusProvider.getInstance().register(this)
            // The flag stays true for every section below and is cleared in finally on success and
            // on failure alike.
            MyApplication.sInstance.setSessionSyncProgressRunning(true)

            // update relations
            updateInternalUsersAndMedfriends(dto.relationDtoList, context, user)

            //handle invited users
            handleInvitedUsers(context, dto.invitedPendingUsers)

            // notify that users were updated
            BusProvider.getInstance().post(UserUpdatedEvent(true))

            // update doctors
            updateDoctors(dto.doctorDtoList)

            // appointments
            updateAppointment(context, dto.appointmentDtoList)

            //diary notes
            updateDiary(dto.diaryDtoList)

            // update schedule groups
            updateGroups(context, dto.scheduleGroupDtoList, user)

            // update items
            updateItems(context, dto.itemDtoList, user.getServerId().toLong())

            // update measurements
            updateMeasurements(dto.measurementDtoList, user)

            // hooks
            updateHook(dto.hooks)

            // themes
            updateTheme(dto.themes)

            // The whole dto is passed in because updateTrackers reads both tracker lists from it
            // and has no null gate of its own.
            updateTrackers(dto)

            // localization
            updateLocalization(dto.localizationDictionary, dto.encryption_keys, user.getServerId().toLong())

            // Does nothing when dto.projectTermination is null; its errors are reported without
            // stopping the sync.
            updateTermination(dto, context)

            updateProjectInfo(dto, context)

            //roomsProjectData
            updateRoom(dto.projectRoomDataDto)

            // An updateTime of zero or less leaves lastUpdate untouched. A positive value becomes
            // a Date in epoch milliseconds. This updateUser call has no section catch, so a
            // failure here ends in FATAL_ERROR.
            if (dto.updateTime > 0) {
                user.setLastUpdate(Date(dto.updateTime))
                updateUser(user)
            }

            // Feed, tags, shortcuts, purchases and the pillbox refresh run only for the default
            // user. For any other user, the method goes straight to finally and returns SUCCESS.
            if (user.isDefaultUser) {
                dto.run {
                    // Inside run, feedUser is the dto's flag, and a null value is passed on as
                    // false.
                    SyncHelper.handleFeed(feedUser ?: false, context)
                    SyncHelper.saveUserTags(dto.tags, context)
                    // load app shortcuts
                    AppShortcutManager.loadShortcuts(context)
                    BusProvider.getInstance().post(SyncProgressEvent(SyncProgressEvent.SyncProgress.RESTORE_PURCHASES))
                    SyncHelper.restorePurchases(featureDataDto, context)
                }

                // last, refresh the pillbox
                BusProvider.getInstance().post(RefreshPillboxEvent())
            }
        } catch (e: Exception) {
            sendException(e)
            // A failed sync still posts RefreshPillboxEvent, so listeners get the same refresh
            // signal as after a successful default-user sync.
            BusProvider.getInstance().post(RefreshPillboxEvent())
            return ResponseHandlerResult.FATAL_ERROR
        } finally {
            // Runs whether the sync succeeded or failed, so the session flag and the bus
            // registration never outlive this call.
            MyApplication.sInstance.setSessionSyncProgressRunning(false)
            BusProvider.getInstance().unregister(this)
        }

        return ResponseHandlerResult.SUCCESS
    }

    /**
     * A null projectCodeDto is skipped, and a save error is only reported.
     */
    private fun updateProjectInfo(dto: FullSyncDto, context: Context) {
        try {
            val projectCodeDto: ProjectCodeDto? = dto.projectCodeDto
            if (projectCodeDto != null)
                ProjectCoBrandingManager.getInstance()
                    .saveCoBrandingInfo(context, projectCodeDto)
        } catch (e: Exception) {
            sendException(e)
        }
    }

    private fun updateTermination(dto: FullSyncDto, context: Context) {
        try {
            val projectTermination: ProjectTerminationDto? = dto.projectTermination
            if (projectTermination != null)
                FullSyncTerminationManager.runTermination(
                    context,
                    projectTermination.projectCode,
                    projectTermination.terminationMessage
                )
        } catch (e: Exception) {
            sendException(e)
        }
    }

    /**
     * The cause is wrapped in FullSyncException so that Bugsnag and Mlog both record one exception
     * type. Because Exception(throwable) takes cause.toString() as its message, Mlog receives the
     * original exception's class and message text.
     */
    private fun sendException(e: Exception) {
        val fullSyncException: FullSyncException = FullSyncException(e)
        Bugsnag.notify(fullSyncException)
        Mlog.e(tag, fullSyncException.message.toString(), fullSyncException, true)
    }

    /**
     * Declared inner, so each instance holds a reference to the handler that created it.
     */
    inner class FullSyncException(throwable: Throwable) : Exception(throwable)

    /**
     * Even though it is declared after the methods, it is initialised during construction, before
     * any method can use it.
     */
    private val tag: String = SyncResponseHandler::class.java.simpleName


    /**
     * A null list skips the whole section, including its progress event. An empty list still posts
     * DOCTORS and calls SyncHelper.
     */
    private fun updateDoctors(doctorDtoList: List<DoctorDto>?) {
        doctorDtoList?.let {
            try {
                sendSyncProgressEvent(SyncProgressEvent.SyncProgress.DOCTORS)
                SyncHelper.updateDoctors(it)
            } catch (e: Exception) {
                sendException(e)
            }
        }
    }

    /**
     * Unlike the doctors section, APPOINTMENTS is posted even when the list is null; only the
     * SyncHelper call is skipped.
     */
    private fun updateAppointment(context: Context, appointmentDtoList: List<AppointmentDto>?) {
        try {
            sendSyncProgressEvent(SyncProgressEvent.SyncProgress.APPOINTMENTS)
            appointmentDtoList?.let {
                SyncHelper.updateAppointmentsAndSetAlarms(it, context)
            }
        } catch (e: Exception) {
            sendException(e)
        }
    }

    /**
     * Same gating as doctors: a null list posts no DIARY event and saves nothing.
     */
    private fun updateDiary(list: List<DiaryDto>?) {
        list?.let {
            try {
                sendSyncProgressEvent(SyncProgressEvent.SyncProgress.DIARY)
                SyncHelper.updateNotes(it)
            } catch (e: Exception) {
                sendException(e)
            }
        }
    }

    /**
     * SyncHelper returns the groups it saved, and the follow-up steps work only on those. An empty
     * result skips the saved-once flag, the refill reminders and the VUCA cards.
     */
    private fun updateGroups(context: Context, groups: List<ScheduleGroupDto>?, user: User) {
        groups?.let { scheduleGroupDtoList ->
            try {
                sendSyncProgressEvent(SyncProgressEvent.SyncProgress.MEDS)

                val savedGroups: List<ScheduleGroup> =
                    SyncHelper.updateScheduleGroups(scheduleGroupDtoList, context)

                if (savedGroups.isNotEmpty()) {
                    // The saved-once preference is set only when the synced user isMine.
                    if (user.isMine) {
                        Config.saveMedSavedOncePref(true, context)
                    }
                    // refillSetAlarms catches errors per group, so one bad group does not block
                    // reminders for the rest. saveVucaCardsIfNeeded has no catch of its own, so
                    // its errors land in this section's catch.
                    refillSetAlarms(savedGroups, context)
                    saveVucaCardsIfNeeded(savedGroups)
                }
            } catch (e: Exception) {
                sendException(e)
            }
        }
    }


    private fun updateItems(context: Context, itemDtoList: List<ItemDto>?, userServerId: Long) {
        itemDtoList?.let {
            try {
                sendSyncProgressEvent(SyncProgressEvent.SyncProgress.SCHEDULING)
                // Alarms are rescheduled only when syncItems reports a change; the unsynced-item
                // check below runs either way.
                val isAnyChangeReceived: Boolean = SyncHelper.syncItems(itemDtoList, userServerId)

                if (isAnyChangeReceived) {
                    ItemAlarmServiceStarter.rescheduleAlarms(context)
                }

                // Runs after syncItems, so the DAO query sees the items as this sync left them.
                resetLastUpdateFieldWhenDataIsntUpdated(userServerId)
            } catch (e: Exception) {
                sendException(e)
            }
        }
    }


    /**
     * Measurements take the local id from user.getId(), while the items section takes the server
     * id. A null or empty list posts no MEASUREMENTS event.
     */
    private fun updateMeasurements(list: List<MeasurementDto>?, user: User) {
        try {
            list?.let {
                if (it.isNotEmpty()) {
                    sendSyncProgressEvent(SyncProgressEvent.SyncProgress.MEASUREMENTS)
                    SyncHelper.updateMeasurements(it, user.getId())
                }
            }
        } catch (e: Exception) {
            sendException(e)
        }
    }

    private fun updateHook(hooks: List<HookDto>?) {
        hooks?.let {
            try {
                sendSyncProgressEvent(SyncProgressEvent.SyncProgress.HOOKS)
                // A new HooksResponseHandler is created for each sync and gets the hook list as it
                // is.
                val hooksResponseHandler = HooksResponseHandler()
                hooksResponseHandler.onResponse(it)
            } catch (e: Exception) {
                sendException(e)
            }
        }
    }

    /**
     * TRACKERS is posted even when both lists are null. Groups are saved before items, and both
     * share one try, so a failure on groups skips the items.
     */
    private fun updateTrackers(dto: FullSyncDto) {
        try {
            sendSyncProgressEvent(SyncProgressEvent.SyncProgress.TRACKERS)
            val handler = TrackerDataResponseHandler()

            // The raw tracker fields are cast to lists of string-keyed maps, and either may be
            // null.
            handler.saveTrackerGroupListBlocking(dto.trackerGroups as List<Map<String, Any>>?)
            handler.saveTrackerItemListBlocking(dto.trackerItems as List<Map<String, Any>>?)
        } catch (e: Exception) {
            sendException(e)
        }
    }

    private fun updateTheme(themeList: List<Map<String, Any>>?) {
        themeList?.let {
            try {
                sendSyncProgressEvent(SyncProgressEvent.SyncProgress.THEMES)
                val handler: ThemesResponseHandler = ThemesResponseHandler()

                // loadThemeAssetsSynchronously is fixed at construction and false by default. When
                // true, assets and JSON are handled in one call. When false, only the JSON is
                // stored here and asset checking is left to verifyAssetsLoadedForAllThemesAsync.
                when {
                    loadThemeAssetsSynchronously -> handler.loadAssetsAndUpdateJsonBlocking(it)
                    else -> {
                        handler.updateJsonOnly(it)
                        handler.verifyAssetsLoadedForAllThemesAsync()
                    }
                }
            } catch (e: Exception) {
                sendException(e)
            }
        }
    }

    /**
     * The dictionary and the encryption keys may each be null on their own. Because they share one
     * try, an exception while saving the dictionary also skips the keys.
     */
    private fun updateLocalization(
        dictionaryDto: LocalizationDictionaryDto?,
        encryptionKeys: List<EncryptionItemDto>?,
        userServerId: Long
    ) {
        try {
            sendSyncProgressEvent(SyncProgressEvent.SyncProgress.LOCALIZATION)

            dictionaryDto?.let {
                LocalizationResponseHandler().handleResponseDto(it)
            }

            encryptionKeys?.let {
                EncryptionKeysResponseHandler().handleResponseDto(it, userServerId)
            }
        } catch (e: Exception) {
            sendException(e)
        }
    }


    /**
     * Posts no progress event; a null list skips the update.
     */
    private fun handleInvitedUsers(context: Context, pendingInvitesUsers: List<UserMiniDto>?) {
        pendingInvitesUsers?.let {
            try {
                SyncHelper.updatePendingUsers(context, it)
            } catch (e: Exception) {
                sendException(e)
            }
        }
    }


    /**
     * Returns the locally stored user whose server id is dto.userId. It returns null when no such
     * user exists or when the lookup throws.
     */
    private fun handleUserResponse(
        dto: FullSyncDto,
        context: Context,
        response: Response<FullSyncDto>,
    ): User? {
        var user: User? = null

        try {
            sendSyncProgressEvent(SyncProgressEvent.SyncProgress.USERS)
            val userDao = MyApplication.sInstance.appComponent.userDao
            val userId = dto.userId
            Mlog.monitor("FullSync received, user: $userId")
            user = userDao.getUserByServerId(userId.toLong())

            if (user != null) {
                // Only the default user is refreshed from the response's user data and written
                // back; any other user is returned as stored.
                if (user.isDefaultUser) {
                    // Retrofit's body() returns the same object as dto here, so dto.user is the
                    // data applied.
                    SyncHelper.updateDefaultUser(context, user, response.body()!!.user)
                    updateUser(user)
                }
            }
        } catch (e: Exception) {
            sendException(e)
            return null
        }

        return user
    }

    /**
     * Writes the database first and then the application's in-memory current user, so both hold
     * the same object.
     */
    private fun updateUser(user: User) {
        // update user in DB
        MyApplication.sInstance.appComponent.userDao.updateUser(user)
        // update application current user
        MyApplication.sInstance.updateUser(user)
    }

    private fun sendSyncProgressEvent(type: SyncProgressEvent.SyncProgress) {
        BusProvider.getInstance().post(SyncProgressEvent(type))
    }

    /**
     * Example: take relations with a null id, the default user's own id, an inactive id 7, an
     * active internal id 8 and an active non-internal id 9. The first two are skipped, 7 is
     * deleted, 8 goes to internalUsers and 9 goes to medfriends.
     */
    private fun updateInternalUsersAndMedfriends(
        relationDtoList: List<RelationDto>?,
        context: Context,
        user: User,
    ) {
        // A null list leaves existing relations untouched, whereas an empty list still calls both
        // SyncHelper updates with empty lists.
        if (relationDtoList == null) return
        try {
            val defaultUser = MyApplication.sInstance.getDefaultUser()
            val internalUsers: MutableList<User> = ArrayList<User>()
            val medfriends: MutableList<User> = ArrayList<User>()
            for (dto in relationDtoList) {
                // skip relations without an id and the default user's own relation
                if (dto.userMiniDto.id != null &&
                    defaultUser.serverId.toLong() != dto.userMiniDto.id
                ) {
                    // delete inactive relation and skip
                    if (!dto.isActive()) {
                        // continue skips the conversion, so an inactive relation never reaches
                        // either list.
                        SyncHelper.deleteUser(dto)
                        continue
                    }
                    val internaluser: User =
                        UserMiniDtoToUserConverter.fromDto(dto.userMiniDto, context)
                    internaluser.setRelationType(dto.type)
                    if (dto.isInternal) internalUsers.add(internaluser)
                    else medfriends.add(internaluser)
                }
            }

            // remove deleted relations and update existing
            SyncHelper.updateInternalUsers(
                context,
                internalUsers,
                user.isDefaultUser()
            )

            // insert new medfriend accounts and delete other
            SyncHelper.handleMedfriends(context, medfriends)
        } catch (e: Exception) {
            sendException(e)
        }
    }

    /**
     * Each group is read back by client id, so the check uses the stored row. A reminder is set
     * only when that row exists, is active, its user isMine and refill-by-pills-low is on.
     */
    private fun refillSetAlarms(allGroups: List<ScheduleGroup>, context: Context) {
        for (group in allGroups) {
            try {
                val dbGroup: ScheduleGroup? =
                    MyApplication.sInstance.appComponent.scheduleGroupDao
                        .getScheduleGroupByClientId(group.id)

                if (null != dbGroup && dbGroup.isActive && dbGroup.user.isMine && dbGroup.isRefillByPillsLow) {
                    RefillHelper.setRefillLowReminder(context, dbGroup)
                }
            } catch (e: Exception) {
                sendException(e)
            }
        }
    }


    /*
    Feed
     */
    private fun saveVucaCardsIfNeeded(groups: List<ScheduleGroup>) {
        // Does nothing unless co-branding asks for VUCA on all meds in the feed.
        if (!ProjectCoBrandingManager.getInstance().isShowVucaForAllMedsInFeed()) return

        // Any number of added cards leads to a single reload. For example, if two of three groups
        // have a video URL, two cards are added and reloadCards runs once; if none do, the feed is
        // not reloaded.
        var changeRequired = false
        for (group in groups) {
            val vucaVideoServerId = group.medicine.vucaVideoUrl
            if (!TextUtils.isEmpty(vucaVideoServerId)) {
                val medicine = group.medicine
                VucaLocalFeedCard.addVucaLocalFeedCard(
                    medicine.extId, medicine.name, vucaVideoServerId
                )
                changeRequired = true
            }
        }

        if (changeRequired) {
            Core.getFeedController().reloadCards(1)
        }
    }

    /**
     * Asks the DAO for this user's schedule items not yet synced to the server, passing 24 as the
     * hour filter. When any come back, a Crashlytics non-fatal is recorded, each item's
     * serverEntityVersion is set to 1, and all of them are saved in one update.
     */
    private fun resetLastUpdateFieldWhenDataIsntUpdated(userServerId: Long) {
        // A local class gives the Crashlytics record its own type name; it carries no message and
        // no cause.
        class ItemsNotSyncedException : Exception()

        val scheduleItemDao: ScheduleItemDao =
            MyApplication.sInstance.appComponent.scheduleItemDao
        val hoursToFilter = 24

        val userNotSyncedToServerScheduleItem: List<ScheduleItem> =
            scheduleItemDao.getUserNotSyncedToServerScheduleItem(userServerId, hoursToFilter)
        // An empty result means nothing is logged, recorded or written.
        if (userNotSyncedToServerScheduleItem.isEmpty())
            return

        Mlog.monitor(tag + " found " + userNotSyncedToServerScheduleItem.size + " items not synced")

        val exception = ItemsNotSyncedException()
        FirebaseCrashlytics.getInstance().recordException(exception)

        // reset the server entity version of the not synced items
        for (item in userNotSyncedToServerScheduleItem) {
            item.serverEntityVersion = 1L
        }

        scheduleItemDao.updateScheduleItems(userNotSyncedToServerScheduleItem)
    }

    private fun updateRoom(dataDto: ProjectRoomDataDto?) {
        if (dataDto == null) return

        try {
            // runBlocking holds the calling thread until the suspend handler finishes, so room
            // data is stored before onResponse moves on to the user's lastUpdate.
            runBlocking {
                ProjectPageDataResponseHandler().handleResponse(dataDto)
            }

        } catch (e: Exception) {
            sendException(e)
        }

    }

}
