package com.zallavia.android.base.managealarms;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.service.notification.StatusBarNotification;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zallavia.android.base.actions.ActionCreateGroups;
import com.zallavia.android.base.activities.LinkedAccount;
import com.zallavia.android.base.addmed.converter.GroupDtoToScheduleGroupConverter;
import com.zallavia.android.base.addmed.converter.ResultToGroupDtoConverter;
import com.zallavia.android.base.addmed.dto.viewmodel.ResultDto;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.device.Device;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * What a user has done before a dose is due: linked the account and added a daily medication whose dose time is the
 * current minute (or some minutes later), stored as the add-med flow stores its offline result (AddMedFlowImpl.handleSuccess).
 */
public final class Doses {
    private Doses() {
    }

    public static Device phoneWithDailyMed(Application app) throws Exception {
        return phoneWithDailyMed(app, 0);
    }

    public static Device phoneWithDailyMed(Application app, int minutesFromNow) throws Exception {
        Device phone = LinkedAccount.phone(app, "me@example.com");
        Calendar now = Calendar.getInstance();
        now.add(Calendar.MINUTE, minutesFromNow);
        String json = "{\"med_name\":\"Aspirin\",\"every_x_days\":1,\"times_a_day\":1,\"status\":\"active\",\"is_as_needed\":false,"
                + "\"default_dosage_unit\":\"pill\",\"dosing_times\":[{\"hour\":" + now.get(Calendar.HOUR_OF_DAY)
                + ",\"minute\":" + now.get(Calendar.MINUTE) + ",\"dosage_value\":1,\"dosage_unit\":\"pill\"}]}";
        ScheduleGroup group = new GroupDtoToScheduleGroupConverter().convert(
                new ResultToGroupDtoConverter().convert(new ObjectMapper().readValue(json, ResultDto.class)));
        group.setUser(MyApplication.sInstance.getCurrentUser());
        new ActionCreateGroups(Collections.singletonList(group), false).start(app);
        await(phone, () -> !alarms(app).isEmpty());
        return phone;
    }

    /** Gives the phone the whole-hour time zone (GMT-12 to GMT+11) where it is now about the given hour; returns its offset. */
    public static int homeZoneAt(int hour) {
        int utcHour = (int) (System.currentTimeMillis() / 3_600_000L % 24);
        int offset = Math.floorMod(hour - utcHour + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        return offset;
    }

    /** The dose of today. */
    public static ScheduleItem todaysDose() {
        return MyApplication.sInstance.getAppComponent().getScheduleItemDao().getItemsByGroupId(1).get(0);
    }

    public static List<ShadowAlarmManager.ScheduledAlarm> alarms(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** Lets the app's background work (debounced alarm rescheduling, actions in services) run until the condition holds. */
    public static void await(Device phone, BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            phone.settle();
        }
    }

    /** The position (1-based, as the phone counts) of the dose reminder, the notification with the three actions; 0 if none. */
    public static int reminderNumber(Device phone) {
        StatusBarNotification[] all = phone.nm().getActiveNotifications();
        for (int i = 0; i < all.length; i++) {
            Notification n = all[i].getNotification();
            if (n.actions != null && n.actions.length == 3) return i + 1;
        }
        return 0;
    }
}
