package com.zallavia.android.base;

import com.zallavia.android.base.actions.ActionCreateGroups;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.model.dataobject.Medicine;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.User;
import java.util.Calendar;
import java.util.Collections;
import java.util.function.Consumer;

/** What a user has before the medication jobs: an account stored as a login stores it, and medications added as the wizard adds them. */
public final class MedsData {
    private MedsData() {}

    public static User signedIn() {
        User user = new User();
        user.setEmail("dana@example.com");
        user.setName("Dana");
        user.setImageName("default_avatar");
        user.setDefaultUser(true);
        MyApplication.sInstance.getAppComponent().getUserDao().addUserOrUpdateByEmail(user);
        MyApplication.sInstance.setDefaultUser(user);
        return user;
    }

    /** A daily medication started today, saved with its doses as the add-med wizard saves it. */
    public static ScheduleGroup addMed(String name) {
        return addMed(name, null);
    }

    /** The same, with what the wizard's other cards set first (the med search's ext id, leaflet and video; the refill card). */
    public static ScheduleGroup addMed(String name, Consumer<ScheduleGroup> cards) {
        ScheduleGroup group = new ScheduleGroup();
        Medicine medicine = new Medicine();
        medicine.setName(name);
        medicine.setShape("round");
        medicine.setColor("white");
        group.setMedicine(medicine);
        group.setUser(MyApplication.sInstance.getCurrentUser());
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        group.setStartDate(start.getTime());
        group.setConsumptionHoursString("20:00");
        group.setDosageValue("1.00");
        if (cards != null) {
            cards.accept(group);
        }
        new ActionCreateGroups(Collections.singletonList(group), false).start(MyApplication.sInstance);
        return group;
    }
}
