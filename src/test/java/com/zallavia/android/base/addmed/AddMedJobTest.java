package com.zallavia.android.base.addmed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.zallavia.android.base.MedsData;
import com.zallavia.android.base.helpers.CountryPropertiesHelper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.model.dataobject.User;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Job 4 (the wizard branch, AddMedHelper.showNewAddMed false): a signed-in user on the home screen opens the add-med link, names a medicine, keeps the suggested daily schedule and saves it. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AddMedJobTest {
    @Test
    public void theWizardStoresTheMedicationWithItsDosesAndReminder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = new Device(app, null);
        phone.echo = false;
        phone.launch();
        User user = MedsData.signedIn();
        // the account's country, stored as a login stores it: in Brazil the add-med link opens the wizard, not the new flow
        CountryPropertiesHelper.saveCountry(app, "BR");
        phone.run("open zallavia://zallavia.com/inapp/homeScreen");

        String screen = phone.run("open zallavia://zallavia.com/inapp/addMed");
        assertTrue(screen, screen.contains("WizardActivity"));
        phone.run("type cardview_name_text Aspirin");
        screen = phone.run("tap btn_next");
        assertTrue(screen, screen.contains("Once daily") && screen.contains("8:00"));
        phone.run("tap btn_next");
        phone.run("tap btn_next");

        // the group as the app reads it back from its database (ScheduleGroup through ScheduleGroupEntity)
        List<ScheduleGroup> groups = MyApplication.sInstance.getAppComponent().getScheduleGroupDao().getAllUserGroups(user);
        assertEquals(1, groups.size());
        ScheduleGroup group = groups.get(0);
        assertEquals("Aspirin", group.getMedicine().getName());
        assertTrue(group.isScheduled());
        assertEquals(127, group.getDays());
        assertNotNull(group.getStartDate());
        List<ScheduleItem> doses = MyApplication.sInstance.getAppComponent().getScheduleItemDao().getItemsByGroupId(group.getId());
        assertFalse(doses.isEmpty());
        assertEquals(group.getId(), doses.get(0).getGroup().getId());
        assertEquals("08:00", group.getConsumptionHoursString());
    }
}
