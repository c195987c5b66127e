/*
 * A local feed card that reminds the user of one appointment. setCardView fills a template with
 * the appointment title, the doctor's name and avatar, any notes and a date relative to now. Its
 * main button opens the send-report screen, and its dismiss button goes through the base card's
 * dismissal. Only the appointment id is stored as JSON by toDbItem. createFromJson looks the
 * appointment up again through the appointment DAO and yields null when it no longer exists.
 * addAppointmentReminderCard builds an unread card and passes its stored form to the feed DAO's
 * replaceFeedCard.
 */
package com.zallavia.android.base.feed.cards;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.zallavia.android.base.activities.SendReportActivity;
import com.zallavia.android.base.client.views.RoundedImageView;
import com.zallavia.android.base.helpers.AnalyticsHelper;
import com.zallavia.android.base.helpers.UIHelper;
import com.zallavia.android.base.utils.DoctorUtils;
import com.zallavia.android.base.utils.FeedUtils;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.AloomaWrapper;
import com.zallavia.common.Mlog;
import com.zallavia.common.entities_helper.FeedCardType;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.model.dataobject.Appointment;
import com.zallavia.model.dataobject.FeedDbItem;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * Appointment Reminder feed card
 * <p/>
 */
public class AppointmentReminderFeedCard extends LocalFeedCard implements View.OnClickListener {

    public static final String TAG = "AppointmentReminderFeedCard";

    /**
     * Stays null for instances built with the no-arg constructor; every getter and binder
     * dereferences it, so such an instance is only useful for calling createFromJson.
     */
    private Appointment appointment;
    private boolean isUnread;

    @Override
    public String getTitle() {
        return appointment.getTitle();
    }

    @Override
    public void setCardView(Context context, ViewGroup parent, ImageLoader imgLoader) {
        // Any exception while binding, such as a view id absent from the inflated layout or a null
        // appointment, is logged and swallowed, leaving the view only partly filled.
        try {
            TextView title = (TextView) parent.findViewById(R.id.feed_templ_title);
            title.setText(appointment.getTitle());
            RoundedImageView image = (RoundedImageView) parent.findViewById(R.id.feed_templ_content_image);
            TextView content = (TextView) parent.findViewById(R.id.feed_templ_content);

            // Without a doctor the card shows a generic avatar and hides the doctor-name line
            // instead of showing empty text.
            if (appointment.getDoctor() != null) {
                content.setText(appointment.getDoctor().getName());
                DoctorUtils.loadImgInto(appointment.getDoctor(), context, image);
            } else {
                image.setImageDrawable(UIHelper.getAvatarDrawable("no_doctor", context));
                content.setVisibility(View.GONE);
            }

            TextView subMore = (TextView) parent.findViewById(R.id.feed_templ_content_sub_more);
            // Null and empty notes are treated alike: the notes line is hidden, otherwise it shows
            // the notes verbatim.
            if (appointment.getNotes() == null || appointment.getNotes().isEmpty()){
                subMore.setVisibility(View.GONE);
            } else{
                subMore.setText(appointment.getNotes());
            }

            // The relative date is computed against the clock at bind time, so the wording only
            // changes when the view is bound again.
            Calendar date = appointment.getDate();
            Calendar now = Calendar.getInstance();
            String dateStr = DateHelper.INSTANCE.getRelativeDateTimeFormat(context, date, now);
            ((TextView) parent.findViewById(R.id.feed_templ_content_sub)).setText(dateStr);
            Button button = (Button) parent.findViewById(R.id.feed_templ_button_main);

            // The main button logs an analytics event first, then opens the report screen using
            // the context of the clicked view.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.sendGA("App usage", "Status report", "open report (from appointment reminder)");
                    onSendReportClick(v.getContext());
                }
            });

            ImageButton dismiss = (ImageButton) parent.findViewById(R.id.feed_templ_btn_dismiss);
            dismiss.setOnClickListener(this);
        } catch (Exception e) {
            Mlog.e(TAG, "error creating layout", e);
        }
    }

    /**
     * Passes the appointment's doctor, which may be null, plus a fixed source tag to
     * SendReportActivity. FLAG_ACTIVITY_NEW_TASK lets the start succeed when ctx is not an
     * Activity context.
     */
    private void onSendReportClick(Context ctx) {
        AloomaWrapper.trackUserEventWithDesc("open send report screen", "appointment reminder");
        Intent intent = new Intent(ctx, SendReportActivity.class);
        intent.putExtra("doctor", appointment.getDoctor());
        intent.putExtra("sentFrom", "appointment reminder");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    @Override
    public boolean isUnread() {
        return isUnread;
    }

    @Override
    public void setUnread(boolean unread) {
        this.isUnread = unread;
    }

    @Override
    public String getUniqueId() {
        // The id follows from the appointment, so a second reminder for the same appointment gets
        // the same id; for example, appointment id "42" gives "appointment: 42".
        return "appointment: " + appointment.getId();
    }

    /**
     * Ignored on purpose, because the id must always be derived from the appointment.
     */
    @Override
    public void setUniqueId(String id) {
        //sorry, cannot set this id
    }

    @Override
    public FeedCardType getType() {
        return FeedCardType.LOCAL_APPOINTMENT_REMINDER;
    }

    @Override
    public FeedDbItem toDbItem() {
        // Stays null if building the JSON or the item throws, so callers of toDbItem must handle a
        // null result.
        FeedDbItem result = null;
        try {
            JSONObject json = new JSONObject();

            json.put("appointmentId", appointment.getId());

            // The isLocal flag comes from the type's metadata rather than being hard-coded.
            FeedUtils.FeedCardTypeMeta meta = FeedUtils.getMeta(getType());
            result = new FeedDbItem(getUniqueId(), getType(), isUnread(), getPriority(), meta.isLocal);
            result.setJsonData(json.toString());
        } catch (Exception e) {
            Mlog.e(TAG, "toDbItem", e);
        }

        return result;
    }

    @Override
    public BaseFeedCard createFromJson(String jsonData) {
        AppointmentReminderFeedCard newCard = null;
        try {
            JSONObject json = new JSONObject(jsonData);
            // getString throws when the key is missing; the catch below then makes the method
            // return null.
            String appointmentId = json.getString("appointmentId");
            Appointment appointment = MyApplication.sInstance.getAppComponent().getAppointmentDao().getAppointmentById(appointmentId);
            if (appointment != null) {
                newCard = new AppointmentReminderFeedCard(appointment);
            } else {
                Mlog.e(TAG, "Didn't find appointment: " + appointmentId);
            }
        } catch (Exception e) {
            Mlog.e(TAG, "createFromJson", e);
        }

        return newCard;
    }

    public AppointmentReminderFeedCard(Appointment appointment) {
        this.appointment = appointment;
        // Both constructors set the same fixed priority of 63, so restored cards keep the priority
        // of newly created ones.
        super.setPriority(63);
    }

    public AppointmentReminderFeedCard() {
        super.setPriority(63);
    }

    @Override
    public void onClick(View view) {
        // Only the dismiss button is routed here; any other view id is ignored.
        switch (view.getId()) {
            case R.id.feed_templ_btn_dismiss:
                AnalyticsHelper.sendGA("App usage", "Appointment", "dismiss");
                this.dismissCard();
                break;
            default:
                break;
        }
    }

    /**
     * Creates the card already marked unread and stores it. Because the unique id depends only on
     * the appointment id, calling this again for the same appointment targets the same entry.
     */
    public static void addAppointmentReminderCard(Appointment appointment) {
        AppointmentReminderFeedCard card = new AppointmentReminderFeedCard(appointment);
        card.setUnread(true);
        FeedDbItem dbCard = card.toDbItem();
        MyApplication.sInstance.getAppComponent().getFeedDao().replaceFeedCard(dbCard);
    }

    /**
     * Tapping the card body does nothing; all interaction goes through the main and dismiss
     * buttons.
     */
    @Override
    public void onCardClicked(Context ctx) {
    }
}
