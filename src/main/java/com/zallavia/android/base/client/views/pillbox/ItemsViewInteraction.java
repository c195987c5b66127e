/*
 * Callback for clicks on a quarter's overflow, on a single ScheduleItem view and on a quarter's
 * day details.
 */
package com.zallavia.android.base.client.views.pillbox;

import android.view.View;

import com.zallavia.model.dataobject.ScheduleItem;

public interface ItemsViewInteraction {


   public void onOverflowClicked(Quarter.QUARTER quarter);

   public void onItemClicked(View selectedView, ScheduleItem scheduleItem);

    void onDayDetailsClicked(Quarter.QUARTER q);

}
