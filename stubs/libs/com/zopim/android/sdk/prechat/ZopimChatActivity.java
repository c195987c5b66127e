/*
 * Stand-in for com.zopim.android:sdk's chat screen (not served). A chat service is not rebuilt: the
 * screen names the visitor and says that the chat service cannot be reached.
 */
package com.zopim.android.sdk.prechat;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;

public class ZopimChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VisitorInfo visitor = ZopimChat.getVisitorInfo();
        StringBuilder text = new StringBuilder("Chat");
        if (visitor != null && visitor.getName() != null) {
            text.append(" - ").append(visitor.getName());
        }
        if (visitor != null && visitor.getEmail() != null) {
            text.append(" <").append(visitor.getEmail()).append('>');
        }
        text.append("\n\nThe chat service cannot be reached.");
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setPadding(48, 48, 48, 48);
        view.setText(text);
        setContentView(view);
        setTitle("Chat");
    }
}
