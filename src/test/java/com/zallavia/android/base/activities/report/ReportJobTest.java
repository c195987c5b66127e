/*
 * Checks the two report routes from deep links on a linked phone. The export menu item must leave
 * exactly one non-empty file in the app's reports folder. Sending a report, after the user's first
 * and last names are filled in, must write a PDF to that folder whose text starts with the PDF
 * signature and names the user.
 */
package com.zallavia.android.base.activities.report;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.zallavia.android.base.activities.LinkedAccount;
import com.zallavia.android.base.helpers.ExcelHelper;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Job 17: reports. The adherence history is exported as a spreadsheet file to share; the report for a doctor is made by the server as a PDF. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReportJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Device linked() throws Exception {
        Device phone = LinkedAccount.phone(app, "me@example.com");
        return phone;
    }

    @Test
    public void theAdherenceHistoryIsExportedToAFile() throws Exception {
        Device phone = linked();
        phone.openLink("zallavia://zallavia.com/inapp/report");
        phone.settle();
        String screen = phone.run("menu report_btn_export");

        assertTrue(screen, screen.contains("activity: com.zallavia.android.base.activities.report.ReportActivity"));
        File[] files = ExcelHelper.getReportsFile(app).listFiles();
        // listFiles returns null when the folder is missing, so the null check comes first; the
        // count of one also requires that nothing else was written there.
        assertTrue(files != null && files.length == 1 && files[0].length() > 0);
    }

    @Test
    public void theServerMakesThePdfReportForTheDoctor() throws Exception {
        Device phone = linked();
        phone.openLink("zallavia://zallavia.com/inapp/sendReport");
        phone.settle();
        phone.run("type send_report_recipient_email doc@example.com");
        phone.run("tap send");
        phone.run("type user_first_name Ann");
        phone.run("type user_last_name Lee");
        phone.run("tap Button ok");

        File pdf = new File(ExcelHelper.getReportsFile(app), "ZallaVia-status-report.pdf");
        assertTrue(pdf.exists());
        // ISO-8859-1 maps every byte to one character, so the binary PDF can be searched as text.
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text, text.startsWith("%PDF") && text.contains("userName: Ann Lee"));
    }
}
