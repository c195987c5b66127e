/*
 * Queues background actions as BaseAction objects carried inside intents and runs them on the
 * JobIntentService worker thread. Each static start method builds an intent for this service,
 * stores a new action under ACTION_TO_START and enqueues it with job id 1002. onHandleWork later
 * reads that extra back and calls start(this) on it. Any exception is reported to Crashlytics
 * instead of escaping.
 */
package com.zallavia.android.base.service;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.SafeDequeueJobIntentService;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.base.actions.ActionAutoConnectToProject;
import com.zallavia.android.base.actions.ActionCleanRequestsTbl;
import com.zallavia.android.base.actions.ActionLegacyProjectUsers;
import com.zallavia.android.base.actions.ActionUserLogs;
import com.zallavia.android.base.actions.BaseAction;
import com.zallavia.android.base.actions.partners.ActionCheckFeedForPartner;
import com.zallavia.common.Mlog;

public class BackgroundWorkerService extends SafeDequeueJobIntentService {

    private static final String TAG = BackgroundWorkerService.class.getSimpleName();
    private static final String ACTION_TO_START = "ACTION_TO_START";

    private static void enqueueWork(Context context, Intent work) {
        // All five start methods share job id 1002; JobIntentService expects the same id for every
        // enqueue to the same service class.
        JobIntentService.enqueueWork(context, BackgroundWorkerService.class, 1002 , work);
    }

    public static void startActionCheckFeedForPartner(Context context) {
        Intent intent = new Intent(context, BackgroundWorkerService.class);
        // The action travels as a Serializable extra, so its fields must survive serialization to
        // be present when start runs.
        intent.putExtra(ACTION_TO_START, new ActionCheckFeedForPartner());
        enqueueWork(context, intent);
    }

    public static void startActionAutoConnectToProject(Context context, String eventAction, String code) {
        Intent intent = new Intent(context, BackgroundWorkerService.class);
        // eventAction and code are stored in the action now and read back with it when the queued
        // work runs.
        intent.putExtra(ACTION_TO_START, new ActionAutoConnectToProject(eventAction, code));

        enqueueWork(context, intent);
    }

    public static void startActionConnectProjectToLegacyUsers(Context context) {
        Intent intent = new Intent(context, BackgroundWorkerService.class);
        intent.putExtra(ACTION_TO_START, new ActionLegacyProjectUsers());
        enqueueWork(context, intent);
    }

    public static void startActionSendUserLogs(Context context, boolean includeStorageInfo, boolean requests) {
        Intent intent = new Intent(context, BackgroundWorkerService.class);
        intent.putExtra(ACTION_TO_START, new ActionUserLogs(includeStorageInfo, requests));
        enqueueWork(context, intent);
    }

    public static void startActionCleanRequestTable(Context context){
        Intent intent = new Intent(context, BackgroundWorkerService.class);
        intent.putExtra(ACTION_TO_START, new ActionCleanRequestsTbl());
        enqueueWork(context, intent);
    }

    public BackgroundWorkerService() {
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Mlog.i(TAG, "Executing work: " + intent);
        handleAction(intent);
        Mlog.i(TAG, "Completed service @ " + SystemClock.elapsedRealtime());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Mlog.i(TAG, "All work complete");
    }

    /**
     * A null intent is ignored. A missing or wrongly typed extra fails inside the try as a
     * NullPointerException or ClassCastException, so it is logged and recorded rather than
     * crashing the worker.
     */
    private void handleAction(Intent intent) {
        // no need to parse the action again, it was already enqueued as BaseAction in the intent
        if (intent != null) {
            try {
                BaseAction realAction = (BaseAction) intent.getSerializableExtra(ACTION_TO_START);
                realAction.start(this);
            } catch (Exception e) {
                Mlog.e(TAG, "Error in BackgroundWorkerService.handleAction()", e);
                Exception exception = new Exception("Error in BackgroundWorkerService.handleAction()", e);
                FirebaseCrashlytics.getInstance().setCustomKey("BackgroundWorkerService action", intent.getAction());
                FirebaseCrashlytics.getInstance().recordException(exception);
            }
        }
    }
}
