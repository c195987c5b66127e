/*
 * Shows a day's schedule items split across four quarter-circle views, one per part of the day,
 * and passes pill and overflow taps on to an outside listener. init inflates the layout and
 * registers this object as the pill callback of each quarter view. setItems groups the items with
 * Quarter.splitItemsByQuarter, refills every quarter view, and keeps the grouping in
 * mItemsByQuarters for later updates. updateItemStatus and addItem send a single item to its
 * quarter by its original date-time. setQuartersState opens or closes quarters depending on
 * whether the requested date is today, in the past or in the future.
 */
package com.zallavia.android.base.client.views.pillbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zallavia.android.base.client.enums.ItemActionType;
import com.zallavia.android.base.client.views.PillView;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.Mlog;
import com.zallavia.common.helpers.TimeHelper;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class PillboxQuarterCirclesView extends RelativeLayout implements PillView.PillInteractionListener {

    private PillboxQuarterCircle quarterBotLeft;
    private PillboxQuarterCircle quarterBotRight;
    private PillboxQuarterCircle quarterTopRight;
    private PillboxQuarterCircle quarterTopLeft;

    private ViewGroup mRoot;
    private ItemsViewInteraction mListener;

    /**
     * Items grouped by quarter, as last built by setItems. It stays null until setItems or addItem
     * runs, and updateItemStatus does nothing while it is null or empty.
     */
    private LinkedHashMap<Quarter.QUARTER, List<ScheduleItem>> mItemsByQuarters;

    public PillboxQuarterCirclesView(Context context) {
        super(context);
        init(context);
    }

    public PillboxQuarterCirclesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PillboxQuarterCirclesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with attachToRoot true adds the layout to this view, so mRoot is this view
        // itself and the four quarter views are looked up inside it; each lookup is cast straight
        // to PillboxQuarterCircle.
        mRoot = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_pillbox_quarter_circles, this, true);

        quarterTopLeft = (PillboxQuarterCircle) mRoot.findViewById(R.id.pill_box_container_top_left);
        quarterTopLeft.setPillCallback(this);

        quarterTopRight = (PillboxQuarterCircle) mRoot.findViewById(R.id.pill_box_container_top_right);
        quarterTopRight.setPillCallback(this);

        quarterBotLeft = (PillboxQuarterCircle) mRoot.findViewById(R.id.pill_box_container_bot_left);
        quarterBotLeft.setPillCallback(this);

        quarterBotRight = (PillboxQuarterCircle) mRoot.findViewById(R.id.pill_box_container_bot_right);
        quarterBotRight.setPillCallback(this);
    }

    public void setListener(ItemsViewInteraction listener) {
        mListener = listener;
    }

    /**
     * A null list empties all four quarter views but leaves mItemsByQuarters as it was.
     */
    public void setItems(List<ScheduleItem> items) {
        if (items == null) {
            clearPillboxItems();
            return;
        }

        mItemsByQuarters = Quarter.splitItemsByQuarter(items);

        // Loops over every enum value rather than the map keys, so a quarter with no items gets
        // null from the map and is still cleared by populateQuarter.
        for (Quarter.QUARTER quarter : Quarter.QUARTER.values()) {
            populateQuarter(getQuarter(quarter), mItemsByQuarters.get(quarter));
        }
    }

    private void populateQuarter(PillboxQuarterCircle pillboxQuarterCircleView, List<ScheduleItem> items) {
        // Clearing first makes each call replace the quarter's contents rather than append to
        // them.
        pillboxQuarterCircleView.clearItems();
        if (items != null) {
            for (ScheduleItem item : items) {
                pillboxQuarterCircleView.addMedicineItem(item);
            }
        }
    }

    /**
     * Replaces the stored copy of the item that has the same id, then tells the item's quarter
     * view to change how it is shown. The quarter is found from the item's original date-time, so
     * the item must fall in the same quarter it was grouped into.
     */
    public void updateItemStatus(ScheduleItem item, ItemActionType actionType) {
        if (mItemsByQuarters == null || mItemsByQuarters.isEmpty()) return;

        Quarter.QUARTER quarter = findQuarterByScheduleItem(item);
        List<ScheduleItem> list = mItemsByQuarters.get(quarter);
        // A missing list means setItems gave this quarter no items; the whole map is logged and
        // the view is left untouched.
        if (list == null) {
            Throwable ex = new Exception("Quarter: " + quarter + " list not found, lists: " + mItemsByQuarters);
            Mlog.e("pillboxQuarterError", ex.getMessage(), ex, true);

            return;
        }
        // Only the first entry with a matching id is replaced; if none matches, the list stays the
        // same but the view is still told to update.
        int i = 0;
        for (ScheduleItem itemFromModel : list) {
            if (itemFromModel.getId() == item.getId()) {
                mItemsByQuarters.get(quarter).set(i, item);
                break;
            }
            i++;
        }

        PillboxQuarterCircle quarterTopLeft = getQuarter(quarter);
        quarterTopLeft.updateItemStatus(item, actionType);
    }

    /**
     * Makes sure a list exists for the item's quarter in mItemsByQuarters and hands the item to
     * that quarter's view. The map must be created first, because findQuarterByScheduleItem
     * returns null while the map is null.
     */
    public void addItem(ScheduleItem item) {
        if (mItemsByQuarters == null) {
            mItemsByQuarters = new LinkedHashMap<Quarter.QUARTER, List<ScheduleItem>>();
        }

        Quarter.QUARTER quarter = findQuarterByScheduleItem(item);
        List<ScheduleItem> list = mItemsByQuarters.get(quarter);
        if (list == null) {
            list = new ArrayList<ScheduleItem>();
            mItemsByQuarters.put(quarter, list);
        }
        list.add(item);

        PillboxQuarterCircle quarterTopLeft = getQuarter(quarter);
        // getQuarter returns null for any value outside its four cases.
        if(quarterTopLeft != null) {
            quarterTopLeft.addMedicineItem(item);
        }
    }

    private Quarter.QUARTER findQuarterByScheduleItem(ScheduleItem item) {
        if (mItemsByQuarters == null) return null;
        return Quarter.getQuarterByTime(item.getOriginalDateTime());
    }

    @Override
    public void onPillClicked(PillView pv) {
        if (mListener != null) {
            ScheduleItem item = pv.getItem();
            mListener.onItemClicked(pv, item);
        }
    }

    /**
     * Reports which quarter's overflow group was tapped; nothing happens when no listener is set.
     */
    @Override
    public void onOverflowGroupClicked(AbstractPillboxQuarter quarterView) {
        if (mListener != null) {
            Quarter.QUARTER guarter = quarterView.getGuarter();
            mListener.onOverflowClicked(guarter);
        }
    }

    /**
     * For today, all quarters are closed and then only the quarter for requestedDate's hour is
     * opened; for example, 14:37 becomes 14:00 and the quarter covering hour 14 opens. A positive
     * day difference closes every quarter and a negative one opens every quarter.
     */
    public void setQuartersState(Date requestedDate){

        int daysDiff = TimeHelper.calcDaysDiffForCalendar(requestedDate, Calendar.getInstance().getTime());
        if (daysDiff == 0) {
            // Change date to start of hour, to open the first relevant quarter
            Date timeStampForCalculation = new Date(requestedDate.getTime());
            // These Date setters work in the default time zone, the same zone getHours uses inside
            // getQuarterByTime.
            timeStampForCalculation.setMinutes(0);
            timeStampForCalculation.setSeconds(0);
            // Closing everything first stops a previously opened quarter from staying open next to
            // the new one.
            closeAllQuarters();
            PillboxQuarterCircle q = getQuarter(Quarter.getQuarterByTime(timeStampForCalculation));
            q.setQuarterOpened();
        }
        else if (daysDiff > 0) {
            // Close all quarters if it's a day in the future
            closeAllQuarters();
        }
        else if (daysDiff < 0) {
            // Open all quarters if it's a day in the past
            openAllQuarters();
        }
    }

    private void openAllQuarters() {
        quarterTopLeft.setQuarterOpened();
        quarterTopRight.setQuarterOpened();
        quarterBotLeft.setQuarterOpened();
        quarterBotRight.setQuarterOpened();
    }

    private void closeAllQuarters() {
        quarterTopLeft.setQuarterClosed();
        quarterTopRight.setQuarterClosed();
        quarterBotLeft.setQuarterClosed();
        quarterBotRight.setQuarterClosed();
    }

    private void clearPillboxItems() {
        quarterTopLeft.clearItems();
        quarterTopRight.clearItems();
        quarterBotLeft.clearItems();
        quarterBotRight.clearItems();
    }

    /**
     * Maps each enum value to the view field in the same position; for example, TOP_RIGHT, the
     * "morning" value, returns quarterTopRight.
     */
    private PillboxQuarterCircle getQuarter(Quarter.QUARTER quarter) {
        switch (quarter) {
            case BOTTOM_LEFT:
                return quarterBotLeft;
            case BOTTOM_RIGHT:
                return quarterBotRight;
            case TOP_LEFT:
                return quarterTopLeft;
            case TOP_RIGHT:
                return quarterTopRight;
            default:
                return null;
        }
    }
}
