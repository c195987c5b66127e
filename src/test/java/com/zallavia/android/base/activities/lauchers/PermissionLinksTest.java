/*
 * Checks the camera permission link end to end. The test subscribes to the app's deep-link result
 * events, opens the link, and confirms AskPermissionActivity requested exactly the camera
 * permission. It then answers the request and opens the link again, to see that a granted
 * permission is reported without asking.
 */
package com.zallavia.android.base.activities.lauchers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import com.zallavia.android.base.activities.AskPermissionActivity;
import com.zallavia.android.base.activities.LinkedAccount;
import com.zallavia.common.domain.CommonLiveEvents;
import com.zallavia.common.model.DeepLinkResult;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** A permission link opens the screen that asks for it, and the answer is reported and kept. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PermissionLinksTest {

    @Test
    public void theCameraLinkAsksOnceAndTheAnswerIsKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = LinkedAccount.phone(app, "me@example.com");
        List<DeepLinkResult<Object>> answers = new ArrayList<>();
        // The subscription collects every deep-link result into answers in arrival order; it is
        // disposed at the end so it does not outlive the test.
        Disposable listening = CommonLiveEvents.INSTANCE.getDeepLinkResultEvent().subscribe(answers::add);

        phone.run("open zallavia://zallavia.com/inapp/permission/camera");
        Activity asking = phone.top();
        assertEquals(AskPermissionActivity.class, asking.getClass());
        // getLastRequestedPermission reads the request Robolectric recorded for that activity, and
        // the array must hold only CAMERA.
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, shadowOf(asking).getLastRequestedPermission().requestedPermissions);

        // the user allows it in the system's dialog
        phone.run("tap Allow");
        assertTrue(answers.get(0) instanceof DeepLinkResult.Success);
        assertFalse(phone.top() instanceof AskPermissionActivity);

        // the phone keeps the answer: the link does not ask again
        phone.run("open zallavia://zallavia.com/inapp/permission/camera");
        assertFalse(phone.top() instanceof AskPermissionActivity);
        // Both opens report a result, so the list holds two: the first from the dialog answer, the
        // second from the kept grant.
        assertEquals(2, answers.size());
        assertTrue(answers.get(1) instanceof DeepLinkResult.Success);
        listening.dispose();
    }
}
