/*
 * Adapts BulkActionsView for the reminder screen. After the base setItems fills the list, it hides
 * the close button and sets the title to the first item's time, prefixed as yesterday when that
 * time is before today. It also relabels the reschedule button as snooze and, with fewer than two
 * items, uses singular take and skip labels.
 */
package com.zallavia.android.base.modules.reminder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zallavia.android.base.client.adapters.BulkActionRecyclerAdapter;
import com.zallavia.android.base.client.enums.MedLineType;
import com.zallavia.android.base.client.views.BulkActionsView;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.DateHelper;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReminderBulkActionsView extends BulkActionsView {

    public ReminderBulkActionsView(Context context) {
        super(context);
    }

    public ReminderBulkActionsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReminderBulkActionsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void removeCloseBtn() {
        ImageView btnClose = findViewById(R.id.bulk_action_cancel_icon);
        btnClose.setVisibility(View.GONE);
    }

    private void changeTitleToActualDateTime() {
        // Reads the first item from the adapter, so at least one item must already be set.
        Date actualDateTime = ((BulkActionRecyclerAdapter) mRecyclerView.getAdapter()).getItems().get(0).getActualDateTime();
        if (isDateInThePrevDay(actualDateTime)) {
            // For example, an item due at 23:30 on the previous day lies before the cut-off and
            // gets the yesterday string with its formatted time.
            mTextViewTitle.setText(getContext().getString(R.string.yesterday_time, DateHelper.INSTANCE.getTimeFormat(getContext(), actualDateTime, DateHelper.INSTANCE.getTimeSimpleDateFormat())));
        } else {
            mTextViewTitle.setText(DateHelper.INSTANCE.getTimeFormat(getContext(), actualDateTime, DateHelper.INSTANCE.getTimeSimpleDateFormat()));
        }
    }

    private boolean isDateInThePrevDay(Date actualDateTime) {
        Calendar cal = Calendar.getInstance();
        // The calendar starts at the current moment and then has zeroTime applied. Any date before
        // the result counts as the previous day.
        DateHelper.INSTANCE.zeroTime(cal);
        return actualDateTime.before(cal.getTime());
    }

    private void setSnoozeBtn() {
        mRescheduleAllBtn.setText(R.string.button_snooze);
    }

    private void setSingleItemActionButtons() {
        mTakeAllBtn.setText(R.string.button_action_take);
        mSkipAllBtn.setText(R.string.button_skip);
    }

    @Override
    public void setItems(List<ScheduleItem> items, MedLineType medLineType) {
        // The base call runs first so that the adapter holds the items before the title reads
        // them.
        super.setItems(items, medLineType);
        removeCloseBtn();
        changeTitleToActualDateTime();
        setSnoozeBtn();
        // With zero or one item the buttons read take and skip instead of the all-items labels.
        if (items.size() < 2) {
            setSingleItemActionButtons();
        }
    }
}
