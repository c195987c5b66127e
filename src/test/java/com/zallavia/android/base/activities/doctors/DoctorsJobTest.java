/*
 * Drives the doctors screens on a linked phone. One test adds a doctor and checks both the list
 * screen and the doctor DAO, including that the stored doctor carries the current user's server
 * id. The other two share addedDoctorOpened, which adds Dr Who at a given address and opens his
 * details; one then taps the address, the other switches tabs across a locale change.
 */
package com.zallavia.android.base.activities.doctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zallavia.android.base.activities.LinkedAccount;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import com.zallavia.model.dataobject.Doctor;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Job 15: a user opens the doctors list from a link, adds a doctor, and finds the doctor kept and listed. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DoctorsJobTest {

    @Test
    public void anAddedDoctorIsKeptAndListed() throws Exception {
        Device phone = new Device(RuntimeEnvironment.getApplication(), null);
        phone.echo = false;
        LinkedAccount.link(phone, "me@example.com");
        phone.openLink("zallavia://zallavia.com/inapp/doctors");
        phone.settle();
        phone.run("tap add_doctor_button");
        phone.run("type edit_doctor_name Dr Who");
        phone.run("type edit_doctor_speciality Cardiology");
        String screen = phone.run("tap done");

        assertTrue(screen, screen.contains("activity: com.zallavia.android.base.activities.doctors.DoctorListActivity"));
        assertTrue(screen, screen.contains("#doctors_list_doctor_name \"Dr Who\""));
        List<Doctor> doctors = MyApplication.sInstance.getAppComponent().getDoctorDao()
                .getAllUserDoctors(MyApplication.sInstance.getCurrentUser());
        assertEquals(1, doctors.size());
        assertEquals("Dr Who", doctors.get(0).getName());
        assertEquals(MyApplication.sInstance.getCurrentUser().getServerId(), doctors.get(0).getUserServerId());
    }

    @Test
    public void aDoctorsAddressOpensTheMapEvenWithAPercentSign() throws Exception {
        Device phone = addedDoctorOpened("Unit 5% Plaza");
        // The tap's printed output is captured as a string, since the map opens outside the app
        // and the log is the only trace of its query.
        String log = LinkedAccount.printed(() -> phone.run("tap doctor_details_address_container"));
        // The address is form-encoded in the query: spaces become + and the % sign becomes %25, so
        // "Unit 5% Plaza" reads "Unit+5%25+Plaza".
        assertTrue(log, log.contains("phone: outside the app:") && log.contains("maps?q=Unit+5%25+Plaza"));
    }

    /** The tab open when the phone's configuration changes is still the selected one after, so the Info tab opens again. */
    @Test
    public void theOpenTabStaysSelectedWhenTheScreenIsRecreated() throws Exception {
        Device phone = addedDoctorOpened("Main Street 5");
        phone.run("tap Medications");
        try {
            phone.run("locale en-GB");
            String screen = phone.run("tap Info");
            assertTrue(screen, screen.contains("#doctor_details_address \"Main Street 5\""));
        } finally {
            // The finally block puts the JVM default locale back to US, so a failure here cannot
            // leave en-GB behind for later tests.
            Locale.setDefault(Locale.US);
        }
    }

    /** A linked phone that adds Dr Who at the given address and opens his details. */
    private static Device addedDoctorOpened(String address) throws Exception {
        Device phone = LinkedAccount.phone(RuntimeEnvironment.getApplication(), "me@example.com");
        phone.run("open zallavia://zallavia.com/inapp/doctors");
        phone.run("tap add_doctor_button");
        phone.run("type edit_doctor_name Dr Who");
        // Any text after the field id, spaces included, is typed as the value, just as "Dr Who" is
        // typed whole above.
        phone.run("type edit_doctor_address_container " + address);
        phone.run("tap done");
        // Tapping by the name text opens the details of the newly listed doctor.
        phone.run("tap Dr Who");
        return phone;
    }
}
