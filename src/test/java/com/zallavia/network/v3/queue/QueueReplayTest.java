package com.zallavia.network.v3.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.StaticConnectProjectUserResponseHandler;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import com.zallavia.network.v3.dt.UserProjectDto;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Job 33: a request the app queues waits while the phone is offline and is sent, and handled, once it is online. */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QueueReplayTest {

    @Test
    public void aQueuedRequestWaitsOfflineAndIsReplayedOnline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device phone = new Device(app, null);
        phone.echo = false;
        phone.launch();
        // joining a program queues the request for the program's info (GetProjectInfoHandler keeps it)
        StaticConnectProjectUserResponseHandler.onProjectConnected(new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .readValue(new File("stubs/server/content/projects/ROOM_DEMO.json"), UserProjectDto.class), app);
        phone.settle();

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        phone.run("clock 10s"); // the phone runs the queue's job, which finds no network and asks to run again later
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("BLOCKING", prefs.getString(QueueProcessorService.END_STATE, null));
        assertNull(Config.loadStringPref("PREF_KEY_CO_BRANDING_CODE", app));

        shadowOf(cm).setActiveNetworkInfo(online);
        phone.run("clock 1m");
        assertEquals("ROOM_DEMO", Config.loadStringPref("PREF_KEY_CO_BRANDING_CODE", app));
    }
}
