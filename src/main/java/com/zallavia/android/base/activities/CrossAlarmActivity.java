/*
 * Shows an alert about a scheduled item that another user handles, built from the "item" and
 * "handledCrossAlarmUser" intent extras: that user's avatar, a message with their name, and, when
 * the item has a group, its name, strength and original time. The dismiss button cancels the
 * notification keyed by that user's server id and closes the screen. The contact button opens a
 * dialog with the user's phone and email, and the dialog's selection callback cancels the
 * notification, removes the matching feed card and closes. The alert-shown analytics fire only on
 * a fresh creation, not after recreation.
 */
package com.zallavia.android.base.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.zallavia.android.base.client.fragments.ContactMedfriendDialogFragment;
import com.zallavia.android.base.feed.cards.MedfriendAlertCard;
import com.zallavia.android.base.helpers.AnalyticsHelper;
import com.zallavia.android.base.helpers.EventsHelper;
import com.zallavia.android.base.helpers.FcmHelper;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.MedHelper;
import com.zallavia.android.base.helpers.StringHelperOld;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.AloomaWrapper;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.ui.Screen;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;
import com.zallavia.model.dataobject.User;
import com.zallavia.network.v3.events.dt.UserEvent;

import java.util.Date;

/**
 * Cross Alarm Activity is displayed when an alarm is set for an item is taken care of by Medfriend.
 */
public class CrossAlarmActivity extends DefaultAppCompatActivity implements ContactMedfriendDialogFragment.ContactMedfriendDialogListener {

    /**
     * The other user from the "handledCrossAlarmUser" extra; onCreate finishes early when it is
     * null, and its server id also serves as the notification id.
     */
    private User user;
    /**
     * May be null, in which case the subtitle is hidden and onSelected skips the card removal.
     */
    private ScheduleItem item;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs on every creation, including recreation, unlike the analytics block below.
        FcmHelper.INSTANCE.logPushEvent(UserEvent.PUSH_CLICKED, getIntent());

        StyleHelper.applyAppTheme(this);
        setContentView(R.layout.crossalarm);

        // A restored instance gets a non-null bundle, so this block keeps the alert-shown events
        // from being counted again after a configuration change.
        if(savedInstanceState == null){
            AnalyticsHelper.sendGA("App usage", "Medfriend Reminder",
                    "show (notification)");

            new LocalyticsWrapper.Builder("Medfriend missed dose - alert shown").addParam("screen", "popup").send();

            AloomaWrapper.Builder builder = new AloomaWrapper.Builder("Medfriend missed dose - alert shown").setSource("popup");
            builder.send();
        }

        Toolbar toolbar = findViewById(com.zallavia.onboarding.R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar was just installed as the action bar, so the getter returns it here.
        getSupportActionBar().setTitle(R.string.app_inapp_name);

		item = (ScheduleItem)getIntent().getExtras().getSerializable("item");
        user = (User)getIntent().getExtras().getSerializable("handledCrossAlarmUser");

		// Without the user there is nothing to show and no notification id, so the screen closes;
		// the return stops the view setup below from running after finish().
		if (user == null){
            finish();
			return;
		}
        ImageView image = (ImageView)findViewById(R.id.feed_templ_content_image);
        image.setImageDrawable(UIHelper.getAvatar(user, this));

        TextView txtMsg = (TextView)findViewById(R.id.feed_templ_content);
        String msg = getString(R.string.medfriend_forgot_message, StringHelperOld.getUserNameOrDefault(user, this));
        txtMsg.setText(msg);

        TextView subTxtMsg = (TextView)findViewById(R.id.feed_templ_content_sub);
        // Builds the subtitle as the group text, a comma and the original time, for example
        // "<group text>, 8:00".
        if (item != null && item.getGroup() != null){
            ScheduleGroup group = item.getGroup();
            String groupText = MedHelper.createGroupNameAndStrengthText(this, group);
            Date date = item.getOriginalDateTime();
            String timeText = DateHelper.INSTANCE.getTimeFormat(this, date);
            String composedText = groupText + ", " + timeText;
            subTxtMsg.setText(composedText);
        }
        else{
            // INVISIBLE rather than GONE keeps the line's space, so the layout does not shift.
            subTxtMsg.setVisibility(View.INVISIBLE);
        }


        // set the dismiss button
        ImageButton btn = (ImageButton)findViewById(R.id.feed_templ_btn_dismiss);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the notification first so it does not stay in the tray after the screen
                // closes.
                cancelNotification();
                finish();
            }
        });

        Button btnContact = (Button)findViewById(R.id.feed_templ_button_main);
        btnContact.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventsHelper.sendMedFriendEvent("Medfriend missed dose - tap contact");
                // The dialog reports a choice back through onSelected on this activity.
                ContactMedfriendDialogFragment contactMedfriendDialogFragment = ContactMedfriendDialogFragment.newInstance(
                        user.getPhone(), user.getEmail());
                contactMedfriendDialogFragment.show(getFragmentManager(), "contact_medfriend");
            }

        });

	}

    @NonNull
    @Override
    public Screen getScreenName() {
        return Screen.CROSS_ALARM;
    }

    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification ids are ints, and the user's server id is the one used for this alert.
        notificationManager.cancel(user.getServerId());
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stopActivity in onStop.
        AnalyticsHelper.getInstance().startActivity(this);

    }

    @Override
    protected void onStop() {
    	super.onStop();
        AnalyticsHelper.getInstance().stopActivity(this);
    }

    @Override
    public boolean isEventShouldSend() {
        return true;
    }

    @Override
    public void onSelected() {
        // Both are needed because the card is found by user, group and item; the screen closes
        // either way.
        if ((user != null) && (item != null)) {
            cancelNotification();
            MedfriendAlertCard.removeMedfriendCard(user, item.getGroup(), item);
        }
        finish();
    }
}
