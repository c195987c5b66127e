/*
 * Turns user actions in the app into analytics events. Most methods build one event with a fixed
 * name and a few caller-supplied parameters, then hand it to one or more channels. They do this in
 * one of two ways: an EventSender chained with per-channel with... calls and one final send(), or
 * LocalyticsWrapper and AloomaWrapper builders that are each sent on their own. The snooze-all,
 * take and skip methods keep once-only flags in Config preferences, so some of their reports go
 * out only the first time. Apart from those flags the methods share no state and can be called in
 * any order.
 */
package com.zallavia.android.base.helpers;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.base.dataobjects.FAQObject;
import com.zallavia.common.AloomaWrapper;
import com.zallavia.common.Mlog;
import com.zallavia.common.ui.Screen;
import com.zallavia.common.utils.precondictions.Preconditions;
import com.zallavia.model.dataobject.ScheduleGroup;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no instance state and every member is static. The state it reads and writes lives in Config
 * preferences, so first-time reports stay suppressed across restarts.
 */
public class EventsHelper {

    /**
     * Tag used with Mlog.d when a once-only pill-action report is attached to a sender.
     */
    public static final String TAG = "EventsHelper";

    /**
     * Each event name gets its own EventSender, so a call with firstToTheFlow true makes two
     * send() calls and any other call makes one.
     */
    public static void sendOpenAddMed(Context ctx, boolean firstToTheFlow) {
        if (firstToTheFlow) {
            // only send for first
            new EventSender(ctx).withHalooma("add medicine")
                    .withLocalytics("add medicine")
                    .send();
        }

        // send for each
        new EventSender(ctx).withHalooma("Click Add 1st Med")
                .withLocalytics("Click Add 1st Med")
                .send();

    }

    /**
     * The same tap is reported under a different name on each of the three channels. Renaming one
     * string does not rename the others.
     */
    public static void sendOpenImportPharmacy(Context ctx) {
        new EventSender(ctx).withApptimize("Add 1st med screen - hapi import clicked")
                .withHalooma("human api add first med click")
                .withLocalytics("click import meds")
                .send();
    }

    public static void sendAddFirstMedSkipBtn(Context ctx) {
        new EventSender(ctx).withApptimize("Add 1st med screen - go to app clicked")
                .withHalooma("skip add 1st med")
                .withLocalytics("skip add 1st med")
                .send();
    }

    public static void sendLoginBtnClicked(Context ctx, String source) {
        AloomaWrapper.trackUserEvent("log in", source);
    }

    public static void sendLoginWithEmail(Context ctx) {
        new EventSender(ctx).withFacebook("login")
                .withLocalytics("Logged in")
                .send();
    }

    public static void sendAddFirstMedNotificationSent(Context ctx) {
        new EventSender(ctx).withGa("Acquisition", "Notification: add 1st medicine for guest", "Show notification")
                .withLocalytics("Add 1st med notification")
                .send();
    }

    /**
     * GA receives the caller's source as its third field, while the Facebook channel gets only the
     * fixed name.
     */
    public static void sendRegister(Context ctx, String source) {
        new EventSender(ctx).withGa("User", "Register", source)
                .withFacebook("register").send();
    }

    /**
     * The Localytics and Alooma events are built and sent independently. source is a parameter on
     * one and the source field on the other, so each channel gets its own call.
     */
    public static void sendSignInClick(Context ctx, String source) {
        new LocalyticsWrapper.Builder("sign in")
                .addParam("source", source)
                .send();
        new AloomaWrapper.Builder("sign in")
                .setSource(source)
                .send();
    }

    public static void sendInfectingAppsStats(Context context, boolean hasInfectingApp) {
        AnalyticsHelper.sendGA("Development", "Infecting app alert");
        ApptimizeWrapper.track("Infecting app alert");
    }

    public static void sendAddDepenent(Context ctx) {
        new EventSender(ctx).withGa("User", "Add Med-Friend", "add internal user")
                .withFacebook("added-internal")
                .withLocalytics("Add Dependent").send();
    }

    /**
     * initiatorString is appended to "invite new user" with no separator, so any spacing must come
     * from the caller. An empty string leaves the label as the bare text.
     */
    public static void sendAddMedfriend(Context ctx, String initiatorString) {
        new EventSender(ctx).withGa("User", "Add Med-Friend", "invite new user" + initiatorString)
                .withLocalytics("Medfriend - tap send Invitation")
                .send();
    }

    /**
     * Overload that derives the source from the activity's simple class name. For example, an
     * instance of a class named MainActivity yields "MainActivity".
     */
    public static void sendSnoozeAllItems(Activity activity, int value) {
        sendSnoozeAllItems(activity, activity.getClass().getSimpleName(), value);
    }

    /**
     * The Alooma "snooze all" event and the Facebook event are attached on every call, with value
     * converted to a string. GA app-usage and the Localytics "Pill Action" part are attached only
     * while the PREF_KEY_EVENT_SENT_SNOOZE_ALL flag is unset. Everything attached goes out in the
     * single send() at the end.
     */
    public static void sendSnoozeAllItems(Context ctx, String source, int value) {
        EventSender eventSender = new EventSender(ctx);
        eventSender.withHalooma(new AloomaWrapper.Builder("snooze all").setSource(source)
                .setValue(String.valueOf(value)))
                .withFacebook("medaction-take");

        // The flag lives in Config preferences, so the first-time parts are reported once per
        // stored preferences, not once per process. A second call finds the flag true and attaches
        // only the Alooma and Facebook parts.
        if (!Config.loadBooleanPref("PREF_KEY_EVENT_SENT_SNOOZE_ALL", ctx)) {
            eventSender.withGaAppUsage("Notification dialog", "snooze all")
                    .withLocalytics("Pill Action", "pillActionType", "snooze");

            Config.saveBooleanPref("PREF_KEY_EVENT_SENT_SNOOZE_ALL", true, ctx);
            Mlog.d(TAG, "Send GA + Localytics for: snooze");
        }

        eventSender.send();

    }

    public static void sendDeleteGroup(Context ctx) {
        new EventSender(ctx).withFacebook("medaction-delete")
                .withLocalytics("Med Deleted")
                .send();
    }

    public static void sendSimpleSaveGroup(Context ctx) {
        new EventSender(ctx).withFacebook("added-medicine")
                .withLocalytics("Save Medicine")
        .send();
    }

    /**
     * One sender always carries a Localytics "single action" event with action "take" and the
     * screen as source. On the first take ever it also carries the GA and "Pill Action" parts. A
     * second, separate sender then reports "First medicine", guarded by its own Config flag.
     */
    public static void sendTakePill(Context ctx, String source, int value) {
        EventSender sender = new EventSender(ctx);

        // Same once-only pattern as snooze all but with its own key, so take, skip and snooze all
        // each track their first report separately.
        if (!Config.loadBooleanPref("PREF_KEY_EVENT_SENT_TAKE", ctx)) {
            sender.withGaAppUsage("Notification dialog", "take")
                    .withLocalytics("Pill Action", "pillActionType", "take");
            Config.saveBooleanPref("PREF_KEY_EVENT_SENT_TAKE", true, ctx);
            Mlog.d(TAG, "Send GA + Localytics for: take");
        }

        // Passed as a builder rather than a plain name so the event can carry both the action and
        // the screen parameters.
        sender.withLocalytics(new LocalyticsWrapper.Builder("single action")
                .addParam("action", "take")
                .addParam("screen", source));

        sender .send();

        // Checked only after the main send(), and reported through a new sender, so "First
        // medicine" is a separate send. setMedTakenOnce(true) stops it on every later call.
        if (!Config.isMedTakenOnce(ctx)) {
            new EventSender(ctx).withGa("App usage", "First medicine", "take").send();
            Config.setMedTakenOnce(true, ctx);
        }
    }

    /**
     * Attaches only the per-screen "single action" event with action "reschedule". No once-only
     * flag is read or written, unlike take and skip.
     */
    public static void sendReschedulePill(Context ctx, String source, int value) {
        EventSender sender = new EventSender(ctx);

        sender.withLocalytics(new LocalyticsWrapper.Builder("single action")
                .addParam("action", "reschedule")
                .addParam("screen", source));

        sender.send();
    }

    /**
     * Facebook and the Alooma "skip" event, with value as a string, are attached on every call.
     * The per-screen "single action" event is also attached every time. All of them go out in the
     * one send() at the end.
     */
    public static void sendSkipPill(Context ctx, String source, int value) {
        EventSender sender = new EventSender(ctx);

        sender
                .withFacebook("medaction-skip")
                .withHalooma(new AloomaWrapper.Builder("skip").setSource(source)
                .setValue(String.valueOf(value)));

        // Only the first skip ever adds the "Pill Action" event with type "dismiss". The flag is
        // then saved so later skips leave it out.
        if (!Config.loadBooleanPref("PREF_KEY_EVENT_SENT_SKIP", ctx)) {
            sender
                    .withLocalytics("Pill Action", "pillActionType", "dismiss");
            Config.saveBooleanPref("PREF_KEY_EVENT_SENT_SKIP", true, ctx);
            Mlog.d(TAG, "Send GA + Localytics for: skip");
        }

        sender.withLocalytics(new LocalyticsWrapper.Builder("single action")
                .addParam("action", "skip")
                .addParam("screen", source));

        sender.send();

    }


    /**
     * Uses two senders: the Facebook event is sent first, then the Alooma "delete dose" event
     * typed as a user event with description "group active".
     */
    public static void sendDeleteDose(Context ctx) {
        new EventSender(ctx).withFacebook("medaction-delete").send();

        new EventSender(ctx).withHalooma(new AloomaWrapper.Builder("delete dose")
                .setDesc("group active")
                .setTypeUser())
                .send();
    }


    /**
     * Differs from sendDeleteDose only in the description "group deleted". That is how the two
     * cases are told apart under the same event name.
     */
    public static void sendDeleteDoseOfDeletedMed(Context ctx) {
        new EventSender(ctx).withFacebook("medaction-delete").send();

        new EventSender(ctx).withHalooma(new AloomaWrapper.Builder("delete dose")
                .setDesc("group deleted")
                .setTypeUser())
                .send();
    }

    /**
     * sentFrom is compared case-insensitively with three fixed origins, and a match adds a GA
     * app-usage action naming that origin. Any other value adds no GA part, but "Add Doctor" is
     * attached in every case. For example, "Wizard" matches and yields "add (from wizard)".
     */
    public static void sendAddDoctor(Context ctx, String sentFrom) {
        EventSender sender = new EventSender(ctx);

        // Calling equalsIgnoreCase on the literal lets a null sentFrom fall through every branch
        // without throwing.
        if ("settings".equalsIgnoreCase(sentFrom)) {
            sender.withGaAppUsage("Doctor", "add (from settings)");
        } else if ("wizard".equalsIgnoreCase(sentFrom)) {
            sender.withGaAppUsage("Doctor", "add (from wizard)");
        } else if ("appointment".equalsIgnoreCase(sentFrom)) {
            sender.withGaAppUsage("Doctor", "add (from appointment)");
        }

        sender.withLocalytics("Add Doctor");
        sender.send();
    }

    public static void sendEditDoctor(Context ctx) {
        new EventSender(ctx).withGaAppUsage("Doctor", "edit").send();
    }

    /**
     * Reports the add to GA app usage and to Localytics in one send.
     */
    public static void sendAddMeasurement(Context ctx) {
        new EventSender(ctx).withGaAppUsage("Measurements", "Add")
        .withLocalytics("Add Measurement").send();
    }

    /**
     * initiatorString is appended straight after "add" with no separator. For example, "" gives
     * "add", so the caller supplies any leading space.
     */
    public static void sendAddDiaryNote(Context ctx, String initiatorString) {
        new EventSender(ctx).withGaAppUsage("Diary", "add" + initiatorString).withLocalytics("Add Diary").send();
    }

    /**
     * Same label rule as the diary note: "add" followed directly by initiatorString.
     */
    public static void sendAddAppointment(Context ctx, String initiatorString) {
        new EventSender(ctx).withGaAppUsage("Appointment", "add" + initiatorString).withLocalytics("Add Appointment").send();
    }

    public static void sendEditAppointment(Context ctx) {
        new EventSender(ctx).withGaAppUsage("Appointment", "edit").send();
    }

    /**
     * source is used twice: as the GA label and as the Alooma source.
     */
    public static void sendSetRefill(String source, Context ctx) {
        new EventSender(ctx).withGa("Refill", "Set refill", source)
                .withHaloomaSource("Set refill", source).send();
    }

    /**
     * value reaches only GA, through the four-argument withGa form. Alooma gets just the name and
     * source.
     */
    public static void sendAddRefill(String source, int value, Activity ctx) {
        new EventSender(ctx).withGa("Refill", "Add refill", source, value)
                .withHaloomaSource("Add refill", source).send();
    }

    public static void sendSwitchGroup(boolean wasSimple, Context ctx) {
        // For example, wasSimple true gives "switch to as needed". That becomes the GA label, and
        // the Alooma name becomes "edit med: switch to as needed".
        String description = wasSimple? "switch to as needed" : "switch to scheduled";

        new EventSender(ctx).withGa("App usage", "Edit medicine (save)", description)
            .withHalooma("edit med: " + description)
            .send();
    }



    public static void sendPillboxType(String source, String description, Context ctx) {
        new EventSender(ctx).withHaloomaSourceDescription("pillbox chosen", source, description).send();
    }

    public static void sendPillboxDialogShown(String source, Context ctx) {
        new EventSender(ctx).withHaloomaSource("pillbox dialog shown", source).send();
    }

    /**
     * The same text is used as the GA action and the Alooma name, and action fills both the GA
     * label and the Alooma description.
     */
    public static void sendAddDoseOnDemandPopup(String action, Context ctx) {
        new EventSender(ctx).withGa("App usage", "Ask to add dose on as-needed save", action)
                .withHaloomaDescription("Ask to add dose on as-needed save", action)
                .send();
    }

    public static void sendFeedOpenedEvent(String source, Context ctx) {
        new EventSender(ctx).withGa("Feed", "Open feed", source)
                .withHaloomaSource("open updates", source)
                .send();
    }

    public static void sendSingUpClickedEvent(Context ctx) {
        // The source is fixed rather than passed in, since this event is reported only from one
        // screen's flow.
        String source = "create profile screen";
        new EventSender(ctx).withHaloomaSource("sign up clicked", source)
                .withApptimize("sign up clicked")
                .send();
    }

    public static void sendSupportChatClickedEvent(Context ctx) {
        new EventSender(ctx).withLocalytics("Pharmacy: Support chat tapped")
                .send();
    }

    public static void sendSingUpEmailCompletedEvent(Context ctx) {
        String source = "create profile screen";
        new EventSender(ctx).withHaloomaSource("sign up completed email", source)
                .withApptimize("sign up completed email")
                .send();
    }

    public static void sendChangeColorEvent(String source, Context ctx) {
        new EventSender(ctx).withHaloomaSource("change color", source).send();
    }

    public static void sendNewCardsClicked(Context ctx) {
        new EventSender(ctx).withHaloomaSource("new cards clicked", "feed screen").send();
    }

    /**
     * The subscription SKU goes into the Alooma value. The description "annually" separates this
     * from the monthly variant, which shares the event name "purchase clicked".
     */
    public static void sendBuyAnnuallyClicked(String subscriptionSku, Context ctx) {
        new EventSender(ctx).withHalooma(new AloomaWrapper.Builder("purchase clicked")
                .setDesc("annually").setValue(subscriptionSku))
                .withApptimize("Purchase btn tap (year)")
                .withLocalytics("Tapped buy Annual")
        .send();
    }

    public static void sendBuyMonthlyClicked(String subscriptionSku, Context ctx) {
        new EventSender(ctx).withHalooma(new AloomaWrapper.Builder("purchase clicked")
                .setDesc("monthly").setValue(subscriptionSku))
                .withApptimize("Purchase btn tap (month)")
                .withLocalytics("Tapped buy Monthly")
        .send();
    }

    /**
     * description feeds both the Alooma description and the Localytics event name. For example,
     * "start" gives the Localytics name "Timer cap - start".
     */
    public static void sendTimerCap(String source, String description, Context ctx) {
        new EventSender(ctx).withHaloomaSourceDescription("timer cap", source, description)
                .withLocalytics("Timer cap - " + description)
                .send();
    }

    /**
     * Same as sendTimerCap, except that value is added only to the Alooma event. The Localytics
     * name is built the same way.
     */
    public static void sendTimerCapWithValue(String source, String description, String value,
                                             Context ctx) {
        new EventSender(ctx).withHaloomaSourceDescriptionValue("timer cap", source, description, value)
                .withLocalytics("Timer cap - " + description)
                .send();
    }

    /**
     * Delegates with a null value, so the Alooma event is sent without one.
     */
    public static void sendPfizer(String title, String action, boolean sendAsSystem) {
        sendPfizerWithValue(title, action, sendAsSystem,null);
    }

    /**
     * sendAsSystem chooses the Alooma event type, system or user. title and action also go to
     * Localytics as the event name and the "action" parameter, but value reaches only Alooma.
     */
    public static void sendPfizerWithValue(String title, String action, boolean sendAsSystem, String value) {
        AloomaWrapper.Builder event = new AloomaWrapper.Builder(title).setDesc(action).setValue(value);
        if(sendAsSystem) {
            event.setTypeSystem();
        } else {
            event.setTypeUser();
        }
        AloomaWrapper.trackEvent(event);
        LocalyticsWrapper.sendEvent(title, "action", action);
    }

    /**
     * Sends a single Alooma event: action as the description and type as the value.
     */
    public static void sendCoBranding(String action, String type) {
        AloomaWrapper.trackEvent(new AloomaWrapper.Builder("co-branding onboarding")
                .setDesc(action)
                .setValue(type));
    }

    /**
     * Sent as a system event, with title appended to the "login debug: " prefix.
     */
    public static void debugLogin(String title) {
        AloomaWrapper.trackEvent(new AloomaWrapper.Builder("login debug: " + title).setTypeSystem());
    }

    /**
     * event is used as the Localytics event name and source as its "source" parameter.
     */
    public static void sendChangeUserPhoto(String source, String event) {
        LocalyticsWrapper.sendEvent(event, "source", source);
    }

    public static void sendMedFriendEvent(String event) {
        new LocalyticsWrapper.Builder(event).send();
    }

    /**
     * Does nothing when event is null or empty. Otherwise action and partnerName are null-checked
     * before anything is put in the map or sent, and flowType is added as "type" only when
     * non-empty. The same action and partnerName then go to Alooma as its description and value.
     */
    public static void sendPartnerEvent(String event, String action, String partnerName, String flowType) {
        if(!TextUtils.isEmpty(event)) {
            Map<String, String> paramMap = new HashMap<>();
            Preconditions.checkNotNull(action, "value is NULL for event: " + event);
            Preconditions.checkNotNull(partnerName, "partnerName is NULL for event: " + event);
            paramMap.put("action", action);
            paramMap.put("partnerName", partnerName);
            if(!TextUtils.isEmpty(flowType)) {
                paramMap.put("type", flowType);
            }
            LocalyticsWrapper.sendEvent(event, paramMap);
            new AloomaWrapper.Builder(event)
                    .setDesc(action)
                    .setValue(partnerName)
                    .send();
        }
    }

    /**
     * The boolean picks the "flow" value: true gives "sign up" and false gives "change email".
     */
    public static void sendEmailConfirmationEventFlow(String event, boolean isSignUpFlow) {
        new LocalyticsWrapper.Builder(event)
                .addParam("flow", isSignUpFlow ? "sign up" : "change email")
                .send();
    }

    /**
     * Logs a fixed AppsFlyer event with a null values map, using the given context.
     */
    public static void sendFbAndAfPillActionEvent(Context context) {
        AppsFlyerLib.getInstance().logEvent(context, "af_add_payment_info", null);
    }

    public static void sendBottomNavigationClickedEvent(Screen screen) {
        // A null screen returns before any builder is made, so nothing is sent.
        if (screen == null) return;

        new LocalyticsWrapper.Builder("Bottom navigation clicked")
                .addParam("screen name", screen.getReadableScreenName())
                .send();
    }

    public static void sendFabOpenedEvent(Screen screen) {
        // screen must be non-null, because its readable name is read without a check.
        new LocalyticsWrapper.Builder("fab click")
                .addParam("source", screen.getReadableScreenName())
                .send();
    }

    /**
     * This and the following take-dialog methods each send one Localytics event whose only
     * parameter is the caller's action.
     */
    public static void sendTakeDialogV1Event(String action) {
        new LocalyticsWrapper.Builder("Take Dialog V1")
                .addParam("action", action)
                .send();
    }

    public static void sendTakeDialogDeleteBsdV1(String action) {
        new LocalyticsWrapper.Builder("Take Dialog Delete Bottom Sheet V1")
                .addParam("action", action)
                .send();
    }

    public static void sendTakeDialogDeletedMedDeleteBsdV1(String action) {
        new LocalyticsWrapper.Builder("Take Dialog Delete Bottom Sheet deleted med V1")
                .addParam("action", action)
                .send();
    }

    public static void sendTakeDialogEditBsdV1(String action) {
        new LocalyticsWrapper.Builder("Take Dialog Edit Bottom Sheet V1")
                .addParam("action", action)
                .send();
    }

    /**
     * keepHistory has three states: null leaves the attribute parameter out, true sends "keep
     * history" and false sends "delete history".
     */
    public static void sendDeleteMedConfirmation(String action, String source, @Nullable Boolean keepHistory) {
        LocalyticsWrapper.Builder builder = new LocalyticsWrapper.Builder("Delete Med Confirmation")
                .addParam("action", action)
                .addParam("source", source);
        if (keepHistory != null) {
            String attribute = keepHistory ? "keep history" : "delete history";
            builder.addParam("attribute", attribute);
        }
        builder.send();
    }

    /**
     * Localytics only, with both the action and the screen source as parameters.
     */
    public static void sendTimePickerBottomSheetEvent(String action, String source) {
        new LocalyticsWrapper.Builder("Time Picker Bottom Sheet")
                .addParam("action", action)
                .addParam("source", source)
                .send();
    }

    public static void sendAddMedEvent(String source) {
        new LocalyticsWrapper.Builder("Add Medication Opened")
                .addParam("source", source)
                .send();
    }

    /**
     * partnerName is the Alooma value and the Localytics "partnerName" parameter, under the same
     * event name.
     */
    public static void sendProjectAddedEvent(String partnerName) {
        new AloomaWrapper.Builder("Project Med Added Successfully")
                .setValue(partnerName)
                .send();
        new LocalyticsWrapper.Builder("Project Med Added Successfully")
                .addParam("partnerName", partnerName)
                .send();
    }

    /**
     * Elapsed time since entryTime is taken in whole seconds; integer division truncates, so 30.9
     * s counts as 30. It is mapped to one of seven text buckets, and the saved-med count is capped
     * in its label.
     */
    public static void sendAddMedLengthEvent(long entryTime, int medsAddedCount) {
        long diff = (System.currentTimeMillis() - entryTime) / 1000;
        String lengthString;
        // Buckets include their upper bound. For example, entryTime 75 s ago gives diff 75, which
        // fails <= 60 and passes <= 90, giving "1 min 1 sec - 1 min 30 sec". 180 stays in "2 min
        // 31 sec - 3 min" and 181 reaches the last bucket. A negative diff, from an entryTime
        // later than now, lands in "0-30 sec".
        if(diff <= 30) {
            lengthString = "0-30 sec";
        } else if(diff <= 60) {
            lengthString = "31-60 sec";
        } else if(diff <= 90) {
            lengthString = "1 min 1 sec - 1 min 30 sec";
        } else if(diff <= 120) {
            lengthString = "1 min 31 - 2 min";
        } else if(diff <= 150) {
            lengthString = "2 min 1 sec - 2min 30 sec";
        } else if(diff <= 180) {
            lengthString = "2 min 31 sec - 3 min";
        } else {
            lengthString = "3 min 1 sec - more";
        }

        LocalyticsWrapper.Builder builder = new LocalyticsWrapper.Builder("Med Saved Successfully")
                    .addParam("flow", "old")
                    .addParam("Length of the add med flow", lengthString);
        // Counts up to 5 are sent as digits and anything above as "more than 5". For example, 3
        // gives "3" and 6 gives "more than 5"; zero or negative counts are sent as their digits.
        builder.addParam("Number of meds added before", medsAddedCount > 5 ? "more than 5" : String.valueOf(medsAddedCount));
        builder.send();
    }

    public static void sendReportButtonTapEvent(String source) {
        new LocalyticsWrapper.Builder("Send report")
                .addParam("source", source)
                .send();
    }

    public static void sendBulkActionV1Event(String action) {
        new LocalyticsWrapper.Builder("Bulk Action V1")
                .addParam("action", action)
                .send();
    }

    /**
     * Sends the same name to both channels with no parameters.
     */
    public static void sendBulkActionV1ClosedEvent() {
        new LocalyticsWrapper.Builder("Bulk Action V1 Closed").send();
        new AloomaWrapper.Builder("Bulk Action V1 Closed").send();
    }

    /**
     * day is converted to a string, since every Localytics parameter here is text.
     */
    public static void sendReminderPromoMessageEvent(String action, String type, int day) {
        new LocalyticsWrapper.Builder("Reminder promotion message")
                .addParam("action", action)
                .addParam("type", type)
                .addParam("day", String.valueOf(day))
                .send();
    }

    public static void sendReminderV1MissedMedsExistEvent() {
        new LocalyticsWrapper.Builder("Reminder Screen V1 Missed Meds Exist").send();
    }

    public static void sendReminderV1MissedMedsTappedEvent() {
        new LocalyticsWrapper.Builder("Reminder Screen V1 Missed Meds Button Tapped").send();
    }

    public static void sendReminderV1SettingsTappedEvent(String action) {
        new LocalyticsWrapper.Builder("Reminder Screen V1 Settings Tapped")
                .addParam("action", action)
                .send();
    }

    public static void sendReminderV1ShownEvent(String type) {
        new LocalyticsWrapper.Builder("Reminder Screen V1 Shown")
                .addParam("type", type)
                .send();
    }

    public static void sendReminderV1MultipleUsersExistEvent() {
        new LocalyticsWrapper.Builder("Reminder Screen V1 Multiple Users Exist").send();
    }

    public static void sendReminderV1SwitchUsersTappedEvent() {
        new LocalyticsWrapper.Builder("Reminder Screen V1 Switch User Tapped").send();
    }

    public static void sendReminderV1Event(String action) {
        new LocalyticsWrapper.Builder("Reminder Screen V1")
                .addParam("action", action)
                .send();
    }

    /**
     * Shares the event name with sendSnoozeEvent but sends only action "cancel", to Localytics
     * alone, without any time, group or counter parameters.
     */
    public static void sendCancelSnoozeEvent() {
        new LocalyticsWrapper.Builder("Reminder Screen Snooze Tapped")
                .addParam("action", "cancel").send();
    }

    /**
     * This overload takes snoozeId before originalDateTime, while the full overload takes it after
     * grouUUID. The arguments are reordered here, and actualDateTime is passed as null.
     */
    public static void sendSnoozeEvent(String action, String snoozeId, Date originalDateTime, String grouUUID, String snoozeCategory, Integer snoozeCounter) {
        sendSnoozeEvent(action, originalDateTime, null, grouUUID, snoozeId, snoozeCategory, snoozeCounter);
    }

    /**
     * Each nullable input becomes null rather than text, so a missing time or counter reaches
     * addParam as null. Only the action is sent to Alooma.
     */
    public static void sendSnoozeEvent(String action, Date originalDateTime, Date actualDateTime, String grouUUID, String snoozeId, String snoozeCategory, Integer snoozeCounter) {
        // times are sent as epoch seconds
        String originalDateTimeEpoch = originalDateTime != null ? String.valueOf(originalDateTime.getTime() / 1000) : null;
        // Dividing milliseconds by 1000 drops the remainder. For example, getTime() of 90500 gives
        // "90".
        String actualDateTimeEpoch = actualDateTime != null ? String.valueOf(actualDateTime.getTime() / 1000) : null;
        String snoozeCounterString = snoozeCounter != null ? String.valueOf(snoozeCounter) : null;

        new LocalyticsWrapper.Builder("Reminder Screen Snooze Tapped")
                .addParam("action", action)
                .addParam("original_datetime", originalDateTimeEpoch)
                .addParam("actual_datetime", actualDateTimeEpoch)
                .addParam("group_uuid", grouUUID)
                .addParam("snooze_id", snoozeId)
                .addParam("snooze_category", snoozeCategory)
                .addParam("snooze_counter", snoozeCounterString)
                .send();
        new AloomaWrapper.Builder("Reminder Screen Snooze Tapped")
                .setDesc(action).send();
    }

    public static void sendReminderV1UsingShakeToTakeEvent() {
        new LocalyticsWrapper.Builder("Reminder Screen V1 Using Shake To Take").send();
        new AloomaWrapper.Builder("Reminder Screen V1 Using Shake To Take").send();
    }

    public static void sendReminderV1ClosedEvent(String action) {
        new LocalyticsWrapper.Builder("Reminder Screen V1 Closed")
                .addParam("action", action).send();
        new AloomaWrapper.Builder("Reminder Screen V1 Closed")
                .setDesc(action).send();
    }

    public static void sendBulkActionButtonTappedEvent() {
        new LocalyticsWrapper.Builder("bulk action button tapped").send();
    }

    public static void sendFaqContactSupportTappedEvent() {
        new LocalyticsWrapper.Builder("contact support tapped").send();
        new AloomaWrapper.Builder("contact support tapped").send();
    }

    /**
     * faqObject must be non-null. Four of its fields go to Localytics, but only questionName
     * reaches Alooma, as the description.
     */
    public static void sendFaqQuestionTappedEvent(FAQObject faqObject) {
        new LocalyticsWrapper.Builder("FAQ tapped")
                .addParam("question name", faqObject.questionName)
                .addParam("category name", faqObject.categoryName)
                .addParam("language", faqObject.language)
                .addParam("question version", faqObject.questionVersion)
                .send();
        new AloomaWrapper.Builder("FAQ tapped")
                .setDesc(faqObject.questionName)
                .send();
    }

    public static void sendTermsAndConditionTappedEvent(boolean isTerms, String source) {
        // isTerms selects one of two event names, and source is sent as "screen name" under
        // either.
        String event = isTerms ? "Terms link tapped" : "Privacy policy link tapped";
        new LocalyticsWrapper.Builder(event)
                .addParam("screen name", source)
                .send();
    }

    /**
     * Writes the message to two logs: Mlog.monitor with a "breadcrumb: " prefix, and the
     * Crashlytics log unprefixed.
     */
    public static void leaveBreadcrumb(String message) {
        Mlog.monitor("breadcrumb: " + message);
        FirebaseCrashlytics.getInstance().log(message);
    }

    public static void sendConditionListConditionSelectedEvent(String flow, String action) {
        new LocalyticsWrapper.Builder("Conditions List: Condition Selected")
                .addParam("flow", flow)
                .addParam("action", action)
                .send();
    }

    public static void sendConditionCardShownEvent(String flow) {
        new LocalyticsWrapper.Builder("Conditions Card: Shown")
                .addParam("flow", flow)
                .send();
    }

    /**
     * The condition-search methods from here on send flow as the Localytics "flow" parameter and
     * as the Alooma source, under the same event name.
     */
    public static void sendConditionListPredefineConditionsShownEvent(String flow) {
        new LocalyticsWrapper.Builder("Conditions List: Predefine Conditions Shown")
                .addParam("flow", flow)
                .send();
        new AloomaWrapper.Builder("Conditions List: Predefine Conditions Shown")
                .setSource(flow).send();
    }

    public static void sendConditionSearchTappedEvent(String flow) {
        new LocalyticsWrapper.Builder("Conditions Search: Tapped")
                .addParam("flow", flow)
                .send();
        new AloomaWrapper.Builder("Conditions Search: Tapped")
                .setSource(flow).send();
    }

    public static void sendConditionSearchBackTappedEvent(String flow) {
        new LocalyticsWrapper.Builder("Conditions Search: Back Tapped")
                .addParam("flow", flow)
                .send();
        new AloomaWrapper.Builder("Conditions Search: Back Tapped")
                .setSource(flow).send();
    }

    public static void sendConditionSearchTypingStartedEvent(String flow) {
        new LocalyticsWrapper.Builder("Conditions Search: Typing Started")
                .addParam("flow", flow)
                .send();
        new AloomaWrapper.Builder("Conditions Search: Typing Started")
                .setSource(flow).send();
    }

    public static void sendConditionSearchConditionSelectedEvent(String flow) {
        new LocalyticsWrapper.Builder("Conditions Search: Condition Selected")
                .addParam("flow", flow)
                .send();
        new AloomaWrapper.Builder("Conditions Search: Condition Selected")
                .setSource(flow).send();
    }

    public static void sendDoctorPrescribePopupShownEvent(Context context, String partnerName, boolean isLegacy) {
        // isLegacy prefixes the name. For example, true gives "Legacy Doctor Prescribe Popup
        // Shown". The country looked up from the context is a Localytics parameter and the Alooma
        // description.
        String eventName = (isLegacy ? "Legacy " : "") + "Doctor Prescribe Popup Shown";
        String country = CountryPropertiesHelper.getUserCountry(context);
        new LocalyticsWrapper.Builder(eventName)
                .addParam("partnerName", partnerName)
                .addParam("country", country)
                .send();
        new AloomaWrapper.Builder(eventName)
                .setValue(partnerName)
                .setDesc(country)
                .send();
    }

    /**
     * Unlike the shown event, the Alooma description here is the action, so the country reaches
     * only Localytics.
     */
    public static void sendDoctorPrescribePopupTappedEvent(Context context, String partnerName, String action, boolean isLegacy) {
        String eventName = (isLegacy ? "Legacy " : "") + "Doctor Prescribe Popup Tapped";
        String country = CountryPropertiesHelper.getUserCountry(context);
        new LocalyticsWrapper.Builder(eventName)
                .addParam("partnerName", partnerName)
                .addParam("action", action)
                .addParam("country", country)
                .send();
        new AloomaWrapper.Builder(eventName)
                .setValue(partnerName)
                .setDesc(action)
                .send();
    }

    /**
     * Localytics only, with the country looked up from the context on each call.
     */
    public static void sendLegacySuccessDialogTappedEvent(Context context, String partnerName, String action) {
        new LocalyticsWrapper.Builder("Legacy Popup Tapped")
                .addParam("country", CountryPropertiesHelper.getUserCountry(context))
                .addParam("action", action)
                .addParam("partnerName", partnerName)
                .send();
    }

    /**
     * partnerName is the Localytics "partnerName" parameter and the Alooma value.
     */
    public static void sendProjectTerminatedEvent(String partnerName) {
        new LocalyticsWrapper.Builder("Project Terminated")
                .addParam("partnerName", partnerName)
                .send();
        new AloomaWrapper.Builder("Project Terminated")
                .setValue(partnerName)
                .send();
    }

    public static void sendProjectTerminationPopupShownEvent(String partnerName) {
        new LocalyticsWrapper.Builder("Project Termination Popup Shown")
                .addParam("partnerName", partnerName)
                .send();
        new AloomaWrapper.Builder("Project Termination Popup Shown")
                .setValue(partnerName)
                .send();
    }

    /**
     * The caller's string is used as both event names with no parameters, so the caller owns the
     * naming.
     */
    public static void sendPasscodeFlowEvent(String event) {
        new LocalyticsWrapper.Builder(event).send();
        new AloomaWrapper.Builder(event).send();
    }

    public static void sendNestedSettingsMedRemindersEvent(String eventName) {
        new LocalyticsWrapper.Builder(eventName).send();
        new AloomaWrapper.Builder(eventName).send();
    }

    /**
     * cardId becomes the Alooma value and the Localytics "card id". flow becomes the Alooma source
     * and the Localytics "source".
     */
    public static void sendFeedCardShownEvent(String cardId, String flow) {
        new AloomaWrapper.Builder("feed card shown")
                .setSource(flow)
                .setValue(cardId)
                .send();
        new LocalyticsWrapper.Builder("feed card shown")
                .addParam("card id", cardId)
                .addParam("source", flow)
                .send();
    }

    /**
     * Each pair's first element is the parameter key and its second the value, added in list
     * order. A null list sends the event with no parameters.
     */
    public static void sendEventWithAttrs(String eventName, List<Pair<String, String>> attributes) {
        LocalyticsWrapper.Builder builder = new LocalyticsWrapper.Builder(eventName);

        if (attributes != null) {
            for (Pair<String, String> attribute : attributes) {
                builder.addParam(attribute.first, attribute.second);
            }
        }

        builder.send();
    }

    public static void sendEvent(String eventName) {
        // Relies on sendEventWithAttrs accepting a null list.
        sendEventWithAttrs(eventName, null);
    }

    /**
     * Localytics only. All four parameters are added even when a value is null, for example the
     * null flowType passed from the edit bottom sheet.
     */
    public static void sendEvent(String eventName, String source, String action, String partnerName, String flowType) {
        new LocalyticsWrapper.Builder(eventName)
                .addParam("partnerName", partnerName)
                .addParam("source", source)
                .addParam("action", action)
                .addParam("flow", flowType)
                .send();
    }


    //Edit bottom sheet for partners
    public static void sendEditBottomSheetEventTap(String action, ScheduleGroup group, String source) {
        // The group's tag is sent as partnerName and no flow is given. group must be non-null,
        // because getTag() is called on it directly.
        sendEvent("Partner Custom Edit Med Bottom Dialog Tapped", source, action, group.getTag(), null);
    }

    /**
     * This and the following troubleshooting methods each send one Localytics event; the tapped
     * variants carry the caller's action.
     */
    public static void sendTroubleshootingRemindersScreenShownEvent() {
        new LocalyticsWrapper.Builder("Troubleshooting: ensure reminders popup shown").send();
    }

    public static void sendTroubleshootingRemindersScreenTappedEvent(String action) {
        new LocalyticsWrapper.Builder("Troubleshooting: ensure reminders popup tapped")
                .addParam("action", action)
                .send();
    }

    public static void sendTroubleshootingRemindersAtRiskTappedEvent(String action) {
        new LocalyticsWrapper.Builder("Troubleshooting: reminders may be at risk tapped")
                .addParam("action", action)
                .send();
    }

    public static void sendTroubleshootingLeavingPopUpShownEvent() {
        new LocalyticsWrapper.Builder("Troubleshooting: Leave without completing shown").send();
    }

    public static void sendTroubleshootingBellAppearedEvent() {
        new LocalyticsWrapper.Builder("Troubleshooting: bell appeared").send();
    }

    public static void sendTroubleshootingBellTappedEvent() {
        new LocalyticsWrapper.Builder("Troubleshooting: bell tapped").send();
    }

    /**
     * Localytics only, with the caller's action as the single parameter.
     */
    public static void sendAllowPopupRemindersTapped(String action) {
        new LocalyticsWrapper.Builder("Allow popup reminders tapped")
                .addParam("action", action)
                .send();
    }

    public static void sendAllowPopupRemindersNoThanksTapped(String action) {
        new LocalyticsWrapper.Builder("Allow popup reminders no thanks tapped")
                .addParam("action", action)
                .send();
    }
}
