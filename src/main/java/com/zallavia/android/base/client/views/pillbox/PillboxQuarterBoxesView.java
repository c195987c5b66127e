/*
 * Shows a day's schedule items in four pill-box quarters, each paired with a day-part label
 * (night, morning, noon, evening), and passes user clicks on to an ItemsViewInteraction listener.
 * setItems groups the items by quarter with Quarter.splitItemsByQuarter, caches that grouping and
 * fills each box. updateItemStatus and addItem then send single items to the box chosen from the
 * item's original date/time. getQuarter is the one mapping from QUARTER to box, and the tags set
 * in init follow the same mapping, so a click resolves back to the right quarter.
 */
package com.zallavia.android.base.client.views.pillbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zallavia.android.base.client.enums.ItemActionType;
import com.zallavia.android.base.client.views.PillView;
import com.zallavia.android.base.client.views.pillbox.Quarter.QUARTER;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.helpers.HoursHelper;
import com.zallavia.common.helpers.TimeHelper;
import com.zallavia.common.utils.precondictions.Preconditions;
import com.zallavia.core.helpers.MobileHoursHelper;
import com.zallavia.model.dataobject.ScheduleItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class PillboxQuarterBoxesView extends RelativeLayout implements PillView.PillInteractionListener
{
	/**
	 * Box fields are named by screen position, not by quarter: this one holds TOP_RIGHT (morning),
	 * quarterTopRight holds BOTTOM_RIGHT, quarterBotLeft holds BOTTOM_LEFT and quarterBotRight
	 * holds TOP_LEFT, as getQuarter shows.
	 */
	private PillboxQuarterBox quarterTopLeft;
	private PillboxQuarterBox quarterTopRight;
	private PillboxQuarterBox quarterBotLeft;
	private PillboxQuarterBox quarterBotRight;

	private DayPartView mDayPartViewNight;
	private DayPartView mDayPartViewMorning;
	private DayPartView mDayPartViewNoon;
	private DayPartView mDayPartViewEvening;
	
	private ViewGroup myRelativeLayout;

	private ItemsViewInteraction listener;

	/**
	 * Grouping cached by the last setItems call, keyed by quarter. It stays null until setItems or
	 * addItem runs, and updateItemStatus does nothing while it is null or empty.
	 */
	private LinkedHashMap<Quarter.QUARTER, List<ScheduleItem>> mItemsByQuarters;

	
	public PillboxQuarterBoxesView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	public PillboxQuarterBoxesView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
		
	}

	public PillboxQuarterBoxesView(Context context)
	{
		super(context);
		init(context);
	
	}

	private void init(Context context)
	{
		final LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Inflates with attachToRoot set to true, so the returned group is this view itself and
		// every findViewById below searches the inflated children.
		myRelativeLayout = (ViewGroup) layoutInflater.inflate(R.layout.view_pillbox_quarter_boxes, this, true);

		// One listener serves all eight views and reads the clicked view's tag, so every tag set
		// here must be a QUARTER value that QUARTER.fromValue can turn back into a quarter.
		DayPartListener rectclick = new DayPartListener();

		quarterTopLeft = (PillboxQuarterBox) myRelativeLayout.findViewById(R.id.pill_box_container_top_left);
		// The tag must agree with getQuarter, which returns this box for TOP_RIGHT; the same rule
		// holds for each box below.
		quarterTopLeft.setTag(QUARTER.TOP_RIGHT.value);
		quarterTopLeft.setOnClickListener(rectclick);
		quarterTopLeft.setDrawingCacheEnabled(true);
		quarterTopLeft.setPillCallback(this);

		quarterTopRight = (PillboxQuarterBox) myRelativeLayout.findViewById(R.id.pill_box_container_top_right);
		quarterTopRight.setTag(QUARTER.BOTTOM_RIGHT.value);
		quarterTopRight.setOnClickListener(rectclick);
		quarterTopRight.setDrawingCacheEnabled(true);
		quarterTopRight.setPillCallback(this);

		quarterBotLeft = (PillboxQuarterBox) myRelativeLayout.findViewById(R.id.pill_box_container_bot_left);
		quarterBotLeft.setTag(QUARTER.BOTTOM_LEFT.value);
		quarterBotLeft.setOnClickListener(rectclick);
		quarterBotLeft.setDrawingCacheEnabled(true);
		quarterBotLeft.setPillCallback(this);

		quarterBotRight = (PillboxQuarterBox) myRelativeLayout.findViewById(R.id.pill_box_container_bot_right);
		quarterBotRight.setTag(QUARTER.TOP_LEFT.value);
		quarterBotRight.setOnClickListener(rectclick);
		quarterBotRight.setDrawingCacheEnabled(true);
		quarterBotRight.setPillCallback(this);
		
		// Each day-part label gets the tag of the quarter it names, matching the tag of that
		// quarter's box; for example, night and quarterBotRight both use TOP_LEFT.
		mDayPartViewNight = (DayPartView) myRelativeLayout.findViewById(R.id.pillbox_hours_night);
		mDayPartViewNight.setTag(QUARTER.TOP_LEFT.value);
		mDayPartViewNight.setOnClickListener(rectclick);
		
		mDayPartViewMorning = (DayPartView) myRelativeLayout.findViewById(R.id.pillbox_hours_morning);
		mDayPartViewMorning.setTag(QUARTER.TOP_RIGHT.value);
		mDayPartViewMorning.setOnClickListener(rectclick);
		
		mDayPartViewNoon = (DayPartView) myRelativeLayout.findViewById(R.id.pillbox_hours_noon);
		mDayPartViewNoon.setTag(QUARTER.BOTTOM_RIGHT.value);
		mDayPartViewNoon.setOnClickListener(rectclick);
		
		mDayPartViewEvening = (DayPartView) myRelativeLayout.findViewById(R.id.pillbox_hours_evening);
		mDayPartViewEvening.setTag(QUARTER.BOTTOM_LEFT.value);
		mDayPartViewEvening.setOnClickListener(rectclick);
	}

	public void setListener(ItemsViewInteraction listener)
	{
		this.listener = listener;
	}

	public void setItems(List<ScheduleItem> items)
	{
		// A null list empties all four boxes but leaves mItemsByQuarters as it was.
		if (items == null)
		{
			clearPillboxItems();
			return;
		}

		mItemsByQuarters = Quarter.splitItemsByQuarter(items);

		// Visits every quarter, not only those in the grouping. A quarter with no items gets a
		// null list, and populateQuarter still clears its box.
		for (final QUARTER quarter : QUARTER.values())
		{
			PillboxQuarterBox quarterBox = getQuarter(quarter);
			if (quarterBox != null)
			{
				List<ScheduleItem> itemsForQuarter = mItemsByQuarters.get(quarter);
				populateQuarter(quarterBox, itemsForQuarter);
			}
		}
	}

	private void populateQuarter(PillboxQuarterBox pillboxQuarterBox, List<ScheduleItem> itemsForQuarter)
	{
		// Clearing first makes this a full replace, so calling setItems twice with the same list
		// does not duplicate pills.
		pillboxQuarterBox.clearItems();
		if (itemsForQuarter != null)
		{
			for (ScheduleItem item : itemsForQuarter)
			{
                pillboxQuarterBox.addMedicineItem(item);
			}
		}
	}

	public void updateItemStatus(ScheduleItem item, ItemActionType actionType)
	{
		if (mItemsByQuarters == null || mItemsByQuarters.isEmpty())
		{
			return;
		}

		// The quarter comes from the item's original date/time, so an item whose time was later
		// changed is still looked up in the quarter it was first grouped into.
		QUARTER quarter = findQuarterByScheduleItem(item);
		List<ScheduleItem> listItems = mItemsByQuarters.get(quarter);

		if (listItems == null)
		{
			listItems = new ArrayList<ScheduleItem>();
			mItemsByQuarters.put(quarter, listItems);
		}

		int i = 0;

		// Items are matched by id, and the first match is replaced with the new object so the
		// cache holds the latest status. If no id matches, the cache stays unchanged, but the box
		// is still told to update.
		for (ScheduleItem listItem : listItems)
		{
			if (listItem.getId() == item.getId())
			{
				mItemsByQuarters.get(quarter).set(i, item);
				break;
			}
			i++;
		}

		PillboxQuarterBox quarterBox = getQuarter(quarter);
		if (quarterBox != null)
		{
			quarterBox.updateItemStatus(item, actionType);
		}
		
	}

	public void addItem(final ScheduleItem item)
	{
		if (mItemsByQuarters == null)
		{
			mItemsByQuarters = new LinkedHashMap<Quarter.QUARTER, List<ScheduleItem>>();
		}

		Quarter.QUARTER quarter = findQuarterByScheduleItem(item);

		// Makes sure the quarter has a list in the cache and stores the item in it; the item is
		// also handed to the box below.
		List<ScheduleItem> itemList = mItemsByQuarters.get(quarter);

		if (itemList == null)
		{
			itemList = new ArrayList<ScheduleItem>();
			mItemsByQuarters.put(quarter, itemList);
		}
		itemList.add(item);

		PillboxQuarterBox quarterBox = getQuarter(quarter);
		if (quarterBox != null)
		{
			quarterBox.addMedicineItem(item);
		} 
		
	}

	/**
	 * Returns false for null but true for an empty list, since an empty list has no untaken item.
	 */
	private boolean allMedsTaken(List<ScheduleItem> items)
	{
		if (items == null)
		{
			return false;
		}
		else
		{
			for (ScheduleItem scheduleItem : items)
			{
				if (!scheduleItem.isTaken())
				{
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Find to which quarter this item belongs. The quarter is determined by the item's ORIGINAL date/time.
	 */
	private QUARTER findQuarterByScheduleItem(ScheduleItem item)
	{
		// Returns null while no grouping is cached. Both callers in this class create or check the
		// map first, so this branch is not reached from them.
		if (mItemsByQuarters == null) {
			return null;
		} else {
			return Quarter.getQuarterByTime(item.getOriginalDateTime());
		}
	}

	@Override
	public void onPillClicked(PillView pillView)
	{
		if (listener != null)
		{
			ScheduleItem item = pillView.getItem();
			listener.onItemClicked(pillView, item);
		}
	}

	@Override
	public void onOverflowGroupClicked(AbstractPillboxQuarter quarterBox)
	{
		if (listener != null)
		{
		    // The box reports its own quarter, so the listener gets a QUARTER value rather than a
		    // screen position.
		    QUARTER quarter = quarterBox.getGuarter();
		    listener.onOverflowClicked(quarter);
		}
	}

	private final class DayPartListener implements OnClickListener
	{
        @Override
        public void onClick(View v)
        {
            if (listener != null)
            {
                // Turns the stored tag into text for QUARTER.fromValue, whatever type the stored
                // value has.
                String tag = String.valueOf(v.getTag());
                QUARTER quarter = QUARTER.fromValue(tag);
                listener.onDayDetailsClicked(quarter);
            }
        }
	}

	public void setQuartersState(Date requestedDate)
	{
		// The branches depend only on the sign of the day difference between the requested date
		// and now: zero opens just one quarter, positive closes all and negative opens all.
		int daysDiff = TimeHelper.calcDaysDiffForCalendar(requestedDate, Calendar.getInstance().getTime());
		// if day == today
		if (daysDiff == 0)
		{
			// Works on a copy, so the caller's date is not changed. Minutes and seconds are zeroed
			// so the quarter is picked from the start of the hour; for example, 14:47:30 is looked
			// up as 14:00:00.
			Date time = new Date(requestedDate.getTime());
			time.setMinutes(0);
			time.setSeconds(0);
			// Closes every box first, so only the quarter holding that hour ends up open.
			closeAllQuarters();
			PillboxQuarterBox quarter = getQuarter(Quarter.getQuarterByTime(time));
			if(quarter!=null) quarter.setQuarterOpened();
		}
		else
		if (daysDiff > 0)
		{
			closeAllQuarters();
		}
		else
		if (daysDiff < 0)
		{
			openAllQuarters();
		}
	
		Context context = getContext();
		
		Calendar calendarDate = Calendar.getInstance();
		calendarDate.setTime(requestedDate);		
		// The range starts from the user's morning start-hour preference: the requested date is
		// normalized to that day's start, and the end is derived from it. Only the night label
		// receives this range.
		int startHour = Config.loadMorningStartHourPref(context);
		Calendar startDate = MobileHoursHelper.getStartDateAfterNormalization(context, calendarDate, startHour);
		Calendar endDate = HoursHelper.getEndDateFromStart(startDate);
		
		mDayPartViewNight.addDate(context, startDate.getTime(), endDate.getTime());
	}

	private void openAllQuarters()
	{
		quarterTopLeft.setQuarterOpened();
		quarterTopRight.setQuarterOpened();
		quarterBotLeft.setQuarterOpened();
		quarterBotRight.setQuarterOpened();
	}
	
	private void closeAllQuarters()
	{
		quarterTopLeft.setQuarterClosed();
		quarterTopRight.setQuarterClosed();
		quarterBotLeft.setQuarterClosed();
		quarterBotRight.setQuarterClosed();
	}

	private void clearPillboxItems()
	{
		quarterTopLeft.clearItems();
		quarterTopRight.clearItems();
		quarterBotLeft.clearItems();
		quarterBotRight.clearItems();
	}

	private PillboxQuarterBox getQuarter(QUARTER quarter)
	{
		// Central QUARTER-to-box mapping. The tags in init and the switch in highlightCurrentHour
		// repeat it and must change along with it.
		switch (quarter)
		{
		case TOP_LEFT:
			return quarterBotRight;
		case TOP_RIGHT:
			return quarterTopLeft;
		case BOTTOM_LEFT:
			return quarterBotLeft;
		case BOTTOM_RIGHT:
			return quarterTopRight;
		}

		return null;
	}

	public void highlightCurrentHour(boolean isDisplayedDateToday)
	{
		// Clears every label first, so on a date other than today none stays selected.
		mDayPartViewNight.setSelected(false);
		mDayPartViewMorning.setSelected(false);
		mDayPartViewNoon.setSelected(false);
		mDayPartViewEvening.setSelected(false);
		
		if (isDisplayedDateToday) {
			QUARTER quarter = Quarter.getQuarterByTime(Calendar.getInstance().getTime());
			// Fails fast if the current time maps to no quarter, before the switch uses it.
			Preconditions.checkNotNull(quarter);
			switch (quarter) {
			case BOTTOM_LEFT: mDayPartViewEvening.setSelected(true); this.quarterBotLeft.highlightCurrentHour(); break;
			case BOTTOM_RIGHT: mDayPartViewNoon.setSelected(true); this.quarterTopRight.highlightCurrentHour(); break;
			case TOP_LEFT: mDayPartViewNight.setSelected(true); this.quarterBotRight.highlightCurrentHour(); break;
			case TOP_RIGHT: mDayPartViewMorning.setSelected(true); this.quarterTopLeft.highlightCurrentHour(); break;
			}
		}
	}

}
