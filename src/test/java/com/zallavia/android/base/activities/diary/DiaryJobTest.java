/*
 * Drives the diary from a deep link on a linked phone: the user adds a note and saves it. The test
 * then checks two things: the screen text returned after saving must show DiaryActivity listing
 * the note's title, and the note DAO must hold exactly one note for the current user with the
 * typed text.
 */
package com.zallavia.android.base.activities.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zallavia.android.base.activities.LinkedAccount;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import com.zallavia.model.dataobject.Note;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Job 16: a user opens the diary from a link, writes a note, and finds it kept and listed. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DiaryJobTest {

    @Test
    public void aNoteWrittenInTheDiaryIsKeptAndListed() throws Exception {
        Device phone = new Device(RuntimeEnvironment.getApplication(), null);
        phone.echo = false;
        LinkedAccount.link(phone, "me@example.com");
        phone.openLink("zallavia://zallavia.com/inapp/diary");
        phone.settle();
        phone.run("tap add_note_button");
        phone.run("type add_note_text Headache after lunch");
        // The screen text returned by this last tap is the one the assertions read, so it must be
        // the list shown after saving.
        String screen = phone.run("tap Button save");

        assertTrue(screen, screen.contains("activity: com.zallavia.android.base.activities.diary.DiaryActivity"));
        assertTrue(screen, screen.contains("#note_title \"Headache after lunch\""));
        List<Note> notes = MyApplication.sInstance.getAppComponent().getNoteDao()
                .getNoteListByUserId(MyApplication.sInstance.getCurrentUser().getId());
        assertEquals(1, notes.size());
        assertEquals("Headache after lunch", notes.get(0).getText());
    }
}
