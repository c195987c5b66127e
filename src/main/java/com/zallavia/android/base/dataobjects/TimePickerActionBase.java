/*
 * Base for the deprecated time-picker actions; it holds the schedule items that subclasses act on
 * when a time is picked.
 */
package com.zallavia.android.base.dataobjects;

import android.content.Context;

import com.zallavia.android.base.client.fragments.OldTimePickerBsdFragment;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.Calendar;
import java.util.List;

@Deprecated
public class TimePickerActionBase implements OldTimePickerBsdFragment.OnTimePickerAction {
    /**
     * Subclass constructors set this list; it stays null otherwise.
     */
    List<ScheduleItem> mList;

    /**
     * Does nothing here; subclasses override it.
     */
    @Override
    public void start(Calendar calendar, Context context, String description) {

    }

    /**
     * Returns the list as stored, which may be null.
     */
    public List<ScheduleItem> getList() {
        return mList;
    }
}
