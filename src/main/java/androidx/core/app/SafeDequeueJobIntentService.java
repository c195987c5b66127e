/*
 * Base for JobIntentService subclasses that stops a SecurityException thrown while fetching queued
 * work from crashing the service.
 */
package androidx.core.app;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.common.Mlog;

public abstract class SafeDequeueJobIntentService extends JobIntentService {

    /**
     * Records and swallows a SecurityException thrown while dequeuing work.
     */
    @Override
    JobIntentService.GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (SecurityException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Mlog.d("SafeDequeueJobIntentService", "Prevented crush: " + e.toString());
            // Null tells JobIntentService there is no further work, so its processing loop stops.
            return null;
        }
    }
}
