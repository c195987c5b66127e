/*
 * Part of the PHONE STAND-IN (stubs/device): the phone's JobScheduler keeps the work that the app enqueues
 * (JobIntentService.enqueueWork), which Robolectric's JobScheduler drops, so that Device can run it as the system would.
 */
package com.zallavia.device;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Intent;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class PhoneJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    /** Enqueued work not yet run: the job's service and the work's intent. */
    static final List<Object[]> work = new ArrayList<>();

    @Override
    @Implementation
    public int enqueue(JobInfo job, JobWorkItem item) {
        synchronized (work) {
            work.add(new Object[] {job.getService(), item.getIntent()});
        }
        return super.enqueue(job, item);
    }

    static Object[] next() {
        synchronized (work) {
            return work.isEmpty() ? null : work.remove(0);
        }
    }

    static ComponentName service(Object[] w) { return (ComponentName) w[0]; }

    static Intent intent(Object[] w) { return (Intent) w[1]; }
}
