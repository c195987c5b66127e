/*
 * Runs queued network work in the background. enqueueWork hands an Intent to the JobIntentService
 * machinery under one fixed job id, and onHandleWork later reads the serialized NetworkRequestItem
 * from that Intent and dispatches it through a new NetworkRequestTask.
 */
package com.zallavia.network;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.SafeDequeueJobIntentService;

import com.zallavia.common.Mlog;

public class NetworkJobIntentService extends SafeDequeueJobIntentService
{
    public final static String EXTRA_NETWORK_REQUEST_ITEM = "EXTRA_NETWORK_REQUEST_ITEM";
    /**
     * Every enqueue for this service shares this id.
     */
    static final int JOB_ID = 2001;

    public static final String TAG = NetworkJobIntentService.class.getSimpleName();

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, Intent work) {
        JobIntentService.enqueueWork(context, NetworkJobIntentService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Mlog.i(TAG, "Executing work: " + intent);

        try {
            NetworkRequestItem requestItem = (NetworkRequestItem) intent.getSerializableExtra(EXTRA_NETWORK_REQUEST_ITEM);
            // Passes false as the third argument, where the factory methods in
            // NetworkRequestManager pass the current isQueueBlocked() value.
            NetworkRequestTask networkTask = new NetworkRequestTask(this, requestItem, false);
            networkTask.dispatch();

        } catch (Exception e) {
            Mlog.e(TAG, "error", e);
        }
    }
}
