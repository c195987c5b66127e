/*
 * Callbacks for each action on a scheduled dose: take, untake, skip, unskip, reschedule, snooze,
 * note, edit, delete and info; every one carries the ScheduleItem.
 */
package com.zallavia.android.base.interfaces;

import com.zallavia.model.dataobject.ScheduleItem;

import java.util.Date;

public interface PillActionAdapterListener {
    void onPillTakeOptions(ScheduleItem item, int position);
    void onPillTaken(ScheduleItem item, Date takenDate, int position);
    void onPillInfo(ScheduleItem item, int position);
    void onPillRescheduled(ScheduleItem item, Date rescheduleFor, int position);
    void onPillSkipped(ScheduleItem item, int position);
    void onPillUnTake(ScheduleItem item, int position);
    void onPillUnSkip(ScheduleItem item, int position);
    void onPillSnoozed(ScheduleItem item, int position);
    /**
     * The only callback that takes no adapter position, so a handler cannot tell from it which row
     * was used.
     */
    void onPillEdit(ScheduleItem item);
    void onPillDeleted(ScheduleItem item, int position);
    void onPillAddedNote(ScheduleItem item, int position);
}
