/*
 * Starts from the warfarin medication that EditMedJobTest's helper adds and opens its dose from
 * Home into the take dialog. It then edits the quantity from 1 to 2 through the edit screen and
 * checks that the dialog, the stored dose and the list behind the dialog all show 2.
 */
package com.zallavia.android.base.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import com.zallavia.model.dataobject.ScheduleItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Job 9: today's dose of a medication added through the add-med flow is edited from its take dialog: two pills instead of one. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EditDoseJobTest {
    @Test
    public void theTakeDialogEditsTheDose() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = EditMedJobTest.warfarinAdded(app);
        phone.run("tap Home");
        String screen = phone.run("tap Warfarin");
        assertTrue(screen, screen.contains("TakeDialogActivity") && screen.contains("Take dose quant 1 "));
        phone.run("tap edit_icon");
        // The label is read from resources, so the tap follows the app's own wording for the
        // sheet's first choice.
        screen = phone.run("tap " + app.getString(R.string.delete_bottom_sheet_0)); // position 0: this dose
        assertTrue(screen, screen.contains("EditDoseActivity") && screen.contains("dosage_edit_text \"1\""));
        phone.run("type dosage_edit_text 2");
        screen = phone.run("menu save");
        assertTrue(screen, screen.contains("TakeDialogActivity") && screen.contains("Take dose quant 2 "));

        // Reads the value back through the DAO rather than from the screen, so the save must have
        // reached the database and not just the dialog.
        ScheduleItem dose = MyApplication.sInstance.getAppComponent().getScheduleItemDao().getItemsByGroupId(EditMedJobTest.group().getId()).get(0);
        assertEquals(2f, dose.getDosageValue(), 0f);
        screen = phone.run("back");
        assertTrue(screen, screen.contains("#text1 \"Take dose quant 2 "));
    }
}
