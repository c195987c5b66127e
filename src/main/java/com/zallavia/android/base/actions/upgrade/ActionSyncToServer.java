/*
 * Runs a one-off upgrade sync that reconciles locally stored schedule groups, and optionally
 * schedule items, with the server copy of the default user's data. start() reads the include-items
 * flag, then calls sync(). sync() fetches the default user's full data and merges in data from
 * each internal-user relation. It then fixes local group ids or asks the server to delete
 * unmatched groups, and pushes local groups back as updates or creates. When items are included,
 * it compares server and local items, saves matched items locally, uploads the differences per
 * user, and finally stamps the user's last update time.
 */
package com.zallavia.android.base.actions.upgrade;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.base.actions.ActionUserLogs;
import com.zallavia.android.base.actions.BaseAction;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.NetworkHelper;
import com.zallavia.android.base.helpers.SyncHelper;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.converters.ScheduleItemConverter;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.dt.FullSyncDto;
import com.zallavia.network.v3.dt.ItemDto;
import com.zallavia.network.v3.dt.RelationDto;
import com.zallavia.network.v3.dt.ScheduleGroupDto;
import com.zallavia.network.v3.dt.enumeration.ItemStatus;

import java.io.IOException;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import retrofit2.Response;

public class ActionSyncToServer extends BaseAction implements Serializable {

    private final static String TAG = ActionSyncToServer.class.getSimpleName();
    /**
     * Both DAOs are resolved once when the class loads, so MyApplication.sInstance must already be
     * set before this class is first touched.
     */
    private static UserDao userDao = MyApplication.sInstance.getAppComponent().getUserDao();
    private static ScheduleGroupDao scheduleGroupDao = MyApplication.sInstance.getAppComponent().getScheduleGroupDao();
    /**
     * Copied from the preference in start() and passed as each of the last two flags of every
     * getAllUserData call; it also gates the whole item phase of sync().
     */
    private boolean mIncludeItems;

    /**
     * Any exception escaping sync() is only logged and reported, so a failed sync still clears
     * both flags and still runs the user-logs action afterwards.
     */
    @Override
    public void start(Context context) {

        long startTime = System.currentTimeMillis();
        Mlog.monitor("start upgrade sync");

        // The item flag defaults to false, so without a prior syncDataToServerOnStartup call only
        // groups are synced.
        mIncludeItems = Config.loadBooleanPref("PREF_KEY_SYNC_SHOULD_INCLUDE_ITEMS", false, context);

        try {
            sync(context);
            Mlog.monitor("end upgrade sync, timeMs: " + (System.currentTimeMillis() - startTime));
        } catch (Exception e) {
            Mlog.monitor("sync upgrade failed, errorMessage: " + e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // Deleting the flags after success or failure alike means a failed sync is not retried
        // automatically through these preferences.
        Config.deletePref("PREF_KEY_SHOULD_SYNC_TO_SERVER", context);
        Config.deletePref("PREF_KEY_SYNC_SHOULD_INCLUDE_ITEMS", context);
        new ActionUserLogs(false, false).start(context);
    }

    /**
     * Only schedules the work by setting both flags to true; it does not sync, and start() later
     * deletes both flags.
     */
    public static void syncDataToServerOnStartup(Context context){
        Config.saveBooleanPref("PREF_KEY_SHOULD_SYNC_TO_SERVER", true, context);
        Config.saveBooleanPref("PREF_KEY_SYNC_SHOULD_INCLUDE_ITEMS", true, context);
    }

    /**
     * Returns null only when the DAO returns null, otherwise a possibly empty list.
     */
    @Nullable
    private List<ScheduleItem> loadAllLocalUserItems() throws SQLException {
        Calendar currentTime = Calendar.getInstance();
        // Items dated from one year before now onward are loaded; run at some moment, the cutoff
        // is that same moment one year earlier.
        currentTime.add(Calendar.YEAR, -1);
        List<ScheduleItem> allItems = MyApplication.sInstance.getAppComponent().getScheduleItemDao().getItemsFromDate(currentTime.getTime());
        if (allItems == null) {
            return null;
        }
        List<ScheduleItem> userItems = new ArrayList<>();
        for (ScheduleItem item : allItems) {
            // Keeps only items whose group belongs to a user marked as mine, which drops internal
            // users' items from this list.
            if (item.getGroup().getUser().isMine()){
                userItems.add(item);
            }
        }
        return userItems;
    }

    /**
     * Returns null on an IOException, on a non-success response, or on an empty body, so callers
     * have one case to test.
     */
    @Nullable
    private FullSyncDto fetchAllData(User user) {
        Response<FullSyncDto> response;
        try {
            response = ZallaviaResources.getInstance().syncResource()
            .getAllUserData(user.getServerId(), null, null, null, true, mIncludeItems, mIncludeItems)
            .execute();
        } catch (IOException e) {
            Mlog.e(TAG, "could not get user data on upgrade, " + e.getMessage(), e);
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
        // A successful response with no body is handled like a failure, and only the response code
        // is logged.
        if (response.isSuccessful() && response.body() != null) {
            return response.body();
        }
        Mlog.monitor("could not get user data on upgrade, responseCode" + response.code());
        return null;
    }

    /**
     * A failed user update is logged and swallowed, so callers go on without knowing whether the
     * date was stored.
     */
    private void setUserLastUpdate(User user, long updateTime) {
        user.setLastUpdate(new Date(updateTime));
        try {
            userDao.updateUser(user);
        } catch (Exception e) {
            Mlog.e(TAG, "Error updating user last update date", e);
        }
    }

    /**
     * Order matters: server groups are reconciled before local groups are pushed, and local groups
     * are loaded again before items are matched against them.
     */
    private void sync(Context context) {
        MyApplication application = (MyApplication) context.getApplicationContext();
        User defaultUser = application.getDefaultUser();
        int defaultUserServerId = defaultUser.getServerId();
        FullSyncDto fullSyncDto = fetchAllData(defaultUser);
        if (fullSyncDto == null) {
            Mlog.monitor("fullSync obj for user " + defaultUserServerId + " is null");
            return;
        }
        // Fresh lists turn absent server lists into empty ones and let handleRelations append
        // internal users' data without touching the DTO's own lists.
        List<ScheduleGroupDto> scheduleGroupDtoList = new ArrayList<>();
        List<ItemDto> itemDtoList = new ArrayList<>();
        if (fullSyncDto.getScheduleGroupDtoList() != null) {
            scheduleGroupDtoList.addAll(fullSyncDto.getScheduleGroupDtoList());
        }
        if (fullSyncDto.getItemDtoList() != null) {
            itemDtoList.addAll(fullSyncDto.getItemDtoList());
        }
        // An IOException while fetching an internal user's data becomes a RuntimeException here,
        // which ends sync() early and is caught in start().
        handleRelations(defaultUserServerId, fullSyncDto, scheduleGroupDtoList, itemDtoList);
        logDataFromServer(defaultUserServerId, scheduleGroupDtoList, itemDtoList);

        // Runs before local groups are loaded, so server ids and uuids written here are visible in
        // the load below.
        handleGroupsSync(defaultUserServerId, scheduleGroupDtoList);

        List<ScheduleGroup> localDbGroups;
        try {
            localDbGroups = loadLocalDbGroups();
        } catch (Exception e) {
            // A failed group load ends the sync silently here, and the user's last update time is
            // left unchanged.
            return;
        }

        updateAllGroupsOnServer(scheduleGroupDtoList, localDbGroups);

        try {
            // Reloaded so that uuids given to newly created groups in updateAllGroupsOnServer are
            // present when items are matched to groups.
            localDbGroups = loadLocalDbGroups();
        } catch (Exception e) {
            return;
        }

        if (mIncludeItems) {
            List<ScheduleItem> localDbItems;
            try {
                localDbItems = loadAllLocalUserItems();
            } catch (SQLException e) {
                Mlog.e(TAG, "db item loading failed for userId " + defaultUserServerId + "error message: " + e.getMessage(), e);
                return;
            }
            // Server items are checked against local ones, and local items the server lacks are
            // then appended to the same upload list.
            List<ItemDto> itemsToUpdateOnServer = handleItemsSync(itemDtoList, localDbItems, localDbGroups);
            itemsToUpdateOnServer.addAll(getAllServerMissingItems(itemDtoList, localDbItems));

            // With no local groups, no item can be mapped to a user, so nothing is uploaded.
            if (localDbGroups != null) {
                uploadItemsToServer(itemsToUpdateOnServer, localDbGroups);
            }
        }

        // Reached only when every earlier step did not return early, so the last update time
        // reflects a completed pass.
        setUserLastUpdate(defaultUser, fullSyncDto.getUpdateTime());
    }

    /**
     * Failures are logged and rethrown for sync() to stop on; a null result is logged and returned
     * as null.
     */
    private List<ScheduleGroup> loadLocalDbGroups() throws Exception {
        List<ScheduleGroup> localDbGroups;
        try {
            localDbGroups = scheduleGroupDao.getAllMineGroups();
        } catch (Exception e) {
            Mlog.e(TAG, "db group loading failed for all local users, error message: " + e.getMessage(), e);
            throw e;
        }
        if (localDbGroups == null) {
            Mlog.monitor("groups not found");
        } else {
            Mlog.monitor("db group found: " + localDbGroups.size());
        }
        return localDbGroups;
    }

    private void logDataFromServer(int defaultUserServerId, List<ScheduleGroupDto> scheduleGroupDtoList, List<ItemDto> itemDtoList) {
        Mlog.monitor("Groups from server for userId " + defaultUserServerId);
        for (ScheduleGroupDto dto : scheduleGroupDtoList) {
            Mlog.monitor("serverId: " + dto.getId() + ", uuid: " + dto.getGroupUuid() + " user: " + dto.getUserId());
        }
        Mlog.monitor("items from server for userId " + defaultUserServerId + ": " + itemDtoList.size());
    }

    /**
     * Each relation may append its user's groups and items to the two lists passed in, which
     * sync() then treats like the default user's own data.
     */
    private void handleRelations(int defaultUserServerId, FullSyncDto fullSyncDto, List<ScheduleGroupDto> scheduleGroupDtoList, @NonNull List<ItemDto> itemDtoList) {
        List<RelationDto> userInternalUserRelations = fullSyncDto.getRelationDtoList();
        if (userInternalUserRelations == null) {
            return;
        }

        for (RelationDto relationDto : userInternalUserRelations) {
            addInternalUserData(relationDto, defaultUserServerId, scheduleGroupDtoList, itemDtoList);
        }
    }

    /**
     * Reports local items with no server counterpart, first by group uuid plus original date, then
     * by group server id plus original date.
     */
    private List<ItemDto> getAllServerMissingItems(@NonNull List<ItemDto> itemDtoList, @Nullable List<ScheduleItem> localItems) {
        // A null local list means nothing to compare, so an empty, mutable list is returned for
        // sync() to append to.
        if (localItems == null) {
            return new ArrayList<>();
        }
        Map<String, ItemDto> itemDtoByServerIdsMap = createItemDtoMapByServerId(itemDtoList);
        Map<String, ItemDto> itemDtoByUuidsMap = createItemDtoMapByUUid(itemDtoList);
        List<ItemDto> itemsToUpdateOnServer = new ArrayList<>();

        for (ScheduleItem item : localItems) {
            ItemDto serverItem = itemDtoByUuidsMap.get(item.getGroup().getUuid() + item.getOriginalDateTime());
            if (serverItem == null) {
                serverItem = itemDtoByServerIdsMap.get(String.valueOf(item.getGroup().getServerId()) + item.getOriginalDateTime());
            }
            if (serverItem == null) {
                Mlog.monitor("item not found on server list, groupUuid: " + item.getGroup().getUuid() + "originalDateTime: " + item.getOriginalDateTime() + ", update server");
                // A local item that is matched by neither key is converted to a DTO and queued for
                // upload.
                itemsToUpdateOnServer.add(ScheduleItemConverter.toDto(item));
            }
        }
        Mlog.monitor("itemsToUpdateOnServer after getAllMissingItemsOnServer: " + itemsToUpdateOnServer.size());
        return itemsToUpdateOnServer;
    }

    /**
     * Keys are the group uuid concatenated with the original date; DTOs without a group uuid are
     * skipped, and a later DTO with the same key replaces an earlier one.
     */
    private Map<String, ItemDto> createItemDtoMapByUUid(List<ItemDto> itemDtoList) {
        Map<String, ItemDto> itemDtoMap = new HashMap<>();
        for (ItemDto dto : itemDtoList) {
            if (dto.getGroupUuid() == null) {
                continue;
            }
            itemDtoMap.put(dto.getGroupUuid() + dto.getOriginalDate(), dto);
        }

        return itemDtoMap;
    }

    /**
     * Only DTOs with a positive server id are kept, but the key is built from the group id, not
     * the item's own server id.
     */
    private Map<String, ItemDto> createItemDtoMapByServerId(List<ItemDto> itemDtoList) {
        Map<String, ItemDto> itemDtoMap = new HashMap<>();
        for (ItemDto dto : itemDtoList) {
            if (dto.getServerId() == null || dto.getServerId() <= 0) {
                continue;
            }
            // The empty string forces text concatenation, so group id 12 with original date D
            // gives the key "12" followed by D.
            itemDtoMap.put(dto.getGroupId() + "" + dto.getOriginalDate(), dto);
        }

        return itemDtoMap;
    }

    /**
     * Local groups found on the server are sent as updates; the rest are queued for creation, each
     * first getting a random uuid if it has none.
     */
    private void updateAllGroupsOnServer(List<ScheduleGroupDto> scheduleGroupDtoList, List<ScheduleGroup> localDbGroups) {
        if (localDbGroups == null) {
            return;
        }
        List<ScheduleGroup> groupsToCreateOnServer = new ArrayList<>();
        for (ScheduleGroup localDbGroup : localDbGroups) {
            if (isGroupFoundOnServerList(localDbGroup, scheduleGroupDtoList)) {
                Mlog.monitor("update server group sId: " + localDbGroup.getServerId());
                NetworkHelper.sendUpdateGroupRequest(localDbGroup);
            } else {
                Mlog.monitor("create group on server sId: " + localDbGroup.getServerId());
                if (TextUtils.isEmpty(localDbGroup.getUuid())) {
                    String uuid = UUID.randomUUID().toString();
                    localDbGroup.setUuid(uuid);
                }
                groupsToCreateOnServer.add(localDbGroup);
            }
        }

        if (groupsToCreateOnServer.isEmpty()) {
            return;
        }

        // The queued groups are saved with their new uuids before any create request goes out, so
        // local rows and server requests carry the same uuid.
        scheduleGroupDao.updateScheduleGroups(groupsToCreateOnServer, true);
        for (ScheduleGroup group :
                groupsToCreateOnServer) {
            try {
                // A failed create request is logged and the loop goes on with the remaining
                // groups.
                NetworkHelper.sendCreateGroupRequest(group);
            } catch (Exception e) {
                Mlog.e(TAG, "Unable to send create group request, error message: " + e.getMessage(), e);
            }
        }
    }

    /**
     * A group counts as found if its non-null uuid equals a DTO's group uuid, or if its server id
     * equals the DTO id, checking both on each DTO in turn.
     */
    private boolean isGroupFoundOnServerList(ScheduleGroup scheduleGroup, List<ScheduleGroupDto> scheduleGroupDtoList) {
        for (ScheduleGroupDto groupDto : scheduleGroupDtoList) {
            if (scheduleGroup.getUuid() != null && scheduleGroup.getUuid().equals(groupDto.getGroupUuid())) {
                return true;
            }
            if (scheduleGroup.getServerId() == groupDto.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up the related user locally; if that user is missing, a delete of the relation is
     * queued on the server and nothing is merged.
     */
    private void addInternalUserData(RelationDto relationDto, long defaultUserServerId, List<ScheduleGroupDto> scheduleGroupsToMerge, List<ItemDto> itemsToMerge) {
        User internalUser = null;
        try {
            internalUser = userDao.getUserByServerId(relationDto.getUserMiniDto().getId());
        } catch (Exception e) {
            Mlog.e(TAG, "error finding user: error message: " + e.getMessage(), e);
        }
        if (internalUser == null) {
            try {
                ZallaviaResources.getInstance().userInternalResource()
                .delete(defaultUserServerId, relationDto.getUserMiniDto().getId())
                .enqueue();
            } catch (Exception e) {
                Mlog.e(TAG, "unable to delete internal user from server", e);
            }
            return;
        }

        // Only users flagged as an internal relation have their server data fetched and merged.
        if (!internalUser.isInternalRelation()) {
            return;
        }

        Response<FullSyncDto> resp;
        try {
            resp = ZallaviaResources.getInstance().syncResource()
            .getAllUserData(relationDto.getUserMiniDto().getId(), null, null, null, true, mIncludeItems, mIncludeItems)
            .execute();
        } catch (IOException e) {
            Mlog.e(TAG, "unable to get internal user data, error message: " + e.getMessage(), e);
            // The cause is not attached, so the thrown RuntimeException carries no message.
            throw new RuntimeException();
        }

        if (resp.isSuccessful() && resp.body() != null) {
            // The internal user's last update is stamped right away, before the default user's
            // sync has finished.
            setUserLastUpdate(internalUser, resp.body().getUpdateTime());
            if (resp.body().getScheduleGroupDtoList() != null) {
                scheduleGroupsToMerge.addAll(resp.body().getScheduleGroupDtoList());
            }
            if (resp.body().getItemDtoList() != null) {
                itemsToMerge.addAll(resp.body().getItemDtoList());
            }
        }
    }

    /**
     * For each server item: with no local group, or no matching local item, it is marked deleted
     * and queued; otherwise the local version is queued if status or actual date differ.
     */
    private List<ItemDto> handleItemsSync(@NonNull List<ItemDto> itemDtoList, List<ScheduleItem> localDbItems, List<ScheduleGroup> localDbGroups) {

        List<ItemDto> itemsToUpdateOnServer = new ArrayList<>();
        List<ScheduleItem> itemsToUpdateOnDb = new ArrayList<>();

        Map<String, ScheduleItem> localItemsByUuid = null;
        Map<String, ScheduleItem> localItemsByServerId = null;
        if (localDbItems != null) {
            localItemsByUuid = SyncHelper.createMapByUUid(localDbItems);
            localItemsByServerId = SyncHelper.createMapByServerId(localDbItems);
        }

        for (ItemDto itemDto : itemDtoList) {
            // Every server DTO has its client entity version raised by one, whichever branch it
            // later takes.
            itemDto.setClientEntityVersion(itemDto.getClientEntityVersion() + 1);

            ScheduleGroup groupForItemDto = SyncHelper.findByGroupIdOrUuid(itemDto.getGroupId(), itemDto.getGroupUuid(), localDbGroups);
            if (groupForItemDto == null) {
                itemDto.setStatus(ItemStatus.deleted);
                itemsToUpdateOnServer.add(itemDto);
                continue;
            }

            ScheduleItem localItem = null;
            if (localItemsByUuid != null && localItemsByServerId != null) {
                // Matching uses the local group's server id and uuid instead of the DTO's own
                // group fields.
                localItem = SyncHelper.matchItem(localItemsByUuid, localItemsByServerId, groupForItemDto.getServerId(), groupForItemDto.getUuid(), itemDto.getOriginalDate(), itemDto.getScheduled(), itemDto.getCreationDate());
            }

            if (localItem == null) {
                Mlog.monitor("No local item found for item with serverId " + itemDto.getId());
                itemDto.setStatus(ItemStatus.deleted);
                itemsToUpdateOnServer.add(itemDto);
                continue;
            } else {
                Mlog.d(TAG, "found item with localID: " + localItem.getId());
            }

            // Compares the local status text with the server enum's name; a difference in either
            // status or actual date sends the local version, not the server one.
            if (!localItem.getStatus().equals(itemDto.getStatus().name()) || !localItem.getActualDateTime().equals(itemDto.getDate())) {
                Mlog.monitor("Item status mismatch found for item serverId: " + itemDto.getId() + ", server status: " + itemDto.getStatus() + ", local status: " + localItem.getStatus());
                itemsToUpdateOnServer.add(ScheduleItemConverter.toDto(localItem));
            }

            // Matched items take the server's id and are saved locally in one batch after the
            // loop.
            localItem.setServerId(itemDto.getServerId());
            itemsToUpdateOnDb.add(localItem);
        }

        if (itemsToUpdateOnDb.size() > 0) {
            MyApplication.sInstance.getAppComponent().getScheduleItemDao().updateScheduleItems(itemsToUpdateOnDb);
        }

        Mlog.monitor("itemsToUpdateOnServer after handleItemsSync: " + itemsToUpdateOnServer.size());
        return itemsToUpdateOnServer;
    }

    /**
     * Buckets items by the server id of the user owning their local group and sends one
     * createOrUpdate call per user with a non-empty bucket.
     */
    private void uploadItemsToServer(List<ItemDto> itemsToUpdateOnServer, List<ScheduleGroup> localDbGroups) {
        Map<Integer, List<ItemDto>> itemsPerUser = new HashMap<>();
        for (ScheduleGroup group : localDbGroups) {
            // Only users owning at least one local group get a bucket, so items for any other user
            // are dropped.
            itemsPerUser.put(group.getUser().getServerId(), new ArrayList<>());
        }
        boolean sendAdverseEventsAllowed = ProjectCoBrandingManager.getInstance().isSendAdverseEventsAllowed();
        for (ItemDto itemDto : itemsToUpdateOnServer) {
            // Notes are cleared on every item before sending when the co-branding setting forbids
            // adverse events.
            if (!sendAdverseEventsAllowed) {
                itemDto.setNotes(null);
            }
            ScheduleGroup group = SyncHelper.findByGroupIdOrUuid(itemDto.getGroupId(), itemDto.getGroupUuid(), localDbGroups);

            if (group == null || !itemsPerUser.containsKey(group.getUser().getServerId())) {
                continue;
            }

            itemsPerUser.get(group.getUser().getServerId()).add(itemDto);
        }

        for (Map.Entry<Integer, List<ItemDto>> entry : itemsPerUser.entrySet()) {
            if (entry.getValue().size() > 0) {
                ZallaviaResources.getInstance().itemResource().createOrUpdate(entry.getKey(), entry.getValue()).enqueue();
            }
        }
    }

    /**
     * For each server group, a local group returned by SyncHelper takes the server id and uuid; if
     * none is returned, a deletion is sent.
     */
    private void handleGroupsSync(long userId, List<ScheduleGroupDto> scheduleGroupDtoList) {
        for (ScheduleGroupDto dto : scheduleGroupDtoList) {
            ScheduleGroup localGroup = SyncHelper.fetchScheduleGroup(dto);
            if (localGroup != null) {
                Mlog.monitor("Found local group for serverId: " + dto.getId());
                localGroup.setServerId(dto.getId());
                localGroup.setUuid(dto.getGroupUuid());
                try {
                    // A failed local update is logged and the loop moves on to the next server
                    // group.
                    scheduleGroupDao.updateScheduleGroup(localGroup, false);
                } catch (ScheduleGroupDao.GroupUpdateFailedException e) {
                    Mlog.e(TAG, e.getMessage(), e);
                }
            } else {
                Mlog.monitor("Group sId: " + dto.getId() + " not found");
                deleteGroupFromServer(userId, dto);
            }
        }
    }

    /**
     * Sets the status to 3 and the client entity version to the current time in milliseconds, then
     * queues the group as an update under the user's id.
     */
    private void deleteGroupFromServer(long userId, ScheduleGroupDto groupDto) {
        groupDto.setStatus(3);
        groupDto.setClientEntityVersion(System.currentTimeMillis());
        try {
            ZallaviaResources.getInstance().groupResource().updateGroup(userId, groupDto, groupDto.getGroupUuid()).enqueue();
        } catch (Exception e) {
            Mlog.e(TAG, "Unable to send delete group to server, error message: " + e.getMessage(), e);
            Mlog.monitor("Unable to send delete group to server, group serverId: " + groupDto.getId());
        }
    }
}
