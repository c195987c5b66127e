/*
 * Sends a room-opened request for the application's default user and the current project code,
 * dispatched through the network service with a plain BaseRequestListener.
 */
package com.zallavia.android.base.main.helpers;

import android.content.Context;

import com.zallavia.android.base.client.net.response.handlers.BaseRequestListener;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.network.NetworkRequestManager;

public class ServerRequest {

    public static void onCosentyxRoomOpened(Context context) {
        // The context's application context must be MyApplication, or the cast throws.
        NetworkRequestManager.FeedNro.createCosentyxRoomOpenedRequest(
                context,
                ((MyApplication)context.getApplicationContext()).getDefaultUser(),
                ProjectCoBrandingManager.getInstance().getProjectCode(),
                new BaseRequestListener()).dispatchOnService();
    }
}
