/*
 * Wraps the Zopim chat SDK in a lazily created singleton. The first getInstance call initializes
 * the SDK with the account key from string resources, and later calls return that same instance
 * and ignore their context. startChat logs an analytics event, fills the visitor's email and name
 * from the default user when one exists, and opens the SDK's chat activity.
 */
package com.zallavia.android.base.managerobjects;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.model.dataobject.User;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

public class SupportChatManager {

    private static SupportChatManager instance;

    private void init(final Context context)
    {
        ZopimChat.init( context.getString( R.string.zendesk_chat_key ) );
    }

    public static SupportChatManager getInstance(Context context) {
        if (instance == null) {
            instance = new SupportChatManager();
            instance.init(context);
        }
        return instance;
    }

    public void startChat(Activity activity) {

        EventsHelper.sendSupportChatClickedEvent(activity);

        VisitorInfo.Builder builder = new VisitorInfo.Builder();
        User user = ((MyApplication)(activity.getApplicationContext())).getDefaultUser();
        // With no default user, the visitor info is sent without email or name.
        if (user!= null){
            builder.email(user.getEmail());
            builder.name(user.getName());
        }
        ZopimChat.setVisitorInfo(builder.build());
        activity.startActivity( new Intent( activity, ZopimChatActivity.class ) );
    }
}
