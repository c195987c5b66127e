/*
 * Sends medication data and commands to a connected wearable through the Wearable Data API.
 * Callers build an Intent with one of the static create methods and pass it to enqueueWork.
 * onHandleWork connects a GoogleApiClient, packs the Intent's payload into a data item at one
 * fixed path, and puts it. Three payload kinds share that path: a delete-all flag, a single alarm
 * id, or a JSON list of items. Failures are logged and never passed back to the caller.
 */
package com.zallavia.android.base.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.SafeDequeueJobIntentService;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.client.android.AlarmService;
import com.zallavia.common.Mlog;
import com.zallavia.lib.obj.WatchItemData;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SendDataToWatchService extends SafeDequeueJobIntentService {
    /**
     * Every enqueued request uses this one job id, so all work for this service runs through the
     * same queue.
     */
    private static final int JOB_ID = 1008;

    public static final String tag = "syncservice.device.send";

    public static void enqueueWork(Context context, Intent intent) {
        // The Intent should come from one of the create methods below; enqueueWork itself attaches
        // nothing to it.
        enqueueWork(context, SendDataToWatchService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        GoogleApiClient client = null;
        try {
            //connecting to the watch
            client = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
            // Blocks for up to 30 seconds. That is acceptable only because onHandleWork runs on
            // the job's background thread. On failure the request is dropped with a log line.
            ConnectionResult connectionResult = client.blockingConnect(30L, TimeUnit.SECONDS);
            if (!connectionResult.isSuccess()) {
                Log.e(tag, "WatchResponseService failed to connect to GoogleApiClient.");
                return;
            }
            PutDataMapRequest dataMap = PutDataMapRequest.create("/watch_inbox/items/list");
            int watchAlarmId = intent.getIntExtra("watchAlarmId", -1);
            boolean watchActionAll = intent.getBooleanExtra("watchActionAll", false);

            // Extras are checked in a fixed order: watchActionAll first, then a watchAlarmId other
            // than -1, then the JSON list. An intent carrying several of them sends only the first
            // that applies.
            if (watchActionAll) {
                dataMap.getDataMap().putBoolean("watchActionAll", true);

                Log.v(tag, "All action excuted ");
            } else if (watchAlarmId != -1) {
                dataMap.getDataMap().putInt("watchAlarmId", watchAlarmId);
                Log.v(tag, "action excuted ");
            } else {
                //put scheduleItems in json form
                String listJson = intent.getStringExtra("jsonListStr");
                dataMap.getDataMap().putString("jsonData", listJson);
                Log.v(tag, "send to W: " + listJson);
            }

            PutDataRequest request = dataMap.asPutDataRequest();
            // await blocks until the put completes. A failed status is only logged, and any
            // exception in the whole method is caught by the handler below.
            DataApi.DataItemResult result = Wearable.DataApi.putDataItem(client, request).await();
            if (!result.getStatus().isSuccess()) {
                Mlog.e(tag, "ERROR: failed to putDataItem: " + result.getStatus());
            }
        } catch (Exception ex) {
            Mlog.e("wear", "Error sending data to watch", ex);
        } finally {
            if (client != null) {
                client.disconnect();
            }
        }
    }

    public static Intent createSyncIntent(List<ScheduleItem> items, String syncOpAction, Context ctx) {
        List<WatchItemData> syncList = new ArrayList<>();
        // The SYNC_DEL_ALL action sends one entry that carries only the action and ignores items,
        // so items may be null there. For every other action items must be non-null, and each
        // item's group and medicine are dereferenced.
        if ("SYNC_DEL_ALL".equals(syncOpAction)) {
            WatchItemData dummy = new WatchItemData();
            dummy.syncAction = syncOpAction;
            syncList.add(dummy);
        } else {
            for (ScheduleItem item : items) {
                WatchItemData pill = new WatchItemData();
                pill.syncAction = syncOpAction;
                pill.itemId = item.getId();
                pill.pillName = item.getGroup().getMedicine().getName();
                pill.detailsText = AlarmService.createSinglePillDetails(item, ctx);
                pill.status = item.getStatus();
                pill.alarmTime = item.getOriginalDateTime().getTime();
                pill.pillShape = item.getGroup().getMedicine().getShape();
                pill.pillColor = item.getGroup().getMedicine().getColor();
                // Stamps each entry with a change timestamp before it is added to the list.
                pill.markChangedTs();
                syncList.add(pill);

                Log.v(tag, "adding " + pill.itemId + " " + pill.status+" "+pill.alarmTime);
            }
        }
        // The TypeToken keeps the full List<WatchItemData> type for Gson, so the array is
        // serialized using the WatchItemData element type.
        String listJson = new Gson().toJson(syncList, new TypeToken<List<WatchItemData>>() {}.getType());
        Intent sendIntent = new Intent(ctx, SendDataToWatchService.class);
        sendIntent.putExtra("jsonListStr", listJson);
        return sendIntent;
    }

    public static Intent createDeleteIntent(int alarmId, Context ctx) {
        Intent sendIntent = new Intent(ctx, SendDataToWatchService.class);
        // Passing -1 here cannot be told apart from a missing id, so onHandleWork would take the
        // list branch instead.
        sendIntent.putExtra("watchAlarmId", alarmId);
        Mlog.d(tag, "createDeleteIntent: " + alarmId);
        return sendIntent;
    }

    public static Intent createDeleteAllIntent(Context ctx) {
        Intent sendIntent = new Intent(ctx, SendDataToWatchService.class);
        sendIntent.putExtra("watchActionAll", true);
        return sendIntent;
    }

    /**
     * Builds exactly the same intent as createDeleteAllIntent, so the watch receives the same
     * watchActionAll payload for both.
     */
    public static Intent createDismissAllIntent(Context ctx) {
        Intent sendIntent = new Intent(ctx, SendDataToWatchService.class);
        sendIntent.putExtra("watchActionAll", true);
        return sendIntent;
    }
}
