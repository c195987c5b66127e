/*
 * Connects the default user to a project identified by a code, then records a partner event. The
 * connect call runs asynchronously with fallback, and ConnectProjectUserResponseHandler handles
 * the response. So start returns before the server answers, and the event is sent whatever the
 * outcome.
 */
package com.zallavia.android.base.actions;

import android.content.Context;

import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ConnectProjectUserResponseHandler;
import com.zallavia.android.base.helpers.CountryPropertiesHelper;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.v3.ZallaviaResources;
import com.zallavia.network.v3.dt.ConnectProjectDto;

import java.io.Serializable;

public class ActionAutoConnectToProject extends BaseAction implements Serializable {
    private static final String TAG = ActionAutoConnectToProject.class.getSimpleName();

    private String mEventAction;
    private String mCode;

    public ActionAutoConnectToProject(String eventAction, String code) {
        mEventAction = eventAction;
        mCode = code;
    }

    @Override
    public void start(final Context ctx) {
        // The application context must be MyApplication and must have a default user, since its
        // server id is read right away.
        User defaultUser = ((MyApplication) ctx.getApplicationContext()).getDefaultUser();
        // The same code fills both arguments of ConnectProjectDto.
        ZallaviaResources.getInstance().projectResource()
                .connectToProject(defaultUser.getServerId(), new ConnectProjectDto(mCode, mCode),
                        CountryPropertiesHelper.getUserCountry(ctx))
                .executeAsyncWithFallback(ConnectProjectUserResponseHandler.class, ctx);

        EventsHelper.sendPartnerEvent("Connect To Project", mEventAction, mCode, null);
    }
}
