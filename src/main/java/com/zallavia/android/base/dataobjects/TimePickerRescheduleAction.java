/*
 * Moves a list of schedule items to the time picked in the old time picker and builds the snack
 * message for it. start takes the first item's original time, gets the wording from
 * getSnackMessage, then passes the list, the new time and the message to ActionRunner.
 */
package com.zallavia.android.base.dataobjects;

import android.content.Context;

import com.zallavia.android.base.actions.ActionRunner;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.Calendar;
import java.util.List;

@Deprecated
public class TimePickerRescheduleAction extends TimePickerActionBase {
    /**
     * Passed through to ActionRunner as the action source.
     */
    private String mSource;
    /**
     * Chooses between the "all items" wording and the single-item wording.
     */
    private boolean mIsDayPartReschedule;


    public TimePickerRescheduleAction(List<ScheduleItem> itemsList, String source, boolean isDayPartReschedule) {
        mList = itemsList;
        mIsDayPartReschedule = isDayPartReschedule;
        mSource = source;
    }

    @Override
    public void start(Calendar calendar, Context context, String description) {
        // A null or empty list makes the pick a no-op, and no message is built.
        if (mList != null && !mList.isEmpty()) {
           // The first item stands for the whole list when showing the "from" time.
           ScheduleItem item = mList.get(0);
            Calendar originalItemTime = Calendar.getInstance();
            originalItemTime.setTime(item.getOriginalDateTime());
            // start passes true for the same-day flag, so the same-day wording is used in both
            // modes.
            String snackMessage = getSnackMessage(context, calendar, originalItemTime, true);
            // The whole list is moved to the picked time, and the message built above goes with
            // it.
            ActionRunner.startActionRescheduleItems(context, mList, calendar.getTime(), null, snackMessage, mSource, null);
        }
    }

    /**
     * Picks one of four strings from two flags. For example, with day-part mode on and the same
     * day, an item first set for 08:00 and moved to 09:30 gives the reschedule-all string filled
     * with both formatted times.
     */
    private String getSnackMessage(Context context, Calendar calendar, Calendar originalItemTime, boolean isItemMoveToTheSameDay) {
        String snackMessage;
        if(mIsDayPartReschedule) {
            if (isItemMoveToTheSameDay) {
              snackMessage = context.getString(R.string.label_reschedule_all_snack_message,
                      DateHelper.INSTANCE.getTimeFormat(context, originalItemTime.getTime()),
                      DateHelper.INSTANCE.getTimeFormat(context, calendar.getTime()));
            } else {
               snackMessage = context.getString(R.string.label_move_all_snack_message,
                       DateHelper.INSTANCE.getTimeFormat(context, originalItemTime.getTime()),
                       DateHelper.INSTANCE.getTimeFormat(context, calendar));
            }
        } else {

            // For a single item, only the new time is shown on the same day. For another day, a
            // relative date-time against the current moment is shown instead.
            if (isItemMoveToTheSameDay) {
                snackMessage = context.getString(R.string.label_reschedule_single_snack_message,
                        DateHelper.INSTANCE.getTimeFormat(context, calendar.getTime()));
            } else {
                //When moving event to another day we get time and day format
                snackMessage = context.getString(R.string.label_move_single_snack_message,
                        DateHelper.INSTANCE.getRelativeDateTimeFormat(context, calendar, Calendar.getInstance()));
            }
        }

        return snackMessage;
    }

}
