/*
 * Drives the measurements screens from a deep link on a linked phone. Both tests switch on HDL
 * cholesterol tracking, return to the list, open its details and add a reading. The first types 55
 * and checks the details screen and the measurement DAO. The second types a lone decimal point and
 * checks that the entry screen stays, marks the field with an error and stores nothing.
 */
package com.zallavia.android.base.activities.meassurements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import com.zallavia.android.base.activities.LinkedAccount;
import com.zallavia.android.maestrolink.R;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.common.entities_helper.MeasurementType;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import com.zallavia.model.dataobject.MeasurementReading;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Job 13: a user opens the measurements from a link, picks two to track, and logs a reading of one that is kept and shown. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MeasurementsJobTest {

    @Test
    public void aReadingOfAPickedMeasurementIsKeptAndShown() throws Exception {
        Device phone = new Device(RuntimeEnvironment.getApplication(), null);
        phone.echo = false;
        LinkedAccount.link(phone, "me@example.com");
        phone.openLink("zallavia://zallavia.com/inapp/vitals");
        phone.settle();
        phone.run("tap add_measurement_button");
        phone.run("tap switch_measurement_type"); // the first one: HDL cholesterol
        // The trailing 2 picks the second switch with that id, while the bare tap above takes the
        // first.
        phone.run("tap switch_measurement_type 2"); // and LDL
        // Going back returns to the list, whose text must now name both picked types.
        String list = phone.run("back");
        assertTrue(list, list.contains("#text_view_measurement_type \"Vital name hdl col\""));
        assertTrue(list, list.contains("#text_view_measurement_type \"Vital name ldl col\""));

        phone.run("tap Vital name hdl col");
        phone.run("tap fab");
        phone.run("type edit_text_reading_value 55");
        String details = phone.run("tap save");

        assertTrue(details, details.contains("activity: com.zallavia.android.base.activities.MeasurementDetailsActivity"));
        List<MeasurementReading> kept = MyApplication.sInstance.getAppComponent().getMeasurementDao()
                .getUserType(MeasurementType.HDL_COL, MyApplication.sInstance.getCurrentUser().getId());
        assertEquals(1, kept.size());
        // The value is read back as a float and compared with zero tolerance, so 55 must be stored
        // exactly.
        assertEquals(55f, kept.get(0).getFirstValue(), 0f);
        assertTrue(details, details.contains("55"));
    }

    @Test
    public void aReadingThatIsNotANumberIsRefusedAndNotKept() throws Exception {
        Device phone = LinkedAccount.phone(RuntimeEnvironment.getApplication(), "me@example.com");
        phone.openLink("zallavia://zallavia.com/inapp/vitals");
        phone.settle();
        phone.run("tap add_measurement_button");
        phone.run("tap switch_measurement_type");
        phone.run("back");
        phone.run("tap Vital name hdl col");
        phone.run("tap fab");
        phone.run("type edit_text_reading_value .");
        String screen = phone.run("tap save"); // a lone decimal point crashed the screen

        assertFalse(screen, screen.contains("MeasurementDetailsActivity"));
        // getError returns the error set on the field; a non-null value shows the input was
        // refused at the field rather than passed on.
        assertNotNull(((EditText) phone.top().findViewById(R.id.edit_text_reading_value)).getError());
        assertTrue(MyApplication.sInstance.getAppComponent().getMeasurementDao()
                .getUserType(MeasurementType.HDL_COL, MyApplication.sInstance.getCurrentUser().getId()).isEmpty());
    }
}
