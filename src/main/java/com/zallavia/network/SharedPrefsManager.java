/*
 * Stores the queue's current retry attempt in a private SharedPreferences file so the count
 * survives between runs. Reading and writing are separate static calls on the same key.
 */
package com.zallavia.network;

import android.content.Context;
import android.content.SharedPreferences;

class SharedPrefsManager {
    private static final String SHARED_PREFS_NAME = "com.zallavia.network.prefs";

    private static final String PREF_JOB_RUNNING = "queue_running";
    private static final String PREF_QUEUE_CURRENT_RETRY_ATTEMPT =
            "queue_current_retry_attempt";


    static int loadQueueCurrentRetryAttempt(Context ctx){
        SharedPreferences sharedPref =
                ctx.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 0 when nothing has been saved yet.
        return sharedPref.getInt(PREF_QUEUE_CURRENT_RETRY_ATTEMPT, 0);
    }

    static void saveQueueCurrentRetryAttempt(Context ctx, int numOfAttempts){
        SharedPreferences sharedPref =
                ctx.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(PREF_QUEUE_CURRENT_RETRY_ATTEMPT, numOfAttempts);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }
}
