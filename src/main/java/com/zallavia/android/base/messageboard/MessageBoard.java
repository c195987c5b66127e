/*
 * Decides which single onboarding message, if any, the board shows, keeping all its state in
 * preferences: the current message type, a set of previously enabled types, and two show flags.
 * Callers select a type with enableMessage, and getMessage then runs a chain of gates: timeline
 * style, dismissal, conflict with another enabled type, co-branding, install age and language.
 * Only if every gate passes does it build the message for that type. Dismiss and action taps write
 * -1 as the current type, which closes the board. Both builders also switch off the discover-more
 * and first-med flags as a side effect of building.
 */
package com.zallavia.android.base.messageboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zallavia.android.base.activities.WizardActivity;
import com.zallavia.android.base.activities.leaflet.LeafletActivity;
import com.zallavia.android.base.helpers.ApptimizeWrapper;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.helpers.LocalyticsWrapper;
import com.zallavia.android.base.helpers.StyleHelper;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.AloomaWrapper;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.common.helpers.TimeHelper;
import com.zallavia.db.base.dao.MedicineDao;
import com.zallavia.db.base.dao.ScheduleGroupDao;
import com.zallavia.db.base.dao.ScheduleItemDao;
import com.zallavia.model.dataobject.Medicine;
import com.zallavia.model.dataobject.ScheduleGroup;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class MessageBoard {

    public static final int NO_IMAGE = -1;

    /**
     * These DAOs are resolved once, when the class is initialised, from MyApplication.sInstance.
     * That instance must therefore exist before this class is first used.
     */
    private static MedicineDao medicineDao =
            MyApplication.sInstance.getAppComponent().getMedicineDao();
    private static ScheduleGroupDao scheduleGroupDao =
            MyApplication.sInstance.getAppComponent().getScheduleGroupDao();
    private static ScheduleItemDao scheduleItemDao =
            MyApplication.sInstance.getAppComponent().getScheduleItemDao();

    /**
     * Type ids are stored as the current-message int and, as strings, in the previous-messages
     * set. The value -1 means no message.
     */
    public static final int MESSAGE_TYPE_BOARDING_WITH_LEAFLET_AND_VUCA = 1;
    public static final int MESSAGE_TYPE_BOARDING_NO_MED_CANCEL = 2;
    public static final int MESSAGE_TYPE_BOARDING_NO_MED_SKIP = 3;

    /**
     * Returns null whenever any gate fails, so callers must handle null. Only the conflict gate
     * and the builders' failure paths also clear the stored current message.
     */
    public static Message getMessage(Context context) {

        // if timeline is on, message won't work
        if (StyleHelper.isTimeline()) {
            return null;
        }

        Message message = null;
        int currentMessage = getCurrentMessage(context);

        // if the user dismissed the message, return null
        if (currentMessage == -1) {
            reset();
            return null;
        }

        // if there's a conflict with a previously enabled message,
        // clean the current message
        if (checkExclusivenessIssue(currentMessage, context)) {
            cleanMessage(context);
            reset();
            return null;
        }

        // CO-BRANDING
        if (ProjectCoBrandingManager.getInstance().isConnectedToProgram()) {
            reset();
            return null;
        }

        // if 3 or more days have passed since installation, show no messages
        if (TimeHelper.isMinDurationPeriodPassed(
                TimeHelper.getTimeFirstAppInstallationInMs(context),
                TimeUnit.DAYS.toMillis(3))) {
            reset();
            return null;
        }

        // if there's no en locale, show no messages
        if (!"en".equals(Locale.getDefault().getLanguage())) {
            reset();
            return null;
        }

        switch (currentMessage) {
            case MESSAGE_TYPE_BOARDING_NO_MED_SKIP:
                message = buildMedSkipMessage(currentMessage, context);
                break;
            // Type 2 yields null but is not cleaned, so it stays stored as the current message.
            case MESSAGE_TYPE_BOARDING_NO_MED_CANCEL:
                message = null;
                break;
            case MESSAGE_TYPE_BOARDING_WITH_LEAFLET_AND_VUCA:
                message = buildMedLeafletVucaMessage(currentMessage, context);
                break;
            // An unknown stored value returns null and leaves the preference unchanged.
            default:
                reset();
                break;
        }
        return message;
    }

    private static void reset() {
    }

    @SuppressWarnings("WrongConstant")
    private static Message buildMedLeafletVucaMessage(int type,final Context context) {
        // check if there is exactly one med with leaflet+vuca
        int counter = 0;
        Medicine medicine = null;
        List<Medicine> allMedicines = medicineDao.getAllMedicines();
        for (Medicine aMedicine : allMedicines) {
            // if there's a med that has both leaflet and vuca, save it
            if (aMedicine.hasLeaflet() && aMedicine.hasVucaVideo()) {
                medicine = aMedicine;
                counter++;
            }
        }

        // if there isn't exactly one med that has leaflet+vuca,
        // clean the message board
        if (counter != 1) {
            cleanMessage(context);
            return null;
        }

        // Only the first group for the medicine's external id is used. A missing group or a
        // deleted one clears the message.
        List<ScheduleGroup> groups = scheduleGroupDao.getGroupsByExtId(medicine.getExtId());
        if (groups == null || groups.size() < 1) {
            cleanMessage(context);
            return null;
        }
        ScheduleGroup group = groups.get(0);
        if (group.isDeleted()) {
            cleanMessage(context);
            return null;
        }
        // save the medicine on the group
        group.setMedicine(medicine);

        // Looks for the group's next item after now whose status is "pending". Its actual date
        // later becomes the reminder time shown in the text.
        ScheduleItem nextItem = scheduleItemDao.getNextGroupItemAfterDateByStatus(group, new Date(),
                new ArrayList<>(Arrays.asList("pending")));

        if (nextItem == null) {
            cleanMessage(context);
            return null;
        }

        String cta = context.getString(R.string.cta_read_leaflet);
        Intent intent = new Intent(context, LeafletActivity.class);
        intent.putExtra("EXTRA_EXTID", group.getMedicine().getExtId());

        // hide discover more and the first med notification
        Config.saveBooleanPref("PREF_KEY_MESSAGE_BOARD_SHOW_DISCOVER_MORE", false, context);
        Config.saveBooleanPref("PREF_KEY_MESSAGE_BOARD_SHOW_FIRST_MED_NOTIFICATION", false, context);

        String medinfoNextReminder = context.getString(R.string.medinfo_next_reminder) + " ";
        Date itemDate = nextItem.getActualDateTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(itemDate);
        medinfoNextReminder += DateHelper.INSTANCE.getRelativeDateFormat(context, calendar, true, false);

        // The text is the next-reminder sentence with its relative date, a period, and then the
        // learn-more prompt on a new line.
        String message = medinfoNextReminder + ".";
        message += "\n" + context.getString(R.string.msg_want_learn_more);

        Message m = new Message(type, message, cta, R.drawable.ic_message_learn_more, intent);
        m.setBundle(new Bundle());
        return m;
    }

    @SuppressWarnings("WrongConstant")
    private static Message buildMedSkipMessage(int type,final Context context) {
        // hide discover more and the first med notification
        Config.saveBooleanPref("PREF_KEY_MESSAGE_BOARD_SHOW_DISCOVER_MORE", false, context);
        Config.saveBooleanPref("PREF_KEY_MESSAGE_BOARD_SHOW_FIRST_MED_NOTIFICATION", false, context);

        String message = context.getString(R.string.msg_welcome_help_first_med);
        String cta = context.getString(R.string.message_add_med);
        Intent intent = new Intent(context, WizardActivity.class);
        intent.putExtra("EXTRA_SOURCE_FROM", "message board");
        Message m = new Message(type, message,cta, R.drawable.ic_message_addfirstmed_pill, intent);
        m.setBundle(new Bundle());
        return m;
    }

    /**
     * The key is built from category and action with all whitespace removed. For example, "action
     * experiment" and "tap" give "event_actionexperiment_tap". The boolean pref saved at the end
     * means each pair is tracked at most once while that pref stays set.
     */
    private static void sendEvent(Context context,@NonNull String category,@NonNull String action, int value) {
        String key = String.format(
                Locale.US,
                "event_%s", category.replaceAll("\\s", "") + "_" + action.replaceAll("\\s", "")
        );
        if (!Config.loadBooleanPref(key, false, context)) {
            AloomaWrapper.trackEvent(
                    new AloomaWrapper.Builder(category)
                            .setDesc(action)
                            .setValue(String.valueOf(value))
            );
            LocalyticsWrapper.sendEvent(category, action, String.valueOf(value));
            // Only these three categories are also reported to Apptimize. Any other category goes
            // only to Alooma and Localytics.
            switch (category) {
                case "action experiment":
                    ApptimizeWrapper.track("Tapped CTA");
                    break;
                case "dismiss experiment":
                    ApptimizeWrapper.track("Dismissed Message");
                    break;
                case "run experiment":
                    ApptimizeWrapper.track("Run Experiment");
                    break;
            }
            Config.saveBooleanPref(key, true,context);
        }
    }

    /**
     * Makes the flag the current message and records it under the previous-messages key that
     * checkExclusivenessIssue reads.
     */
    public static void enableMessage(int flag, Context context) {
        Config.saveIntPref("PREF_KEY_MESSAGE_BOARD_CURRENT_MESSAGE", flag, context);

        // save the message flag on the set of previously shown messages
        String key = "PREF_KEY_MESSAGE_BOARD_PREVIOUS_MESSAGES";
        Config.saveStringSetPref(key, String.valueOf(flag), context);
    }

    public static void cleanMessage(Context context) {
        // -1 is the value getMessage treats as dismissed.
        Config.saveIntPref("PREF_KEY_MESSAGE_BOARD_CURRENT_MESSAGE", -1, context);
    }

    public static int getCurrentMessage(Context context) {
        return Config.loadIntPref("PREF_KEY_MESSAGE_BOARD_CURRENT_MESSAGE", context);
    }

    /**
     * Builds the set of all three types, removes the current type and intersects the rest with the
     * stored previous set. The result is true when any other type was ever recorded there.
     */
    private static boolean checkExclusivenessIssue(int currentMessage, Context context) {
        Set<String> pref = Config.loadStringSetPref("PREF_KEY_MESSAGE_BOARD_PREVIOUS_MESSAGES", context);
        Set<String> conflict = new HashSet<>(3);
        conflict.add(String.valueOf(MESSAGE_TYPE_BOARDING_NO_MED_SKIP));
        conflict.add(String.valueOf(MESSAGE_TYPE_BOARDING_NO_MED_CANCEL));
        conflict.add(String.valueOf(MESSAGE_TYPE_BOARDING_WITH_LEAFLET_AND_VUCA));
        conflict.remove(String.valueOf(currentMessage));
        conflict.retainAll(pref);
        return conflict.size() > 0;
    }

    /**
     * A dismiss has the same effect as a tap on the action: the current message becomes -1 until
     * enableMessage is called again.
     */
    public static void onDismissClick(Message message, Context context) {
        cleanMessage(context);
    }

    public static void onActionClick(Message message, Context context) {
        cleanMessage(context);
    }

    /**
     * Defaults to true when the pref was never written.
     */
    public static boolean isShowDiscoverMore(Context context) {
        return Config.loadBooleanPref("PREF_KEY_MESSAGE_BOARD_SHOW_DISCOVER_MORE", true, context);
    }

    public static boolean isShowFirstMedNotification(Context context) {
        return Config.loadBooleanPref("PREF_KEY_MESSAGE_BOARD_SHOW_FIRST_MED_NOTIFICATION", true, context);
    }
}
