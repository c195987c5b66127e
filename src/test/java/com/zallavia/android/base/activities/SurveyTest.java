/*
 * Checks that a survey offered by push reaches the user: the push payload holds one survey
 * attempt, the phone lists a notification for it, and running that notification must bring
 * SurveyActivity to the top showing the request's message.
 */
package com.zallavia.android.base.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.zallavia.android.maestrolink.R;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Job 23: the server offers a survey by a push; its notification opens the survey's invitation. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SurveyTest {

    @Test
    public void aSurveyPushOpensItsInvitation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = LinkedAccount.phone(app, "me@example.com");

        String screen = phone.run("push pendingSurvey surveyData=[{\"attemptId\":\"a1\",\"survey\":{\"id\":\"7\",\"name\":\"Care\","
                + "\"participationRequest\":{\"title\":\"Quick survey\",\"message\":\"Tell us how it goes\",\"approveText\":\"Sure\",\"declineText\":\"Not now\"}}}]");
        // The title is read from the app's own string resource, so this check follows whatever
        // text the resource holds rather than a fixed wording.
        assertTrue(screen, screen.contains("notification 1: \"" + app.getString(R.string.survey_notif_title) + "\""));

        String invitation = phone.run("notification 1");
        assertEquals(SurveyActivity.class, phone.top().getClass());
        assertTrue(invitation, invitation.contains("Tell us how it goes"));
    }
}
