package com.zallavia.android.base.service;

import android.os.Bundle;
import com.google.firebase.messaging.RemoteMessage;
import org.robolectric.Robolectric;

/** A push from the server, as Firebase hands it to the app's messaging service. */
public final class Pushes {
    private Pushes() {
    }

    public static void deliver(String... keysAndValues) {
        Bundle data = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) data.putString(keysAndValues[i], keysAndValues[i + 1]);
        Robolectric.buildService(FcmMessageService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }
}
