package com.zallavia.android.base.recievers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import com.zallavia.android.base.jobservices.TimeZoneChangeJobService;
import com.zallavia.android.base.managealarms.Doses;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.model.dataobject.ScheduleItem;
import java.util.Calendar;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Job 25: a trip to another time zone is noticed and the stored doses keep their clock time there. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TimeZoneChangeTest {

    @Test
    public void dosesKeepTheirClockTimeInTheNewTimeZone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TimeZone home = TimeZone.getDefault();
        try {
            Device phone = Doses.phoneWithDailyMed(app, 60);
            Calendar dose = Calendar.getInstance();
            dose.setTime(Doses.todaysDose().getOriginalDateTime());
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).setPackage(app.getPackageName()));
            phone.settle();
            JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            JobInfo job = null;
            for (JobInfo j : jobs.getAllPendingJobs()) if (j.getService().getClassName().equals(TimeZoneChangeJobService.class.getName())) job = j;
            assertNotNull(job);
            phone.run("clock " + (job.getMinLatencyMillis() / 60_000 + 1) + "m");
            // the phone's job scheduler runs the job once its delay has passed
            Robolectric.buildService(TimeZoneChangeJobService.class).create().get().onStartJob(null);
            Doses.await(phone, () -> pendingAt(dose) != null);
            ScheduleItem moved = pendingAt(dose);
            assertNotNull(moved);
            assertEquals("deleted", Doses.todaysDose().getStatus());
        } finally {
            TimeZone.setDefault(home);
        }
    }

    /** Today's pending dose at the given hour and minute of the current time zone. */
    private static ScheduleItem pendingAt(Calendar time) {
        for (ScheduleItem item : MyApplication.sInstance.getAppComponent().getScheduleItemDao().getItemsByGroupId(1)) {
            Calendar c = Calendar.getInstance();
            c.setTime(item.getOriginalDateTime());
            if ("pending".equals(item.getStatus()) && c.get(Calendar.HOUR_OF_DAY) == time.get(Calendar.HOUR_OF_DAY)
                    && c.get(Calendar.MINUTE) == time.get(Calendar.MINUTE) && c.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) return item;
        }
        return null;
    }
}
