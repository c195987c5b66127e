/*
 * Base for pattern schedulers that turn a ScheduleInfo into items through generate(mode); the
 * constructor refuses any info whose window is missing or runs backwards.
 */
package com.zallavia.core.scheduling;

import androidx.annotation.Nullable;

import com.zallavia.common.helpers.TimeHelper;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.Calendar;
import java.util.List;

public abstract class Scheduler {

    public Scheduler(ScheduleInfo scheduleInfo) throws NotValidSchedulerException {
        if (! isValid(scheduleInfo)) {
            throw new NotValidSchedulerException(scheduleInfo);
        }
    }

    private boolean isValid(ScheduleInfo scheduleInfo) {
        // A one-day window passes: fromCal and tillCal on the same day count as valid even if the
        // till time is earlier in that day.
        return scheduleInfo.mFromCal != null && scheduleInfo.mTillCal != null &&
                (scheduleInfo.mFromCal.getTime().before(scheduleInfo.mTillCal.getTime()) || TimeHelper.isSameDay(scheduleInfo.mFromCal.getTime(), scheduleInfo.mTillCal.getTime()));
    }

    abstract List<ScheduleItem> generate(int mode);

    protected class NotValidSchedulerException extends Exception {
        ScheduleInfo info;

        NotValidSchedulerException(ScheduleInfo info) {
            this.info = info;
        }

        @Nullable
        @Override
        public String getMessage() {
            // The message is the info's toString, which prints both window ends and the hours.
            return info.toString();
        }

        public ScheduleInfo getInfo() {
            return info;
        }
    }

}
