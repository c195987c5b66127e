/*
 * Checks connectivity, toggles a manifest component, and converts local schedule groups, items and
 * refills into DTOs that are queued on ZallaviaResources endpoints. Item uploads are grouped by
 * the owning user's server id, because each createOrUpdate call targets one user. Notes are
 * cleared from item DTOs unless co-branding allows sending adverse events. Group update and refill
 * sends catch and log failures, while group creation logs and rethrows.
 */
package com.zallavia.android.base.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.UpdateGroupResponseHandler;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.Mlog;
import com.zallavia.converters.ScheduleGroupConverter;
import com.zallavia.converters.ScheduleItemConverter;
import com.zallavia.db.base.dao.ScheduleItemDao;
import com.zallavia.model.dataobject.Refill;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.dt.ItemDto;
import com.zallavia.network.v3.dt.RefillDto;
import com.zallavia.network.v3.dt.ScheduleGroupDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkHelper {
    /**
     * The tag is taken from NetworkUtils, so log lines from this class appear under that name.
     */
    private static final String TAG = NetworkUtils.class.getSimpleName();

    /**
     * Retrieves the state of the network connectivity
     * @return <code> true</code> if connected <code>false</code> otherwise
     */
    public static boolean hasNetworkConnection() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.sInstance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network. A connection still being
        // set up also counts as connected.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public static void setEnabledConnectivityChangeReceiver(Context context, Class<?> receiverClass, boolean enabled)
    {
        ComponentName receiver = new ComponentName(context, receiverClass);
        PackageManager packageManager = context.getPackageManager();

        int newState = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        // DONT_KILL_APP keeps the running process alive while the component state changes.
        packageManager.setComponentEnabledSetting(receiver, newState, PackageManager.DONT_KILL_APP);
    }


    /**
     * Each item is assigned scheduleGroup before conversion, which changes the caller's objects.
     * All items are sent in one request under that group's user.
     */
    public static void uploadGroupItems(ScheduleGroup scheduleGroup, List<ScheduleItem> scheduleItems, Context context) {
        if (scheduleItems == null || scheduleItems.isEmpty()){
            Mlog.w(TAG, "enqueueInsertItemsRequests: nothing to send");
            return;
        }

        Mlog.d(TAG, "sending insert items bulk request. size = " + scheduleItems.size());

        // The permission is read once per call, so every DTO in a batch is treated the same way.
        boolean sendAdverseEvents = ProjectCoBrandingManager.getInstance().isSendAdverseEventsAllowed();
        List<ItemDto> itemDtos = new ArrayList<>();
        for (ScheduleItem item: scheduleItems){
            item.setGroup(scheduleGroup);
            ItemDto dtoObj = ScheduleItemConverter.toDto(item);
            if (!sendAdverseEvents){
                dtoObj.setNotes(null);
            }
            itemDtos.add(dtoObj);
        }

        ZallaviaResources.getInstance().itemResource().createOrUpdate(scheduleGroup.getUser().getServerId(), itemDtos).enqueue();

    }


    public static void sendUploadItems(List<ScheduleItem> items){
        if (items == null || items.isEmpty()){
            Mlog.d(TAG, "items list empty");
            return;
        }

        Map<Integer, List<ItemDto>> userItemDto = createUserItemDtoMap(items);

        for (Map.Entry<Integer, List<ItemDto>> entry: userItemDto.entrySet()){
            ZallaviaResources.getInstance().itemResource()
                    .createOrUpdate(entry.getKey(), entry.getValue()).enqueue();
        }

    }

    @NonNull
    public static Map<Integer, List<ItemDto>> createUserItemDtoMap(List<ScheduleItem> batchItems) {
        //create a batch of "insert" to send to server.
        ScheduleItemDao scheduleItemDao = MyApplication.sInstance.getAppComponent().getScheduleItemDao();
        Map<Integer, List<ItemDto>> userItemDto = new HashMap<>();

        boolean sendAdverseEvents = ProjectCoBrandingManager.getInstance().isSendAdverseEventsAllowed();

        for (ScheduleItem item: batchItems){
            // reload the item when its group has no uuid
            if (TextUtils.isEmpty(item.getGroup().getUuid())) {
                item = scheduleItemDao.getScheduleItem(item.getId());
            }
            // Example: three items, two for user 5 and one for user 7, give {5:[a,b], 7:[c]}, and
            // sendUploadItems then queues two requests.
            int userId = item.getGroup().getUser().getServerId();
            List<ItemDto> itemsList = userItemDto.get(userId);
            if (itemsList == null) {
                itemsList = new ArrayList<>();
            }

            /* create updated ScheduleItemDto*/
            ItemDto dtoObj = ScheduleItemConverter.toDto(item);
            if (!sendAdverseEvents) {
                dtoObj.setNotes(null);
            }
            itemsList.add(dtoObj);
            // put stores a newly created list. For an existing list it just rewrites the same
            // reference.
            userItemDto.put(userId, itemsList);
        }
        return userItemDto;
    }

    /**
     * Conversion or enqueue errors are logged and swallowed. The server reply is handled by
     * UpdateGroupResponseHandler.
     */
    public static void sendUpdateGroupRequest(ScheduleGroup group){
        try {
            ScheduleGroupDto scheduleGroupDto = ScheduleGroupConverter.toDto(group);
            ZallaviaResources.getInstance().groupResource()
                    .updateGroup(group.getUser().getServerId(), scheduleGroupDto, scheduleGroupDto.getGroupUuid())
                    .enqueue(UpdateGroupResponseHandler.class);


        } catch (Exception e){
            Mlog.e(TAG, "Error uploading updated group to server", e);
        }

    }

    /**
     * Sends a request to create the group on the server.
     */
    public static void sendCreateGroupRequest(ScheduleGroup scheduleGroup) throws Exception{
        // The error is logged and then rethrown, so the caller can see that creation failed.
        try {
            ScheduleGroupDto scheduleGroupDto = ScheduleGroupConverter.toDto(scheduleGroup);
            ZallaviaResources.getInstance().groupResource()
                    .createGroup(scheduleGroup.getUser().getServerId(), scheduleGroupDto)
                    .enqueue();

        } catch (Exception e) {
            Mlog.e(TAG, "error sending new group to server", e);
            throw e;
        }
    }


    public static void sendRefillRequest(Refill refill, ScheduleGroup scheduleGroup) {
        try {
            RefillDto refillDto = getRefillDto(refill);
            ZallaviaResources.getInstance().refillResource()
                    .create(scheduleGroup.getUser().getServerId(), refillDto).enqueue();

        } catch (Exception e2) {
            Mlog.e(TAG, "error in save/upload of Refill data", e2);
        }
    }


    /**
     * Currency.valueOf throws for an unknown or null currency string. sendRefillRequest catches
     * that, so no refill is sent in that case.
     */
    private static RefillDto getRefillDto(Refill refill) {
        RefillDto refillDto = new RefillDto();
        refillDto.setId(refill.getRefillId());
        refillDto.setGroupUuid(refill.getGroup().getUuid());
        refillDto.setAmount(refill.getAmount());
        refillDto.setPrice(refill.getPrice());
        refillDto.setCurrency(RefillDto.Currency.valueOf(refill.getCurrency()));
        refillDto.setDate(refill.getDate());
        refillDto.setCreated(refill.getCreated());
        return refillDto;
    }

}
